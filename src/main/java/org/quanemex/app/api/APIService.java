/*
 * Wraps a Retrofit 1 REST client so callers can reach the backend's round, answer, match, profile,
 * friend, chat, image and settings endpoints through plain method calls. The constructor sets up
 * an OkHttp client, builds a RestAdapter against an endpoint taken from the quanemex.backend
 * system property, and generates the APIServiceInterface proxy stored in mAPIServices. Every
 * public method passes its arguments unchanged to one proxy method and returns at once. The HTTP
 * exchange then runs asynchronously, and its outcome reaches the caller only through the
 * Callback's success or failure method.
 */
package org.quanemex.app.api;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import org.quanemex.app.model.CheckRegIdDetail;
import org.quanemex.app.model.FourMatchRequest;
import org.quanemex.app.model.GetLastOnlineDateResponse;
import org.quanemex.app.model.ImageDetail;
import org.quanemex.app.model.RegIdUpdateReq;
import org.quanemex.app.model.caseModel.request.SelectMatchTwoNewRoundRequest;
import org.quanemex.app.model.caseModel.response.SelectMatchTwoNewRoundResponse;
import org.quanemex.app.model.modelSettings.NotificationRequest;
import org.quanemex.app.model.modelSettings.NotificationResponse;
import org.quanemex.app.model.modelSettings.SettingsRequest;
import org.quanemex.app.model.modelSettings.SettingsResponse;
import org.quanemex.app.model.modelSettings.VibrationRequest;
import org.quanemex.app.model.modelSettings.VibrationResponse;
import org.quanemex.app.model.request.AddOrUpdateExtraImageRequest;
import org.quanemex.app.model.request.CancelInviteRequest;
import org.quanemex.app.model.request.ChangePasswordRequest;
import org.quanemex.app.model.request.ChatHistoryByUserRequest;
import org.quanemex.app.model.request.ChatHistoryRequest;
import org.quanemex.app.model.request.CheckForRegIdRequest;
import org.quanemex.app.model.request.DeleteAccountRequest;
import org.quanemex.app.model.request.DeleteExtraImageRequest;
import org.quanemex.app.model.request.DeleteFriendRequest;
import org.quanemex.app.model.request.ExceptionRequest;
import org.quanemex.app.model.request.FacebookLoginRequest;
import org.quanemex.app.model.request.ForgetPasswordRequest;
import org.quanemex.app.model.request.FriendsListRequest;
import org.quanemex.app.model.request.GetExtraImageRequest;
import org.quanemex.app.model.request.GetLastOnlineRequest;
import org.quanemex.app.model.request.GetRandomUserImagesRequest;
import org.quanemex.app.model.request.InitPlayerRequest;
import org.quanemex.app.model.request.InitialRoundRequest;
import org.quanemex.app.model.request.InterruptMeRequest;
import org.quanemex.app.model.request.InterruptMeUnjoinRequest;
import org.quanemex.app.model.request.InviteFriendsRequest;
import org.quanemex.app.model.request.LoginRequest;
import org.quanemex.app.model.request.PendingInviteRequest;
import org.quanemex.app.model.request.RegistrationRequest;
import org.quanemex.app.model.request.ReportAbuseUserRequest;
import org.quanemex.app.model.request.RequestForRoundRequest;
import org.quanemex.app.model.request.SubmitAnswerForTwoNewRoundsRequest;
import org.quanemex.app.model.request.SubmitAnswerRequest;
import org.quanemex.app.model.request.UpdateUserInfoRequest;
import org.quanemex.app.model.request.UpdateUserStatusRequest;
import org.quanemex.app.model.request.UploadCoverImageRequest;
import org.quanemex.app.model.request.UserDisconnectFbRequest;
import org.quanemex.app.model.request.UserInfoRequest;
import org.quanemex.app.model.request.UserLogoutRequest;
import org.quanemex.app.model.request.aditional.GetMatchPrefRequest;
import org.quanemex.app.model.request.aditional.SubmitAnswerKoRequest;
import org.quanemex.app.model.request.aditional.UserAuthendication;
import org.quanemex.app.model.requestForRound.FourMatchResponse;
import org.quanemex.app.model.requestForRound.QuestionsList;
import org.quanemex.app.model.response.ChatHistoryByUserResponse;
import org.quanemex.app.model.response.ChatHistoryResponse;
import org.quanemex.app.model.response.CommonResponse;
import org.quanemex.app.model.response.CountryResponse;
import org.quanemex.app.model.response.DeleteFriendResponse;
import org.quanemex.app.model.response.DidYouknowMessageResponse;
import org.quanemex.app.model.response.ExtraImageDetailResponse;
import org.quanemex.app.model.response.FacebookLoginResponse;
import org.quanemex.app.model.response.LoginResponse;
import org.quanemex.app.model.response.PendingInvitesResponse;
import org.quanemex.app.model.response.RequestForRoundResponse;
import org.quanemex.app.model.response.ServerTimeResponse;
import org.quanemex.app.model.response.UserInfoResponse;
import org.quanemex.app.model.response_extra.FriendListResponse;
import org.quanemex.app.model.response_extra.GetMatchPrefResponse;
import org.quanemex.app.model.submitAnswer.SubmitAnsResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.http.Body;

