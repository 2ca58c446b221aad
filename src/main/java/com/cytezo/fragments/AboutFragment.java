/*
 * Shows the about screen, sends an analytics screen view each time it resumes, and attaches a tap
 * counter to the about text.
 */
package com.cytezo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.cytezo.pickndel.PicknDel;
import com.cytezo.pickndel.R;

public class AboutFragment extends Fragment  {
	
	private TextView aboutText;
	private Tracker tracker;
	
	/**
	 * Static, so every instance shares one count; onStart sets it back to zero, so counting
	 * restarts whenever the screen becomes visible.
	 */
	static int  clickCount = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.about_fragment, container, false);
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		PicknDel application = (PicknDel) getActivity().getApplication();
		tracker = application.getAnalyticsTracker();
	}
	
	@Override
	public void onStart(){
		
		super.onStart();
		
		clickCount = 0;
		// The view is found through the activity, which works only once this fragment's layout is
		// attached, as it is by onStart.
		aboutText = (TextView) getActivity().findViewById(R.id.tvAbout);
		
		aboutText.setOnClickListener(new AboutClickListener(this));
		
	}

	@Override
	public void onResume() {
		
		super.onResume();
		
		tracker.setScreenName("About Fragment");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}


}
