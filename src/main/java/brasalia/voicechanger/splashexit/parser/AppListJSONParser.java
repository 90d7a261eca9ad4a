/*
 * Downloads a JSON document over HTTP on a background thread, turns its data array into AppList
 * entries and delivers them on the main thread. SelectAllApps does the fetch and, when status is
 * true, saves the raw JSON in preferences and updates the account and privacy links in Globals.
 * SetAppListPropertiesFromJSONArray converts entry by entry. The context passed in must implement
 * AppListListener, since delivery casts it to one.
 */
package brasalia.voicechanger.splashexit.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import brasalia.voicechanger.splashexit.global.Globals;
import brasalia.voicechanger.splashexit.model.AppList;

/**
 * Fetches the list of other apps from the list server and parses it.
 */
public class AppListJSONParser {

    /**
     * Implemented by the activity passed as context; isExit is handed back exactly as the caller
     * gave it.
     */
    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> appLists, boolean isExit);
    }

    /**
     * Fetches off the UI thread and hands the list (empty on any failure) to the context, its
     * listener, on the UI thread. Only a good answer is stored under "exit_json", for offline use.
     */
    public void SelectAllApps(final Context context, final String address, final boolean isExit) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AppList> list = new ArrayList<>();
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
                    String json;
                    try (InputStream in = conn.getInputStream()) {
                        // The \A delimiter matches only at the start of input, so next() returns
                        // the whole body as one token; an empty body makes next() throw, which
                        // ends in an empty list.
                        json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                    } finally {
                        conn.disconnect();
                    }
                    JSONObject jsonObj = new JSONObject(json);
                    // A false status keeps the list empty and leaves the stored JSON and links
                    // unchanged; a missing status key throws JSONException and gives the same
                    // empty result.
                    if (jsonObj.getBoolean("status")) {
                        list = SetAppListPropertiesFromJSONArray(jsonObj.getJSONArray("data"));
                        Globals.setPrefString(context, "exit_json", json);
                        // optString returns "" for a missing key, so an absent or empty link never
                        // overwrites one stored by an earlier fetch.
                        if (!TextUtils.isEmpty(jsonObj.optString("ac_link"))) {
                            Globals.accountLink = jsonObj.optString("ac_link");
                        }
                        if (!TextUtils.isEmpty(jsonObj.optString("privacy_link"))) {
                            Globals.privacyPolicy = jsonObj.optString("privacy_link");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // list may have been reassigned above, so it is copied into a final variable the
                // anonymous Runnable can capture.
                final ArrayList<AppList> result = list;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ((AppListListener) context).OnAppListReceived(result, isExit);
                    }
                });
            }
        }).start();
    }

    /**
     * An entry without app_name or app_link throws JSONException; inside SelectAllApps that is
     * caught, so a single bad entry out of ten yields an empty list, not nine apps.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray array) throws JSONException {
        ArrayList<AppList> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject app = array.getJSONObject(i);
            list.add(new AppList(app.getString("app_name"), app.getString("app_link")));
        }
        return list;
    }
}
