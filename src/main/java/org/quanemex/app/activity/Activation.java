/*
 * Shows the activation screen. The message text and the OK button get the shared typeface, the
 * text blinks without end, and OK opens LoginScreen with a slide transition. onCreate also builds
 * an intent with a custom action and an extra, and logs its URI form at error level without
 * sending it. The back key is swallowed here.
 */
package org.quanemex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;

public class Activation extends Activity {
	Button ok;
	TextView activateTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activationlink);

		// Init must run after setContentView, because its findViewById calls need the inflated
		// layout.
		Init();

		Intent i = new Intent();
		i.setAction("com.appname.NK_CUSTOM_ACTION");
		i.putExtra("movie_id", "123456"); // Add any extras you want
		Log.e("IntentTest", i.toUri(Intent.URI_INTENT_SCHEME));

	}

	private void Init() {
		activateTxt = findViewById(R.id.activetext);

		ok = findViewById(R.id.ok);
		QuaneMexApplication.setSertig(activateTxt);

		QuaneMexApplication.setSertig(ok);

		ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(Activation.this, LoginScreen.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
				// Finishing removes this screen from the back stack, so back on the login screen
				// does not return here.
				finish();
			}
		});

		// BLINKING TXT ANIMATION

		Animation blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
		// Each pass fades in over 700 ms. REVERSE with INFINITE fades it back out and repeats
		// forever, which gives the blink.
		blinkAnimation.setDuration(700);
		blinkAnimation.setStartOffset(20);
		blinkAnimation.setRepeatMode(Animation.REVERSE);
		blinkAnimation.setRepeatCount(Animation.INFINITE);

		activateTxt.startAnimation(blinkAnimation);

		// BLINKING TXT ANIMATION END

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so it does nothing here.
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	}

}
