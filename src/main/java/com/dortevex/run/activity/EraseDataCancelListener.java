/*
 * Handles the NO button of the erase-data confirmation dialog by cancelling the dialog, so no game
 * data is touched.
 */
package com.dortevex.run.activity;

import android.content.DialogInterface;

class EraseDataCancelListener implements DialogInterface.OnClickListener {
	final OptionsActivity activity;
	
	EraseDataCancelListener(OptionsActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