public class APIService {

	/**
	 * Generated proxy that performs every request; it is assigned only in the constructor, so it
	 * is non-null on any constructed instance, but it is neither private nor final, so code in
	 * this package could reassign it.
	 */
	APIServiceInterface mAPIServices;

	/**
	 * Each instance creates its own OkHttpClient, RestAdapter and proxy, so constructing an
	 * APIService per request repeats all of this setup.
	 */
	public APIService() {
		OkHttpClient okHttpClient = new OkHttpClient();
		// Both limits are 120 seconds: a connect may wait up to 120 s and each socket read another
		// 120 s, so against a stalled server the failure callback can arrive well over two minutes
		// after the call.
		okHttpClient.setReadTimeout(120, TimeUnit.SECONDS);
		okHttpClient.setConnectTimeout(120, TimeUnit.SECONDS);

		// BASIC keeps request bodies (passwords, tokens) out of the log
		RestAdapter restAdapter = new RestAdapter.Builder()
				.setLogLevel(RestAdapter.LogLevel.BASIC)
				.setEndpoint(System.getProperty("quanemex.backend", "https://backend.example/apiv2"))
				.setClient(new OkClient(okHttpClient)).build();
		// The endpoint is read from the system property once, while the adapter is built, so
		// setting quanemex.backend after an instance exists does not affect it; without the
		// property the fixed default is used. The proxy takes each request's HTTP method and path
		// from the annotations on APIServiceInterface.
		mAPIServices = restAdapter.create(APIServiceInterface.class);
	}

	public void DiduknowMessages(
			@Body UserAuthendication mUserAuthendication,
			Callback<DidYouknowMessageResponse> mDidYouknowMessageResponse) {

		mAPIServices
				.DiduknowMessages(mUserAuthendication, mDidYouknowMessageResponse);
	}

	/**
	 * Returns immediately; a 2xx reply is parsed into LoginResponse and passed to
	 * response.success, while network errors, timeouts and non-2xx statuses go to response.failure
	 * as a RetrofitError.
	 */
	public void Login(@Body LoginRequest mLoginRequest,
			Callback<LoginResponse> response) {
		mAPIServices.Login(mLoginRequest, response);
	}

	public void facebookLogin(@Body FacebookLoginRequest facebookLoginRequest,
			Callback<FacebookLoginResponse> response) {
		mAPIServices.facebookLogin(facebookLoginRequest, response);
	}

	public void ForgetPassword(
			@Body ForgetPasswordRequest forgetPasswordRequest,
			Callback<CommonResponse> response) {
		mAPIServices.ForgetPassword(forgetPasswordRequest, response);
	}

	/**
	 * Takes no request object, so the proxy method alone decides what is sent; the reply is parsed
	 * into CountryResponse.
	 */
	public void CountryList(Callback<CountryResponse> response) {
		mAPIServices.CountryList(response);
	}

	public void initialRound(@Body InitialRoundRequest initialRoundRequest,
			Callback<QuestionsList> response) {
		mAPIServices.initialRound(initialRoundRequest, response);
	}

