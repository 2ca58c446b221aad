package com.cytezo.fragments;

import android.os.Bundle;
import android.support.v4.app.o;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.bx;
import android.support.v7.widget.eh;
import android.support.v7.widget.es;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.v;
import com.cytezo.database.DatabaseHandler;
import com.cytezo.pickndel.PicknDel;
import com.cytezo.pickndel.R;
import com.cytezo.utils.OrderAdapter;
import com.cytezo.utils.RecyclerTouchListener;

import java.util.List;

/**
 * Lists saved orders; tapping an order expands or collapses its detail table.
 */
public class OrdersFragment extends o {

	/**
	 * Static, so the list read on the last view creation is shared by all instances.
	 */
	private static List orders;
	private RecyclerView ordersView;
	private es layoutManager;
	private eh adapter;
	private TextView noOrdersText;
	private RecyclerTouchListener expandHelper;
	private OrderToggleListener toggleListener;
	private v tracker;
	/**
	 * Static count recorded on pause; a different size on start means the adapter gets the new
	 * list.
	 */
	private static int lastOrderCount = 0;

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Orders are read once per view creation, and the database is closed straight after.
		DatabaseHandler dbHandler = new DatabaseHandler(m());
		orders = dbHandler.getOrders();
		dbHandler.closeDatabase();
		
	
		View view = inflater.inflate(R.layout.orders_fragment, container,
				false);
		
		toggleListener = new OrderToggleListener(this);
		expandHelper = new RecyclerTouchListener(m(), toggleListener);
		
		ordersView = (RecyclerView) view.findViewById(R.id.rvOrders);
		ordersView.setHasFixedSize(true);
		
		layoutManager = new LinearLayoutManager(m());
		ordersView.setLayoutManager(layoutManager);
		ordersView.setItemAnimator(new bx());
		
		adapter = new OrderAdapter(orders, m());
		
		ordersView.setAdapter(adapter);
		
		ordersView.a(expandHelper);

		return view;
	}

	@Override
	public void a(Bundle savedInstanceState) {

		super.a(savedInstanceState);

		PicknDel application = (PicknDel) m().getApplication();
		tracker = application.getAnalyticsTracker();
	}
	
	@Override
	public void d() {

		super.d();
		
		// adapter is null before the view exists.
		if(adapter != null && orders.size() != lastOrderCount){
			((OrderAdapter) adapter).replaceOrders(orders);
		}
		
		// With no orders the list is hidden and the empty message is shown instead; nothing here
		// reverses this if orders appear later.
		if(orders.size() == 0){
			
			noOrdersText = (TextView) m().findViewById(R.id.tvNoOrders);
			ordersView = (RecyclerView) m().findViewById(R.id.rvOrders);
			ordersView.setVisibility(View.GONE);
			noOrdersText.setVisibility(View.VISIBLE);
			
		}

	}
	
	

	@Override
	public void w() {
		super.w();

		tracker.a("Orders Fragment");
		tracker.a(new com.google.android.gms.analytics.s().a());
	}

	@Override
	public void x(){
		
		super.x();
		
		lastOrderCount = orders.size();
		
	}
	
	

}
