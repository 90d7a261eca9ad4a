package com.torridex.voicechanger;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.phamhuudat.beatvoicechangeversion.voicechanger.DoPlayerPlayPause;
import com.example.phamhuudat.beatvoicechangeversion.voicechanger.IVoiceDetailView;
import com.example.phamhuudat.beatvoicechangeversion.voicechanger.VoiceFile;

import brasalia.voicechanger.R;

/**
 * The voice picked in the history list: its name, play/pause, delete and rename. It lives inside
 * VoiceHistoryActivity and plays from that screen's pathFileSaved.
 */
public class VoiceDetailView extends LinearLayout
{
	private IVoiceDetailView callback;
	private TextView textName;
	private ImageButton buttonPlay;
	MediaPlayer player;

	public VoiceDetailView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.voice_detail, this);
		textName = (TextView) findViewById(R.id.text_detail_name);
		buttonPlay = (ImageButton) findViewById(R.id.button_detail_play);
		buttonPlay.setOnClickListener(new DoPlayerPlayPause(this));
		findViewById(R.id.button_detail_delete).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				callback.showDeleteRecordDialog();
			}
		});
		findViewById(R.id.button_detail_rename).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				callback.showRenameDialog();
			}
		});
	}

	public void setCallback(IVoiceDetailView callback)
	{
		this.callback = callback;
	}

	/**
	 * Opens the file paused at its start. A file that cannot be opened throws before the voice
	 * shown so far is dropped.
	 */
	public void showVoice(VoiceFile voiceFile) throws Exception
	{
		MediaPlayer p = new MediaPlayer();
		p.setDataSource(((VoiceHistoryActivity) getContext()).pathFileSaved + voiceFile.getName());
		p.prepare();
		release();
		player = p;
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				buttonPlay.setImageResource(R.drawable.ic_play);
			}
		});
		textName.setText(voiceFile.getName());
	}

	public void togglePlayback()
	{
		if (player != null)
		{
			if (player.isPlaying())
			{
				player.pause();
				buttonPlay.setImageResource(R.drawable.ic_play);
			} else
			{
				player.start();
				buttonPlay.setImageResource(R.drawable.ic_pause);
			}
		}
	}

	/**
	 * Pauses and rewinds, so the next play starts from the beginning.
	 */
	public void stopPlayback()
	{
		if (player != null && player.isPlaying())
		{
			player.pause();
			player.seekTo(0);
		}
		buttonPlay.setImageResource(R.drawable.ic_play);
	}

	public void reset()
	{
		release();
		textName.setText("");
	}

	public void release()
	{
		if (player != null)
		{
			player.release();
			player = null;
		}
		buttonPlay.setImageResource(R.drawable.ic_play);
	}
}
