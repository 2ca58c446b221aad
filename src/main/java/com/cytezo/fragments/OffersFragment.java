package com.cytezo.fragments;

import android.os.Bundle;
import android.support.v4.app.o;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.v;
import com.cytezo.pickndel.PicknDel;
import com.cytezo.pickndel.R;

/**
 * Static screen whose only behaviour is reporting a screen view when it resumes.
 */
public class OffersFragment extends o {
	
	private v tracker;

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.offers_fragment, container, false);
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
		
	}
	
	@Override
	public void w() {
		
		super.w();
		
		// The screen name is set before the hit is sent so the hit is reported under it.
		tracker.a("Offers Fragment");
		tracker.a(new com.google.android.gms.analytics.s().a());
	}

	

}
