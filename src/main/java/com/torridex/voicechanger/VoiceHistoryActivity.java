/*
 * Shows the voice recordings saved in one storage folder and lets the user pick one to play in a
 * detail panel, rename it or delete it, or tick several to delete together. onCreate calls
 * construction, which binds the views and starts MyAdapterVoiceHistory, and loadVoiceFiles reads
 * the folder. The public fields voiceList, checkedVoices and adapterDetailView hold the state
 * shared with that adapter and with DeleteVoicesTask. Dialogs use the activity-managed showDialog
 * ids 1 (bulk delete), 2 (delete the selected recording) and 3 (rename it): onCreateDialog builds
 * each one once, and onPrepareDialog refreshes its content every time it is shown. A deletion ends
 * in resetAfterDelete, which clears the selection state and reloads the list.
 */
package com.torridex.voicechanger;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.phamhuudat.beatvoicechangeversion.voicechanger.DeleteVoicesTask;
import com.example.phamhuudat.beatvoicechangeversion.voicechanger.VoiceListCallback;
import com.example.phamhuudat.beatvoicechangeversion.voicechanger.VoiceFile;
import com.example.phamhuudat.beatvoicechangeversion.voicechanger.IVoiceDetailView;
import com.example.phamhuudat.beatvoicechangeversion.voicechanger.MyAdapterDetailView;
import com.example.phamhuudat.beatvoicechangeversion.voicechanger.MyAdapterVoiceHistory;
import com.google.android.gms.ads.InterstitialAd;
import com.torridex.commonlib.dialog.CommonDialog;
import com.torridex.commonlib.dialog.CommonDialogBuilder;
import com.torridex.commonlib.util.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import brasalia.voicechanger.R;

public class VoiceHistoryActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, VoiceListCallback, IVoiceDetailView
{

