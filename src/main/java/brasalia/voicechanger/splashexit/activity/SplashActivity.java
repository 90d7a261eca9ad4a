package brasalia.voicechanger.splashexit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.torridex.voicechanger.RecordActivity;

import brasalia.voicechanger.R;

/**
 * The launcher: the app's name and a Start button that opens the record screen. Back goes to the
 * exit screen, which starts a fresh splash if the user stays.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SplashActivity.this, RecordActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ExitActivity.class));
        finish();
    }
}
