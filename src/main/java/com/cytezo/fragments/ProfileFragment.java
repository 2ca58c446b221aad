/*
 * Registers the user's name, mobile number and email through a one-time code and then shows the
 * saved profile. Registration state lives in one shared preferences file and is read on every
 * onStart to pick one of three screens: editable inputs with a request button, read-only details
 * with a reset button, or code entry with a resend button. The listeners in this package fill the
 * package-private fields userName, mobileNumber, userEmail and otp before calling requestOtp or
 * verifyOtp.
 */
package com.cytezo.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.cytezo.pickndel.PicknDel;
import com.cytezo.pickndel.R;

public class ProfileFragment extends Fragment {
	
	private Button registerButton;
	EditText userNameInput;
	EditText userNumber;
	Button otpButton;
	TextView pleaseRegText;
	SharedPreferences prefs;
	TextView regSuccessText;
	EditText otpInput;
	/**
	 * Defaults to true, so a stored name and number with no "registered" key count as registered.
	 * onStart only overwrites it when that key exists.
	 */
	boolean registered = true;
	Button resetButton;
	private Tracker tracker;
	String userName;
	String mobileNumber;
	String otp;
	String userEmail;
	EditText emailInput;
	Button resendOtpButton;
	LinearLayout otpLayout;
	ProgressBar progressBar;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.profile_fragment, container, false);
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The reset and resend listeners read and write this same preferences file.
		prefs = getActivity().getSharedPreferences("PICKNDELSHAREDPREFS", getActivity().MODE_PRIVATE);
		
		PicknDel application = (PicknDel) getActivity().getApplication();
		tracker = application.getAnalyticsTracker();
		
	}
	
	@Override
	public void onStart(){
		
		super.onStart();
		
		// Views are looked up through the activity on each start, and the listeners depend on
		// these fields being set.
		regSuccessText = (TextView) getActivity().findViewById(R.id.tvRegSuccess);
		otpInput = (EditText) getActivity().findViewById(R.id.etOTP);
		otpButton = (Button) getActivity().findViewById(R.id.btOTP);
		resetButton = (Button) getActivity().findViewById(R.id.btReset);
		registerButton = (Button) getActivity().findViewById(R.id.btRegister);
		pleaseRegText = (TextView) getActivity().findViewById(R.id.tvPleaseReg);
		userNameInput = (EditText) getActivity().findViewById(R.id.etUserName);
		userNumber = (EditText) getActivity().findViewById(R.id.etUserNumber);
		emailInput = (EditText) getActivity().findViewById(R.id.etUserEmail);
		otpLayout = (LinearLayout) getActivity().findViewById(R.id.llOTP);
		progressBar = (ProgressBar) getActivity().findViewById(R.id.pbRegisterUser);
		resendOtpButton = (Button) getActivity().findViewById(R.id.btResendOtp);
		
		//Requests an OTP for provided user number
		otpButton.setOnClickListener(new RequestOtpClickListener(this));
		//Verifies OTP entered by user
		registerButton.setOnClickListener(new VerifyOtpClickListener(this));
		
		//Shows the registration fields again so a new OTP can be requested
		resendOtpButton.setOnClickListener(new ResendOtpClickListener(this));
		
		
		//Display name and number in case user is already registered
		
		if(prefs.contains("namekey") && prefs.contains("contactnokey") && prefs.getString("namekey", "").length() > 0){
			
			// This branch is reached only when both keys are stored and the name is non-empty. A
			// reset stores an empty name, so a reset profile goes to the editable branch instead.
			if(prefs.contains("registered")){
				registered = prefs.getBoolean("registered", false);
			}
			
			// A registered profile is shown read-only, with focus and clicks turned off on all
			// three inputs.
			if(registered){
				
				pleaseRegText.setText("Hello there");
				userNameInput.setText(prefs.getString("namekey", ""));
				userNumber.setText(prefs.getString("contactnokey", ""));
				emailInput.setText(prefs.getString("emailkey", ""));
				userNameInput.setFocusable(false);
				userNameInput.setFocusableInTouchMode(false);
				userNameInput.setClickable(false);
				userNumber.setFocusable(false);
				userNumber.setFocusableInTouchMode(false);
				userNumber.setClickable(false);
				emailInput.setFocusable(false);
				emailInput.setFocusableInTouchMode(false);
				emailInput.setClickable(false);
				resetButton.setVisibility(View.VISIBLE);
				
				resetButton.setOnClickListener(new ResetClickListener(this));
				
				
			}
			
			else{
				
				// When registered is false, the inputs are hidden and only the code entry and
				// resend controls are shown.
				userNameInput.setVisibility(View.GONE);
				userNumber.setVisibility(View.GONE);
				emailInput.setVisibility(View.GONE);
				pleaseRegText.setVisibility(View.GONE);
				otpButton.setVisibility(View.GONE);
				otpLayout.setVisibility(View.VISIBLE);
				resendOtpButton.setVisibility(View.VISIBLE);
				
			}
			
		}else{
			
			System.out.println("NOT in shared preferences");
			// With no usable profile, the inputs are made editable again, undoing any read-only
			// state set on an earlier start.
			userNameInput.setFocusable(true);
			userNameInput.setFocusableInTouchMode(true);
			userNameInput.setClickable(true);
			userNumber.setFocusable(true);
			userNumber.setFocusableInTouchMode(true);
			userNumber.setClickable(true);
			emailInput.setFocusable(true);
			emailInput.setFocusableInTouchMode(true);
			emailInput.setClickable(true);
			
			otpButton.setVisibility(View.VISIBLE);
			
		}
				
		
	}
	
	
	
	final void requestOtp(){
		
		// Each call builds a new task and gives it this fragment, whose userName, mobileNumber and
		// userEmail RequestOtpClickListener has just set.
		RegisterUserTask register = new RegisterUserTask(this);
		register.execute();
		
	}
	
	final void verifyOtp(){
		
		// Called after VerifyOtpClickListener stores the typed code in otp.
		OtpVerifyTask verifyOtp = new OtpVerifyTask(this);
		verifyOtp.execute();
		
	}
	
	final void hideKeyboard(){
		
		// Hide the keyboard only if a view has focus
	    View view = getActivity().getCurrentFocus();
	    // getCurrentFocus is null when no view holds focus; in that case nothing is done.
	    if (view != null) {
	        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    }
	    
	}
	

	@Override
	public void onResume() {
		super.onResume();
		
		tracker.setScreenName("Profile Fragment");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public void onPause(){
		
		super.onPause();
		
		// The inputs are cleared when either key is missing, so unsaved typing is not kept after a
		// pause.
		if(!prefs.contains("namekey") || !prefs.contains("contactnokey")){
			userNameInput.setText("");
			userNumber.setText("");
			emailInput.setText("");
		}
	}
	
}
