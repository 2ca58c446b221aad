/*
 * Copies the profile inputs into the fragment and asks it to request a one-time code. This happens
 * only when a name is given and the number is exactly ten characters.
 */
package com.cytezo.fragments;

import android.view.View;
import android.widget.Toast;

class RequestOtpClickListener implements View.OnClickListener {

	final ProfileFragment profileFragment;
	
	RequestOtpClickListener(ProfileFragment profileFragment){
		this.profileFragment = profileFragment;
	}
	
	@Override
	public void onClick(View v) {
		profileFragment.userName = profileFragment.userNameInput.getText().toString();
		profileFragment.mobileNumber = profileFragment.userNumber.getText().toString();
		profileFragment.userEmail = profileFragment.emailInput.getText().toString();
		
		// Only length is checked, not digits: "12345" is rejected, and any ten-character text
		// passes. Email is not checked.
		if((profileFragment.userName == null || profileFragment.userName.equals("")) ||
		   (profileFragment.mobileNumber == null || profileFragment.mobileNumber.equals("")) || profileFragment.mobileNumber.length() != 10){
			
			Toast.makeText(profileFragment.getActivity(), "Please provide your name and mobile number", Toast.LENGTH_SHORT).show();
			return;
		
		}
		
		profileFragment.requestOtp();
	}

}
