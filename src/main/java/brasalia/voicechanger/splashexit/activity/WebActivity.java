/*
 * Displays a web page in a full-screen WebView created in code, with no layout file; the address
 * loaded is the privacy link last stored in Globals by the app-list fetch.
 */
package brasalia.voicechanger.splashexit.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import brasalia.voicechanger.splashexit.global.Globals;

/**
 * Shows the privacy policy page.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(Globals.privacyPolicy);
    }
}
