/*
 * Forwards a notification tap straight to the dashboard without showing its own screen. On
 * creation it reads the "ViewType" extra, records the chosen tab in Constant.TabPositon, starts
 * DashBoard with the same tab number under "_CurrentTab_Number", and then finishes.
 */
package org.quanemex.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import org.quanemex.app.R;
import org.quanemex.app.util.Constant;
import org.quanemex.app.util.IConstant;

public class FakeRoundInfo extends Activity {
	Context ctx;
	TextView fakeinfo1,fakeinfo2,fakeinfo3,fakeinfo4;
	Button OKLetGo;
	SharedPreferences sharedPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fakeroundins);
		init();
	}

	private void init() {
		ctx = this;
		sharedPref = ctx.getSharedPreferences("7Clicks_v20", 0);
		sharedPref.getInt("NOW", 0);
		// A notice without a ViewType (a rejected request) opens the INVITES tab.
		int ViewType = getIntent().getIntExtra("ViewType", IConstant.TabPostion.INVITES.getTabValue());
		Intent intent = new Intent(ctx,DashBoard.class);
		// Only a CHAT value is singled out; any other ViewType, including other tab values, falls
		// into the INVITES branch.
		if (ViewType==IConstant.TabPostion.CHAT.getTabValue()) {
			Constant.TabPositon=IConstant.TabPostion.CHAT.getTabValue();
			intent.putExtra("_CurrentTab_Number", IConstant.TabPostion.CHAT.getTabValue());
		}else {
			Constant.TabPositon=IConstant.TabPostion.INVITES.getTabValue();
			intent.putExtra("_CurrentTab_Number", IConstant.TabPostion.INVITES.getTabValue());
		}
		startActivity(intent);
		// Finishing removes this activity from the back stack, so pressing back in DashBoard does
		// not return here.
		finish();		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true swallows the back key, so it cannot close this screen before the redirect
		// to DashBoard.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
		  return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
