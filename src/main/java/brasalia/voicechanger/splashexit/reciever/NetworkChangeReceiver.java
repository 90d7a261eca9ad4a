/*
 * Forwards every broadcast it receives to the ExitActivity given at construction by calling its
 * setNetworkdetail; which broadcasts arrive depends on how that activity registers the receiver.
 */
package brasalia.voicechanger.splashexit.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import brasalia.voicechanger.splashexit.activity.ExitActivity;

/**
 * Refreshes the exit screen's list when connectivity changes.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private ExitActivity activity;

    public NetworkChangeReceiver(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.setNetworkdetail();
    }
}
