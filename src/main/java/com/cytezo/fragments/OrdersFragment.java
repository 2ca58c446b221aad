/*
 * Lists saved orders. Each time its view is created, it loads every order from the local database
 * into a static list and binds that list to a RecyclerView adapter. Row taps go through
 * RecyclerTouchListener to OrderToggleListener. The order count at pause is kept in a static
 * field, so onStart can give the adapter the new list when the count changes. With no orders, a
 * placeholder text replaces the list.
 */
package com.cytezo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.cytezo.database.DatabaseHandler;
import com.cytezo.pickndel.PicknDel;
import com.cytezo.pickndel.R;
import com.cytezo.utils.OrderAdapter;
import com.cytezo.utils.RecyclerTouchListener;

import java.util.List;

public class OrdersFragment extends Fragment {

	private static List orders;
	private RecyclerView ordersView;
	private RecyclerView.LayoutManager layoutManager;
	private RecyclerView.Adapter adapter;
	private TextView noOrdersText;
	private RecyclerTouchListener expandHelper;
	private OrderToggleListener toggleListener;
	private Tracker tracker;
	private static int lastOrderCount = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The database is read on every view creation, and the connection is closed right after.
		DatabaseHandler dbHandler = new DatabaseHandler(getActivity());
		orders = dbHandler.getOrders();
		dbHandler.closeDatabase();
		
	
		View view = inflater.inflate(R.layout.orders_fragment, container,
				false);
		
		toggleListener = new OrderToggleListener(this);
		expandHelper = new RecyclerTouchListener(getActivity(), toggleListener);
		
		ordersView = (RecyclerView) view.findViewById(R.id.rvOrders);
		ordersView.setHasFixedSize(true);
		
		layoutManager = new LinearLayoutManager(getActivity());
		ordersView.setLayoutManager(layoutManager);
		ordersView.setItemAnimator(new DefaultItemAnimator());
		
		adapter = new OrderAdapter(orders, getActivity());
		
		ordersView.setAdapter(adapter);
		
		ordersView.addOnItemTouchListener(expandHelper);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		PicknDel application = (PicknDel) getActivity().getApplication();
		tracker = application.getAnalyticsTracker();
	}
	
	@Override
	public void onStart() {

		super.onStart();
		
		// Example: paused with 3 orders, the view is rebuilt with 4 loaded; 4 != 3, so the adapter
		// gets the new list.
		if(adapter != null && orders.size() != lastOrderCount){
			((OrderAdapter) adapter).replaceOrders(orders);
		}
		
		// With zero orders, the RecyclerView is hidden and the placeholder is shown. Both views
		// are found through the activity, which holds the attached layout by now.
		if(orders.size() == 0){
			
			noOrdersText = (TextView) getActivity().findViewById(R.id.tvNoOrders);
			ordersView = (RecyclerView) getActivity().findViewById(R.id.rvOrders);
			ordersView.setVisibility(View.GONE);
			noOrdersText.setVisibility(View.VISIBLE);
			
		}

	}
	
	

	@Override
	public void onResume() {
		super.onResume();

		tracker.setScreenName("Orders Fragment");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public void onPause(){
		
		super.onPause();
		
		// Kept in a static field, so it survives into the next instance.
		lastOrderCount = orders.size();
		
	}
	
	

}
