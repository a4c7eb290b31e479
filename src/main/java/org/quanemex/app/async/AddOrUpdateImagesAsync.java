/*
 * Uploads a bitmap as an extra profile image. The constructor compresses it to PNG and turns it
 * into a string with Constant.encodeImage, all on the calling thread. doInBackground then sends
 * that string, the stored user id and auth token, and the image id to the API service, and the
 * ImageDetail result goes to the callback.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;

import org.quanemex.app.api.APIService;
import org.quanemex.app.model.ImageDetail;
import org.quanemex.app.model.request.AddOrUpdateExtraImageRequest;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.Constant;

import retrofit.Callback;

public class AddOrUpdateImagesAsync extends AsyncTask<Void, Void, Void> {
	Context ctx;
	int UserId;
	String AuthToken;
	String encodedImage;
	String imageId;

	Callback<ImageDetail> callBack;

	public AddOrUpdateImagesAsync(Context context, String Id, Bitmap imgData,
			Callback<ImageDetail> callBack) {

		this.ctx = context;

		this.UserId = SharedPrefManager.getPreferences(context).getInt(
				"_SharedPref_Userid", 0);
		this.AuthToken = SharedPrefManager.getPreferences(context).getString(
				"_SharedPref_AuthToken", "0");
		this.imageId = Id;
		this.callBack = callBack;
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// Quality 100 is passed, but PNG is lossless, so this value does not change the
			// output.
			imgData.compress(Bitmap.CompressFormat.PNG, 100, stream);

			byte[] byte_arr = stream.toByteArray();

			// Encoding image
			this.encodedImage = Constant.encodeImage(byte_arr);

		} catch (Exception e) {
			// Encoding failures leave encodedImage unset
		}

	}

	@Override
	protected Void doInBackground(Void... params) {
		APIService mApiService = new APIService();

		// If encoding threw, encodedImage is still null here, so the request carries null for the
		// image.
		AddOrUpdateExtraImageRequest mAddOrUpdateExtraImageRequest = new AddOrUpdateExtraImageRequest(
				AuthToken, UserId, encodedImage, imageId);

		mApiService.addOrUpdateExtraImage(mAddOrUpdateExtraImageRequest,
				callBack);

		return null;
	}

}
