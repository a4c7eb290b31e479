/*
 * Shows a spinner while it sends one server request about a matched user, chosen by the launching
 * intent's "Option" extra. init connects the views, reads preferences and loads the matched player
 * from shared Constant state. process then starts the animation and runs either the abuse-report
 * task or the accept/reject/init-chat task. The back key is consumed, so leaving this screen is up
 * to the async task.
 */
package org.quanemex.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.model.MatchUser;
import org.quanemex.app.util.Constant;
import org.quanemex.app.util.IConstant;

public class UserRequestStatus extends Activity {
    TextView loadingTxt;
    MatchUser friendDetails;
    AnimationDrawable frameAnimation;
    Context ctx;
    private SharedPreferences sharedPref;
    ProgressBar pb;
    ImageView progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userrequeststatus);
        init();
        process();
    }

    /**
     * Initializing all controllers and objects
     */

    private void init() {
        ctx = this;
        loadingTxt = findViewById(R.id.calcmatch);
        pb = findViewById(R.id.progress);
        // The private preferences file supplies the stored user name that is sent with an abuse
        // report.
        sharedPref = getSharedPreferences("7Clicks_v20", Context.MODE_PRIVATE);
        progress = findViewById(R.id.spinnerImageView);
        try {
            // If the matched object is unavailable, the exception is printed and friendDetails
            // stays null.
            friendDetails = Constant.MatchedObject.getPlayerMatch();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingTxt.setText("Loading...");

        QuaneMexApplication.setFranklin(loadingTxt);

        // Shares this activity as the global context held in Constant.
        Constant.ctx = ctx;

        QuaneMexApplication.setFranklin(loadingTxt);

    }

    /**
     * Checking for current action
     */
    private void process() {

        try {
            progress.setBackgroundResource(R.anim.spin);
            // Starting the frame animation is deferred with post so that it begins once the view
            // is attached.
            progress.post(new Runnable() {
                public void run() {
                    frameAnimation = (AnimationDrawable) progress.getBackground();
                    frameAnimation.start();

                }
            });
            String UName = sharedPref.getString("_SharedPref_UserName", "");
            // Missing int extras read as 0. If the intent has no extras at all, the resulting
            // exception is caught below and no task runs.
            int MatchedId = getIntent().getExtras().getInt("MatchedId");
            int Option = getIntent().getExtras().getInt("Option");
            int MatchType = getIntent().getExtras().getInt("MatchType");
            int Stage = getIntent().getExtras().getInt("Stage");
            // An Abuse option sends the matched player's user name; if friendDetails is null the
            // call throws and is caught. Every other option is passed unchanged to the
            // accept/reject/init-chat task.
            if (Option == IConstant.UserMatchOption.Abuse.getMatchOption()) {
                new QuaneMexApplication.AbuseFriendsAsync(ctx, MatchedId, UName, friendDetails.getUserName()).execute();
            } else {
                new QuaneMexApplication.AcceptRejectInitChatAsync(ctx, MatchedId, Option, MatchType, Stage).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On Stop Method
     */
    @Override
    protected void onStop() {
        // Stops the spinner only if the posted runnable has already created it.
        super.onStop();
        if (frameAnimation != null)
            frameAnimation.stop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the request cannot be left while it runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

}
