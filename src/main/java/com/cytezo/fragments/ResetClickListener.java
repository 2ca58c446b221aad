/*
 * Asks for confirmation before a profile reset. Yes hands off to ResetConfirmListener; No has no
 * listener and just closes the dialog.
 */
package com.cytezo.fragments;

import android.app.AlertDialog;
import android.view.View;

class ResetClickListener implements View.OnClickListener {

	final ProfileFragment profileFragment;
	
	ResetClickListener(ProfileFragment profileFragment){
		this.profileFragment = profileFragment;
	}
	
	@Override
	public void onClick(View v) {
		
		new AlertDialog.Builder(profileFragment.getActivity())
	    .setIcon(android.R.drawable.ic_dialog_alert)
	    .setTitle("Reset Profile")
	    .setMessage("Do you want reset profile?")
	    .setPositiveButton("Yes", new ResetConfirmListener(this))
	    .setNegativeButton("No", null)
	    .show();
		
	}

}
