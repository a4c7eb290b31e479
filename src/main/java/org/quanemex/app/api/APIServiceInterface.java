/*
 * Declares the app's remote API as a Retrofit 1 service. Each method maps to one HTTP call whose
 * path is a constant from IConstantsV2. Each POST method takes a single @Body object, which the
 * adapter's converter serializes, and the reply is parsed into the Callback's type argument or the
 * return type. The void methods run asynchronously and report either success with the parsed body
 * or failure with a RetrofitError. send is the one blocking call, returning the raw Response, and
 * CountryList and GetCurrentTime are the two GETs, which send no body.
 */
package org.quanemex.app.api;

import org.quanemex.app.model.CheckRegIdDetail;
import org.quanemex.app.model.FourMatchRequest;
import org.quanemex.app.model.GetLastOnlineDateResponse;
import org.quanemex.app.model.ImageDetail;
import org.quanemex.app.model.RegIdUpdateReq;
import org.quanemex.app.model.caseModel.request.SelectMatchTwoNewRoundRequest;
import org.quanemex.app.model.caseModel.response.SelectMatchTwoNewRoundResponse;
import org.quanemex.app.model.gcm.GCMRequest;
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
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;

/**
 * Retrofit builds the implementation at runtime, so the methods carry no bodies and all wiring
 * lives in the annotations. For the asynchronous methods the Callback must remain the last
 * parameter. A change to a parameter or response type changes the JSON sent or expected from the
 * server. Many methods share CommonResponse or UserInfoResponse, and two share
 * RequestForRoundResponse, so editing one of those models affects every call that uses it.
 */
public interface APIServiceInterface {
	
	//do registration
	@POST(IConstantsV2.Registration_URL)
	public  void registration(@Body RegistrationRequest request,
			Callback<CommonResponse> callback);

	// do login
	@POST(IConstantsV2.LOGIN_URL)
	public void Login(@Body LoginRequest request,
			Callback<LoginResponse> callback);

	//fetching user info
	@POST(IConstantsV2.USER_INFO_URL)
	public void UserInfo(@Body UserInfoRequest request,
			Callback<UserInfoResponse> callback);

	//Uploading cover image
	@POST(IConstantsV2.UPLOAD_COVER_IMAGE_URL)
	public void UploadCoverImage(@Body UploadCoverImageRequest request,
			Callback<CommonResponse> callback);

	// do init player action
	@POST(IConstantsV2.INIT_PLAYER_URL)
	public void initPlayer(@Body InitPlayerRequest request,
			Callback<CommonResponse> callback);

	// do interrupt me action
	@POST(IConstantsV2.INTERRUPT_ME_URL)
	public void InterruptMe(@Body InterruptMeRequest request,
			Callback<CommonResponse> callback);

	// interrupt me unjoin round
	@POST(IConstantsV2.INTERRUPT_ME_UN_JOIN)
	public void InterruptMeUnjoinRound(@Body InterruptMeUnjoinRequest request,
			Callback<CommonResponse> callback);

	//get Reg ID
	@POST(IConstantsV2.GetRegID_URL)
	public void CheckForRegId(@Body CheckForRegIdRequest request,
			Callback<CheckRegIdDetail> callback);

	//get initial round

	@POST(IConstantsV2.INITIAL_ROUND)
	public void initialRound(@Body InitialRoundRequest request,
			Callback<QuestionsList> callback);

	//POST GCM
	@POST(IConstantsV2.GCM_SEND)
	public  Response send(@Body GCMRequest request);

	/**
	 * Posts to the TwoNewRounds path under User2 and expects a FourMatchResponse.
	 * RequestForTwoNewRound below posts a RequestForRoundRequest to a different path and returns
	 * RequestForRoundResponse, so the two calls cannot stand in for each other.
	 */
	@POST(IConstantsV2.FOUR_MATCH_REQUEST)
	public  void RequestForMatch(@Body FourMatchRequest request,Callback< FourMatchResponse> callback);

	//regIdUpdate call
	@POST(IConstantsV2.REGID_UPDATE)
	public void RegIdUpdate(@Body RegIdUpdateReq request,
			Callback<CommonResponse> callback);   	

	//request for round response
	@POST(IConstantsV2.REQUEST_FOR_ROUND_URL)
	public void RequestForRound(@Body RequestForRoundRequest requst,
			Callback<RequestForRoundResponse> callback);

