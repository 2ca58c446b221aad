/*
 * Stores the typed OTP in the CartActivity's otp field before calling verifyOtp, so that field is
 * set when verification starts.
 */
package com.cytezo.pickndel;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {

	final CartActivity cartActivity;

	RegisterClickListener(CartActivity cartActivity) {
		this.cartActivity = cartActivity;
	}

	@Override
	public void onClick(View viewObj) {
		// proceed only once an OTP has been entered
		if (cartActivity.otpInput.getText() == null
				|| (cartActivity.otpInput.getText()
						.toString()
						.equals("")))
			return;

		cartActivity.otp = cartActivity.otpInput
				.getText().toString();

		cartActivity.verifyOtp();

	}
}
