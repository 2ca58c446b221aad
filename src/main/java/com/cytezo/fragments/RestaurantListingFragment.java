package com.cytezo.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.cytezo.pickndel.MenuTabularActivity;
import com.cytezo.pickndel.PicknDel;
import com.cytezo.pickndel.R;
import com.cytezo.utils.RecyclerTouchListener;
import com.cytezo.utils.RestaurantAdapter;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Fragment shows list of restaurants in given location
 */
public class RestaurantListingFragment extends android.support.v4.app.Fragment {
    /**
     * Static, so parsed menus survive fragment recreation. Entries are keyed by restaurant
     * username and are only ever added, never cleared.
     */
    public static HashMap menusByUsername=new LinkedHashMap();
    public static String latitude,longitude;
    /**
     * Replaced on every parse. Insertion order matches the server array, which
     * RestaurantItemClickListener relies on to map a list position to a username.
     */
    public static LinkedHashMap restaurantsByUsername;
    /**
     * Parallel arrays indexed by list position, filled by RestaurantListTask. Because they are
     * static, a later visit shows cached data without a fetch.
     */
    public static String[] restaurantNames,restaurantImages,localities,statuses;
    Double[] cgstRates,sgstRates,deliveryCharges;
    RecyclerView restaurantList;
    RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private RestaurantItemClickListener clickListener;
    private RecyclerTouchListener touchListener;
    private Tracker analyticsTracker;
    AlertDialog closedDialog;

    private static String menuJson;
    /*
    Following static fields are set after the user selects a Restaurant
     */
    static String restaurantName,restaurantId;
    /*
     This boolean is true while the fragment is waiting for selection of a restaurant
     */
    static boolean awaitingSelection=false;
    LinearLayout waitingLayout;
    TextView noResultView,serverErrorView;
    private AsyncTask listingTask=null;

    public RestaurantListingFragment() {
        Log.i("RESTAURANTLISTINGFRAG","constructor called");
    }

    /**
     * Starts new Task to fetch restaurants in current location from Server
     */
    private void fetchRestaurants() {
        // Skips the fetch only when both coordinates are missing; with just one present, the
        // request is sent with a null value.
        if (latitude==null&&longitude==null) {
            //no location data recieved
            Log.e("RESTAURANTLISTINGFRAG","no location data recieved");
        } else {
            listingTask=new RestaurantListTask(this).execute();
        }
    }

    /**
     * Parses the Json String recieved from server
     *
     * @param serverInput Json String recieved from server
     */
    void parseRestaurants(String serverInput) {
        // Replaced before parsing, so a failure partway through leaves only the entries read so
        // far.
        restaurantsByUsername=new LinkedHashMap();
        //It contains parsed JSON object
        JSONArray jsonRestList = null;
        try {
            //parsing the entire String received from server

            jsonRestList = new JSONArray(serverInput);

            // Each element must have a "username" and a "menu" array, otherwise a JSONException
            // ends the loop for the remaining elements.
            for (int i=0;i<jsonRestList.length();i++) {
                JSONObject restaurant =jsonRestList.getJSONObject(i);
                String username=restaurant.getString("username");
                menuJson=restaurant.getJSONArray("menu").toString();
                menusByUsername.put(username,menuJson);
                restaurantsByUsername.put(username,restaurant);
            }
        } catch(JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        Log.i("RESTAURANTLISTINGFRAG","onCreateView");
        View view = inflater.inflate(R.layout.restaurant_listing, container, false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read when no location is cached or they give another one; the list
        // cached for another location is then dropped, so onStart fetches the new one.
        if (latitude==null||longitude==null||!latitude.equals(getArguments().getString("lat"))
                ||!longitude.equals(getArguments().getString("lon"))) {
            latitude=getArguments().getString("lat");
            longitude=getArguments().getString("lon");
            restaurantNames=null;
            restaurantsByUsername=null;
        }
        analyticsTracker=((PicknDel) getActivity().getApplication()).getAnalyticsTracker();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("RESTAURANTLISTINGFRAG","onDetach");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set on each resume so a click opens at most one menu until the next resume.
        awaitingSelection=true;
        if (waitingLayout==null) {
            waitingLayout=(LinearLayout) getActivity().findViewById(R.id.llwaiting);
            // Shown only on the first resume; on later resumes it keeps whatever visibility it was
            // left with.
            waitingLayout.setVisibility(View.VISIBLE);
        }
        if (noResultView==null)
            noResultView=(TextView) getActivity().findViewById(R.id.tvNoResult);
        if (serverErrorView==null)
            serverErrorView=(TextView) getActivity().findViewById(R.id.tvServerError);
        noResultView.setVisibility(View.GONE);
        serverErrorView.setVisibility(View.GONE);
        if (clickListener==null)
            clickListener=new RestaurantItemClickListener(this);
        if (touchListener==null) {
            touchListener = new RecyclerTouchListener(getActivity(), clickListener);
        }
        restaurantList = (RecyclerView) getActivity().findViewById(R.id.rvRestaurantList);
        restaurantList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());

        restaurantList.setLayoutManager(layoutManager);
        restaurantList.setItemAnimator(new DefaultItemAnimator());

        //fetches restaurant list if local data is not availabe
        if(restaurantImages!=null&&restaurantNames!=null&&localities!=null) {
            //local data available
            adapter=new RestaurantAdapter(restaurantNames,restaurantImages,
                    localities,statuses);
            restaurantList.setAdapter(adapter);
            waitingLayout.setVisibility(View.GONE);
        }else {
            fetchRestaurants();
        }
        // Runs on every start; the listener is taken off first so it is added only once.
        restaurantList.removeOnItemTouchListener(touchListener);
        restaurantList.addOnItemTouchListener(touchListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        analyticsTracker.setScreenName("Restaurant Listing Fragment "+latitude+","+longitude);
        analyticsTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("RESTAURANTLISTINGFRAG","onPause");
        // Cancelling with interrupt stops the fetch when the fragment pauses, so no result is
        // delivered to the hidden views.
        if (listingTask!=null)
            listingTask.cancel(true);
        restaurantList.invalidate();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Opens the menu of the selected restaurant, passing its data to MenuTabularActivity
     * @param menuJson
     * @param cgstRate
     * @param sgstRate
     * @param deliveryCharge
     */
    void openMenu(String menuJson,Double cgstRate,Double sgstRate,Double deliveryCharge) {
        Intent i = new Intent(getActivity(),MenuTabularActivity.class);
        if (i!=null) {
            i.putExtra("menu", menuJson);
            i.putExtra("CGST", cgstRate);
            i.putExtra("SGST", sgstRate);
            // Restaurant id and name come from the statics set by the click listener before this
            // call.
            i.putExtra("restId",restaurantId);
            i.putExtra("restName",restaurantName);
            i.putExtra("dCharge",deliveryCharge);
            startActivity(i);
        }
    }

}
