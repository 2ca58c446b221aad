/*
 * Handles the credits dialog's Ok button by dismissing the dialog; nothing else changes.
 */
package com.cytezo.fragments;

import android.content.DialogInterface;

class AboutDismissListener implements DialogInterface.OnClickListener {

	final AboutClickListener clickListener;
	
	AboutDismissListener(AboutClickListener clickListener){
		this.clickListener = clickListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
