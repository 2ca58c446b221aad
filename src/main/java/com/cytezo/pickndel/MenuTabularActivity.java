/*
 * Shows one restaurant's menu as swipeable tabs, one per category, and sends chosen items to
 * checkout. onCreate reads tax rates, delivery charge, restaurant id, name and the menu JSON from
 * the intent. It parses the JSON into a category-to-items map, builds one MenuFragment per
 * category on the ViewPager, and links the TabLayout to it. Every fragment gets the same cart
 * list, so items added in any tab land in one cart, which the Checkout action passes to
 * CartActivity. A static instance lets other code reach the open menu screen.
 */
package com.cytezo.pickndel;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.analytics.Tracker;
import com.cytezo.fragments.MenuFragment;
import com.cytezo.model.Items;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuTabularActivity extends AppCompatActivity {
	/**
	 * LinkedHashMap keeps categories in first-seen order, which is the order setupViewPager adds
	 * the tabs in.
	 */
	private LinkedHashMap itemsByCategory; // <String,List> :
													// category wise items
	private String restaurantMenuJson; // menu in json format for this
												// restaurant
	private Double cgstRate; // rate for central GST
	private Double sgstRate; // rate for state GST
	private Double deliveryCharge;
	private String restaurantId;
	private String restaurantName;

	private static MenuTabularActivity instance;

	/**
	 * Single cart shared by reference with every MenuFragment and handed to CartActivity at
	 * checkout.
	 */
	private ArrayList cart;
	private ActionBar actionBar;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	
	private Tracker analyticsTracker;

	/**
	 * The map and cart exist from construction, so setupViewPager works with empty collections
	 * even when no menu was parsed.
	 */
	public MenuTabularActivity() {
		itemsByCategory = new LinkedHashMap();
		cart = new ArrayList();
	}

	private void setupViewPager(ViewPager viewPager) {
		TabPagerAdapter adapter = new TabPagerAdapter(this, getSupportFragmentManager());

		Iterator i = itemsByCategory.keySet().iterator();
		while (i.hasNext()) {
			String category = (String) i.next();
			ArrayList items = (ArrayList) itemsByCategory.get(category);
			MenuFragment menuFragment = new MenuFragment();
			menuFragment.setMenuItems(items);
			menuFragment.setCart(cart);
			adapter.addFragment(menuFragment, category);
		}

		viewPager.setAdapter(adapter);
	}

	public static MenuTabularActivity getInstance() {
		return instance;
	}

	/**
	 * Groups items by the catergory key. For example, items in Starters, Mains, Starters give two
	 * lists, with Starters first holding two items. veg goes through Boolean.parseBoolean, so only
	 * the text true, in any case, counts as veg. A JSONException, such as one from a missing key,
	 * stops the loop and keeps the items already grouped.
	 */
	private void parseMenuJson() {
		try {
			JSONArray items = new JSONArray(restaurantMenuJson);
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);

				String category = item.getString("catergory");
				boolean isVeg = Boolean.parseBoolean(item.getString("veg"));
				String itemName = item.getString("itemName");
				String quantity = item.getString("quantity");
				String itemPrice = item.getString("price");

				Items menuItem = new Items(category, isVeg, itemName, quantity,
						itemPrice);
				if (itemsByCategory.containsKey(category)) {
					ArrayList li = (ArrayList) itemsByCategory.get(category);
					li.add(menuItem);
				} else {
					ArrayList li = new ArrayList();
					li.add(menuItem);
					itemsByCategory.put(category, li);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setupToolbar() {
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(restaurantName);
	}

	@Override
	public void onBackPressed() {
		Log.i("MenuTabularActivity", "onBackPressed ");

		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restaurantmenu);
		
		analyticsTracker = ((PicknDel)getApplication()).getAnalyticsTracker();

		MenuTabularActivity.instance = MenuTabularActivity.this;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getDouble yields 0.0 for a missing key, so an absent tax rate or delivery charge
			// becomes zero rather than null.
			cgstRate = extras.getDouble("CGST");
			sgstRate = extras.getDouble("SGST");
			restaurantId = extras.getString("restId");
			restaurantMenuJson = extras.getString("menu");
			restaurantName = extras.getString("restName");
			deliveryCharge = extras.getDouble("dCharge");

			// Menu text of 5 characters or fewer, such as an empty array [], is skipped and leaves
			// no tabs.
			if (restaurantMenuJson != null && restaurantMenuJson.length() > 5) {
				parseMenuJson();
			}

		}

		setupToolbar();


		viewPager = (ViewPager) findViewById(R.id.viewpager);
		setupViewPager(viewPager);

		tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		tabLayout.setupWithViewPager(viewPager);
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		return true;
	}

	/**
	 * Home acts like back and finishes the screen. The method returns true for every item,
	 * including unknown ones.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.Checkout:
			if (cart.isEmpty()) {
				Toast.makeText(MenuTabularActivity.this,
						"No Item in Cart",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(MenuTabularActivity.this,
						CartActivity.class);
				if (intent != null) {
					System.out.println(
							"MenuTabularActivity : cart size : "
									+ this.cart.size());
					intent.putExtra("CGST", this.cgstRate);
					intent.putExtra("SGST", this.sgstRate);
					intent.putExtra("restId", this.restaurantId);
					intent.putExtra("restName",
							this.restaurantName);
					intent.putExtra("dCharge", this.deliveryCharge);
					intent.putParcelableArrayListExtra("cart", cart);
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
        
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		analyticsTracker.setScreenName("Menu View Activity");
		analyticsTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}

}