	// request for two new rounds
	@POST(IConstantsV2.REQUEST_FOR_TWO_NEW_ROUND)
	public void RequestForTwoNewRound(@Body RequestForRoundRequest requst,
			Callback<RequestForRoundResponse> callback);

	//SelectMatchTwoNewRounds
	@POST(IConstantsV2.SelectMatchTwoNewRounds)
	public void SelectMatchTwoNewRounds(@Body SelectMatchTwoNewRoundRequest requst,
			Callback<SelectMatchTwoNewRoundResponse> callback);


	//facebook login
	@POST(IConstantsV2.FACEBOOK_LOGIN)
	public void facebookLogin(@Body FacebookLoginRequest request,
			Callback<FacebookLoginResponse> callback);

	//friends list
	@POST(IConstantsV2.FRIENDS_LIST)
	public void friendsList(@Body FriendsListRequest request,
			Callback<FriendListResponse> callback);

	//forget password
	@POST(IConstantsV2.FORGOT_PASSWORD)
	public void ForgetPassword(@Body ForgetPasswordRequest request,
			Callback<CommonResponse> callback);

	//Submit Answer
	@POST(IConstantsV2.SUBMIT_ANSWER_URL)
	public void submitAnswer(@Body SubmitAnswerRequest request,
			Callback<SubmitAnsResponse> callback);

	/**
	 * Unlike the three other submit calls, which return SubmitAnsResponse, this one replies with
	 * only a CommonResponse and takes its own SubmitAnswerKoRequest body. submitAnswer and
	 * SubmitAnswerFirstRound send the same SubmitAnswerRequest type to different paths, so callers
	 * choose between them by method, not by request shape.
	 */
	@POST(IConstantsV2.SUBMIT_KO_ANSWERS)
	public void submitAnswerKO(@Body SubmitAnswerKoRequest request,
			Callback<CommonResponse> callback);

	//Submit Answer
	@POST(IConstantsV2.SUBMIT_ANSWER_FIRST_ROUND)
	public void SubmitAnswerFirstRound(@Body SubmitAnswerRequest request,
			Callback<SubmitAnsResponse> callback);

	//Submit Answer
		@POST(IConstantsV2.SUBMIT_ANSWER_FOR_TWO_NEWROUNDS)
		public void SubmitAnswerForTwoNewRounds(@Body SubmitAnswerForTwoNewRoundsRequest request,
				Callback<SubmitAnsResponse> callback);

	//disconnectFb settings
	@POST(IConstantsV2.USER_DISCONNECT_FB)
	public void disconnectFb(@Body UserDisconnectFbRequest request,
			Callback<CommonResponse> callback);

	//settings
	@POST(IConstantsV2.SETTINGS)
	public void Settings(@Body SettingsRequest request,
			Callback<SettingsResponse> callback);

	//match preference
	@POST(IConstantsV2.GET_MATCH_PREF)
	public void GetMatchPref(@Body GetMatchPrefRequest request,
			Callback<GetMatchPrefResponse> callback);

	//notification settings
	@POST(IConstantsV2.SETTINGS_NOTIFICATION)
	public void UpdateNotificationSettings(@Body NotificationRequest request,
			Callback<NotificationResponse> callback);

	//vibration settings
	@POST(IConstantsV2.SETTINGS_VIBRATION)
	public void UpdateVibrationSettings(@Body VibrationRequest request,
			Callback<VibrationResponse> callback);


	//update status
	@POST(IConstantsV2.UPDATE_USER_STATUS)
	public void UpdateUserStatus(@Body UpdateUserStatusRequest request,
			Callback<UserInfoResponse> callback);


	//UpdateUserInfo
	@POST(IConstantsV2.UpdateUserInfo_URL)
	public void updateUserInfo(@Body UpdateUserInfoRequest request,
			Callback<UserInfoResponse> callback);


	//country list
	@GET(IConstantsV2.Country_URL)
	public void CountryList(Callback<CountryResponse> callback);

	//getDid you known messages
	@POST(IConstantsV2.DID_YOU_KNOW)
	public void DiduknowMessages(@Body UserAuthendication request,
			Callback<DidYouknowMessageResponse> callback);

	//get server time
	@GET(IConstantsV2.SERVER_TIME)
	public void GetCurrentTime(Callback<ServerTimeResponse> callback);

