/*
 * Removes the stored name, number and registration flag, then brings back the inputs and request
 * button so a new code can be requested.
 */
package com.cytezo.fragments;

import android.content.SharedPreferences;
import android.view.View;

class ResendOtpClickListener implements View.OnClickListener {

	final ProfileFragment profileFragment;
	
	ResendOtpClickListener(ProfileFragment profileFragment){
		this.profileFragment = profileFragment;
	}
	
	@Override
	public void onClick(View v) {
		
		SharedPreferences.Editor prefEdit = profileFragment.prefs.edit();
		prefEdit.remove("namekey");
		prefEdit.remove("contactnokey");
		// emailkey stays; with namekey gone, the next onStart picks the editable branch.
		prefEdit.remove("registered");
		
		// commit writes synchronously, so the preferences change before the views do.
		prefEdit.commit();
		
		profileFragment.otpLayout.setVisibility(View.GONE);
		
		profileFragment.userNameInput.setVisibility(View.VISIBLE);
		profileFragment.userNumber.setVisibility(View.VISIBLE);
		profileFragment.emailInput.setVisibility(View.VISIBLE);
		profileFragment.pleaseRegText.setVisibility(View.VISIBLE);
		profileFragment.otpButton.setVisibility(View.VISIBLE);
		
	}

}
