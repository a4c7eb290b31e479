/*
 * Refreshes the local friend list from the server on an AsyncTask. The constructor captures the
 * stored user id and auth token and creates a DBHelper, and doInBackground sends a
 * FriendsListRequest. On a response whose status reads "true", the success handler stores the
 * friend count in preferences, rewrites the friends table through the helper and sends three local
 * broadcasts for user status, friend count and the chat tab. A failed call changes nothing.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.ArrayList;

import org.quanemex.app.api.APIService;
import org.quanemex.app.db.DBHelper;
import org.quanemex.app.model.request.FriendsListRequest;
import org.quanemex.app.model.response_extra.FriendListResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FriendsListAsync extends AsyncTask<Void, Void, Void> {
	Context mContext;
	int UserId;
	String AuthToken;
	Callback<FriendListResponse> callBack;

	/**
	 * Created in the constructor and used by the success handler to rewrite the friends table and
	 * read the chat count.
	 */
	public DBHelper dHelper;

	public FriendsListAsync(Context context) {
		this.mContext = context;
		this.UserId = SharedPrefManager.getPreferences(context).getInt(
				"_SharedPref_Userid", 0);
		this.AuthToken = SharedPrefManager.getPreferences(context).getString(
				"_SharedPref_AuthToken", "0");

		dHelper = new DBHelper(context);
	}

	@Override
	protected Void doInBackground(Void... params) {

		APIService mApiService = new APIService();

		FriendsListRequest mFriendsListRequest = new FriendsListRequest();
		mFriendsListRequest.setUserId(UserId);
		mFriendsListRequest.setAuthToken(AuthToken);

		mApiService.friendsList(mFriendsListRequest,
				new Callback<FriendListResponse>() {

					@Override
					public void success(FriendListResponse response, Response httpResponse) {
						try {
							Log.d("JSON ResponseActivity: ", response
									.getResponseStatus().toString());

							// Status
							String ResponseStatus = response
									.getResponseStatus().toLowerCase();

							// The status was lowercased above, so "TRUE" matches too. Any other
							// value, or a null user list, skips every update. A null status throws
							// at the log call above and is caught below.
							if (ResponseStatus.equals("true")) {
								if (response.getUserList() != null) {

									SharedPreferences.Editor editor = SharedPrefManager
											.getPreferences(mContext).edit();
									// The count is stored as a string, so a list of 12 users saves
									// "12".
									editor.putString(
											"_SharedPreference_FriendsCount", ""
													+ response.getUserList()
															.size());
									editor.commit();
									Log.d("FriendsListData", ""
											+ response.getUserList().size());

									// Remove all records

									dHelper.RemoveFriends();
									// Add friend list to sqlite
									dHelper.AddFriends((ArrayList) response
											.getUserList());

									// Updating Globle Heading
									Intent lintent = new Intent(
											"Update_User_Status");
									lintent.putExtra("Status", "Update");
									LocalBroadcastManager.getInstance(mContext)
											.sendBroadcast(lintent);

									// Updating Globle heading for FRIENDS count
									Intent fintent = new Intent(
											"Refresh_Friends_Count");
									// The count extra is an int here, while the preference above
									// holds it as a string.
									fintent.putExtra("Count", response
											.getUserList().size());
									LocalBroadcastManager.getInstance(mContext)
											.sendBroadcast(fintent);

									// Refresh Recent chat tab
									int count = dHelper.getTotalChatCount();
									// The chat count is read from the database after the friend
									// rows are rewritten, and CHAT_MESSAGE is the string "1".
									Intent intent = new Intent("CHAT_TAB_UPDATE");
									intent.putExtra("CHAT_MESSAGE", "1");
									intent.putExtra("CHAT_COUNT", count);
									LocalBroadcastManager.getInstance(mContext)
											.sendBroadcast(intent);

								}
							}

						} catch (Exception e) {
							// Any exception is printed, and the steps after the throwing one are
							// skipped.
							e.printStackTrace();
						}

					}

					@Override
					public void failure(RetrofitError retrofitError) {

					}

				});

		return null;
	}

}
