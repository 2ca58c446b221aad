/*
 * Hosts the app's main screen: a toolbar, a navigation drawer built as a RecyclerView list, and a
 * content frame that swaps between six fragments. onCreate reads the stored user name and contact
 * and the lat/lon intent extras, builds the drawer, and shows the restaurant listing fragment with
 * lat/lon as its arguments. Drawer taps go through selectDrawerItem, which maps a drawer position
 * to an array slot and replaces the content frame. refresh rebuilds the drawer header from shared
 * preferences. The back button closes the drawer, offers to exit, or returns to the restaurant
 * list.
 */
package com.cytezo.pickndel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.analytics.Tracker;
import com.cytezo.fragments.AboutFragment;
import com.cytezo.fragments.InviteFragment;
import com.cytezo.fragments.OffersFragment;
import com.cytezo.fragments.OrdersFragment;
import com.cytezo.fragments.ProfileFragment;
import com.cytezo.fragments.RestaurantListingFragment;
import com.cytezo.utils.DividerItemDecoration;
import com.cytezo.utils.NavigationAdapter;
import com.cytezo.utils.RecyclerTouchListener;
import com.cytezo.utils.Refreshable;

public class MainActivity extends AppCompatActivity implements Refreshable {
	
	/**
	 * Host name that both the order task and the registration task join into their https
	 * endpoints; being static, both read the same value.
	 */
	public static String serverHost = "orders.example";
	
	public static Context instance = null;	// the running main screen
	
	/**
	 * drawerTitles, fragmentTags, drawerIcons and fragments are parallel: index i in each
	 * describes the same drawer entry. Drawer position p uses index p-1, so all four must keep the
	 * same order and length.
	 */
	String[] drawerTitles = { "Restaurants", "Invite", "Profile", "Orders", "Offers", "About" };
	String[] fragmentTags = { "RESTAURANT_FRAGMENT", "INVITE_FRAGMENT", "PROFILE_FRAGMENT",
			"ORDERS_FRAGMENT", "OFFERS_FRAGMENT", "ABOUT_FRAGMENT" };
	// Icons resource ids in order at which they appear in drawer items
		int[] drawerIcons = { R.drawable.ic_restaurant_48,
				R.drawable.ic_invite_52, R.drawable.ic_user_48,
				R.drawable.ic_waiter_52,
				R.drawable.ic_sale_50, R.drawable.ic_info_52 }; 
		
	String userName = "Your Name";
	String userContact = "Contact Number";
	int profileImage = R.drawable.profile;
	
	DrawerLayout drawerLayout;
	private RecyclerView.LayoutManager layoutManager;
	RecyclerView recyclerView;
	private RecyclerView.Adapter drawerAdapter, userDrawerAdapter;    // Declaring Adapter For Recycler View
	ActionBarDrawerToggle drawerToggle; // Declaring Action Bar Drawer Toggle
	/**
	 * Holds a fragment tag, set from onAttachFragment and by the restaurant paths;
	 * selectDrawerItem compares it with the drawer title of the tapped entry.
	 */
	String currentTitle;
	/**
	 * One instance per drawer entry, created with the activity and reused each time that entry is
	 * picked rather than rebuilt.
	 */
	Fragment[] fragments = { new RestaurantListingFragment(), 
			new InviteFragment(),
			new ProfileFragment(),
			new OrdersFragment(),
			new OffersFragment(),
			new AboutFragment() };
	private Fragment currentFragment = null;
	private ActionBar actionBar;
	
	/**
	 * Both stay null when the intent has no extras; onBackPressed then leaves the current fragment
	 * in place instead of going back to the restaurant list.
	 */
	private String latitude, longitude;	// from the launching intent
	private RestaurantListingFragment pendingFragment = null;
	
	/**
	 * Static and set in onCreate; selectDrawerItem and onBackPressed use it for their
	 * transactions, so they rely on onCreate having run.
	 */
	static FragmentManager fragmentManager;
	
	private SharedPreferences prefs; //to fetch user registration information
	private Tracker analyticsTracker;
	
