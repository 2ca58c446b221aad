/*
 * Registers the user on the server in the background and, once the server accepts, stores the name
 * and number in preferences and moves the cart on to address confirmation. onPreExecute shows
 * registerProgress and hides confirmMenuItem. doInBackground posts contactNumber, name and otp as
 * JSON and reduces the outcome to 200, 510 or 512. onPostExecute acts on that code on the UI
 * thread. userNumber, userName, otp, preferences and the views are all read from the CartActivity
 * passed in.
 */
package com.cytezo.pickndel;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.cytezo.utils.Refreshable;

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

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

class OtpVerifyTask extends AsyncTask<Void, Void, Integer>
{
    final CartActivity activity;

    OtpVerifyTask(CartActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... args)
    {
        // The request goes to the REGISTERUSER endpoint over HTTPS, on the host held in the static
        // MainActivity.serverHost.
        String url = "https://" + MainActivity.serverHost
                + "/PICKNDEL/APP/REGISTERUSER";
        try
        {
            String contactNumber = activity.userNumber;
            JSONObject registerJson = new JSONObject();
            registerJson.put("contactNumber", contactNumber);
            registerJson.put("name", activity.userName);
            registerJson.put("otp", activity.otp);

            URL registerUrl = new URL(url);
            HttpsURLConnection connection = (HttpsURLConnection)registerUrl.openConnection();

            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            // Content-Length is the byte count of the same JSON text written below; both
            // getBytes() calls use the platform default charset, so the two match.
            connection.setRequestProperty("Content-Length",
                    "" + Integer.toString(registerJson.toString().getBytes().length));
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            // Only the connect phase has a 25000 ms limit; a timeout raises
            // SocketTimeoutException, which maps to 512.
            connection.setConnectTimeout(25000);

            // Send request
            OutputStream os = connection.getOutputStream();
            os.write(registerJson.toString().getBytes());
            os.flush();
            os.close();

            // Get Response
            InputStream is = connection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            // getInputStream throws IOException for error statuses such as 4xx and 5xx, so those
            // end in a catch returning 512. Only a readable response reaches this line.
            int responseCode = connection.getResponseCode();
            connection.disconnect();

            // Only 202 Accepted counts as success and is turned into 200; any other readable
            // status, including 200 OK, becomes 510.
            if(responseCode == HttpURLConnection.HTTP_ACCEPTED)
            {
                return 200;
            }
            else
            {
                return 510;
            }

        }
        catch(MalformedURLException e)
        {
            e.printStackTrace();
            // Every exception path returns the same 512, so onPostExecute cannot tell a bad URL, a
            // timeout or a JSON error apart.
            return 512;
        }
        catch(SocketTimeoutException e)
        {
            e.printStackTrace();
            return 512;
        }
        catch(ConnectException e)
        {
            e.printStackTrace();
            return 512;
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return 512;
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            return 512;
        }
    }

    @Override
    protected void onPostExecute(Integer result)
    {
        super.onPostExecute(result);
        activity.hideKeyboard();
        // This uses integer division: 200/200 is 1, while 510/200 and 512/200 are both 2, so only
        // the accepted case passes.
        if(result / 200 == 1)
        {
            activity.verifyOtpLayout.setVisibility(View.GONE);
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putString("namekey", activity.userName);
            editor.putString("contactnokey", activity.userNumber);
            editor.putBoolean("registered", true);
            // commit() writes the preferences synchronously, so they are stored before refresh and
            // openConfirmAddress run.
            editor.commit();
            ((Refreshable)MainActivity.instance).refresh();
            activity.openConfirmAddress();
        }
        else
        {
            Toast.makeText(activity, "OTP verification Failed", Toast.LENGTH_SHORT).show();
        }
        // The progress bar is hidden on both paths. confirmMenuItem, hidden in onPreExecute, is not
        // made visible again here.
        activity.registerProgress.setVisibility(View.GONE);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        activity.registerProgress.setVisibility(View.VISIBLE);
        activity.confirmMenuItem.setVisible(false);
    }
}
