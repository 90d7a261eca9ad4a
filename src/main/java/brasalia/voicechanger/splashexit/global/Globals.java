package brasalia.voicechanger.splashexit.global;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import brasalia.voicechanger.splashexit.model.AppList;

/**
 * The exit screen's shared state: the last fetched list of other apps, its links and its address.
 */
public class Globals {
    // The list server: the stand-in in stubs/listserver/ answers here.
    public static String exitstr = "http://127.0.0.1:8765/apps.json";
    public static ArrayList<AppList> exitAppList = new ArrayList<>();
    public static String accountLink, privacyPolicy;

    public static boolean CheckNet(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getPrefString(Context context, String key) {
        return context.getSharedPreferences("globals", Context.MODE_PRIVATE).getString(key, null);
    }

    public static void setPrefString(Context context, String key, String value) {
        context.getSharedPreferences("globals", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