	/**
	 * With no focused view there is no window token to pass, so nothing is hidden.
	 */
	final void hideKeyboard(){
		View view = MainActivity.this.getCurrentFocus();
		if(view!=null){
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void setupToolbar(){
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		currentTitle = fragment.getTag();
	}
	
	public void setActionBarTitle(String title) {
		actionBar.setTitle(title);
	}
	
	/**
	 * Drawer positions 1 to 6 map to array index position-1. For example, 4 gives the title
	 * Orders, fragments[3] and the tag ORDERS_FRAGMENT. Any other position, such as 0, leaves
	 * currentFragment null, so only the drawer closes.
	 */
	void selectDrawerItem(int position){
		currentFragment = null;
		switch(position){
		case 1://Restaurant
			if(!currentTitle.equals(drawerTitles[1-1])){
				setActionBarTitle(drawerTitles[1-1]);
				currentFragment=fragments[0];
				// The lat/lon bundle is built only while the fragment has no arguments, so the
				// reused instance keeps the coordinates from its first selection.
				if(currentFragment.getArguments()==null){
					Bundle extra = new Bundle();
					extra.putString("lat", latitude);
					extra.putString("lon", longitude);
					currentFragment.setArguments(extra);
				}
				currentTitle = fragmentTags[0];
			}
			break;

		case 2://Invite
			if(!currentTitle.equals(drawerTitles[2-1])){
				setActionBarTitle(drawerTitles[2-1]);
				currentFragment=fragments[1];
			}
			break;
		case 3://Profile
			if(!currentTitle.equals(drawerTitles[3-1])){
				setActionBarTitle(drawerTitles[3-1]);
				currentFragment=fragments[2];
			}
			break;
		case 4://Orders
			if(!currentTitle.equals(drawerTitles[4-1])){
				setActionBarTitle(drawerTitles[4-1]);
				currentFragment=fragments[3];
			}
			break;
		case 5://Offers
			if(!currentTitle.equals(drawerTitles[5-1])){
				setActionBarTitle(drawerTitles[5-1]);
				currentFragment=fragments[4];
			}
			break;
		case 6://About
			if(!currentTitle.equals(drawerTitles[6-1])){
				setActionBarTitle(drawerTitles[6-1]);
				currentFragment=fragments[5];
			}
			break;
		default:
			break;
		}
		// Null here means the position was outside 1-6 or its title matched currentTitle, so no
		// transaction is started.
		if(currentFragment != null){
			fragmentManager.beginTransaction()
			.replace(R.id.content_frame, currentFragment, fragmentTags[position-1])
			/* places the fragment in the main activity's container, identified by its android:id
			 */
			.commit();
			
			/* commits the transaction. The tag gives each fragment a uniform name
			 * for looking it up later.
			 */
		}

		// Runs for every position, including ones that changed nothing, so a tap always closes the
		// drawer.
		drawerLayout.closeDrawer(recyclerView);
	}
	
	/**
	 * Reloads name and contact only when both preference keys exist, then builds a new
	 * NavigationAdapter with them and swaps it in. Passing true lets the RecyclerView remove and
	 * recycle the old adapter's views.
	 */
	@Override
	public void refresh(){
		if(prefs.contains("namekey") && prefs.contains("contactnokey")){
			userName = prefs.getString("namekey", "Your Name");
			userContact = prefs.getString("contactnokey", "Contact Number");
			
			userDrawerAdapter = new NavigationAdapter(drawerTitles, drawerIcons, userName, userContact, profileImage);   
			
	        recyclerView.swapAdapter(userDrawerAdapter, true);
		}
	}
	
    @Override
    public void onBackPressed() {
    	// Back presses resolve in order. An open drawer is closed first. Otherwise, if the
    	// restaurant listing is visible, a dialog offers to exit; if it is not, the restaurant
    	// listing is put back.
    	if (drawerLayout.isDrawerOpen(recyclerView)){
    		drawerLayout.closeDrawer(recyclerView);
    	}else{

	    	if(getSupportFragmentManager().findFragmentByTag("RESTAURANT_FRAGMENT").isVisible()){
		    	new AlertDialog.Builder(this).
		        setIcon(android.R.drawable.ic_dialog_alert).
		        setTitle("Close Application")
		        .setMessage("Do you want to close application")
		        .setPositiveButton("Yes", new ClearLocationExitListener(this))
		        .setNegativeButton("No", null)
		        .show();
	    	}else{
	    		// currentTitle is reset even when lat or lon is null and no transaction follows.
	    		currentTitle = fragmentTags[0];
	    		if(latitude != null && longitude!=null ){
			    	setActionBarTitle(drawerTitles[0]);
					if(fragments[0].getArguments()==null){
						Bundle extra = new Bundle();
						extra.putString("lat", latitude);
						extra.putString("lon", longitude);
						fragments[0].setArguments(extra);
					}

					fragmentManager.beginTransaction()
						.replace(R.id.content_frame, fragments[0], "RESTAURANT_FRAGMENT")
						.addToBackStack(null)
						.commit();
	
	    		}
	    	}
    	}
    }
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MainActivity.instance = MainActivity.this;
		
		analyticsTracker = ((PicknDel)getApplication()).getAnalyticsTracker();
		
		prefs = this.getSharedPreferences("PICKNDELSHAREDPREFS", Context.MODE_PRIVATE);
		
		// Read before the drawer adapter is built, so the header starts with the stored details
		// rather than the placeholders.
		if(prefs.contains("namekey") && prefs.contains("contactnokey")){
			userName = prefs.getString("namekey", "Your Name");
			userContact = prefs.getString("contactnokey", "Contact Number");
		}
		super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_main);
		setupToolbar();
		// lat and lon arrive as strings; a missing key gives null, which the restaurant fragment's
		// bundle then carries.
		Bundle extras = getIntent().getExtras();
        if(extras !=null){
        	latitude = extras.getString("lat");
        	longitude = extras.getString("lon");
        	Log.i("MainActivity", "lat : "+latitude + " lon: "+longitude);
        }
		//adding drawer
		// Initializing Drawer Layout and ActionBarToggle
		drawerLayout = (DrawerLayout) findViewById(R.id.DrawerLayout);
		recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
		recyclerView.setHasFixedSize(true);
		// Setting the adapter to RecyclerView
		drawerAdapter = new NavigationAdapter(drawerTitles, drawerIcons, userName, userContact, profileImage);
		recyclerView.setAdapter(drawerAdapter);
		recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext()));
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, new DrawerItemClickListener(this)));
		// The toggle links the toolbar's home button with the drawer; onPostCreate syncs its icon,
		// and onOptionsItemSelected forwards home presses to it.
		drawerToggle = new MainDrawerToggle(this,this,drawerLayout,R.string.openDrawerString,R.string.closeDrawerString);
		drawerLayout.setDrawerListener(drawerToggle); // Drawer Listener set to the Drawer toggle
		// StartupRunnable is posted to run later on the UI thread, after onCreate has returned.
		drawerLayout.post(new StartupRunnable(this));
		
		fragmentManager = getSupportFragmentManager();
		// The restaurant listing is added only when no fragment carries its tag and
		// pendingFragment is unset. A fragment restored by super.onCreate on recreation therefore
		// prevents a second copy.
		if (fragmentManager.findFragmentByTag("RESTAURANT_FRAGMENT")==null && pendingFragment == null){
			if(fragments[0].getArguments()==null){
				Bundle extra = new Bundle();
				extra.putString("lat", latitude);
				extra.putString("lon", longitude);
				fragments[0].setArguments(extra);
			}

			fragmentManager.beginTransaction()
			.replace(R.id.content_frame, fragments[0], "RESTAURANT_FRAGMENT")
			.addToBackStack(null)
			.commit();
			
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Activate the navigation drawer toggle
	    if (drawerToggle.onOptionsItemSelected(item)) {
	    	return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after state restore, so the toggle icon matches whether the drawer is open.
        drawerToggle.syncState();
    }

	
	@Override
	protected void onResume() {
		super.onResume();
		// The screen name includes userName, which is still the placeholder Your Name when no
		// details are stored.
		analyticsTracker.setScreenName("USER "+userName);
		analyticsTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}

}
