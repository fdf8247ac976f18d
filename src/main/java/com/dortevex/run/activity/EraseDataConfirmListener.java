/*
 * Handles the YES button of the erase-data confirmation dialog shown by OptionsActivity by calling
 * clearAll on the application-wide stats object.
 */
package com.dortevex.run.activity;

import android.content.DialogInterface;

import com.dortevex.run.DangerRunApplication;

class EraseDataConfirmListener implements DialogInterface.OnClickListener {
	final OptionsActivity activity;
	
	EraseDataConfirmListener(OptionsActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		DangerRunApplication.getStats().clearAll();
	}
}
