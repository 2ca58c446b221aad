/*
 * Clears the saved profile after the user confirms and puts the profile screen straight back into
 * its editable, unregistered state, without waiting for the next onStart.
 */
package com.cytezo.fragments;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

class ResetConfirmListener implements DialogInterface.OnClickListener {
	
	final ResetClickListener resetClickListener;
	
	ResetConfirmListener(ResetClickListener resetClickListener){
		
		this.resetClickListener = resetClickListener;
		
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        
        SharedPreferences.Editor prefEdit = resetClickListener.profileFragment.prefs.edit();
        
        // The keys are overwritten with empty values, not removed. The empty name makes
        // ProfileFragment.onStart treat the profile as unregistered; emailkey is left untouched.
        prefEdit.putBoolean("registered", false);
        prefEdit.putString("namekey", "");
        prefEdit.putString("contactnokey", "");
        // commit saves synchronously before any view is changed.
        prefEdit.commit();
        
        // The fragment's own flag is set too, so it matches the stored value.
        resetClickListener.profileFragment.registered = false;
        resetClickListener.profileFragment.userNameInput.setText("");
        resetClickListener.profileFragment.userNameInput.setFocusable(true);
        resetClickListener.profileFragment.userNameInput.setFocusableInTouchMode(true);
        resetClickListener.profileFragment.userNameInput.setClickable(true);
        
        resetClickListener.profileFragment.userNumber.setText("");
        resetClickListener.profileFragment.userNumber.setFocusable(true);
        resetClickListener.profileFragment.userNumber.setFocusableInTouchMode(true);
        resetClickListener.profileFragment.userNumber.setClickable(true);
        
        resetClickListener.profileFragment.emailInput.setText("");
        resetClickListener.profileFragment.emailInput.setFocusable(true);
        resetClickListener.profileFragment.emailInput.setFocusableInTouchMode(true);
        resetClickListener.profileFragment.emailInput.setClickable(true);
        
        // The request button comes back, the greeting asks for registration again, and the reset
        // button is hidden.
        resetClickListener.profileFragment.otpButton.setVisibility(View.VISIBLE);
        resetClickListener.profileFragment.pleaseRegText.setText("Please Register");
        resetClickListener.profileFragment.resetButton.setVisibility(View.GONE);
        
        
    }

}