	public void registration(@Body RegistrationRequest registrationRequest,
			Callback<CommonResponse> response) {
		mAPIServices.registration(registrationRequest, response);
	}

	public void updateUserInfo(
			@Body UpdateUserInfoRequest updateUserInfoRequest,
			Callback<UserInfoResponse> response) {
		mAPIServices.updateUserInfo(updateUserInfoRequest, response);
	}

	/**
	 * Delegates to the proxy method UserInfo, not to one named LoadProfileInfo, so look under that
	 * name when tracing this call in the interface.
	 */
	public void LoadProfileInfo(@Body UserInfoRequest userInfoRequest,
			Callback<UserInfoResponse> response) {
		mAPIServices.UserInfo(userInfoRequest, response);
	}

	public void UploadCoverImage(
			@Body UploadCoverImageRequest uploadCoverImageRequest,
			Callback<CommonResponse> response) {
		mAPIServices.UploadCoverImage(uploadCoverImageRequest, response);
	}

	public void changePassword(
			@Body ChangePasswordRequest changePasswordRequest,
			Callback<CommonResponse> response) {
		mAPIServices.ChangePassword(changePasswordRequest, response);
	}

	/**
	 * Uses the same request and response types as RequestForTwoNewRound below; only the chosen
	 * proxy method separates the two calls, so passing a request to the wrong wrapper still
	 * compiles.
	 */
	public void RequestForRound(
			@Body RequestForRoundRequest requestForRoundRequest,
			Callback<RequestForRoundResponse> response) {
		mAPIServices.RequestForRound(requestForRoundRequest, response);
	}

	public void RequestForTwoNewRound(
			@Body RequestForRoundRequest requestForRoundRequest,
			Callback<RequestForRoundResponse> response) {
		mAPIServices.RequestForTwoNewRound(requestForRoundRequest, response);
	}

	public void initPlayer(@Body InitPlayerRequest initPlayerRequest,
			Callback<CommonResponse> response) {
		mAPIServices.initPlayer(initPlayerRequest, response);
	}

	public void InterruptMe(@Body InterruptMeRequest interruptMeRequest,
			Callback<CommonResponse> response) {
		mAPIServices.InterruptMe(interruptMeRequest, response);
	}

	/**
	 * Takes the same request type as interruptMeunjoin and calls a separate interface method,
	 * which posts to the same path.
	 */
	public void InterruptMeUnjoinRound(
			@Body InterruptMeUnjoinRequest interruptMeUnjoinRequest,
			Callback<CommonResponse> response) {
		mAPIServices.InterruptMeUnjoinRound(interruptMeUnjoinRequest, response);
	}

	public void submitAnswer(
			@Body SubmitAnswerRequest submitAnswerRequest,
			Callback<SubmitAnsResponse> response) {
		mAPIServices.submitAnswer(submitAnswerRequest, response);
	}

	/**
	 * Same request and response types as submitAnswer; the only difference is the proxy method it
	 * reaches.
	 */
	public void SubmitAnswerFirstRound(
			@Body SubmitAnswerRequest submitAnswerRequest,
			Callback<SubmitAnsResponse> response) {
		mAPIServices.SubmitAnswerFirstRound(submitAnswerRequest, response);
	}

	/**
	 * Unlike the other answer submissions, this reply is parsed into CommonResponse, not
	 * SubmitAnsResponse.
	 */
	public void submitAnswerKO(
			@Body SubmitAnswerKoRequest submitAnswerKoRequest,
			Callback<CommonResponse> response) {
		mAPIServices.submitAnswerKO(submitAnswerKoRequest, response);
	}

	/**
	 * Has its own request type, but its reply is parsed into the same SubmitAnsResponse that
	 * submitAnswer uses.
	 */
	public void SubmitAnswerForTwoNewRounds(
			@Body SubmitAnswerForTwoNewRoundsRequest submitAnswerRequest,
			Callback<SubmitAnsResponse> response) {
		mAPIServices.SubmitAnswerForTwoNewRounds(submitAnswerRequest, response);
	}

