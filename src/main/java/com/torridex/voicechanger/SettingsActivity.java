/*
 * Attaches a click handler to each of five buttons, each handler given this activity, and builds
 * dialogs by numeric id. Every dialog gets a Cancel button that only closes it; ids other than 1,
 * 2 and 3 fall back to the framework's default.
 */
package com.torridex.voicechanger;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.phamhuudat.beatvoicechangeversion.voicechanger.DoAbout;
import com.example.phamhuudat.beatvoicechangeversion.voicechanger.DoBackMainFromSetting;
import com.example.phamhuudat.beatvoicechangeversion.voicechanger.DoFeedBack;
import com.example.phamhuudat.beatvoicechangeversion.voicechanger.DoRating;
import com.example.phamhuudat.beatvoicechangeversion.voicechanger.DoSharing;
import com.torridex.commonlib.dialog.CommonDialogBuilder;

import brasalia.voicechanger.R;

/**
 * Settings: rate, feedback, about, share the app and back.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.btn_rate).setOnClickListener(new DoRating(this));
        findViewById(R.id.btn_feedback).setOnClickListener(new DoFeedBack(this));
        findViewById(R.id.btn_about).setOnClickListener(new DoAbout(this));
        findViewById(R.id.btn_share).setOnClickListener(new DoSharing(this));
        findViewById(R.id.btn_back).setOnClickListener(new DoBackMainFromSetting(this));
    }

    /**
     * 1: rate, OK opens the store page; 2: feedback, OK opens an e-mail titled with the app's name;
     * 3: about, the app's name and version.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // A new builder per call keeps one dialog's buttons and message out of the next;
        // setIcon(0) means no icon, and Cancel's null listener means pressing it only dismisses.
        CommonDialogBuilder builder = new CommonDialogBuilder(this).setIcon(0)
                .setNegativeButton(R.string.common_lang_cancel, null);
        if (id == 1) {
            return builder.setMessage(R.string.settings_rate_message).setPositiveButton(R.string.common_lang_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The market: scheme targets a store app, and appending this package's name
                    // opens this app's own page there.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                }
            }).create();
        }
        if (id == 2) {
            return builder.setMessage(R.string.settings_feedback_message).setPositiveButton(R.string.common_lang_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // ACTION_SENDTO with a bare mailto: URI limits the choice to e-mail apps and
                    // leaves the recipient empty; only the subject is filled in.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    startActivity(intent);
                }
            }).create();
        }
        if (id == 3) {
            // Starts empty so that if the package lookup fails the about text still formats, with
            // a blank version.
            String version = "";
            try {
                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
            // settings_about_message is formatted with the app name first and the version second.
            return builder.setMessage(getString(R.string.settings_about_message, getString(R.string.app_name), version))
                    .setPositiveButton(R.string.common_lang_ok, null).create();
        }
        // Any other id is left to the framework's default handling.
        return super.onCreateDialog(id);
    }
}
