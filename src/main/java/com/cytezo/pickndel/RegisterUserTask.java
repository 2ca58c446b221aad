/*
 * Requests an OTP for the user's mobile number on a background thread. onPreExecute hides the
 * registration form and shows progress. registerUser POSTs the number as contactNumber to the
 * REGISTERUSER endpoint and turns the outcome into a code. onRegisterResult either reveals the OTP
 * entry section or restores the form with a failure toast.
 */
package com.cytezo.pickndel;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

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

class RegisterUserTask extends AsyncTask<Void, Void, Integer> {
	final CartActivity cartActivity;

	RegisterUserTask(final CartActivity cartActivity) {
		this.cartActivity = cartActivity;
	}

	/**
	 * Returns 200 only when the server answers 202 Accepted, 510 for any other status that does
	 * not throw, and 512 for every caught exception. A status of 400 or more throws from
	 * getInputStream, so it becomes 512, not 510.
	 */
	protected Integer registerUser(final Void... params) {
		final String phoneNumber;
		final String endPoint = "https://" + MainActivity.serverHost + "/ORDERAPP/APP/REGISTERUSER";
		
		HttpsURLConnection urlConnection = null;
		URL url = null;
		
		
		phoneNumber = this.cartActivity.userNumber;
        
        Integer registrationResponse;

        try {
        	
        	JSONObject registrationData = new JSONObject();
            
            registrationData.put("contactNumber", phoneNumber);
            
            url = new URL(endPoint);
            urlConnection = (HttpsURLConnection) url.openConnection();
            
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Content-Length", "" + Integer.toString(registrationData.toString().getBytes().length));
            urlConnection.setUseCaches(false);

            
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            // Only the connect phase has a 25 second limit; a timeout there raises
            // SocketTimeoutException and gives 512.
            urlConnection.setConnectTimeout(25000);

            //Send request 
            OutputStream wr = urlConnection.getOutputStream();
            wr.write(registrationData.toString().getBytes());
            wr.flush();
            wr.close(); 

            //Get Response
            InputStream is = urlConnection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            int status = urlConnection.getResponseCode();
            urlConnection.disconnect();
            // HTTP_ACCEPTED is 202, so a plain 200 OK from the server still maps to 510.
            if(status==HttpURLConnection.HTTP_ACCEPTED)
            	registrationResponse = 200;
            else
            	registrationResponse = 510;
        } catch(MalformedURLException me) {
        	me.printStackTrace();
        	registrationResponse = 512;
        } catch(SocketTimeoutException se) {
        	se.printStackTrace();
            registrationResponse = 512;
        } catch(ConnectException ce) {
        	ce.printStackTrace();
            registrationResponse = 512;
        } catch(IOException io) {
        	io.printStackTrace();
            registrationResponse = 512;
        } catch (JSONException je) {
            je.printStackTrace();
            registrationResponse = 512;
		}
        
        return registrationResponse;
	}

	/**
	 * The OTP section opens when the code was sent; otherwise the form comes back so the request
	 * can be made again.
	 */
	protected void onRegisterResult(Integer registrationResponse) {
		super.onPostExecute(registrationResponse);
        if (registrationResponse != 200) {
            cartActivity.registerProgress.setVisibility(View.GONE);
            cartActivity.userNameInput.setVisibility(View.VISIBLE);
            cartActivity.userNumberInput.setVisibility(View.VISIBLE);
            cartActivity.pleaseRegisterText.setVisibility(View.VISIBLE);
            cartActivity.sendOtpButton.setVisibility(View.VISIBLE);
            Toast.makeText(cartActivity, "OTP request Failed", Toast.LENGTH_SHORT).show();
            return;
        }
        this.cartActivity.verifyOtpLayout.setVisibility(View.VISIBLE);
        this.cartActivity.otpInput.requestFocus();
        this.cartActivity.registerProgress.setVisibility(View.GONE);
        // On success the registered flag in preferences is set to false; commit writes it
        // synchronously.
        SharedPreferences.Editor editor = this.cartActivity.preferences.edit();
        editor.putBoolean("registered", false);
        editor.commit();
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return registerUser();
	}

	@Override
	protected void onPostExecute(Integer result) {
		onRegisterResult(result);
	}

	/**
	 * The form stays hidden while the request runs; onRegisterResult shows it again only on
	 * failure.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		cartActivity.userNameInput.setVisibility(View.GONE);
        cartActivity.userNumberInput.setVisibility(View.GONE);
        cartActivity.pleaseRegisterText.setVisibility(View.GONE);
        cartActivity.sendOtpButton.setVisibility(View.GONE);
        cartActivity.registerProgress.setVisibility(View.VISIBLE);
	}
}