	/**
	 * Sends an ExceptionRequest like any other call; a caller that ignores the callback cannot
	 * tell whether the report reached the backend.
	 */
	public void errorLog(@Body ExceptionRequest exceptionRequest,
			Callback<CommonResponse> response) {
		mAPIServices.errorLog(exceptionRequest, response);
	}

	public void logout(@Body UserLogoutRequest logoutRequest,
			Callback<CommonResponse> response) {
		mAPIServices.logout(logoutRequest, response);
	}

	public void friendsList(@Body FriendsListRequest friendsListRequest,
			Callback<FriendListResponse> response) {
		mAPIServices.friendsList(friendsListRequest, response);
	}

	/**
	 * Wrapper and proxy names differ only in case (pendinginvite versus pendingInvite), as with
	 * invitefriends and AbuseUser below.
	 */
	public void pendinginvite(
			@Body PendingInviteRequest pendingInviteRequest,
			Callback<PendingInvitesResponse> response) {
		mAPIServices.pendingInvite(pendingInviteRequest, response);
	}

	public void UpdateUserStatus(
			@Body UpdateUserStatusRequest updateUserStatusRequest,
			Callback<UserInfoResponse> response) {
		mAPIServices.UpdateUserStatus(updateUserStatusRequest, response);
	}

	public void invitefriends(
			@Body InviteFriendsRequest inviteFriendsRequest,
			Callback<CommonResponse> response) {
		mAPIServices.inviteFriends(inviteFriendsRequest, response);
	}

	public void deletFriend(
			@Body DeleteFriendRequest deleteFriendRequest,
			Callback<DeleteFriendResponse> response) {
		mAPIServices.deletFriend(deleteFriendRequest, response);
	}

	public void AbuseUser(
			@Body ReportAbuseUserRequest reportAbuseUserRequest,
			Callback<CommonResponse> response) {
		mAPIServices.abuseUser(reportAbuseUserRequest, response);
	}

	/**
	 * Forwards to the proxy method ChatHistory; the per-user history is fetched separately by
	 * restoreChatHistroy with its own request and response types.
	 */
	public void getPendingChatList(@Body ChatHistoryRequest chatHistoryRequest,
			Callback<ChatHistoryResponse> response) {
		mAPIServices.ChatHistory(chatHistoryRequest, response);
	}

	/**
	 * The reply is parsed into CheckRegIdDetail from the model package rather than a type from the
	 * response package; RegIdUpdate below is the separate call that changes the id.
	 */
	public void CheckForRegId(@Body CheckForRegIdRequest checkForRegIdRequest,
			Callback<CheckRegIdDetail> response) {
		mAPIServices.CheckForRegId(checkForRegIdRequest, response);
	}

	public void disconnectFb(
			@Body UserDisconnectFbRequest userDisconnectFbRequest,
			Callback<CommonResponse> response) {

		mAPIServices.disconnectFb(userDisconnectFbRequest, response);
	}

	/**
	 * The reply is parsed into CommonResponse, so the default Gson converter drops any reply
	 * fields that type does not declare.
	 */
	public void randomImage(
			@Body GetRandomUserImagesRequest getRandomUserImagesRequest,
			Callback<CommonResponse> response) {

		mAPIServices.randomImage(getRandomUserImagesRequest, response);
	}

	public void restoreChatHistroy(
			@Body ChatHistoryByUserRequest chatHistoryByUserRequest,
			Callback<ChatHistoryByUserResponse> response) {
		mAPIServices.restoreChatHistroy(chatHistoryByUserRequest, response);
	}

	/**
	 * Distinct from InterruptMeUnjoinRound despite the same request type; it calls
	 * interruptMeunjoin's own interface method, which posts to the same path.
	 */
	public void interruptMeunjoin(
			@Body InterruptMeUnjoinRequest interruptMeUnjoinRequest,
			Callback<CommonResponse> response) {
		mAPIServices.interruptMeunjoin(interruptMeUnjoinRequest, response);
	}

	/**
	 * A single call covers both adding and updating, and its reply is parsed into ImageDetail
	 * instead of a CommonResponse.
	 */
	public void addOrUpdateExtraImage(
			@Body AddOrUpdateExtraImageRequest addOrUpdateExtraImageRequest,
			Callback<ImageDetail> response) {
		mAPIServices.addOrUpdateExtraImage(addOrUpdateExtraImageRequest, response);
	}

