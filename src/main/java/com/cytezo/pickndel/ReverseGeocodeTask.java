/*
 * Turns the coordinates in RestaurantListingFragment's static latitude and longitude into one
 * comma-joined address for ConfirmAddressActivity. doInBackground asks Geocoder for one result and
 * appends its lines to the activity's address field. On failure it calls lookUpAddress() again
 * while tryCount is 5 or less; past that it sets address to null. onPostExecute increments
 * tryCount, then shows the form with the address or, once tryCount passes 5, with a prompt to
 * enter the location by hand.
 */
package com.cytezo.pickndel;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.cytezo.fragments.RestaurantListingFragment;

import java.util.List;
import java.util.Locale;

class ReverseGeocodeTask extends AsyncTask<Void, Void, String>
{
    final ConfirmAddressActivity activity;

    ReverseGeocodeTask(ConfirmAddressActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... args)
    {
        try
        {
            // Geocoder lookups block, which is why they run in doInBackground.
            Geocoder geocoder = new Geocoder(activity.getApplicationContext(), Locale.getDefault());
            // parseDouble throws if latitude or longitude is null or not numeric. The catch below
            // treats that as a failed attempt.
            List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(RestaurantListingFragment.latitude), Double
                    .parseDouble(RestaurantListingFragment.longitude), 1);
            // At most one result is requested, so only index 0 is ever read.
            if(addresses.size() > 0)
            {
                // getMaxAddressLineIndex() returns -1 when the address has no lines.
                if(addresses.get(0).getMaxAddressLineIndex() != -1)
                {
                    for(int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++)
                    {
                        if(!((null == addresses.get(0).getAddressLine(i))
                                || addresses.get(0).getAddressLine(i).equalsIgnoreCase("null")))
                        {
                            // Lines are appended to whatever address already holds, so it must
                            // start empty to hold only this lookup's text.
                            activity.address += addresses.get(0).getAddressLine(i);
                            // A comma goes after every line but the last: "A,B,C".
                            if(i != addresses.get(0).getMaxAddressLineIndex())
                            {
                                activity.address += ",";
                            }
                        }
                        else
                        {
                            // A single null or "null" line fails the whole attempt, even when
                            // earlier lines were already appended.
                            throw new Exception("no address");
                        }
                    }
                }
                else
                {
                    throw new Exception("no Address");
                }

            }
            else
            {
                Log.e("ConfirmAddressActivity", "could not convert to address");
                throw new Exception("no address");
            }

        }
        catch(Exception e)
        {
            // tryCount is read here before onPostExecute increments it. E.g. a failure at tryCount
            // 5 still retries, then onPostExecute raises the count to 6 and shows the fallback
            // text.
            if(activity.tryCount <= 5)
            {
                activity.lookUpAddress();
                try
                {
                    // The 500 ms pause runs on this background thread after lookUpAddress()
                    // returns, which delays this task's onPostExecute.
                    Thread.sleep(500);
                }
                catch(InterruptedException e1)
                {
                    e1.printStackTrace();
                }
            }
            else
            {
                Log.e("ConfirmAddressActivity", "Exception occured while convertimg coordinated to address");
                e.printStackTrace();
                activity.address = null;
            }
        }
        // After a retried failure, address is returned as the earlier appends left it, which may
        // be partial or empty.
        return activity.address;
    }

    @Override
    protected void onPostExecute(String result)
    {
        super.onPostExecute(result);
        // The count goes up on every completion, whether the lookup worked or not.
        activity.tryCount++;
        if(activity.address != "" && activity.address != null)
        {
            activity.progressBar.setVisibility(View.GONE);
            activity.addressInfoText.setVisibility(View.VISIBLE);
            activity.addressInput.setVisibility(View.VISIBLE);
            activity.confirmButton.setVisibility(View.VISIBLE);
            activity.editButton.setVisibility(View.VISIBLE);
            activity.addressInput.setText(activity.address);
        }
        else
        {
            // When tryCount is 5 or below and there is no address, nothing changes here and the
            // progress bar stays visible for the retry.
            if(activity.tryCount > 5)
            {
                activity.progressBar.setVisibility(View.GONE);
                activity.addressInfoText.setVisibility(View.VISIBLE);
                activity.addressInput.setVisibility(View.VISIBLE);
                activity.confirmButton.setVisibility(View.VISIBLE);
                activity.editButton.setVisibility(View.VISIBLE);
                // The fallback places the raw coordinates after the prompt, e.g. "Tap edit,enter
                // location manually,12.9,77.5".
                activity.addressInput.setText("Tap edit,enter location manually,"
                        + RestaurantListingFragment.latitude + "," + RestaurantListingFragment.longitude);
            }
        }

    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        Log.i("ConfirmAddressActivity", "try count: " + activity.tryCount);

    }
}
