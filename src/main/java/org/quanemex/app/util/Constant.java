/*
 * Mixes static helpers with a large pool of mutable static fields that other code reads and writes
 * to share state. The helpers cover local day boundaries, a connectivity check, Base64 encoding of
 * bytes and text, a device and app summary string, a JSON validity test and a TextWatcher that
 * realigns an EditText as it fills. The static fields live for the life of the process and nothing
 * here resets or synchronizes them. Whichever caller writes last wins, and stale values persist
 * until overwritten.
 */
package org.quanemex.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quanemex.app.model.ChatDetail;
import org.quanemex.app.model.FriendDetail;
import org.quanemex.app.model.ImageDetail;
import org.quanemex.app.model.PendingInviteDetail;
import org.quanemex.app.model.RoundDetail;
import org.quanemex.app.model.requestForRound.QuestionItem;
import org.quanemex.app.model.submitAnswer.Answers;
import org.quanemex.app.model.submitAnswer.SubmitAnsResponse;

public class Constant {
	/**
	 * Returns the last millisecond of the calendar day containing ms, in the default time zone.
	 * For example, 10:30 on some day becomes 23:59:59.999 of that same day. Only time-of-day
	 * fields are set, so the date never rolls forward.
	 */
	public static long getEndOfDay(long ms) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(ms);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);		
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		return calendar.getTimeInMillis();
	}
	
	/**
	 * Counterpart of getEndOfDay: 10:30 becomes 00:00:00.000 of the same day. Together the two
	 * give an inclusive [start, end] range for one local day.
	 */
	public static long getStartOfDay(long ms) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(ms);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}
	public static boolean viewFlag = false;
	public static int matchedId = 0;	
	public static boolean twoMinChatEarly = false;
	
	
	public static boolean screenFlag = true;
	public static boolean serverTime = false;

	public static boolean HomeFlag=false;
	public static boolean FBFlag=false;
	public static boolean initPlayerFlag= true;
	public static int RedirectChatScreen=0;
	
	public static int PasswordFBFlag = 0;

	public static Context ctx;
	
	public static int roundStage=0;
	public static String lastOnline="";
	
	
	public static int rateDialog=0;
	public static boolean DataModified = false;
	public static String UName = "";
	public static String Password = "";
	public static String Email = "";
	public static String RepeatEmail = "";
	public static String Gender = "";
	public static String DOB = "";
	public static String City = "";
	public static String Country = "";
	public static String Img = "";	
	public static int LiveChatUser = 0;  // FLAG FOR LIVE CHATTING 
	public static int InitChatFlag = 0;
	public static int ResponseFlag = 0;
	public static int ResponseMsgFlag = 0;
	public static String timeStamp = "";
	public static int ServerTime;
	public static int MilliSeconds;
	public static int DialCountService = 0;	
	public static int DialCount = 6;
	
	
	/**
	 * imageUrl and the question and answer lists start null, while the four ArrayLists below are
	 * created eagerly and start empty. Code reading the null ones must check first.
	 */
	public static ArrayList<ImageDetail>  imageUrl;
	public static ArrayList<RoundDetail> Round_Array_Data = new ArrayList<RoundDetail>();
	public static ArrayList<RoundDetail> Selected_Round_Date = new ArrayList<RoundDetail>();
	public static ArrayList<ChatDetail> Chat_Arraylist = new ArrayList<ChatDetail>();
	public static ArrayList<FriendDetail> Friend_Array_Data = new ArrayList<FriendDetail>();
	
	public static final int ONE_AND_ONE = 1;
	public static final int QUICK__MATCH = 2;
		
	public static boolean _CircleState = false;
	public static String _CircleColor = "red";
	public static boolean _CurrentTabState = true;
	public static boolean _CameraOrGalery = false;
	public static boolean _StartTimer = true;
	public static boolean _RerunTimer = false;
	public static int imagewidth = 100;
	
	public static String _CoverImagePath="";
	public static Bitmap _CoverImage=null;
	public static Bitmap _CapturedImage=null;
	public static Bitmap _UserImage=null;
	public static String _Current_Date_Formate="";
	public static boolean _Chat_State = true;
	public static int _Friends_ClickPosition = 0;
	public static boolean _Friend_Chat = false;
	public static List<QuestionItem> RoundQuestions;
	public static List<QuestionItem> RoundQuestionsQuickMatchList;
	public static List<QuestionItem> RoundQuestionsOneOnOne;
	public static List<QuestionItem> FirstRoundQuestionsList;
	
	public static List<Answers> AnswerList;
	public static SubmitAnsResponse MatchedObject;
	public static PendingInviteDetail inviteObj;
	public static int QNo=0;
	public static boolean joinRoundStatus;
	public static String MessageGCM="";
	public static String Location="";
	public static boolean UpdateData = false;
	public static int roundDuration = 60;
	public static int stageFlag = 0;
	

	public static int contentTypeFlag = 0;
	public static int TabPositon = 0;

	public static Bitmap CropImage;

	/**
	 * Returns true only when an active network exists and reports itself both available and
	 * connected. With no default network getActiveNetworkInfo gives null, which yields false. Any
	 * exception, for example a SecurityException without the network-state permission, is printed
	 * and also yields false. The boxed result is never null.
	 */
	public static Boolean isConnectingToInternet(Context ctx) {
		Boolean isInternet = false;
		try {			
			ConnectivityManager connectivity = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = connectivity.getActiveNetworkInfo();	
			
			if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
				isInternet = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isInternet;
	}
	

	/**
	 * Reads Settings.Secure.ANDROID_ID through the context's ContentResolver; the string comes
	 * back as the platform stores it.
	 */
	public static String getDeviceUDID(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * Base64.DEFAULT inserts line breaks every 76 output characters and ends with a newline, so
	 * encoded images span many lines. decodeImage uses the same flag and reads that form back.
	 */
	public static String encodeImage(byte[] imageByteArray) {
		return Base64.encodeToString(imageByteArray, Base64.DEFAULT);
	}

	// Decode Base64 Image String
	public static byte[] decodeImage(String imageDataString) {
		// Android's Base64.decode throws IllegalArgumentException when the padding is wrong, so
		// malformed input fails rather than returning partial bytes.
		return Base64.decode(imageDataString, Base64.DEFAULT);		
	}
	
	/**
	 * getBytes here and new String in decodeData both use the platform default charset, UTF-8 on
	 * Android, so the pair round-trips text. A null argument throws NullPointerException.
	 */
	public static String encodeData(String data) {
		return Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
	}

	// Decode Base64 data string
	public static String decodeData(String imageDataString) {
		byte[] data=Base64.decode(imageDataString, Base64.DEFAULT);	
		return new String(data);		
	}
	
	

	
	/**
	 * Current epoch milliseconds written out as a decimal string, with no separators or time zone.
	 */
	public static String getTimeStamp() {
		Calendar c = Calendar.getInstance(); 
		return ""+c.getTimeInMillis();
	}

	/**
	 * Builds one comma-separated line with HTML font tags describing connection type,
	 * manufacturer, model, OS release, API level, carrier and app version.
	 */
	public static String getDeviceInfo(Context ctx){
	    ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo info = cm.getActiveNetworkInfo();
	    String NetworkType = "";
	    StringBuilder sb = new StringBuilder();

	    // No active network, or one not connected, gives Not Connected. Wi-Fi and Ethernet follow,
	    // and for mobile the subtype is bucketed into 2G, 3G or 4G. Any other connection type,
	    // such as Bluetooth, leaves NetworkType as the empty string.
	    if (info == null || !info.isConnected())
	    	NetworkType = "Not Connected"; //not connected
	    else if (info.getType() == ConnectivityManager.TYPE_WIFI)
	    	NetworkType = "Wifi";
	    else if (info.getType() == ConnectivityManager.TYPE_ETHERNET)
	    	NetworkType = "Ethernet";
	    else if (info.getType() == ConnectivityManager.TYPE_MOBILE){
	        int networkType = info.getSubtype();
	        switch (networkType) {
	        case TelephonyManager.NETWORK_TYPE_1xRTT:
	        case TelephonyManager.NETWORK_TYPE_CDMA:
	        case TelephonyManager.NETWORK_TYPE_EDGE:
	        case TelephonyManager.NETWORK_TYPE_GPRS:
	        case TelephonyManager.NETWORK_TYPE_IDEN:
	        	NetworkType = "2G";
	            break;
	        case TelephonyManager.NETWORK_TYPE_UMTS:
	        case TelephonyManager.NETWORK_TYPE_EVDO_0:
	        case TelephonyManager.NETWORK_TYPE_EVDO_A:
	        case TelephonyManager.NETWORK_TYPE_EVDO_B:
	        case TelephonyManager.NETWORK_TYPE_HSDPA:
	        case TelephonyManager.NETWORK_TYPE_HSPA:
	        case TelephonyManager.NETWORK_TYPE_HSUPA:
	        case TelephonyManager.NETWORK_TYPE_HSPAP:
	        case TelephonyManager.NETWORK_TYPE_EHRPD:
	        	NetworkType = "3G";
	            break;
	         case TelephonyManager.NETWORK_TYPE_LTE:
	        	 NetworkType = "4G";
	             break;
	        // Mobile subtypes not listed above, including newer ones, are reported as Unknown.
	        default:
	        	NetworkType = "Unknown";
	    	}    
	    }

	    // Every append happens inside this try, including the network line. If the package lookup
	    // or TelephonyManager call throws, the exception is printed and the builder keeps only the
	    // parts appended before the failure, possibly none.
	    try {
	    	PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);  

			TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			String carrierName = manager.getNetworkOperatorName();
			sb.append("<b><font color=green>Network Type: "+NetworkType+"</font></b>");
			sb.append(", Manufacturer: "+android.os.Build.MANUFACTURER);
			sb.append(", Model: "+android.os.Build.MODEL);
			sb.append(", OS Version: "+android.os.Build.VERSION.RELEASE);
			sb.append(", API Level: "+android.os.Build.VERSION.SDK_INT);
			// An empty operator name, as when no operator is registered, is shown as Nil instead
			// of a blank.
			if(carrierName.length()<1)
				sb.append(", Carrier Name: Nil");	
		    else
		    	sb.append(", Carrier Name: "+carrierName);
			sb.append(", App Version: "+pinfo.versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    // Logs and returns the same text, so a failure above gives callers an empty or truncated
	    // string rather than an exception.
	    Log.d("Device : ", ""+sb.toString());
	    return sb.toString();
	}
	
    /**
     * Tries JSONObject first and falls back to JSONArray. The result is true if either parses, so
     * input must begin as an object or array. A bare number or quoted string fails both and
     * returns false.
     */
    public static boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }
    
    
    
  /**
   * Keeps an EditText centred while it is empty and switches it to left, vertically centred
   * alignment with 15-pixel side padding once it has text. The check runs on every change.
   */
  public static class FilterTextWatcher implements TextWatcher {

      /**
       * Held weakly so the watcher does not by itself keep the Activity alive; once that Activity
       * is collected, onTextChanged does nothing.
       */
      private WeakReference<Activity> mActivity;
      private EditText txt ;
	  
    public FilterTextWatcher(Activity activity,EditText txt) {
        mActivity = new WeakReference<Activity>(activity);
        this.txt=txt;
    }
    
	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
	      if (mActivity.get() != null) {
	           // Reads the field's current text, which already includes the change being reported.
	           if (txt.getText().toString().length() == 0) {
	            txt.setGravity(Gravity.CENTER);
	          } else {
	            // Padding is set only on this branch, so a field that is emptied again is
	            // re-centred but keeps the 15-pixel padding.
	            txt.setPadding(15, 0, 15, 0);
	            txt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
	          }
      	}
	}
 }
    
  
  
}
