package org.quanemex.app.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import org.quanemex.app.R;
import org.quanemex.app.async.RegIdUpdateAsync;
import org.quanemex.app.model.response.CommonResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.IConstant;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Each start request runs onHandleIntent on one background worker thread, so the blocking token
 * fetch below stays off the main thread.
 */
public class RegistrationIntentService extends IntentService {

	private static final String TAG = "RegIntentService";
	private static final String[] TOPICS = { "global" };

	public RegistrationIntentService() {
		// IntentService uses this name for its worker thread.
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		SharedPreferences sharedPreferences = SharedPrefManager
				.getPreferences(this);
		String token = null;
		try {
			// Initially this call goes out to the network to retrieve the
			// token, subsequent calls are local.
			InstanceID instanceID = InstanceID.getInstance(this);

			// The token is for the sender id in R.string.google_app_id with the GCM scope. If this
			// call throws, token stays null and nothing goes to the server.
			token = instanceID.getToken(getString(R.string.google_app_id),
					GoogleCloudMessaging.INSTANCE_ID_SCOPE);
		} catch (IncompatibleClassChangeError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Log.i(TAG, "GCM Registration Token received: " + (token != null));

			// Only a non-null token longer than 20 characters after trimming is cached under
			// "gcmKey" in the private "GCMFIle" preferences and sent to the server. A shorter or
			// missing token leaves the earlier cached value in place and is marked not sent.
			if (token != null && token.trim().length() > 20) {

				SharedPreferences gcmPreferences = this
						.getSharedPreferences("GCMFIle",
								Context.MODE_PRIVATE);
				gcmPreferences.edit()
						.putString("gcmKey", token).commit();

				sendRegistrationToServer(token);
			} else {
				sharedPreferences.edit().putBoolean("sentTokenToServer", false)
						.apply();
			}

		} catch (Exception e) {
			Log.d(TAG, "Failed to complete token refresh", e);
			// If an exception happened while storing or sending the token,
			// mark it as not sent so the update is attempted later.
			sharedPreferences.edit().putBoolean("sentTokenToServer", false)
					.apply();
		}
		// Notify UI that registration has completed, so the progress indicator
		// can be hidden.
		Intent registrationComplete = new Intent("registrationComplete");
		// This broadcast is sent after both the normal and the exception paths, so listeners get
		// "registrationComplete" either way.
		LocalBroadcastManager.getInstance(this)
				.sendBroadcast(registrationComplete);
	}

	/**
	 * Sends the registration token to the app's server.
	 * 
	 * @param token
	 *            The new token.
	 */
	private void sendRegistrationToServer(String token) {

		// The server's reply decides the "sentTokenToServer" flag: a refused or failed request
		// leaves it false.
		new RegIdUpdateAsync(RegistrationIntentService.this, token, new Callback<CommonResponse>() {

			@Override
			public void success(CommonResponse objects, Response response) {
				SharedPrefManager.getPreferences(RegistrationIntentService.this).edit().putBoolean("sentTokenToServer",
						"true".equals(objects.getResponseStatus()) && objects.getStatusCode() == IConstant.StatusValue.Success.getStatusCode())
						.apply();
			}

			@Override
			public void failure(RetrofitError error) {
				SharedPrefManager.getPreferences(RegistrationIntentService.this).edit().putBoolean("sentTokenToServer", false)
						.apply();
			}

		}).execute();

	}

	/**
	 * Subscribe to any GCM topics of interest, as defined by the TOPICS
	 * constant.
	 *
	 * @param token
	 *            GCM token
	 * @throws IOException
	 *             if unable to reach the GCM PubSub service
	 */
	private void subscribeTopics(String token) throws IOException {
		// Each topic gets the "/topics/" prefix. An IOException on one topic stops the loop before
		// the remaining topics are subscribed.
		GcmPubSub pubSub = GcmPubSub.getInstance(this);
		for (String topic : TOPICS) {
			pubSub.subscribe(token, "/topics/" + topic, null);
		}
	}
}
