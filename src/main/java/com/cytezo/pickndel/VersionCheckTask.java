/*
 * Asks the server whether this build may keep running and reacts on the splash screen.
 * onPreExecute stores today's date under datechecked. doInBackground posts appVersion 17, passes
 * each response line to parseUpdateResponse and reduces the status to 200, 510 or 512. Only on 200
 * does onPostExecute read the activity's mustUpdate and hasUpdates flags. mustUpdate stores 17
 * under mustupdate and shows a dialog that cannot be cancelled; hasUpdates on its own posts a
 * notification that links to the store page.
 */
package com.cytezo.pickndel;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

class VersionCheckTask extends AsyncTask<Void, Void, Integer>
{
    final SplashActivity activity;

    VersionCheckTask(SplashActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... params)
    {

        String url = "https://" + MainActivity.serverHost + "/PICKNDEL/APP/getAppVersion";
        try
        {
            JSONObject versionRequest = new JSONObject();
            // The same 17 is written under mustupdate in onPostExecute when an update is required.
            versionRequest.put("appVersion", 17);

            URL versionCheckUrl = new URL(url);
            HttpsURLConnection connection = (HttpsURLConnection)versionCheckUrl.openConnection();

            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Length",
                    "" + Integer.toString(versionRequest.toString().getBytes().length));
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            connection.setConnectTimeout(25000);

            // Send request
            OutputStream os = connection.getOutputStream();
            os.write(versionRequest.toString().getBytes());
            os.flush();
            os.close();

            // Get Response
            String line;
            InputStream is = connection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            // Each line is handed over as it is read, on this background thread, before the status
            // code is checked.
            while((line = rd.readLine()) != null)
            {
                activity.parseUpdateResponse(line);
            }
            int responseCode = connection.getResponseCode();
            connection.disconnect();
            // Only 202 Accepted maps to 200; any other status gives 510 and skips all update
            // handling.
            if(responseCode == HttpURLConnection.HTTP_ACCEPTED)
            {
                return 200;
            }
            else
            {
                return 510;
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
            // Any exception, including an HTTP error status raised by getInputStream, yields 512.
            return 512;
        }
    }

    @Override
    protected void onPostExecute(Integer result)
    {
        super.onPostExecute(result);
        String packageName;
        // 200/200 is 1 while 510/200 and 512/200 are 2, so a failed check does nothing here.
        if(result / 200 == 1)
        {
            packageName = activity.getPackageName();
            if(activity.mustUpdate)
            {
                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putInt("mustupdate", 17);
                // apply() queues the write in the background and returns at once.
                editor.apply();
                // A splash screen that has already moved on has no window for the dialog; the
                // stored value shows it at the next start.
                if(activity.isFinishing())
                {
                    return;
                }
                AlertDialog.Builder updateAlert = new AlertDialog.Builder(
                        activity);
                // setCancelable(false) keeps Back from dismissing the dialog. The user must choose
                // Ok, handled by UpdateOkListener with the package name, or Cancel, which finishes
                // the splash.
                updateAlert.setIcon(android.R.drawable.ic_dialog_alert).setTitle("Update Application").setCancelable(false).setMessage(
                        "App must be updated").setPositiveButton("Ok", new UpdateOkListener(this, packageName)).setNegativeButton("Cancel", new UpdateCancelListener(this)).show();
            }
            else
            {
                if(activity.hasUpdates)
                {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(activity);
                    Intent intent;
                    builder.setAutoCancel(true);
                    builder.setContentTitle("PicknDel").setSmallIcon(R.drawable.ic_notification_img).setLargeIcon(activity.logo).setContentText("Check latest version of App on play store");
                    intent = MustUpdateOkListener.storePageIntent(activity, packageName);
                    // storePageIntent may return null, and then no notification is posted.
                    if(intent != null)
                    {
                        builder.setContentIntent(PendingIntent.getActivity(activity.getApplicationContext(), 0, intent, 0));
                        Notification notification = builder.build();
                        // The vibrate and sound defaults are OR-ed in after build(), on top of any
                        // defaults the builder already set.
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                        notification.defaults |= Notification.DEFAULT_SOUND;
                        activity.notificationManager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
                        // The notification id is fixed at 1, so a later check replaces the earlier
                        // notification instead of adding a second one.
                        activity.notificationManager.notify(1, notification);
                    }
                }
            }
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        SharedPreferences.Editor editor = activity.prefs.edit();
        // The date is formatted MM-dd-yyyy and saved before the request starts, so it is stored
        // even if the check fails.
        editor.putString("datechecked", new SimpleDateFormat("MM-dd-yyyy").format(new Date()));
        editor.apply();
    }
}
