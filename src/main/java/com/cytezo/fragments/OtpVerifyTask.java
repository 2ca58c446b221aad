/*
 * Posts the user's contact number, name, email and entered OTP as JSON to the server's
 * registration endpoint, then updates the owning ProfileFragment with the outcome. onPreExecute
 * shows the progress bar, sendOtp runs off the UI thread, and showOtpResult handles its code on
 * the UI thread. The code is 200 for a 202 Accepted reply, 510 for any other status and 512 when
 * building or sending the request fails. On success the registered flag is stored and the main
 * activity is refreshed; otherwise a toast reports the failure.
 */
package com.cytezo.fragments;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.cytezo.pickndel.MainActivity;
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

/**
 * This task is for verifying OTP with the server
 */
class OtpVerifyTask extends AsyncTask<Void, Void, Integer> {
    final ProfileFragment owner;

    OtpVerifyTask(ProfileFragment owner) {
        this.owner = owner;
    }

    protected Integer sendOtp(Void... arg0) {
        // Stays 512 unless the status is read; every catch below also sets 512, so the caller
        // cannot tell the kinds of failure apart.
        int result = 512;
        HttpsURLConnection linkConnection = null;
        String urlString = "https://" + MainActivity.serverHost + "/PICKNDEL/APP/REGISTERUSER";

        try {
            String contactNo = owner.mobileNumber;
            JSONObject regObject = new JSONObject();
            regObject.put("contactNumber", contactNo);
            regObject.put("name", owner.userName);
            regObject.put("email", owner.userEmail);
            regObject.put("otp", owner.otp);

            URL urlLink = new URL(urlString);
            linkConnection = (HttpsURLConnection) urlLink.openConnection();
            linkConnection.setRequestMethod("POST");
            linkConnection.setRequestProperty("Content-Type", "application/json");
            // The length is the byte count of the same JSON text written below in the platform
            // default charset, so the header matches the body.
            linkConnection.setRequestProperty("Content-Length", "" +
                    Integer.toString(regObject.toString().getBytes().length));

            linkConnection.setUseCaches(false);
            linkConnection.setDoInput(true);
            linkConnection.setDoOutput(true);
            linkConnection.setConnectTimeout(25000);

            //Send request
            OutputStream wr = linkConnection.getOutputStream();
            wr.write(regObject.toString().getBytes());
            wr.flush();
            wr.close();

            // HttpURLConnection throws IOException here for an error status, so 4xx and 5xx
            // replies end in the 512 branch rather than 510.
            InputStream in = linkConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            int responseStatus = linkConnection.getResponseCode();
            linkConnection.disconnect();
            // Only 202 Accepted counts as a verified OTP; for example, a 200 OK reply still yields
            // 510.
            result = (responseStatus == HttpURLConnection.HTTP_ACCEPTED) ? 200 : 510;

        } catch (MalformedURLException e) {
            result = 512;
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            result = 512;
        } catch (ConnectException e) {
            e.printStackTrace();
            result = 512;
        } catch (IOException e) {
            e.printStackTrace();
            result = 512;
        } catch (JSONException e) {
            result = 512;
            e.printStackTrace();
        }

        return result;
    }

    protected void showOtpResult(Integer result) {
        super.onPostExecute(result);
        // The fragment may have been left while the request ran; it then has no activity.
        if (owner.getActivity() != null)
            owner.hideKeyboard();
        // Integer division sorts the three possible codes: 200/200 is 1, while 510/200 and 512/200
        // are both 2, so only 200 takes this branch.
        if (result / 200 == 1) {
            //otp verification successful
            owner.regSuccessText.setVisibility(View.VISIBLE);
            owner.otpLayout.setVisibility(View.GONE);
            //save registration status in shared preferences
            SharedPreferences.Editor editor = owner.prefs.edit();
            editor.putBoolean("registered", true);
            // commit writes synchronously, so the flag is already stored when the activity is
            // refreshed below.
            editor.commit();

            ((Refreshable) MainActivity.instance).refresh();
        } else {
            if (owner.getActivity() != null)
                Toast.makeText(owner.getActivity(), "OTP verification Failed", Toast.LENGTH_SHORT).show();
        }
        // Hidden on both outcomes, undoing what onPreExecute showed.
        owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        return sendOtp(arg0);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showOtpResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.progressBar.setVisibility(View.VISIBLE);
    }
}
