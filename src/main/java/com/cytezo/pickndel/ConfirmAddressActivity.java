/*
 * Lets the user confirm or edit a delivery address and returns it to the caller. onCreate starts a
 * ReverseGeocodeTask with this activity, then loads distinct saved addresses from DatabaseHandler
 * into the autocomplete field. Confirm sends the field text back under the "address" extra with
 * result code 2 and finishes. Edit makes the field editable and opens the saved-address
 * suggestions.
 */
package com.cytezo.pickndel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytezo.database.DatabaseHandler;

import java.util.List;

public class ConfirmAddressActivity extends AppCompatActivity implements View.OnClickListener{

	private List savedAddresses;
	AutoCompleteTextView addressInput;
	Button confirmButton;
	Button editButton;
	TextView addressInfoText;
	private android.support.v7.app.ActionBar actionBar;
	/**
	 * Starts empty and is overwritten with the field text when Confirm is pressed.
	 */
	String address = "";
	ProgressBar progressBar;
	private com.google.android.gms.analytics.Tracker analyticsTracker;

	int selectedIndex;
	int tryCount;

	/**
	 * Starts the background address lookup task
	 */
	final void lookUpAddress(){
		ReverseGeocodeTask task = new ReverseGeocodeTask(this);
		task.execute();
	}
	private void setupToolbar(){

		Toolbar toolbar = (Toolbar) findViewById(R.id.include1);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btConfmAddr){
			// Whatever text the field holds is returned, even an empty string; CartActivity then
			// logs it and places no order.
			address = addressInput.getText().toString();
			Intent result = new Intent();
			result.putExtra("address", address);
			setResult(2, result);
			finish();
		}else if(v.getId()==R.id.btEditAddr){
			addressInput.setFocusableInTouchMode(true);
			addressInput.requestFocus();
			// The dropdown opens only when saved addresses exist; threshold 1 then shows
			// suggestions after a single typed character.
			if (!savedAddresses.isEmpty()) {
				addressInput.showDropDown();
				addressInput.setThreshold(1);
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confm_address);
		setupToolbar();
		analyticsTracker=((PicknDel) getApplication()).getAnalyticsTracker();
		
		addressInfoText = (TextView) findViewById(R.id.tvAddressInfo);
		addressInput = (AutoCompleteTextView) findViewById(R.id.etAddress);
		confirmButton = (Button) findViewById(R.id.btConfmAddr);
		editButton = (Button) findViewById(R.id.btEditAddr);
		progressBar = (ProgressBar) findViewById(R.id.pbConfirmAddress);
		// The task is started before the database read below.
		lookUpAddress();
		DatabaseHandler handler = new DatabaseHandler(this);
		savedAddresses =  handler.getDistinctAddresses();
		// The handler is closed right after its one query; the returned list stays in
		// savedAddresses.
		handler.closeDatabase();
		
		if (!savedAddresses.isEmpty()) {
			ArrayAdapter array = new ArrayAdapter(this,
					android.R.layout.simple_list_item_1, savedAddresses);
			addressInput.setAdapter(array);


		}
		// Listeners are attached after savedAddresses is assigned, so onClick always sees the
		// loaded list.
		editButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		switch (item.getItemId()) {

		case android.R.id.home:
			// Going back finishes without setResult, so CartActivity receives null data and does
			// not submit the order.
			onBackPressed();
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		analyticsTracker.setScreenName("Confirming Address Activity");
		analyticsTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

	}
}
