/*
 * Runs the exit-confirmation screen: a grid of listed apps, a privacy-policy link, and yes/no
 * choices. On creation it sets up and loads an interstitial ad, binds views and listeners, then
 * fills the grid. When online it shows any list already held in Globals.exitAppList and asks the
 * parser for a new one, which comes back through OnAppListReceived; when offline it parses the
 * JSON saved under "exit_json". "Yes" shows the ad if one is loaded, then a thanks dialog that
 * finishes with RESULT_OK; "No" reopens SplashActivity. A connectivity receiver is registered in
 * onResume and unregistered in onPause.
 */
package brasalia.voicechanger.splashexit.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brasalia.voicechanger.R;
import brasalia.voicechanger.splashexit.adapter.AppListAdapterBack;
import brasalia.voicechanger.splashexit.global.Globals;
import brasalia.voicechanger.splashexit.model.AppList;
import brasalia.voicechanger.splashexit.parser.AppListJSONParser;
import brasalia.voicechanger.splashexit.reciever.NetworkChangeReceiver;

/**
 * Activity exit.
 */
public class ExitActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {
    GridView gvAppList;

    private TextView no, yes, txtPrivacyPolicy;

    private Dialog dialog;
    /**
     * Backing list for the grid adapter; click positions index into it, so it must match what the
     * adapter shows.
     */
    ArrayList<AppList> appList;

    /**
     * Replaced with a new receiver on each onResume, and released in the paired onPause.
     */
    BroadcastReceiver networkReceiver;

