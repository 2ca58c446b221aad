/*
 * Shows the cart passed in through the launching intent and drives checkout. onCreate reads the
 * item list, restaurant id and name, CGST and SGST rates and delivery charge from extras and hands
 * them to CartAdapter. The Confirm menu item checks SharedPreferences: a registered user is sent
 * to ConfirmAddressActivity with request code 2, whose returned address triggers submitCart and a
 * PlaceOrderTask. Anyone else gets the registration and OTP form, whose listeners and tasks are
 * given this activity. The running order task is kept in pendingTask so onDestroy can cancel it.
 */
package com.cytezo.pickndel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytezo.utils.CartAdapter;
import com.cytezo.utils.DividerItemDecoration;

import java.util.ArrayList;

public class CartActivity extends AppCompatActivity {

	RecyclerView cartList;
	private RecyclerView.Adapter cartAdapter;
	private RecyclerView.LayoutManager layoutManager;
	TextView allDoneView;
	private Bitmap placeholderIcon;
	ArrayList cartItems;
	MenuItem confirmMenuItem;
	private Menu menu;
	private android.support.v7.app.ActionBar supportActionBar;
	String restaurantId;
	String restaurantName;
	String userName;
	String userNumber;
	String restaurantAddress;
	String deliveryAddress;
	String restaurantPhone;
	String restaurantImage;
	Integer quantityLimit;
	TextView errorView;
	int orderId;
	Double cgst;
	Double sgst;
	String cgstAmount;
	String sgstAmount;
	String totalPrice;
	/**
	 * Static and set to the newest instance in onCreate; onDestroy clears it when that instance
	 * ends.
	 */
	public static Context activeContext = null;
	SharedPreferences preferences;
	Button sendOtpButton;
	LinearLayout verifyOtpLayout;
	/**
	 * Only submitCart sets this; onDestroy cancels and clears it.
	 */
	private AsyncTask pendingTask = null;
	TextView pleaseRegisterText;
	private RelativeLayout userRegLayout;
	EditText userNameInput;
	EditText userNumberInput;
	EditText otpInput;
	String otp;
	private Button registerButton;
	/**
	 * Starts true and is changed only in the Confirm handler, so its value carries over between
	 * presses of Confirm.
	 */
	private boolean isRegistered = true;
	ProgressBar registerProgress;
	ProgressBar activityProgress;
	private com.google.android.gms.analytics.Tracker analyticsTracker;
	Double deliveryCharge;
	/**
	 * Starts the order task when a restaurant and cart items are present
	 */
	private void submitCart()
	{
		// A missing restaurant id, a null list (no "cart" extra) or an empty cart returns without
		// any message to the user.
		if (restaurantId == null || cartItems == null || cartItems.isEmpty() ){
			return;
		}
		else{
			// The task is stored rather than only started, so onDestroy can reach it.
			pendingTask = new PlaceOrderTask(this).execute();
		}
	}

	/**
	 * Cancels the running order task once the screen is gone; a pause lets it finish
	 */
	@Override
	protected void onDestroy(){

		super.onDestroy();
		if (activeContext == this)
			activeContext = null;
		
		if(pendingTask != null){
			// cancel(true) also permits interrupting the task's background thread; clearing the
			// field stops the same task from being cancelled again.
			pendingTask.cancel(true);
			pendingTask = null;
			}
	}
	final void hideKeyboard(){
       // The window token comes from the focused view; with nothing focused the keyboard is left
       // as it is.
       View view = this.getCurrentFocus();
       if (view != null) {
           InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
           imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
       }
   }
	/**
	 * If the user details are unknown, show the user registration view 
	 * to input user name and mobile number
	 */
	private void showRegistrationForm() {
		// Hiding the list and showing the form together swap the screen to registration; the
		// caller hides the Confirm item before this runs.
		cartList.setVisibility(View.GONE);
		userRegLayout.setVisibility(View.VISIBLE);
		sendOtpButton.setVisibility(View.VISIBLE);
		// setOnClickListener replaces any listener set earlier, so showing the form again does not
		// stack listeners.
		sendOtpButton.setOnClickListener(new SendOtpClickListener(this));
		registerButton.setOnClickListener(new RegisterClickListener(this));
	}
	/**
	 * Starts the registration task
	 */
	final void sendOtp(){
		RegisterUserTask task = new RegisterUserTask(this);
		task.execute();
	}
	/**
	 * Starts the OTP verification task
	 */
	final void verifyOtp(){
		OtpVerifyTask task = new OtpVerifyTask(this);
		task.execute();
	}
	private void setupToolbar(){
	    /**
	     * Setup toolbar
	     */
	    Toolbar toolbar = (Toolbar) findViewById(R.id.include);
	    setSupportActionBar(toolbar);
	    supportActionBar = getSupportActionBar();
	    supportActionBar.setDisplayHomeAsUpEnabled(true);
	    supportActionBar.setTitle(restaurantName);

	}

	/**
	 * Titles the action bar while the order is being placed
	 */
	final void showPlacingOrder(){
		supportActionBar.setTitle("Placing Order");
	}

	/**
	 * Starts the task that saves the order
	 */
	final void saveOrder(){
		SaveOrderTask task = new SaveOrderTask(this);
		task.execute();
	}

