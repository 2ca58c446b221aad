/*
 * Asks the server to send an OTP by posting the user's contact number alone as JSON to the same
 * endpoint that OtpVerifyTask later posts the full profile and OTP to. onPreExecute hides the
 * name, number and email fields, the prompt and the OTP button and shows the progress bar;
 * sendRegistration then runs off the UI thread, and showRegistrationResult handles its code on the
 * UI thread. Codes follow the scheme of OtpVerifyTask: 200 for a 202 Accepted reply, 510 for other
 * statuses, 512 when the request fails. On success the profile is stored with registered set to
 * false, which OtpVerifyTask later sets to true.
 */
package com.cytezo.fragments;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.cytezo.pickndel.MainActivity;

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
 * This task is for registering the user
 */
class RegisterUserTask extends AsyncTask<Void, Void, Integer> {
    final ProfileFragment owner;

    RegisterUserTask(ProfileFragment owner) {
        this.owner = owner;
    }

    protected Integer sendRegistration(Void... arg0) {
        int result = 512;
        HttpsURLConnection linkConnection = null;
        String urlString = "https://" + MainActivity.serverHost + "/PICKNDEL/APP/REGISTERUSER";

        try {
            String contactNo = owner.mobileNumber;
            JSONObject regObject = new JSONObject();
            // Only the number is sent at this step; the name and email go to the server together
            // with the OTP in OtpVerifyTask.
            regObject.put("contactNumber", contactNo);

            URL urlLink = new URL(urlString);
            linkConnection = (HttpsURLConnection) urlLink.openConnection();
            linkConnection.setRequestMethod("POST");
            linkConnection.setRequestProperty("Content-Type", "application/json");
            linkConnection.setRequestProperty("Content-Length", "" +
                    Integer.toString(regObject.toString().getBytes().length));

            linkConnection.setUseCaches(false);
            linkConnection.setDoInput(true);
            linkConnection.setDoOutput(true);
            // The connect timeout is 15 seconds here and 25 in OtpVerifyTask; a timeout raises
            // SocketTimeoutException and yields 512.
            linkConnection.setConnectTimeout(15000);

            //Send request
            OutputStream wr = linkConnection.getOutputStream();
            wr.write(regObject.toString().getBytes());
            wr.flush();
            wr.close();

            // An error status makes this call throw IOException, so those replies give 512, not
            // 510.
            InputStream in = linkConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            int responseStatus = linkConnection.getResponseCode();
            linkConnection.disconnect();
            // Only 202 Accepted means the OTP was sent; any other status, 200 included, gives 510.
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

    /**
     * Runs on the UI thread. Only when the OTP was sent is the OTP entry shown and the profile
     * stored; otherwise the form comes back so the request can be made again.
     */
    protected void showRegistrationResult(Integer result) {
        super.onPostExecute(result);
        owner.progressBar.setVisibility(View.GONE);
        // result is unboxed here, so 510 and 512 both take the failure path.
        if (result != 200) {
            new ResendOtpClickListener(owner).onClick(null);
            if (owner.getActivity() != null)
                Toast.makeText(owner.getActivity(), "OTP request Failed", Toast.LENGTH_SHORT).show();
            return;
        }
        owner.otpLayout.setVisibility(View.VISIBLE);

        //save registration status in shared preferences
        SharedPreferences.Editor editor = owner.prefs.edit();
        editor.putString("namekey", owner.userName);
        editor.putString("contactnokey", owner.mobileNumber);
        editor.putString("emailkey", owner.userEmail);
        // Kept false so the user counts as unregistered until a 202 reply to OtpVerifyTask sets it
        // true.
        editor.putBoolean("registered", false);
        editor.commit();

        owner.resendOtpButton.setVisibility(View.VISIBLE);
        // Clears any OTP typed for an earlier request and puts focus in the field for the new
        // code.
        owner.otpInput.setText("");
        owner.otpInput.requestFocus();
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        return sendRegistration(arg0);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showRegistrationResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        owner.userNameInput.setVisibility(View.GONE);
        owner.userNumber.setVisibility(View.GONE);
        owner.emailInput.setVisibility(View.GONE);
        owner.pleaseRegText.setVisibility(View.GONE);
        owner.otpButton.setVisibility(View.GONE);
        owner.progressBar.setVisibility(View.VISIBLE);
    }
}