	/**
	 * Shows the count in brackets after the delete label, so 3 ticked recordings give the label
	 * followed by " (3)"; it is called with 0 at start-up and after each reset.
	 */
	public void updateDeleteButton(int nSelected)
	{
		buttonDelete.setText(getString(R.string.common_lang_delete) + " (" + nSelected + ")");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_history);

		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		construction();
	}

	private void construction()
	{
		checkedVoices = new ArrayList<>();

		// The folder path ends with a slash because file names are appended to it directly below,
		// as in pathFileSaved + name.
		pathFileSaved = StorageUtil.getStorageRoot(this) + "0VoiceChangerVersion/Saved/";

		buttonDelete = (Button) findViewById(R.id.button_voice_list_delete);
		check_voice_list_checkall = (ImageView) findViewById(R.id.check_voice_list_checkall);
		text_voice_list_count = (TextView) findViewById(R.id.text_voice_list_count);
		text_no_record = (TextView) findViewById(R.id.text_no_records);
		list_all_voices = (ListView) findViewById(R.id.list_all_voices);
		voiceDetailView = (VoiceDetailView) findViewById(R.id.layout_voice_detail);

		buttonDelete.setOnClickListener(doVoiceListDelete);
		check_voice_list_checkall.setOnClickListener(doCheckVoiceListCheckAll);
		voiceDetailView.setCallback(this);
		// renameInput stays null until the rename dialog is first built, and fillRenameInput
		// checks for that before using it.
		renameInput = null;

		// Starts loading the list; resetAfterDelete makes the same call to reload it.
		new MyAdapterVoiceHistory(this).execute();

		updateDeleteButton(0);
	}

	private View.OnClickListener doVoiceListDelete = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			doVoiceListDelete();
		}
	};

	private void doVoiceListDelete()
	{
		// With nothing ticked the button does nothing, so the confirmation never shows a count of
		// zero.
		if (checkedVoices.size() > 0)
		{
			showDialog(1);
		}
	}

	private View.OnClickListener doCheckVoiceListCheckAll = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			doCheckVoiceListCheckAll();
		}
	};

	private void doCheckVoiceListCheckAll()
	{
		// Ignored while the list is empty or not yet loaded.
		if (voiceList != null && voiceList.size() != 0)
		{
			// The icon is chosen from the value before the next line flips it, so going from
			// unchecked to all checked shows the checked box.
			check_voice_list_checkall.setBackgroundResource(allChecked ? R.drawable.ic_checkbox_unchecked : R.drawable.ic_checkbox_checked);
			allChecked = !allChecked;
			if (adapterDetailView != null)
			{
				adapterDetailView.selectAll(allChecked);
			}

			// With all ticked the button shows the full list size, so 7 recordings give " (7)";
			// unticking all shows 0.
			updateDeleteButton(allChecked ? voiceList.size() : 0);
		}
	}

	/**
	 * Builds one VoiceFile, with name and byte length, for each regular file in the saved folder
	 * and skips subfolders. listFiles returns null when the folder is missing or unreadable, which
	 * gives an empty list. A file whose entry throws is left out rather than failing the whole
	 * load, and the order is whatever listFiles returns.
	 */
	public List<VoiceFile> loadVoiceFiles()
	{
		List<VoiceFile> list = new ArrayList<>();

		File f = new File(pathFileSaved);
		File[] files = f.listFiles();

		if (files != null)
		{
			for (File file : files)
			{
				if (file.isFile())
				{
					try
					{
						Log.d("A", "" + file.length());
						VoiceFile voiceFile = new VoiceFile(file.getName(), file.length());
						list.add(voiceFile);
					} catch (Exception e)
					{
					}
				}
			}
		}

		return list;
	}

	/**
	 * Set only in onDestroy.
	 */
	public boolean destroyed = false;
	public boolean allChecked = false;
	/**
	 * Set when a deletion completes; nothing in this class sets it back to false.
	 */
	public boolean needsRefresh = false;

	public List<VoiceFile> voiceList = null;
	/**
	 * Its size drives the delete button count and the bulk-delete message; it is cleared after
	 * each deletion.
	 */
	public List<Integer> checkedVoices = null;

	public MyAdapterDetailView adapterDetailView = null;

	/**
	 * Returns all selection state to its start: no ticks, an unchecked check-all box, a count of 0
	 * and no selected recording. It then reloads the list so that deleted files disappear.
	 */
	private void resetAfterDelete()
	{
		needsRefresh = true;
		allChecked = false;

		checkedVoices.clear();

		check_voice_list_checkall.setBackgroundResource(R.drawable.ic_checkbox_unchecked);

		updateDeleteButton(0);

		selectedPosition = -1;

		new MyAdapterVoiceHistory(this).execute();
	}

	@Override
	public void updateDeleteCount()
	{
		updateDeleteButton(checkedVoices.size());
	}

	/**
	 * Index into voiceList of the recording shown in the detail panel, or -1 for none; the
	 * delete-record and rename dialogs open only when it is 0 or more.
	 */
	public int selectedPosition = -1;

	@Override
	public void showDeleteRecordDialog()
	{
		if (selectedPosition >= 0)
		{
			showDialog(2);
		}
	}

	@Override
	public void showRenameDialog()
	{
		if (selectedPosition >= 0)
		{
			showDialog(3);
		}
	}

	private DialogInterface.OnClickListener doDeleteCommon = new DialogInterface.OnClickListener()
	{
		public void onClick(DialogInterface dialog, int which)
		{
			doDeleteCommon();
		}
	};

	/**
	 * The message is left blank here because onPrepareDialog puts in the current tick count each
	 * time the dialog opens.
	 */
	private Dialog createDeleteCommonDialog()
	{
		return new CommonDialogBuilder(this).setMessage("")
				.setIcon(0).setNegativeButton(R.string.common_lang_cancel, null)
				.setPositiveButton(R.string.common_lang_delete, doDeleteCommon).create();
	}

	public String pathFileSaved;

	private void doDeleteCommon()
	{
		// The bulk deletion itself is handed to DeleteVoicesTask along with this activity.
		new DeleteVoicesTask(this).execute();
	}

	private DialogInterface.OnClickListener doDeleteRecord = new DialogInterface.OnClickListener()
	{
		public void onClick(DialogInterface dialog, int which)
		{
			doDeleteRecord();
		}
	};

	private Dialog createDeleteRecordDialog()
	{
		return new CommonDialogBuilder(this).setMessage(R.string.common_lang_delete_record_confirm_msg)
				.setIcon(0).setNegativeButton(R.string.common_lang_cancel, null)
				.setPositiveButton(R.string.common_lang_delete, doDeleteRecord).create();
	}

	private void doDeleteRecord()
	{
		if (selectedPosition >= 0)
		{
			// Deletes the file by its stored name, stops playback and hides the panel.
			// resetAfterDelete then sets selectedPosition to -1, so the old index is not used
			// against the reloaded list.
			new File(pathFileSaved + voiceList.get(selectedPosition).getName()).delete();
			voiceDetailView.stopPlayback();
			voiceDetailView.setVisibility(View.GONE);
			resetAfterDelete();
		}
	}

	/**
	 * Puts the selected recording's name, minus its last extension, in the rename box, so
	 * "my.voice.mp3" becomes "my.voice"; a name with no dot is used whole. It relies on a valid
	 * selectedPosition, which the showDialog(3) callers ensure.
	 */
	private void fillRenameInput()
	{
		if (renameInput != null)
		{
			VoiceFile voiceFile = voiceList.get(selectedPosition);

			String fileName = voiceFile.getName();
			int dot = fileName.lastIndexOf('.');
			if (dot >= 0)
			{
				fileName = fileName.substring(0, dot);
			}

			renameInput.setText(fileName);
		}
	}

	EditText renameInput = null;

	/**
	 * onCreateDialog builds this only once, for id 3; later showings reuse the same view, and
	 * onPrepareDialog refills it.
	 */
	private Dialog createRenameDialog()
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.file_rename, null);
		renameInput = (EditText) view.findViewById(R.id.rename_input);
		fillRenameInput();

		return new CommonDialogBuilder(this).setView(view).setIcon(0)
				.setNegativeButton(R.string.common_lang_cancel, null)
				.setPositiveButton(R.string.common_lang_ok, doOk).create();
	}

	private DialogInterface.OnClickListener doOk = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			doOk();
		}
	};

	/**
	 * An empty entry does nothing. The typed name always gets ".mp3" appended, so "take2" targets
	 * "take2.mp3"; if the result equals the current name ignoring case, as "TAKE1" does for
	 * "take1.mp3", nothing happens.
	 */
	private void doOk()
	{
		String newName = renameInput.getText().toString();
		if (!TextUtils.isEmpty(newName))
		{
			VoiceFile voiceFile = voiceList.get(selectedPosition);
			newName += ".mp3";
			if (!newName.equalsIgnoreCase(voiceFile.getName()))
			{
				File newFile = new File(pathFileSaved + newName);
				if (newFile.exists())
				{
					// A name already in use shows a message and reopens the dialog, which
					// onPrepareDialog refills with the current name.
					Toast.makeText(this, R.string.same_name_file_exists,
							Toast.LENGTH_SHORT).show();
					showDialog(3);
				} else
				{
					// Playback is stopped before the file it reads is renamed.
					voiceDetailView.stopPlayback();
					if (new File(pathFileSaved + voiceFile.getName())
							.renameTo(newFile))
					{
						// The in-memory entry is renamed only after the move on disk succeeds, and
						// it is then shown again in the panel; if that throws, the missing-file
						// message appears.
						voiceFile.setName(newName);

						try
						{
							voiceDetailView.showVoice(voiceFile);
						} catch (Exception e)
						{
							Toast.makeText(VoiceHistoryActivity.this, R.string.common_lang_error_missing_file, Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (id)
		{
			case 1:
				dialog = createDeleteCommonDialog();
				break;
			case 2:
				dialog = createDeleteRecordDialog();
				break;
			case 3:
				dialog = createRenameDialog();
				break;
			default:
				break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		switch (id)
		{
			// Formats the tick count into the confirmation text, so 4 ticked recordings give a
			// message containing 4.
			case 1:
				((CommonDialog) dialog).setMessage(String.format(getString(R.string.common_lang_delete_confirm_msg), checkedVoices.size()));
				break;
			case 3:
				fillRenameInput();
				break;
			default:
				break;
		}

		super.onPrepareDialog(id, dialog);
	}

	public ImageView check_voice_list_checkall;
	public TextView text_voice_list_count;
	public ListView list_all_voices;
	public TextView text_no_record;

	/**
	 * selectedPosition and the adapter highlight change only after showVoice succeeds. A recording
	 * whose file cannot be shown keeps the previous selection and shows only the missing-file
	 * message.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try
		{
			if (voiceList != null)
			{
				voiceDetailView.showVoice(voiceList.get(position));
				if (voiceDetailView.getVisibility() == View.GONE)
					voiceDetailView.setVisibility(View.VISIBLE);
				selectedPosition = position;
				adapterDetailView.setSelectedIndex(position);
			}
		} catch (Exception e)
		{
			Toast.makeText(VoiceHistoryActivity.this, R.string.common_lang_error_missing_file, Toast.LENGTH_SHORT).show();
		}
	}

	Button buttonDelete;
	private InterstitialAd mInterstitialAd;

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				finish();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public VoiceDetailView voiceDetailView;

	@Override
	protected void onDestroy()
	{
		// Marks the activity as gone first, then releases the player and the adapter and drops the
		// lists and view references.
		destroyed = true;
		if (voiceDetailView != null)
		{
			voiceDetailView.release();
			voiceDetailView = null;
		}

		if (adapterDetailView != null)
		{
			adapterDetailView.release();
			adapterDetailView = null;
		}

		if (voiceList != null)
		{
			voiceList.clear();
			voiceList = null;
		}

		if (checkedVoices != null)
		{
			checkedVoices.clear();
			checkedVoices = null;
		}

		text_no_record = null;
		text_voice_list_count = null;
		check_voice_list_checkall = null;
		buttonDelete = null;
		list_all_voices = null;

		renameInput = null;

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = false;

		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:

				// Back closes the open detail view before leaving the screen
				if (voiceDetailView.getVisibility() == View.VISIBLE)
				{
					voiceDetailView.stopPlayback();
					voiceDetailView.setVisibility(View.GONE);
					// Clears the list highlight so no row looks selected once the panel is hidden;
					// returning true keeps the activity open.
					adapterDetailView.setSelectedIndex(-1);
					ret = true;
				}
				break;
		}

		// Any key not handled above, including Back while the panel is hidden, gets the default
		// handling.
		if (!ret)
		{
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

}