	//initiate chat
	@POST(IConstantsV2.InitiateChat_URL)
	public void initiatechat(@Body LoginRequest request,
			Callback<CommonResponse> callback);

	//interrupt me unjoin
	@POST(IConstantsV2.INTERRUPT_ME_UN_JOIN)
	public void interruptMeunjoin(@Body InterruptMeUnjoinRequest request,
			Callback<CommonResponse> callback);

	//update logged status
	@POST(IConstantsV2.UPDATE_LOGGED_STATUS)
	public void logout(@Body UserLogoutRequest request,
			Callback<CommonResponse> callback);

	//Change password
	@POST(IConstantsV2.CHANGE_PASSWORD_URL)
	public void ChangePassword(@Body ChangePasswordRequest request,
			Callback<CommonResponse> callback);

	//delete account
	@POST(IConstantsV2.DeleteAccount)
	public void deleteaccount(@Body DeleteAccountRequest request,
			Callback<CommonResponse> callback);
	//getExtraImage
	@POST(IConstantsV2.GetExtraImage_URL)
	public void getExtraImage(@Body GetExtraImageRequest request,
			Callback<ExtraImageDetailResponse> callback);
	//deletExtraImage
	@POST(IConstantsV2.DeletExtraImage)
	public void deletExtraImage(@Body DeleteExtraImageRequest request,
			Callback<CommonResponse> callback);
	//invite Friends
	@POST(IConstantsV2.INVITE_FRIENDS)
	public void  inviteFriends(@Body InviteFriendsRequest request,
			Callback<CommonResponse> callback);

	/**
	 * Posts to the Chat prefix, while restoreChatHistroy below posts a ChatHistoryByUserRequest to
	 * a User2 path. The two return different response types, so code written against one cannot
	 * read the other's reply.
	 */
	@POST(IConstantsV2.CHAT_HISTORY)
	public void ChatHistory(@Body ChatHistoryRequest request,
			Callback<ChatHistoryResponse> callback);

	//getLastOnline
	@POST(IConstantsV2.GetLastOnline)
	public void getLastOnline(@Body GetLastOnlineRequest request,
			Callback<GetLastOnlineDateResponse> callback);


	//delete friend
	@POST(IConstantsV2.DELETE_FRIEND)
	public void deletFriend(@Body DeleteFriendRequest request,
			Callback<DeleteFriendResponse> callback);

	//cancel invite
	@POST(IConstantsV2.CancelInvite)
	public void cancelInvite(@Body CancelInviteRequest request,
			Callback<CommonResponse> callback);
	//add or update extra image
	@POST(IConstantsV2.AddOrUpdateExtraImage)
	public void addOrUpdateExtraImage(@Body AddOrUpdateExtraImageRequest request,
			Callback<ImageDetail> callback);
	//random user images
	@POST(IConstantsV2.GET_RANDOM_USER_IMAGES)
	public void randomImage(@Body GetRandomUserImagesRequest request,
			Callback<CommonResponse> callback);
	
	//pending invites
	@POST(IConstantsV2.PENDING_INVITE)
	public void pendingInvite(@Body PendingInviteRequest request,
			Callback<PendingInvitesResponse> callback);

	/**
	 * Fetches chat history through a separate User2 path with its own request and response models.
	 * Like the rest it is asynchronous, so the callback may fire after the screen that started it
	 * is gone.
	 */
	@POST(IConstantsV2.CHAT_HISTORY_BY_USER)
	public void restoreChatHistroy(@Body ChatHistoryByUserRequest request,
			Callback<ChatHistoryByUserResponse> callback);

	/**
	 * Posts a ReportAbuseUserRequest to the Chat2 path. Only a CommonResponse comes back, so the
	 * caller learns success or failure but receives no other data.
	 */
	@POST(IConstantsV2.REPORT_ABUSE_USER)
	public void abuseUser(@Body ReportAbuseUserRequest request,
			Callback<CommonResponse> callback);
	
	/**
	 * Sends an ExceptionRequest to the error-log path. Being asynchronous, it returns before the
	 * server replies, so a report sent just before the process ends has no guarantee of reaching
	 * the server. If the report itself fails, that failure goes to this same callback.
	 */
	@POST(IConstantsV2.USER_EXCEPTION_URL)
	public void errorLog(@Body ExceptionRequest request,
			Callback<CommonResponse> callback); 


	

}
