/*
 * Lets the user walk the file system from /sdcard, pick an audio file and hand its absolute path
 * back to the caller. browseFile is the single step: a directory becomes the current one, is saved
 * through AppSettings and is listed by populateList. Anything else ends the activity with the path
 * in the "file_name" extra and RESULT_OK. A Facebook interstitial starts loading in onCreate and
 * is shown from onAdLoaded.
 */
package com.torridex.voicechanger.audiofilebrowser;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.example.phamhuudat.beatvoicechangeversion.voicechanger.AppSettings;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import brasalia.voicechanger.R;

public class AudioFileBrowserActivity extends ListActivity implements InterstitialAdListener
{
	private InterstitialAd interstitialAdOld;
	private File file = new File("/");
	private List<Comparing> list = new ArrayList<>();

	private void openSdcardRoot()
	{
		File sdFile = new File("/sdcard");
		browseFile(sdFile);
	}

	/**
	 * A path that is not a directory, including one that does not exist, is treated as the chosen
	 * file.
	 */
	private void browseFile(File file)
	{
		setTitle(file.getAbsolutePath());

		if (file.isDirectory())
		{
			this.file = file;
			AppSettings.setLastDirectory(this, this.file.getAbsolutePath());
			populateList(file.listFiles());
		} else
		{
			returnSelectedFile(file.getAbsolutePath());
		}
	}

	private void returnSelectedFile(String filePath)
	{
		Intent intent = new Intent();
		intent.putExtra("file_name", filePath);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void populateList(File[] files)
	{
		list.clear();

		// Marker rows, which onListItemClick recognises by their text: the current-dir label
		// followed by the path, and the up-one-level label only when a parent exists.
		list.add(new Comparing(getString(R.string.current_dir) + this.file.getAbsolutePath(), getResources().getDrawable(R.drawable.ic_refresh)));

		if (this.file.getParent() != null)
		{
			list.add(new Comparing(getString(R.string.up_one_level), getResources().getDrawable(R.drawable.ic_folder)));
		}

		if (files != null)
		{
			for (File file : files)
			{
				if (file.isDirectory())
				{
					list.add(new Comparing(file.getName(), getResources().getDrawable(R.drawable.ic_folder)));
				} else
				{
					// Plain files are listed only if isAudioFileName accepts them; directories are
					// always listed.
					if (isAudioFileName(file.getName()))
					{
						list.add(new Comparing(file.getName(), getResources().getDrawable(R.drawable.ic_audio)));
					}
				}
			}
		}

		// Sorting orders all rows by their text, marker rows included.
		Collections.sort(list);
		setListAdapter(new AdapterFile(this, list));
	}

	private void goUpOneLevel()
	{
		if (file.getParent() != null)
		{
			browseFile(file.getParentFile());
		}
	}

	/**
	 * Checks the extension from the last dot against .wav, .mp3 and .ogg, ignoring case;
	 * "song.MP3" passes, while "README" or an empty name fails.
	 */
	private boolean isAudioFileName(String fileName)
	{
		if (!TextUtils.isEmpty(fileName))
		{
			int dot = fileName.lastIndexOf('.');
			if (dot >= 0)
			{
				String ext = fileName.substring(dot);
				if (ext.equalsIgnoreCase(".wav") || ext.equalsIgnoreCase(".mp3") || ext.equalsIgnoreCase(".ogg"))
				{
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getListView().setBackgroundResource(R.color.mhm_color_snowwhite);
		showFbFullAd();

		openSdcardRoot();
		setSelection(0);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);

		String selectedFileString = list.get(position).getPath();

		// The current-dir row lists the same folder again, which acts as a refresh.
		if (selectedFileString.startsWith(getString(R.string.current_dir)))
		{
			browseFile(file);
		} else if (selectedFileString.equals(getString(R.string.up_one_level)))
		{
			goUpOneLevel();
		} else
		{
			// Any other row is a child of the current folder, and its path is rebuilt from the
			// row's name.
			File clickedFile = new File(file.getAbsolutePath() + "/" + list.get(position).getPath());
			browseFile(clickedFile);
		}
	}

	private void showFbFullAd()
	{
		interstitialAdOld = new InterstitialAd(this, getString(R.string.fb_inter));
		interstitialAdOld.setAdListener(this);
		interstitialAdOld.loadAd();
	}

	@Override
	public void onInterstitialDisplayed(Ad ad)
	{

	}

	@Override
	public void onInterstitialDismissed(Ad ad)
	{

	}

	@Override
	public void onError(Ad ad, AdError adError)
	{

	}

	@Override
	public void onAdLoaded(Ad ad)
	{
		// Shows the ad as soon as it finishes loading, on top of the list.
		if (interstitialAdOld != null && interstitialAdOld.isAdLoaded())
		{
			interstitialAdOld.show();
		}
	}

	@Override
	public void onAdClicked(Ad ad)
	{

	}

	@Override
	public void onLoggingImpression(Ad ad)
	{

	}
}
