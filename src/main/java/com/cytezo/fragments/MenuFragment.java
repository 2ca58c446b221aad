package com.cytezo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytezo.pickndel.R;
import com.cytezo.utils.DividerItemDecoration;
import com.cytezo.utils.MenuAdapter;

import java.util.ArrayList;

/**
 * Shows one restaurant's menu; setMenuItems and setCart must be called before the fragment
 * starts, since the adapter is built from them then.
 */
public class MenuFragment extends Fragment {
	
	private static MenuFragment instance;
	private RecyclerView recyclerView;
	private RecyclerView.LayoutManager layoutManager;
	private RecyclerView.Adapter adapter;
	private ArrayList menuItems;
	private ArrayList cart;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.menu_tab_layout, container, false);
		
		recyclerView = (RecyclerView) view.findViewById(R.id.rvRestaurantMenu);
		recyclerView.setHasFixedSize(true);
		
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		// Static reference to the latest created instance; it is replaced on every create.
		instance = this;
		
	}
	
	public void setMenuItems(ArrayList menuItems) {
		this.menuItems = menuItems;
	}
	
	public void setCart(ArrayList cart) {
		this.cart = cart;
	}

	@Override
	public void onStart(){
		
		super.onStart();
		
		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		// Runs on every start; the divider is added only once to the same view.
		if (recyclerView.getItemDecorationCount() == 0)
			recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		
		// The menu items and the cart that the restaurant's tabs share.
		adapter = new MenuAdapter(menuItems, cart);
		
		recyclerView.setAdapter(adapter);		
		
	}

}
