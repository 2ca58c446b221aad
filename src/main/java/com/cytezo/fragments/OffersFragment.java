/*
 * Shows the offers screen from its layout and sends an "Offers Fragment" screen view to the
 * analytics tracker each time it resumes.
 */
package com.cytezo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.Tracker;
import com.cytezo.pickndel.PicknDel;
import com.cytezo.pickndel.R;

public class OffersFragment extends Fragment {
	
	private Tracker tracker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.offers_fragment, container, false);
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		PicknDel application = (PicknDel) getActivity().getApplication();
		// The tracker is taken from the application object here, so it is set before onResume uses
		// it.
		tracker = application.getAnalyticsTracker();
	}
	
	@Override
	public void onStart(){
		
		super.onStart();
		
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		// Because this is sent from onResume, each return to the screen counts as another view.
		tracker.setScreenName("Offers Fragment");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}

	

}
