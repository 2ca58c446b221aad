/*
 * Fetches the restaurants near the owning fragment's location and fills the fragment's shared list
 * arrays. fetchRestaurantList posts latitude and longitude as JSON off the UI thread and passes
 * each long enough response line to owner.parseRestaurants, which rebuilds the restaurant map
 * keyed by username in server order. On the UI thread, showRestaurantList turns that map into the
 * parallel arrays that the adapter and RestaurantItemClickListener index by position, then shows
 * the list, the no-result view or the server-error view. The result is 200 for a 200 OK reply, 510
 * for another status and 512 for any exception.
 */
package com.cytezo.fragments;

import android.os.AsyncTask;
import android.view.View;

import com.cytezo.pickndel.MainActivity;
import com.cytezo.utils.RestaurantAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This task fetches Restaurant list from server
 */
class RestaurantListTask extends AsyncTask<Void, Void, Integer> {
    final RestaurantListingFragment owner;
    RestaurantListTask (RestaurantListingFragment owner){
        this.owner=owner;
    }
    protected Integer fetchRestaurantList(Void... arg0) {
        int result = 512;
        HttpsURLConnection linkConnection = null;
        String urlString = "https://" + MainActivity.serverHost + "/PICKNDEL/APP/RESTAURNTLIST";
        InputStream in=null;
        BufferedReader reader=null;
        try {
            JSONObject obj = new JSONObject();
            obj.put("latitude", owner.latitude);
            obj.put("longitude", owner.longitude);

            URL urlLink = new URL(urlString);
            linkConnection = (HttpsURLConnection) urlLink.openConnection();
            linkConnection.setRequestMethod("POST");
            linkConnection.setRequestProperty("Content-Type", "application/json");
            linkConnection.setRequestProperty("Content-Length", "" +
                    Integer.toString(obj.toString().getBytes().length));

            linkConnection.setUseCaches(false);
            linkConnection.setDoInput(true);
            linkConnection.setDoOutput(true);
            linkConnection.setConnectTimeout(25000);
            linkConnection.setReadTimeout(25000);

            //Send request
            OutputStream wr = linkConnection.getOutputStream();
            wr.write(obj.toString().getBytes());
            wr.flush();
            wr.close();
            in = linkConnection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(in));
            String res=null;
            while ((res = reader.readLine()) != null) {
                // Lines under five characters, such as a blank line or "[]", are skipped and leave
                // the map as it was. Each qualifying line makes parseRestaurants build a new map,
                // so only the last such line's restaurants remain, while menusByUsername keeps
                // entries from all of them.
                if (res.length()>=5) {
                    //valid restaurantlist
                    owner.parseRestaurants(res);
                }
            }
            // Statuses of 400 and above already threw IOException at getInputStream, so only lower
            // codes reach this line, and of those only 200 gives 200.
            int responseStatus = linkConnection.getResponseCode();
            linkConnection.disconnect();
            result = (responseStatus == HttpURLConnection.HTTP_OK) ? 200 : 510;
        } catch (MalformedURLException e) {
            result=512;
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            result=512;
        } catch (ConnectException e) {
            e.printStackTrace();
            result=512;
        } catch (IOException e) {
            e.printStackTrace();
            result=512;
        } catch (JSONException e) {
            result=512;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            result=512;
        }
        return result;
    }

    protected void showRestaurantList(Integer result) {
        super.onPostExecute(result);
        if (result==200) {
            //server connection is successfull
            int i;
            // The map can still be null when no response line reached parseRestaurants; null and
            // an empty map both show the no-result view.
            if (owner.restaurantsByUsername!=null && !owner.restaurantsByUsername.isEmpty()) {
                //some data available
                owner.restaurantImages=new String[owner.restaurantsByUsername.size()];
                owner.restaurantNames=new String[owner.restaurantsByUsername.size()];
                owner.cgstRates=new Double[owner.restaurantsByUsername.size()];
                owner.sgstRates=new Double[owner.restaurantsByUsername.size()];
                owner.localities=new String[owner.restaurantsByUsername.size()];
                owner.deliveryCharges=new Double[owner.restaurantsByUsername.size()];
                owner.statuses=new String[owner.restaurantsByUsername.size()];
                i=0;
                Set set=owner.restaurantsByUsername.entrySet();
                Iterator iterator=set.iterator();
                while(iterator.hasNext()){
                    String restString=((Map.Entry) iterator.next()).getValue().toString();
                    try {
                        JSONObject restaurant=new JSONObject(restString);
                        // Fields are written one at a time, so an entry that fails partway leaves
                        // some values in slot i, and the next entry overwrites them because i did
                        // not advance. With three entries where the second lacks "status", the
                        // first fills slot 0, the second is removed, the third fills slot 1 and i
                        // ends at 2.
                        owner.restaurantNames[i]=restaurant.getString("name");
                        owner.restaurantImages[i]=restaurant.getString("image64base");
                        owner.cgstRates[i]=restaurant.getDouble("cgst");
                        owner.sgstRates[i]=restaurant.getDouble("sgst");
                        owner.localities[i]=restaurant.getString("locality");
                        owner.deliveryCharges[i]=restaurant.getDouble("delivCharge");
                        owner.statuses[i]=restaurant.getString("status");
                        // The index advances only on success; an entry that fails is taken out of
                        // the map, so later entries keep the positions of their keys.
                        i++;
                    } catch(JSONException e){
                        e.printStackTrace();
                        // Removing through the iterator avoids the ConcurrentModificationException
                        // that removing from the map directly would raise during the loop.
                        iterator.remove();
                    }
                }
                // The list shows only the entries read, without the null slots left at the end.
                owner.restaurantNames=Arrays.copyOf(owner.restaurantNames,i);
                // Only the name array is trimmed; the image, locality and status arrays are passed
                // at their full length.
                owner.adapter=new RestaurantAdapter(owner.restaurantNames,
                        owner.restaurantImages,owner.localities,owner.statuses);
                owner.restaurantList.setAdapter(owner.adapter);
                owner.waitingLayout.setVisibility(View.GONE);
                owner.restaurantList.setVisibility(View.VISIBLE);
            }else {
                //no data available
                owner.waitingLayout.setVisibility(View.GONE);
                owner.noResultView.setVisibility(View.VISIBLE);
            }
        } else {
            //some error occoured
            owner.waitingLayout.setVisibility(View.GONE);
            // Reached for both 510 and 512, so a bad status and a network failure look the same to
            // the user.
            owner.serverErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        return fetchRestaurantList(arg0);
    }

    /**
     * Runs on the UI thread; once the fragment's onPause has cancelled the task, AsyncTask calls
     * onCancelled instead, so these views are left untouched.
     */
    @Override
    protected void onPostExecute(Integer result) {
        showRestaurantList(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
