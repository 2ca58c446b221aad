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

import com.cytezo.pickndel.R;
import com.cytezo.utils.DividerItemDecoration;
import com.cytezo.utils.MenuAdapter;

import java.util.ArrayList;

/**
 * Shows one restaurant's menu; setMenuItems and setMenuPrices must be called before the fragment
 * starts, since the adapter is built from them then.
 */
public class MenuFragment extends o {
	
	private static MenuFragment instance;
	private RecyclerView recyclerView;
	private es layoutManager;
	private eh adapter;
	private ArrayList menuItems;
	private ArrayList menuPrices;
	
	
	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.menu_tab_layout, container, false);
		
		recyclerView = (RecyclerView) view.findViewById(R.id.rvRestaurantMenu);
		recyclerView.setHasFixedSize(true);
		
		return view;
	}
	
	@Override
	public void a(Bundle savedInstanceState){
		
		super.a(savedInstanceState);
		// Static reference to the latest created instance; it is replaced on every create.
		instance = this;
		
	}
	
	public void setMenuItems(ArrayList menuItems) {
		this.menuItems = menuItems;
	}
	
	public void setMenuPrices(ArrayList menuPrices) {
		this.menuPrices = menuPrices;
	}

	@Override
	public void d(){
		
		super.d();
		
		layoutManager = new LinearLayoutManager(m());
		recyclerView.setLayoutManager(layoutManager);
		// Runs on every start, so each restart adds another divider decoration to the same view.
		recyclerView.a(new DividerItemDecoration(m()));
		recyclerView.setItemAnimator(new bx());
		
		// Items and prices are passed as two parallel lists.
		adapter = new MenuAdapter(menuItems, menuPrices);
		
		recyclerView.setAdapter(adapter);		
		
	}

}
