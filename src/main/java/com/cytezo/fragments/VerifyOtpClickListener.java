/*
 * Passes the code typed into the OTP field to the fragment for verification; an empty field is
 * ignored without any message.
 */
package com.cytezo.fragments;

import android.view.View;

class VerifyOtpClickListener implements View.OnClickListener {

	final ProfileFragment profileFragment;
	
	VerifyOtpClickListener(ProfileFragment profileFragment){
		this.profileFragment = profileFragment;
	}
	
	@Override
	public void onClick(View v) {
		
		if(profileFragment.otpInput.getText() == null || profileFragment.otpInput.getText().toString().equals("")){
			return;
		}
		
		profileFragment.otp = profileFragment.otpInput.getText().toString();
		
		profileFragment.verifyOtp();
		
	}

}
