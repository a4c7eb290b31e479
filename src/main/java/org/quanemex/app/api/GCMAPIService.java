package org.quanemex.app.api;

import com.squareup.okhttp.OkHttpClient;

import org.quanemex.app.model.gcm.GCMRequest;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * Sends push messages through the GCM HTTP endpoint, authorised by the server API key. send
 * blocks, so call it off the main thread.
 */
public class GCMAPIService {

	APIServiceInterface mAPIServices;

	public GCMAPIService(final String apiKey) {
		RestAdapter restAdapter = new RestAdapter.Builder()
				.setEndpoint(System.getProperty("quanemex.gcm", "https://gcm-http.googleapis.com"))
				.setRequestInterceptor(new RequestInterceptor() {
					@Override
					public void intercept(RequestFacade request) {
						request.addHeader("Authorization", "key=" + apiKey);
					}
				})
				.setClient(new OkClient(new OkHttpClient())).build();
		mAPIServices = restAdapter.create(APIServiceInterface.class);
	}

	public Response send(GCMRequest request) {
		return mAPIServices.send(request);
	}
}