	/**
	 *  Opens the ConfirmAddressActivity where user can select/enter an address
	 */
	void openConfirmAddress(){
		Intent confirmActivity = new Intent(this, ConfirmAddressActivity.class);
		// Request code 2 is what onActivityResult matches; ConfirmAddressActivity also answers
		// with result code 2, but only the request code is checked.
		startActivityForResult(confirmActivity, 2);
	}
	@Override
	protected void onActivityResult(int requestCode, int resCode, Intent data){		
			super.onActivityResult(requestCode, resCode, data);
			// Runs for every result, including a cancelled address screen, before the request code
			// is checked.
			supportActionBar.setTitle("PicknDel");
			// Leaving the address screen with back gives null data and ends in the else branch; a
			// confirmed but empty address is only logged and no order is placed.
			if (requestCode == 2 && data!=null){
				deliveryAddress = data.getStringExtra("address");
				if (deliveryAddress == null || deliveryAddress.isEmpty())
					Log.e("CartActivity", "No delivery address recieved");
				else
					submitCart();
			}else{
				Log.e("CartActivity", "No delivery address recieved1");
			}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.cart_layout);
		// Assigned at the very start, so this instance is in the static field before any view or
		// task setup.
		activeContext = this;
		analyticsTracker=((PicknDel) getApplication()).getAnalyticsTracker();

		// Launcher icon kept in drawables, used as a placeholder image.
		placeholderIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		userRegLayout = (RelativeLayout) findViewById(R.id.rlcartUserReg);
		sendOtpButton = (Button) findViewById(R.id.btcartSendOTP);
		registerButton = (Button) findViewById(R.id.btcartRegister);
		otpInput = (EditText) findViewById(R.id.etcartOTP);
		pleaseRegisterText = (TextView) findViewById(R.id.tvcartPleaseReg);
		userNameInput = (EditText) findViewById(R.id.etcartUserName);
		userNumberInput = (EditText) findViewById(R.id.etcartUserNumber);
		preferences = getSharedPreferences("PICKNDELSHAREDPREFS",
				Context.MODE_PRIVATE);
		verifyOtpLayout = (LinearLayout) findViewById(R.id.llcartVerifyOTP);
		registerProgress = (ProgressBar) findViewById(R.id.pbcartRegisterUser);
		activityProgress = (ProgressBar) findViewById(R.id.pbCartActivity);
		// cartItems is the arraylist of all items that the user has added to the cart.
		cartItems = getIntent().getParcelableArrayListExtra("cart");
		// These reads assume the intent carries extras; a missing tax or charge key reads as 0.0.
		restaurantId = getIntent().getExtras().getString("restId");
		restaurantName = getIntent().getExtras().getString("restName");
		cgst = getIntent().getExtras().getDouble("CGST");
		sgst = getIntent().getExtras().getDouble("SGST");
		deliveryCharge = getIntent().getExtras().getDouble("dCharge");
		System.out.println("### DELIVERY CHARGE### "+deliveryCharge);
		// Called only after restaurantName is read, because setupToolbar passes restaurantName to
		// the action bar.
		setupToolbar();
		allDoneView = (TextView) findViewById(R.id.tvAllDone);
		allDoneView.setVisibility(View.GONE);
		errorView = (TextView) findViewById(R.id.tvError);
		errorView.setVisibility(View.GONE);
		cartList = (RecyclerView) findViewById(R.id.rvCartListing);
		cartList.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(this);
		cartList.setLayoutManager(layoutManager);
		cartList.addItemDecoration(new DividerItemDecoration(getApplication()));
		cartList.setItemAnimator(new DefaultItemAnimator());

		// The adapter gets the same list object held in cartItems, along with both tax rates and
		// the delivery charge.
		cartAdapter = new CartAdapter(cartItems, cgst, sgst, deliveryCharge);
		cartList.setAdapter(cartAdapter);




	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.cart, menu);
		// Kept so the Confirm handler can hide this item once the registration form replaces the
		// list.
		confirmMenuItem = menu.findItem(R.id.Confirm);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Handles the clicks on custom action bar items
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch(item.getItemId()){
		case android.R.id.home: 
			onBackPressed();
			break;
		case R.id.Confirm:
			// Example: with "namekey" and "contactnokey" stored but no "registered" key,
			// isRegistered keeps its earlier value, which is true on the first press; a stored
			// name of "" forces false. Once false, only a stored "registered" value can make it
			// true again in this activity.
			if ( !preferences.contains("contactnokey")  || !preferences.contains("namekey")
					|| preferences.getString("namekey","").length() <= 0) {
				isRegistered = false;
			} else if (preferences.contains("registered")) {
				isRegistered = preferences.getBoolean("registered", false);
			}
			if (isRegistered)
				openConfirmAddress();
			else {
				confirmMenuItem.setVisible(false);
				showRegistrationForm();
			}
		// The Confirm case falls through to default, which only breaks; super is always called
		// first and every item returns true.
		default:
			break;
		
		}return true;
	}
	@Override
	protected void onResume() {

		super.onResume();
		analyticsTracker.setScreenName("Cart Activity");
		analyticsTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}

}