    AppListJSONParser parser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        initAdmobInterstitial(this);
        loadAdmobInterstitial();
        // Created before setNetworkdetail, whose two paths both use the parser.
        parser = new AppListJSONParser();
        // Must run before setNetworkdetail, because it creates appList and finds gvAppList, which
        // setRecyclerView uses.
        bindConfirmExit();
        setNetworkdetail();
    }


    private void bindConfirmExit() {
        appList = new ArrayList<>();
        gvAppList = (GridView) findViewById(R.id.gvAppList);
        no = (TextView) findViewById(R.id.btnNo);
        yes = (TextView) findViewById(R.id.btnYes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the ad only if it has finished loading, so the thanks dialog opens either
                // way.
                showAdmobInterstitial();
                thanksDialog();
            }
        });
        txtPrivacyPolicy = (TextView) findViewById(R.id.txtPrivacyPolicy);
        txtPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs both a connection and a privacy link; a missing link also gives the "No
                // Internet" toast.
                if (Globals.CheckNet(ExitActivity.this) && (Globals.privacyPolicy != null)) {
                    Intent ii = new Intent(ExitActivity.this, WebActivity.class);
                    startActivity(ii);
                } else {
                    Toast.makeText(ExitActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iMainList = new Intent(ExitActivity.this, SplashActivity.class);
                startActivity(iMainList);
                // Finishing removes this screen, so going back from the splash screen does not
                // return here.
                finish();
            }
        });
        gvAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Opens the tapped app's URL with ACTION_VIEW; if no app handles the intent, a
                    // toast is shown instead of a crash.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(position).getAppUrl())));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is ignored on this screen; the user must choose yes or no.
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(this);
        // Registration must stay paired with the unregister in onPause; unregistering a receiver
        // that was never registered throws.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    /**
     * When online, a held list is shown at once and then replaced when the response arrives. For
     * example, 5 held apps appear first, then the fresh list. When offline, only the saved JSON is
     * used.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            if (Globals.exitAppList.size() > 0) {
                setRecyclerView(Globals.exitAppList);
            }
            requestAppListExit();
        } else {
            showMoreApps();
        }
    }

    private void showMoreApps() {
        // Nothing is shown when no JSON was saved. The "status" flag must be true, and an empty
        // "data" array leaves the grid as it was.
        String jsonapps = Globals.getPrefString(this, "exit_json");
        if (!TextUtils.isEmpty(jsonapps)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonapps);
                boolean success = jsonObj.getBoolean("status");
                if (success) {
                    // optString returns an empty string for a missing key, so the isEmpty test is
                    // what filters. Existing Globals links are kept unless the JSON gives a
                    // non-empty value.
                    if ((jsonObj.optString("ac_link") != null) && (!TextUtils.isEmpty(jsonObj.optString("ac_link")))) {
                        Globals.accountLink = jsonObj.optString("ac_link");
                    }
                    if ((jsonObj.optString("privacy_link") != null) && (!TextUtils.isEmpty(jsonObj.optString("privacy_link")))) {
                        Globals.privacyPolicy = jsonObj.optString("privacy_link");
                    }
                    JSONArray jsonArrayApps = jsonObj.getJSONArray("data");
                    if (jsonArrayApps.length() != 0) {
                        ArrayList<AppList> appLists = parser.SetAppListPropertiesFromJSONArray(jsonArrayApps);
                        setRecyclerView(appLists);
                    }
                }
            } catch (JSONException e) {
                // A missing "status" or "data" key ends up here; the grid keeps its current
                // contents.
                e.printStackTrace();
            }
        }
    }


    private void requestAppListExit() {
        parser.SelectAllApps(ExitActivity.this, Globals.exitstr, true);
    }

    private void setRecyclerView(ArrayList<AppList> appLists) {
        // Clearing first matters because this runs twice when a held list is shown before the
        // fresh one; without it the items would be duplicated.
        appList.clear();
        for (int i = 0; i < appLists.size(); i++) {
            appList.add(appLists.get(i));
            Log.d("size", "setRecyclerView: " + appList.size());
        }
        final AppListAdapterBack adapter = new AppListAdapterBack(this, appList);
        // runOnUiThread runs at once on the UI thread and otherwise posts the Runnable, so the
        // adapter is always attached on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gvAppList.setAdapter(adapter);
            }
        });
        gvAppList.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appLists, boolean isExit) {
        // A non-empty list replaces the shared cache. A null or empty result stores an empty list
        // and clears the grid. isExit is not used.
        if (appLists != null && appLists.size() > 0) {
            Globals.exitAppList = appLists;
            setRecyclerView(appLists);
        } else {
            Globals.exitAppList = new ArrayList<>();
            setRecyclerView(Globals.exitAppList);
        }
    }

    private void thanksDialog() {
        // Translucent full-screen theme with its window stretched to match the parent, so it
        // covers the whole screen.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.layout_thank);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Only the back key's release returns false, which lets the dialog handle that
                // event itself; every other key event is consumed.
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                return true;
            }
        });
        TextView txt1 = (TextView) dialog.findViewById(R.id.txt_1);
        TextView txt2 = (TextView) dialog.findViewById(R.id.txt_2);
        TextView txt3 = (TextView) dialog.findViewById(R.id.txt_3);
        LinearLayout lldone = (LinearLayout) dialog.findViewById(R.id.ll_done);
        lldone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before finish closes the dialog's window while the activity still
                // exists.
                setResult(RESULT_OK);
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * mInterstitialAd is created in initAdmobInterstitial; the null checks in load and show guard
     * calls made before that.
     */
    private InterstitialAd mInterstitialAd, mInterstitialAdMob;


    private void initAdmobInterstitial(Context act) {
            mInterstitialAd = new InterstitialAd(act);
            // The ad unit id comes from a string resource.
            mInterstitialAd.setAdUnitId(act.getResources().getString(R.string.admob_inter));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Loads the next ad once the current one closes, so a later show has one
                    // ready.
                    loadAdmobInterstitial();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            });
    }


    private void loadAdmobInterstitial() {
        // Does nothing if initAdmobInterstitial has not run.
        if (mInterstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    public void showAdmobInterstitial() {
        if (mInterstitialAd != null) {
            // When no ad has loaded yet, nothing is shown and the caller carries on.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }
}
