/*
 * Shows the outcome of a match attempt as text chosen by the MatchType extra. On OK, it resets
 * some shared flags in Constant and then either closes, revealing the screen below, or opens a
 * chat with the matched friend. Both the tab choice and the chat redirect are made through static
 * Constant fields, so the screen shown next depends on state set elsewhere.
 */
package org.quanemex.app.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.util.Constant;
import org.quanemex.app.util.IConstant;

public class ResponseActivity extends Activity{

	Context ctx;
	TextView responseTxt;
	Button ok;
	int matchType;
	int matchedId;
	private SharedPreferences sharedPref;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.responseactivity);
		Init();
		process();
	}
	private void Init(){
		ctx = this;
		responseTxt = findViewById(R.id.responsetext);
		ok = findViewById(R.id.ok);
		
		QuaneMexApplication.setSertig(responseTxt);
		QuaneMexApplication.setSertig(ok);
		
		// Private preferences file; the OK handler writes the chat tab choice here before opening
		// Chat.
		sharedPref = getSharedPreferences("7Clicks_v20",Context.MODE_PRIVATE);
		
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Constant.TabPositon=IConstant.TabPostion.HOME.getTabValue();
				
				Chat.chatLeaveStatus = false;
				
				// Sets the rating prompt flag on every tenth stage: roundStage 20 gives rateDialog
				// 1 and resets the stage to 0, while 15 or 0 gives 0.
				if (Constant.roundStage>0 && Constant.roundStage%10==0 ){
					Constant.roundStage=0;
					Constant.rateDialog = 1 ;
				}else
					Constant.rateDialog =0;
				
				System.out.println(" Constant.rateDialog "+Constant.rateDialog);
				
				
				// Checked before the chat redirect flag, so a best match never opens Chat even
				// when that flag is set.
				if(matchType == IConstant.UserMatchType.BestMatch.getMatchValue()){
					QuaneMexApplication.displayInterstitial(ctx);
					QuaneMexApplication.UpdateMessageCount(ctx,matchedId);
					finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
				}else if(Constant.RedirectChatScreen == IConstant.StatusValue.RedirectChatScreen.getStatusCode()){
					Constant.TabPositon=IConstant.TabPostion.CHAT.getTabValue();
					// The flag is cleared as it is used, so only one OK press redirects.
					Constant.RedirectChatScreen = 0 ;
					SharedPreferences.Editor edit = sharedPref.edit();
					edit.putString("ChatTab", "FriendsList");
					edit.commit();
					
					Intent intent = new Intent(ctx,Chat.class);
					intent.putExtra("ChatType", true);
					intent.putExtra("FriendId", matchedId);
					startActivity(intent);
					ResponseActivity.this.finish();
					ResponseActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
					Constant.matchedId = 0 ;
					QuaneMexApplication.displayInterstitial(ctx);
				}else{
					try{
						QuaneMexApplication.displayInterstitial(ctx);
					}catch(Exception e){
						e.printStackTrace();
					}
					// Clears every notification of this app before closing.
					NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
					nMgr.cancelAll();
					QuaneMexApplication.UpdateMessageCount(ctx,matchedId);
					finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
				}
			}
		});
	}
    public void process(){
		// The OK listener set up in Init reads these fields only on a click, after process has
		// filled them.
		matchType = getIntent().getExtras().getInt("MatchType");
		matchedId = getIntent().getExtras().getInt("FriendId");
		String dataValue = getIntent().getExtras().getString("Data");
		Constant.twoMinChatEarly = false ;
		String responsemessage;
		// NoMatch uses a fixed resource, ErrorUser shows Data as it is, BestMatch formats Data
		// into a resource string, and any other type renders Data as HTML.
		if(matchType==IConstant.UserMatchType.NoMatch.getMatchValue()){
			responsemessage = ctx.getResources().getString(R.string.nomatchresponse);
			responseTxt.setText(responsemessage);
		}else if(matchType==IConstant.UserMatchType.ErrorUser.getMatchValue()){
			responsemessage = dataValue;
			responseTxt.setText(responsemessage);
		}else if(matchType==IConstant.UserMatchType.BestMatch.getMatchValue()){
			responsemessage = ctx.getResources().getString(R.string.offlineinviteresponse,dataValue);
			responseTxt.setText(responsemessage);
		}else {
			responsemessage = dataValue;
			responseTxt.setText(Html.fromHtml(responsemessage));
			}
		}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the screen can only be left through OK.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
