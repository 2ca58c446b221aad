package com.cytezo.fragments;

import android.os.Bundle;
import android.support.v4.app.o;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.v;
import com.cytezo.pickndel.PicknDel;
import com.cytezo.pickndel.R;

/**
 * Static screen with a hidden counter: twenty taps on the text show a dialog.
 */
public class AboutFragment extends o  {
	
	private TextView aboutText;
	private v tracker;
	
	/**
	 * Static, so the count is shared across instances; it is reset each time the fragment starts.
	 */
	static int  clickCount = 0;
	
	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.about_fragment, container, false);
		return view;
	}
	
	@Override
	public void a(Bundle savedInstanceState) {
		
		super.a(savedInstanceState);
		
		PicknDel application = (PicknDel) m().getApplication();
		tracker = application.getAnalyticsTracker();
	}
	
	@Override
	public void d(){
		
		super.d();
		
		clickCount = 0;
		aboutText = (TextView) m().findViewById(R.id.tvAbout);
		
		aboutText.setOnClickListener(new AboutClickListener(this));
		
	}

	@Override
	public void w() {
		
		super.w();
		
		// The screen name is set before the hit is sent so the hit is reported under it.
		tracker.a("About Fragment");
		tracker.a(new com.google.android.gms.analytics.s().a());
	}


}
