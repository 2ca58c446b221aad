/*
 * Validates the name and mobile number typed on the cart screen and stores them on the
 * CartActivity, then either calls sendOtp or shows a toast.
 */
package com.cytezo.pickndel;

import android.view.View;
import android.widget.Toast;

class SendOtpClickListener implements View.OnClickListener {
	final CartActivity cartActivity;

	SendOtpClickListener(CartActivity cartActivity) {
		this.cartActivity = cartActivity;
	}

	@Override
	public void onClick(View viewObj) {
		// fetch user name and mobile number and register this information.
		cartActivity.userName = cartActivity.userNameInput
				.getText().toString();
		cartActivity.userNumber = cartActivity.userNumberInput
				.getText().toString();

		// Only the length of the number is checked: a 10-character entry passes and 98765 fails,
		// but the characters are not required to be digits.
		if ((cartActivity.userName == null
				|| cartActivity.userName.equals(""))
				|| (cartActivity.userNumber == null
						|| cartActivity.userNumber.equals(""))
				|| cartActivity.userNumber.length() != 10) {
			// need to prompt user to input appropriately
			Toast.makeText(cartActivity,
					"Please provide your name and mobile number",
					Toast.LENGTH_SHORT).show();
		} else {
			cartActivity.sendOtp();
		}
	}

}
