/*
 * Places an order for the cart held by a CartActivity on a background thread and reports the
 * result on its screen. onPreExecute hides the cart and shows progress. placeOrder builds the
 * order JSON, works out tax and totals, and writes the display amounts back onto the activity. It
 * then logs an analytics event and POSTs the JSON to the PLACEORDER endpoint. onOrderResult saves
 * the order if an id came back, closes any open menu screen, and shows the done or error view.
 */
package com.cytezo.pickndel;

import android.os.AsyncTask;
import android.view.View;

import com.cytezo.model.Items;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PlaceOrderTask extends AsyncTask<Void, Void, Integer> {
	final CartActivity cartActivity;

	PlaceOrderTask(final CartActivity cartActivity) {
		this.cartActivity = cartActivity;
	}


	/**
	 * Returns the order id parsed from the first response line on HTTP 200. It returns -500 for
	 * another status that still yields a body, and 0 when building the JSON or the connection
	 * throws.
	 */
	protected Integer placeOrder(final Void... params) {
		final String endPoint = "https://" + MainActivity.serverHost + "/ORDERAPP/APP/PLACEORDER";
		
		HttpsURLConnection urlConnection = null;
		URL url = null;

		try {
			final JSONObject data = new JSONObject();
			data.put("restaurantUserName",
					this.cartActivity.restaurantId);
			final JSONArray itemList = new JSONArray();
			Double total = new Double(0);

			for (final Items m : (ArrayList<Items>) this.cartActivity.cartItems) {
				final JSONObject item = new JSONObject();
				item.put("itemName", m.getItemName());
				item.put("quantity", m.getQuantity());
				item.put("price", m.getPrice());
				item.put("veg", m.isVeg());
				item.put("category", m.getCategory());
				item.put("orderQuantity", m.getOrderQuantity());
				itemList.put(item);
				// Sums price times order quantity; the price is stored as a string, so it goes
				// through Double.parseDouble.
				total = total + Double.parseDouble(m.getPrice())
						* m.getOrderQuantity();
			}
			double centralGST = 0, stateGST = 0;
			System.out.println(
					"CGST " + String.valueOf(this.cartActivity.cgst)
							+ " SGST "
							+ String.valueOf(this.cartActivity.sgst));
			// Worked example: items 2 x 100 and 1 x 50 give 250. With cgst and sgst of 2.5 each,
			// both taxes are 6.25 and the total becomes 262.5, which ceil turns into 263.0. With a
			// delivery charge of 20, totalPrice shows 283.0 and each tax amount shows 6.25.
			if (this.cartActivity.cgst != 0)
				centralGST = (total * this.cartActivity.cgst / 100);
			if (this.cartActivity.sgst != 0)
				stateGST = (total * this.cartActivity.sgst / 100);

			total = total + centralGST + stateGST;
			total = Math.ceil(total);

			this.cartActivity.totalPrice = String
					.valueOf(total + this.cartActivity.deliveryCharge);
			this.cartActivity.cgstAmount = String.format("%.2f", centralGST);
			this.cartActivity.sgstAmount = String.format("%.2f", stateGST);

			data.put("customerName", this.cartActivity.preferences
					.getString("namekey", ""));
			data.put("customerNo", this.cartActivity.preferences
					.getString("contactnokey", ""));

			data.put("deliveryAddress", this.cartActivity.deliveryAddress);
			// The server's totalPrice is the rounded total with taxes but without delivery, which
			// is sent separately as deliveryCost.
			data.put("totalPrice", total.toString());
			data.put("deliveryCost",
					this.cartActivity.deliveryCharge.toString());
			data.put("items", itemList);
			
			((PicknDel)this.cartActivity.getApplication()).getAnalyticsTracker().send(((new com.google.android.gms.analytics.HitBuilders.EventBuilder())
					.setCategory("Order Placed")
					.setAction(total.toString() + " "
							+ this.cartActivity.restaurantId)
					.setLabel(this.cartActivity.preferences
							.getString("namekey", "") + " "
							+ this.cartActivity.preferences
									.getString("contactnokey", "")
							+ " " + this.cartActivity.deliveryAddress
							+ " " + total + " " + itemList))
					.build());

			InputStream iSt = null;
			OutputStream oSt = null;
			BufferedReader bReader = null;
			
			url = new URL(endPoint);
			urlConnection = (HttpsURLConnection) url
					.openConnection();
			
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Content-Type",
					"application/json");
			// Content-Length uses the byte length of the same platform-default encoding that write
			// uses below, so the two agree.
			urlConnection.setRequestProperty("Content-Length",
					"" + Integer.toString(data.toString().getBytes().length));
			urlConnection.setUseCaches(false);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);

			// Send request
			oSt = urlConnection.getOutputStream();
			oSt.write(data.toString().getBytes());
			oSt.flush();
			oSt.close();

			// getInputStream throws IOException for statuses of 400 and up, so those end in the
			// catch branches and return 0 rather than -500.
			iSt = urlConnection.getInputStream();

			bReader = new BufferedReader(
					new InputStreamReader(iSt));
			String inputStr = bReader.readLine();

			int responseCode = urlConnection.getResponseCode();
			urlConnection.disconnect();

			int order_id = -500;
			if (responseCode == HttpURLConnection.HTTP_OK) {
				order_id = Integer.parseInt(inputStr);
			}
			return order_id;

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}

	protected void onOrderResult(Integer orderId) {
		super.onPostExecute(orderId);
		// Only a positive id counts as success; both 0 and -500 lead to the error view.
		if (orderId > 0) {
			cartActivity.orderId = orderId;
			cartActivity.saveOrder();
		}

		// The menu screen is finished whether or not the order succeeded.
		if (MenuTabularActivity.getInstance() != null) {
			MenuTabularActivity.getInstance().finish();
		}

		cartActivity.activityProgress.setVisibility(View.GONE);
		if(orderId>0) {
			cartActivity.allDoneView.setVisibility(View.VISIBLE);
		} else {
			cartActivity.errorView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return placeOrder();
	}

	@Override
	protected void onPostExecute(Integer result) {
		onOrderResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		cartActivity.cartList.setVisibility(View.GONE);
		cartActivity.confirmMenuItem.setVisible(false);
		cartActivity.activityProgress.setVisibility(View.VISIBLE);
		cartActivity.showPlacingOrder();
	}
}
