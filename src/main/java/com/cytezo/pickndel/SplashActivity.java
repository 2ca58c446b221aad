/*
 * Runs the splash screen. If a stored mustupdate marker is high enough, it shows a blocking update
 * dialog. Unless the stored check date equals today, it queries for updates through
 * VersionCheckTask. It then starts SplashDelayThread when any network is connected, or otherwise
 * shows a non-cancelable dialog whose Ok button goes to SplashExitListener. parseUpdateResponse
 * sets the hasUpdates and mustUpdate flags from a JSON array.
 */
package com.cytezo.pickndel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
    /**
     * volatile, so a write made on one thread is visible to reads on another.
     */
    volatile boolean hasUpdates = false, mustUpdate = false;
    /**
     * Example: [{compulsoryUpdate:false},{compulsoryUpdate:true}] sets both flags, and an empty
     * array sets neither. The flags are only ever set to true in this class. An entry without
     * compulsoryUpdate throws and ends the loop, keeping the results from earlier entries.
     */
    final void parseUpdateResponse(String s) {
            /* parse the jsonData
	             * any entry in the list sets hasUpdates,
	             * a compulsory one also sets mustUpdate
	             */		
	try {
		JSONArray updates = new JSONArray(s);
	        for(int i=0; i < updates.length(); i++){
	        	JSONObject update = updates.getJSONObject(i);
	        	if(update.getBoolean("compulsoryUpdate")){
	        		mustUpdate = true;
	        	}
	        	hasUpdates = true;
	        }
	        
	} catch (JSONException e) {
		e.printStackTrace();
	}
    }
    
    private void queryAppUpdate(){
    	VersionCheckTask versionCheck = new VersionCheckTask(this);
    	versionCheck.execute();
    }
    
    /**
     * Returns true as soon as any network reports CONNECTED; a missing ConnectivityManager or
     * network list counts as offline.
     */
    public boolean isNetworkConnected(){
    	ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        if(conMgr !=null ){
                    NetworkInfo[] netInfo = conMgr.getAllNetworkInfo();
                    if (netInfo != null){
	                    for (int i = 0; i < netInfo.length; i++) {
		                        if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
		                            return true;
		                        }
	                    }
                    }
            }
            return false;
    }
    
    NotificationManager notificationManager;
    
    
    private String lastCheckedDate;
    
    SharedPreferences prefs;
    
    public void checkAppUpdateRequired(){
    	prefs = getSharedPreferences("PICKNDELSHAREDPREFS", Context.MODE_PRIVATE);
    	System.out.println(prefs.getInt("mustupdate",0));
    	// A stored mustupdate of 17 or more shows a dialog that cannot be cancelled, leaving only
    	// Ok or Close.
    	if(prefs.contains("mustupdate") && prefs.getInt("mustupdate",0)>=17){
    		mustUpdate = true;
    		//need to display an alert saying that app must be updated and exit on dismiss
    		new AlertDialog.Builder(this).
            setIcon(android.R.drawable.ic_dialog_alert).
            setTitle("Update Application")
            .setMessage("App must be updated")
            .setPositiveButton("Ok", new MustUpdateOkListener(this))
            .setNegativeButton("Close", new SplashDismissListener(this))
            .setCancelable(false)
            .show();
    	}
    	
    	// The stored date is compared as MM-dd-yyyy text with today's date; any difference, or no
    	// stored date at all, triggers a version query.
    	if(prefs.contains("datechecked")){
    		lastCheckedDate = prefs.getString("datechecked", "");
    		if(!lastCheckedDate.equalsIgnoreCase(new SimpleDateFormat("MM-dd-yyyy").format(new Date()))){
    			//Query for current app version
    			System.out.println("calling query app update1");
    			queryAppUpdate();
    		}
    	}else{
    		System.out.println("calling query app update2");
    		queryAppUpdate();
    	} 	
    }
    Bitmap logo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

	// requestWindowFeature has to come before setContentView, which is why it precedes the layout.
	requestWindowFeature(Window.FEATURE_NO_TITLE);

         getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
    	setContentView(R.layout.splashscreen);
        
        logo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        checkAppUpdateRequired();
        
        // The update dialog from checkAppUpdateRequired may already be showing here; the network
        // branch runs regardless.
        if(isNetworkConnected()){
        	Log.i("SplashActivity", "Connected to internet");
        	SplashDelayThread splashThread = new SplashDelayThread(this);
            splashThread.start();
        } else {
        	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            // set dialog message
            alertDialogBuilder
                    .setMessage("Please connect to internet")
                    .setNeutralButton("Ok",new SplashExitListener(this));
            
            alertDialogBuilder.setTitle("No Internet Connectivity").setCancelable(false);
            alertDialogBuilder.show();
        }
    }
}
