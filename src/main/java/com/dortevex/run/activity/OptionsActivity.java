/*
 * Lets the player change the volume, toggle sounds and text drawing, restore purchases and erase
 * game data. Controls are loaded from the shared settings object in onCreate, and each user change
 * is written straight back to it. Erasing goes through a YES/NO dialog whose buttons are handled
 * by EraseDataConfirmListener and EraseDataCancelListener.
 */
package com.dortevex.run.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.dortevex.run.DangerRunApplication;
import com.dortevex.run.R;
import com.google.a.a.a.p;

public class OptionsActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	
	private SeekBar volumeSeekBar;
	/**
	 * The check boxes are kept as fields because onClick reads their checked state.
	 */
	private CheckBox disableSoundsCheckBox;
	private CheckBox disableDrawTextCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.options);
		
		findViewById(R.id.buttonEraseGameData).setOnClickListener(this);
		findViewById(R.id.buttonRestorePurchases).setOnClickListener(this);
		
		volumeSeekBar = ((SeekBar) findViewById(R.id.seekBarVolume));
		// Progress is set before the listener is attached, so loading the stored volume does not
		// call onProgressChanged.
		volumeSeekBar.setProgress(DangerRunApplication.getSettings().getVolume());
		volumeSeekBar.setOnSeekBarChangeListener(this);
		
		disableSoundsCheckBox = ((CheckBox) findViewById(R.id.checkBoxDisableSounds));
		// The check boxes use a click listener rather than a checked-change listener, so
		// setChecked here saves nothing and only a user tap does.
		disableSoundsCheckBox.setChecked(DangerRunApplication.getSettings().isSoundDisabled());
		disableSoundsCheckBox.setOnClickListener(this);
		
		disableDrawTextCheckBox = ((CheckBox) findViewById(R.id.checkBoxDisableDrawText));
		disableDrawTextCheckBox.setChecked(DangerRunApplication.getSettings().isDrawTextDisabled());
		disableDrawTextCheckBox.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkBoxDisableSounds:
            	// By the time onClick runs the box has already toggled, so isChecked holds the new
            	// value to store.
            	DangerRunApplication.getSettings().setSoundDisabled(disableSoundsCheckBox.isChecked());
            	break;
            case R.id.checkBoxDisableDrawText:
            	DangerRunApplication.getSettings().setDrawTextDisabled(disableDrawTextCheckBox.isChecked());
            	break;
            case R.id.buttonEraseGameData:
        		confirmEraseData();
            	break;
            case R.id.buttonRestorePurchases:
            	// Restore passes null where the purchase path passes a Runnable that refreshes the
            	// store's gem label.
            	DangerRunApplication.getBilling().queryInventory(null);
            	break;
            default:
            	break;
        }
	}
	
	/**
	 * A little confirmation dialog that will erase everything if the player wants
	 */
	private void confirmEraseData() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		
		alertDialogBuilder.setTitle("Confirm delete");
		alertDialogBuilder.setMessage("Are you sure you want to delete all game data?");
		alertDialogBuilder.setIcon(R.drawable.delete);
		alertDialogBuilder.setPositiveButton("YES", new EraseDataConfirmListener(this));
		alertDialogBuilder.setNegativeButton("NO", new EraseDataCancelListener(this));
		
		alertDialogBuilder.show();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Called for every change while the thumb moves; each value is stored first, and then
		// refreshVolume is called on the sound player.
		DangerRunApplication.getSettings().setVolume(progress);
		DangerRunApplication.getSoundPlayer().refreshVolume();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// do nothing
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// do nothing
	}
	
	@Override
	public void onStart() {
		super.onStart();
		p.a((Context) this).a(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		p.a((Context) this).b(this);
	}
}