	/**
	 * getExtraImage, deletExtraImage, getLastOnline, cancelInvite and deleteaccount each forward
	 * one request object, and the result arrives only through the callback.
	 */
	public void getExtraImage(
			@Body GetExtraImageRequest getExtraImageRequest,
			Callback<ExtraImageDetailResponse> response) {
		mAPIServices.getExtraImage(getExtraImageRequest,response);

	}
	public void deletExtraImage(
			@Body DeleteExtraImageRequest deleteExtraImageRequest,
			Callback<CommonResponse> response) {
		mAPIServices.deletExtraImage(deleteExtraImageRequest,response);

	}

	public void getLastOnline(
			@Body GetLastOnlineRequest getLastOnlineRequest,
			Callback<GetLastOnlineDateResponse> response) {
		mAPIServices.getLastOnline(getLastOnlineRequest,response);
	}

	public void cancelInvite(
			@Body CancelInviteRequest cancelInviteRequest,
			Callback<CommonResponse> response) {
		mAPIServices.cancelInvite(cancelInviteRequest,response);
	}

	public void deleteaccount(
			@Body DeleteAccountRequest mDeleteAccountRequest,
			Callback<CommonResponse> response) {
		mAPIServices.deleteaccount(mDeleteAccountRequest,response);
	}

	/**
	 * Takes no request object, like CountryList; the server's reply is parsed into
	 * ServerTimeResponse.
	 */
	public void GetCurrentTime(
			Callback<ServerTimeResponse> response) {
		mAPIServices.GetCurrentTime(response);
	}

	public void RequestForMatch(
			FourMatchRequest fourMatchRequest,Callback<FourMatchResponse> callbackResponse) {
		mAPIServices.RequestForMatch(fourMatchRequest, callbackResponse);
	}
	public void GetMatchPref(
			GetMatchPrefRequest mGetMatchPrefRequest,Callback<GetMatchPrefResponse> getMatchPrefResponseCallback) {
		mAPIServices.GetMatchPref(mGetMatchPrefRequest, getMatchPrefResponseCallback);
		
	}
	public void FBLogin(
			GetMatchPrefRequest mGetMatchPrefRequest,Callback<GetMatchPrefResponse> getMatchPrefResponseCallback) {
		mAPIServices.GetMatchPref(mGetMatchPrefRequest, getMatchPrefResponseCallback);
		
	}

	/**
	 * Its reply is parsed into CommonResponse.
	 */
	public void RegIdUpdate(
			RegIdUpdateReq mRegIdUpdateReq,Callback<CommonResponse> response) {
		mAPIServices.RegIdUpdate(mRegIdUpdateReq, response);
		
	}

	/**
	 * This method and the two settings updates below each pair a request with a matching response
	 * type from the modelSettings package.
	 */
	public void Settings(
			SettingsRequest mSettingsRequest,Callback<SettingsResponse> mSettingsResponseCallback) {
		mAPIServices.Settings(mSettingsRequest, mSettingsResponseCallback);
	}

	public void UpdateNotificationSettings(
			NotificationRequest mNotificationRequest,Callback<NotificationResponse> mNotificationResponseCallback) {
		mAPIServices.UpdateNotificationSettings(mNotificationRequest, mNotificationResponseCallback);
	}

	public void UpdateVibrationSettings(
			VibrationRequest mVibrationRequest,Callback<VibrationResponse> mVibrationResponseCallback) {
		mAPIServices.UpdateVibrationSettings(mVibrationRequest, mVibrationResponseCallback);
	}
	/**
	 * Uses the request and response types from the caseModel package, apart from the other
	 * two-new-round calls above.
	 */
	public void SelectMatchTwoNewRounds(
			SelectMatchTwoNewRoundRequest mSelectMatchTwoNewRoundRequest,Callback<SelectMatchTwoNewRoundResponse> mSelectMatchTwoNewRoundResponseCallback) {
		mAPIServices.SelectMatchTwoNewRounds(mSelectMatchTwoNewRoundRequest, mSelectMatchTwoNewRoundResponseCallback);
	}
}
