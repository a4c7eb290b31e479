/*
 * Shows another user's profile, and the InfoType extra decides the mode: a read-only view with up
 * to three extra photos, or accept/reject controls for a pending invite. onCreate runs init, which
 * binds views and reads the extras, and then process, which picks the controls for the type and
 * installs the back and photo listeners. For type 0 the profile comes from a JSON extra; for types
 * 1 and 2 it comes from the static Constant.inviteObj, and setValue copies it into fields and
 * labels. For type 0, two background requests fetch the extra photo list and the last-online time
 * and fill the views from their callbacks. Results reach other screens through static Constant
 * fields and a ChatTab preference.
 */
package org.quanemex.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.api.APIService;
import org.quanemex.app.model.GetLastOnlineDateResponse;
import org.quanemex.app.model.ImageDetail;
import org.quanemex.app.model.PendingInviteDetail;
import org.quanemex.app.model.request.GetExtraImageRequest;
import org.quanemex.app.model.request.GetLastOnlineRequest;
import org.quanemex.app.model.response.ExtraImageDetailResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.ui.RoundProgressBar;
import org.quanemex.app.util.Constant;
import org.quanemex.app.util.IConstant;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FriendInfo extends Activity implements OnClickListener {

  /**
   * Set to a maximum of 7 in init; nothing else in this class moves it.
   */
  private RoundProgressBar timerProgress;
  
    /**
     * The profile being shown. It is parsed from the FriendDetail extra for type 0 or taken from
     * Constant.inviteObj for types 1 and 2, and it stays null if neither source supplies it.
     */
    PendingInviteDetail FriendDetails;

    /**
     * matchId is filled by setValue and sent with accept or reject, so it stays 0 if setValue
     * never ran. FriendId and infoType come from the extras and default to 0.
     */
    int matchId, age,FriendId,infoType;
    /**
     * imageString and msgString start empty so the length checks in setValue have a value to test
     * before any profile is read.
     */
    String name_Value, gender_Value,city_Value,country_Value, imageString = "", msgString ="";
    SharedPreferences sharedPref;

    ImageView imgLike, imgClose, imgDelete, home_btn,imgProfile;
    Intent intent;
    Dialog CustomAlertDialog;

    Context ctx;
    ProgressDialog pdialog;
    TextView name_age_location, percentage, noOfQuestions, txtTimer, lastLogintxt;
    private EditText inviteMessage;
    LinearLayout part_three,imageLayout;
    RelativeLayout part_two,RtlProgress;
    ImageView myImage1,myImage2,myImage3;
    ImageView spinnerImageView1,spinnerImageView2,spinnerImageView3;
    /**
     * The extra photos from the last successful fetch. The photo click handlers also store this
     * same list object in Constant.imageUrl, so clearing either one empties both.
     */
    private ArrayList<ImageDetail> imageUrlList;
    /**
     * Each animation is taken from its spinner's background inside a posted Runnable, so it can
     * still be null when a load finishes; the success callbacks check for null before stopping it.
     */
    AnimationDrawable frameAnimation1,frameAnimation2,frameAnimation3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_profile_page);
        ctx = this;
        // Publishes this activity as the shared Constant.ctx for code outside this class.
        Constant.ctx = ctx;
        init();
        process();
        System.out.println("Profile screen >>>");
    }

    private void init() {
        ctx = this;
        // Private preferences; PendingInviteAccept and PendingInviteReject write the ChatTab key
        // here.
        sharedPref = ctx.getSharedPreferences("7Clicks_v20", Context.MODE_PRIVATE);
        RtlProgress = findViewById(R.id.RtlProgress);
        name_age_location = findViewById(R.id.name_age_location);
        txtTimer = findViewById(R.id.txtTimer);
        percentage = findViewById(R.id.percentage);
        noOfQuestions = findViewById(R.id.noOfQuestions);
        lastLogintxt = findViewById(R.id.lastLogintxt);
        imgClose = findViewById(R.id.imgClose);
        imgLike = findViewById(R.id.imgLike);
        imgDelete = findViewById(R.id.imgDelete);
        imgProfile = findViewById(R.id.imgProfile);
        home_btn = findViewById(R.id.home_btn);
        part_three = findViewById(R.id.part_three);
        part_two = findViewById(R.id.part_two);
        
        // Resets all three action icons to their unselected art; onClick swaps in the selected
        // version of the one tapped.
        imgLike.setBackgroundResource(R.drawable.like_icon);
        imgClose.setBackgroundResource(R.drawable.close_icon);
        imgDelete.setBackgroundResource(R.drawable.delete_icon);
        
        RtlProgress.setVisibility(View.GONE);

        inviteMessage = findViewById(R.id.inviteMessage);
        timerProgress = findViewById(R.id.timerProgress);

        // Delete stays hidden by default; process shows it only for type 2.
        imgDelete.setVisibility(View.INVISIBLE);
        home_btn.setBackgroundResource(R.drawable.back_btn);

        imageLayout = findViewById(R.id.part_four_img);
        // The extra-photo strip starts hidden and is shown only for type 0.
        imageLayout.setVisibility(View.GONE);

        myImage1 = findViewById(R.id.myimageview1);
        myImage2 = findViewById(R.id.myimageview2);
        myImage3 = findViewById(R.id.myimageview3);
        
        spinnerImageView1 = findViewById(R.id.spinnerImageView1);
		spinnerImageView2 = findViewById(R.id.spinnerImageView2);
		spinnerImageView3 = findViewById(R.id.spinnerImageView3);

        QuaneMexApplication.setFranklin(inviteMessage);
        QuaneMexApplication.setFranklin(name_age_location);
        QuaneMexApplication.setFranklin(txtTimer);
        QuaneMexApplication.setFranklin(percentage);
        QuaneMexApplication.setFranklin(noOfQuestions);
        QuaneMexApplication.setFranklin(lastLogintxt);

        imgClose.setOnClickListener(this);
        imgLike.setOnClickListener(this);
        imgDelete.setOnClickListener(this);
        home_btn.setOnClickListener(this);

        timerProgress.setMax(7);

        // The invite message is display-only, so the field is disabled, made unfocusable and the
        // keyboard hidden before anything can focus it.
        inviteMessage.setEnabled(false);
        inviteMessage.setFocusable(false);
        hideSoftKeyboard();

        // The outer catch handles a launch with no extras at all, because getExtras() then returns
        // null and the getInt call throws.
        try {
            FriendId = getIntent().getExtras().getInt("FriendId",0);
            infoType = getIntent().getExtras().getInt("InfoType",0);
           
            try{
            	  // Type 0 carries the whole profile as JSON. If parsing fails, fromJson throws
            	  // before the strip is shown, so neither the photo task nor setValue runs.
            	  if(infoType == 0){
            	
            	String data = getIntent().getExtras().getString("FriendDetail");
            	Gson gson = new Gson();
            	FriendDetails = gson.fromJson(data, PendingInviteDetail.class);
            	imageLayout.setVisibility(View.VISIBLE);
                // Constructing this task also starts the last-online request, so both requests
                // start here.
                new LoadExtraImagesAsync(ctx).execute();
                setValue();
            	} 
            	else{
            		imageLayout.setVisibility(View.GONE);
            	}
            	}catch(JsonSyntaxException e){
            	e.printStackTrace();
            	}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies FriendDetails into fields and then fills the labels and profile image. Each stage has
     * its own try, so a failure in one still lets the later stages run. If FriendDetails is null,
     * the fields keep their earlier values.
     */
    public void setValue() {
        try {
            matchId = FriendDetails.getFriendUserId();

            name_Value = FriendDetails.getUserName();
            gender_Value = FriendDetails.getGender();
            age = FriendDetails.getAge();
            imageString = FriendDetails.getProfImgpath();
            msgString = FriendDetails.getMessage();
            city_Value = FriendDetails.getCity();
            // Prefers the country code and falls back to the full country name only when the code
            // is null.
            country_Value = FriendDetails.getCountryCode() == null ? FriendDetails.getCountry() : FriendDetails.getCountryCode();

        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
            // For example, a percent of 85 and a count of 12 give "85%" and "12 questions".
            percentage.setText(FriendDetails.getPercent() + "%");
            noOfQuestions.setText( FriendDetails.getSameQuestionCount() + " questions" );

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Null parts are dropped along with their comma. For example, name "Ana", age 27, no
            // city and country "MX" give "Ana, 27, MX".
            String nameAgeLocation = name_Value + ", " + age+ (city_Value == null ? "" : ", "+city_Value)  + (country_Value == null ? "" : ", "+country_Value) ;
            // The message box is filled only when there is text; otherwise it keeps whatever the
            // layout gives it.
            if (msgString != null && msgString.length() > 0) {
                inviteMessage.setText(msgString);
                inviteMessage.setVisibility(View.VISIBLE);
                inviteMessage.setEnabled(false);
                hideSoftKeyboard();
            }

            name_age_location.setText(nameAgeLocation);


            try {
            	// A path counts as missing when it is null, empty, or the literal text "null" in
            	// any letter case. Any of these falls back to the bundled profile_image.
            	if(imageString != null && imageString.length() > 0 && !imageString.equalsIgnoreCase("null")){
            		  ImageLoader.getInstance().displayImage("http://media.example/Content/Medias/" + imageString, imgProfile, QuaneMexApplication.ImageOptions);
                      
                }
                else {
                  Bitmap roundImage = QuaneMexApplication.getRoundedCornerImage(BitmapFactory.decodeResource(getResources(), R.drawable.profile_image));
                  // The bundled image is passed through getRoundedCornerImage twice, once when
                  // decoded and again here.
                  imgProfile.setImageBitmap(QuaneMexApplication.getRoundedCornerImage(roundImage));
                }
              
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } 

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the message field unfocusable first, so it cannot pull the keyboard back up, then asks
     * the input method to hide the keyboard for that field's window.
     */
    public void hideSoftKeyboard() {
        inviteMessage.setFocusableInTouchMode(false); 
        inviteMessage.setFocusable(false); 
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inviteMessage.getWindowToken(), 0);
    }

    /**
     * Sets what is visible for each infoType and installs the remaining listeners. It runs after
     * init, so the extras and any JSON profile have already been read. Any other infoType value
     * matches no case and leaves the layout from init unchanged.
     */
    private void process() {
        try {
            switch (infoType) {
                // Type 0 is read-only: no action buttons, no match statistics, and only the photo
                // strip below the header.
                case 0:
                    imgDelete.setVisibility(View.INVISIBLE);
                    imgClose.setVisibility(View.INVISIBLE);
                    imgLike.setVisibility(View.INVISIBLE);

                    percentage.setVisibility(View.GONE);
                    noOfQuestions.setVisibility(View.GONE);

                    part_three.setVisibility(View.GONE);
                    part_two.setVisibility(View.GONE);
                    imageLayout.setVisibility(View.VISIBLE);

                    break;
                // Type 1 is a pending invite. Like and close are shown so the user can accept or
                // reject it.
                case 1:    
                	
                	Log.d("FriendId",""+FriendId);
                	
                    // Clear the invite notification for this friend
                    NotificationManager nMgr = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Uses FriendId as the notification id, so this cancels only a notification
                    // that was posted under that same id.
                    nMgr.cancel(FriendId);

                    imgClose.setVisibility(View.VISIBLE);
                    imgLike.setVisibility(View.VISIBLE);
                    imgDelete.setVisibility(View.INVISIBLE);

                    part_three.setVisibility(View.VISIBLE);
                    part_two.setVisibility(View.VISIBLE);
                    imageLayout.setVisibility(View.GONE);
					
					// Types 1 and 2 do not carry a JSON profile and read the shared
					// Constant.inviteObj instead.
					getUserInfo();
                    hideSoftKeyboard();

                    break;

                // Type 2 shows only delete, which onClick sends to PendingInviteReject.
                case 2:

                    imgClose.setVisibility(View.INVISIBLE);
                    imgLike.setVisibility(View.INVISIBLE);
                    imgDelete.setVisibility(View.VISIBLE);

                    part_three.setVisibility(View.VISIBLE);
                    part_two.setVisibility(View.VISIBLE);
                    imageLayout.setVisibility(View.GONE);
					
					getUserInfo();
                    hideSoftKeyboard();

                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This replaces the activity-wide listener that init set on home_btn, so the back button
        // always goes through backMethod and never through onClick.
        home_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                backMethod();
            }
        });


        // Each photo opens ImagePreview with the whole list in Constant.imageUrl and its own
        // index. Each handler expects imageUrlList to hold an entry at that index.
        myImage1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Constant.imageUrl = imageUrlList;
				Intent intent = new Intent(ctx, ImagePreview.class);
				intent.putExtra("Type", 1);
				intent.putExtra("Index", 0);
				intent.putExtra("ImageString",imageUrlList.get(0).getImageUrl());
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
				
			}
		});
        
        myImage2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Constant.imageUrl = imageUrlList;
				Intent intent = new Intent(ctx, ImagePreview.class);
				intent.putExtra("Type", 1);
				intent.putExtra("Index", 1);
				intent.putExtra("ImageString",imageUrlList.get(1).getImageUrl());
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
			}
		});
        
        myImage3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Constant.imageUrl = imageUrlList;
				Intent intent = new Intent(ctx, ImagePreview.class);
				intent.putExtra("Type", 1);
				intent.putExtra("Index", 2);
				intent.putExtra("ImageString",imageUrlList.get(2).getImageUrl());
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
			}
		});

    }

    /**
     * Loads the profile for types 1 and 2 from the static Constant.inviteObj. When that object is
     * null, nothing changes and the labels keep their layout defaults.
     */
    public void getUserInfo(){
		try{
			if(Constant.inviteObj != null){

				FriendDetails = Constant.inviteObj ;
				setValue();

			}

		}catch (NullPointerException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Routes the three action icons. Close and delete both reject, like accepts, and each shows
     * its selected icon before the activity finishes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClose:
                imgLike.setBackgroundResource(R.drawable.like_icon);
                imgClose.setBackgroundResource(R.drawable.close_icon_selected);
                imgDelete.setBackgroundResource(R.drawable.delete_icon);

                PendingInviteReject();
                break;
            case R.id.imgLike:

                imgLike.setBackgroundResource(R.drawable.like_icon_selected);
                imgClose.setBackgroundResource(R.drawable.close_icon);
                imgDelete.setBackgroundResource(R.drawable.delete_icon);

                PendingInviteAccept();
                break;

            case R.id.imgDelete:
                imgLike.setBackgroundResource(R.drawable.like_icon);
                imgClose.setBackgroundResource(R.drawable.close_icon);
                imgDelete.setBackgroundResource(R.drawable.delete_icon_selected);

                PendingInviteReject();

                break;

            default:
                break;
        }
    }

    /**
     * Accepting stores "FriendsList" in ChatTab and starts the shared accept/reject/init-chat task
     * with the accept option for matchId. It then sets the shared tab to CHAT and closes the
     * screen. commit() writes the preference synchronously, so the value is saved before finish()
     * runs.
     */
    public void PendingInviteAccept() {
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putString("ChatTab", "FriendsList");
        edit.commit();
        new QuaneMexApplication.AcceptRejectInitChatAsync(ctx,matchId,IConstant.UserMatchOption.Accept.getMatchOption(),IConstant.UserMatchType.BestMatch.getMatchValue(),IConstant.UserStage.BestMatchAfter.getStage()).execute();

        Constant.TabPositon = IConstant.TabPostion.CHAT.getTabValue();
        finish();
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
    }

    /**
     * Same steps as accepting, but with the reject option and a return to the INVITES tab.
     */
    public void PendingInviteReject() {
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putString("ChatTab", "FriendsList");
        edit.commit();
        new  QuaneMexApplication.AcceptRejectInitChatAsync(ctx,matchId,IConstant.UserMatchOption.Reject.getMatchOption(),IConstant.UserMatchType.BestMatch.getMatchValue(),IConstant.UserStage.BestMatchAfter.getStage()).execute();
        Constant.TabPositon = IConstant.TabPostion.INVITES.getTabValue();
        finish();
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
    }

    /**
     * Type 0 and below go back to the CHAT tab; invite views go back to INVITES. The shared photo
     * list is emptied here so ImagePreview does not keep this profile's photos.
     */
    public void backMethod(){
        if(infoType <= 0){
            Constant.TabPositon = IConstant.TabPostion.CHAT.getTabValue();
        }
        else {
            Constant.TabPositon = IConstant.TabPostion.INVITES.getTabValue();
        }

        if(Constant.imageUrl != null){
            if(Constant.imageUrl.size() > 0){
                Constant.imageUrl.clear();
            }
        }
        finish();
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
    }


    // The hardware back key is swallowed; leaving goes through home_btn
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event)
    {
        if (keyCode==KeyEvent.KEYCODE_BACK)
        {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }
    
    /**
     * Shows at most one alert at a time. While the field is non-null, later calls show nothing,
     * and OK dismisses the dialog and clears the field so the next call builds a new one. It
     * returns true in every case.
     */
    public boolean CustomAlertDialog(final Context ctx, String Content, int StatusCode, String title) {

        if (CustomAlertDialog == null) {

            CustomAlertDialog = new Dialog(ctx, R.style.Dialog);
            CustomAlertDialog.setCancelable(false);
            CustomAlertDialog.setContentView(R.layout.custom_alertdialog);
            

            TextView dialog_title = CustomAlertDialog.findViewById(R.id.dialog_title);
            dialog_title.setText(title);

            TextView Content1 = CustomAlertDialog.findViewById(R.id.dialog_content);
            Button Ok = CustomAlertDialog.findViewById(R.id.dialog_no);
            Content1.setText(Content);
            CustomAlertDialog.show();
            QuaneMexApplication.setSertig(Content1);
            QuaneMexApplication.setSertig(Ok);
            QuaneMexApplication.setSertig(dialog_title);            
            
            Ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    CustomAlertDialog.dismiss();
                    CustomAlertDialog = null;
                }
            });
        }
        return true;
    }
    
    /**
     * Loads up to three photos from the list into the three slots. It runs only when the list is
     * non-empty, and each later slot is handled only when the list is long enough. Each slot shows
     * its spinner until its load succeeds. On error the callbacks do nothing, so the spinner keeps
     * running.
     */
    public void LoadImage(final ArrayList<ImageDetail> imageUrl){
    	int i;
    	
        if (imageUrl.size() > 0) {
        	spinnerImageView1.setVisibility(View.VISIBLE);
			// The spinner's background is set to the spin animation, and start() is posted so it
			// runs on a later pass of the UI thread after the background is in place.
			spinnerImageView1.setBackgroundResource(R.anim.spin);
			spinnerImageView1.post(new Runnable() {
		          @Override 
		          public void run() {
		        	  frameAnimation1 = (AnimationDrawable) spinnerImageView1.getBackground();
		        	  frameAnimation1.start();
		          }
		      } );
			
			
			i = 0;
        	
        	// A slot whose entry has a null path gets no load call and keeps its spinner running.
        	if (imageUrl.get(i).getImageUrl() != null) {
        		
        		// The first slot uses the bundled profile image both as placeholder and on error;
        		// the other slots use a progress placeholder and no error image.
        		Picasso.with(ctx).load("http://media.example/Content/Medias/" + imageUrl.get(i).getImageUrl()).placeholder(ctx.getResources().getDrawable(R.drawable.profile_image)).error(ctx.getResources().getDrawable(R.drawable.profile_image)).into(myImage1, new Callback() {
					
					@Override
					public void onSuccess() {
						
						myImage1.setVisibility(View.VISIBLE);
						spinnerImageView1.setVisibility(View.GONE);
						if (frameAnimation1!=null) {
							frameAnimation1.stop();
						}
						
					}
					
					@Override
					public void onError() {
						
					}
				});
			}
        	if (imageUrl.size() > 1) {
        		spinnerImageView2.setVisibility(View.VISIBLE);
     			spinnerImageView2.setBackgroundResource(R.anim.spin);
     			spinnerImageView2.post(new Runnable() {
     		          @Override 
     		          public void run() {
     		        	  frameAnimation2 = (AnimationDrawable) spinnerImageView2.getBackground();
     		        	  frameAnimation2.start();
     		          }
     		      } );
     			

				i=1;
				if (imageUrl.get(i).getImageUrl() != null) {
					
					Picasso.with(ctx).load("http://media.example/Content/Medias/" + imageUrl.get(i).getImageUrl()).placeholder(R.drawable.progress_animation).into(myImage2, new Callback() {
						
						@Override
						public void onSuccess() {
							myImage2.setVisibility(View.VISIBLE);
							spinnerImageView2.setVisibility(View.GONE);
							if (frameAnimation2!=null) {
								frameAnimation2.stop();
								}
						}
						
						@Override
						public void onError() {
							
							
						}
					});
				}

				if (imageUrl.size() > 2) {
					
					spinnerImageView3.setVisibility(View.VISIBLE);
					spinnerImageView3.setBackgroundResource(R.anim.spin);
					spinnerImageView3.post(new Runnable() {
					          @Override 
					          public void run() {
					        	  frameAnimation3 = (AnimationDrawable) spinnerImageView3.getBackground();
					        	  frameAnimation3.start();
					          }
					      });
					
					i = 2;
					if (imageUrl.get(i).getImageUrl() != null) {
						// The third slot is also requested through ImageLoader, and the Picasso
						// load that follows targets the same view.
						ImageLoader.getInstance().displayImage("http://media.example/Content/Medias/" + imageUrl.get(i).getImageUrl(), myImage3, QuaneMexApplication.ImageOptions);
					}
					
					Picasso.with(ctx).load("http://media.example/Content/Medias/" + imageUrl.get(i).getImageUrl()).placeholder(R.drawable.progress_animation).into(myImage3, new Callback() {
						
						@Override
						public void onSuccess() {
							myImage3.setVisibility(View.VISIBLE);
							spinnerImageView3.setVisibility(View.GONE);
							if (frameAnimation3!=null) {
								frameAnimation3.stop();
								}
						}
						
						@Override
						public void onError() {
							
							
						}
					});
				}

        	}
        }
	
}
    
    /**
     * Fetches the friend's extra photo list, shows a progress dialog while the request runs, and
     * sends the result to LoadImage.
     */
    public class LoadExtraImagesAsync extends AsyncTask<Void, Void, Boolean> {

        Context ctx;
        String AuthToken;
        int UserId;

        public LoadExtraImagesAsync(Context ctx) {
            this.ctx = ctx;

            // Missing preferences give a user id of 0 and a token of "0".
            UserId = SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0);
            AuthToken = SharedPrefManager.getPreferences(ctx).getString("_SharedPref_AuthToken", "0");
            // Fetch the last-online date alongside the extra images
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new LastOnlineAsync(ctx).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                new LastOnlineAsync(ctx).execute();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // The dialog can be cancelled, and both callbacks dismiss it inside their own try
                // blocks.
                pdialog = new ProgressDialog(ctx);
                pdialog.setMessage("Loading...");
                pdialog.setCancelable(true);
                pdialog.show();
            } catch (Exception e) {

                e.printStackTrace();
            }


        }

        /**
         * Only queues the asynchronous Retrofit call, so the Boolean tells whether the request was
         * issued, not whether it succeeded. All the results are handled in the callbacks.
         */
        @Override
        protected Boolean doInBackground(Void... arg0) {

            boolean status;
            try {
                APIService mApiService = new APIService();
                GetExtraImageRequest mGetExtraImageRequest = new GetExtraImageRequest(AuthToken, UserId, FriendId);
                mApiService.getExtraImage(mGetExtraImageRequest, new retrofit.Callback<ExtraImageDetailResponse>() {

                    @Override
                    public void success(ExtraImageDetailResponse ImageDetailResponse, Response arg1) {

                        try {
                            pdialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Log.d("JSON ResponseActivity: ", ImageDetailResponse.toString());

                            String ResponseStatus = ImageDetailResponse.getResponseStatus().toLowerCase();
                            String Message = ImageDetailResponse.getMessage();
                            int StatusCode = ImageDetailResponse.getStatusCode();

                            // Success needs the status text to equal "true" in any letter case and
                            // the status code to match the success value. Anything else shows the
                            // server's message in the application alert.
                            if (ResponseStatus.equals("true") && StatusCode == IConstant.StatusValue.Success.getStatusCode()) {

                                // The old list is cleared first, and the shared Constant.imageUrl
                                // empties with it. It is replaced only when the server returns at
                                // least one photo, so an empty reply leaves an empty list.
                                if(imageUrlList != null){
                                    if(imageUrlList.size() > 0){
                                        imageUrlList.clear();
                                    }
                                }
                                if(ImageDetailResponse.getProfileImages().size() > 0){
                                    imageUrlList = (ArrayList<ImageDetail>)ImageDetailResponse.getProfileImages();
                                    Log.d("onResume ImageURL SIZE",""+imageUrlList.size());
                                   
                                    if(imageUrlList.size() > 0){
                                      LoadImage(imageUrlList);
                                    }
                                }

                            } else {

                                QuaneMexApplication.CustomAlertDialog(ctx, Message, StatusCode, "7Clicks");

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failure(RetrofitError arg0) {
                        try {
                            pdialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A transport or HTTP failure shows a toast and leaves the photo slots
                        // untouched.
                        Toast.makeText(ctx, "Internal Server Error", Toast.LENGTH_LONG).show();
                    }
                });

                status = true;
            } catch (Exception e) {
                e.printStackTrace();
                status = false;
            }

            return status;

        }

    }
    
    /**
     * Fetches the friend's last-online time and writes it to lastLogintxt as a relative day plus a
     * clock time.
     */
    public class LastOnlineAsync extends AsyncTask<Void, Void, Boolean> {

        Context ctx;
        String AuthToken;
        int UserId;

        public LastOnlineAsync(Context ctx) {
            this.ctx = ctx;
            UserId = SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0);
            AuthToken = SharedPrefManager.getPreferences(ctx).getString("_SharedPref_AuthToken", "0");
        }

        /**
         * Like the photo task, this only issues the request, and the label is set later in the
         * success callback.
         */
        @Override
        protected Boolean doInBackground(Void... arg0) {

            boolean status;
            try {
                APIService mApiService = new APIService();
                GetLastOnlineRequest mGetLastOnlineRequest = new GetLastOnlineRequest(AuthToken, UserId, FriendId);
                mApiService.getLastOnline(mGetLastOnlineRequest, new retrofit.Callback<GetLastOnlineDateResponse>() {

                    @Override
                    public void success(GetLastOnlineDateResponse getLastOnlineDateResponse, Response arg1) {
                        try {
                            Log.d("JSON ResponseActivity: ", getLastOnlineDateResponse.getResponseStatus().toString());

                            String ResponseStatus = getLastOnlineDateResponse.getResponseStatus().toLowerCase();
                            String Message = getLastOnlineDateResponse.getMessage();
                            int StatusCode = getLastOnlineDateResponse.getStatusCode();

                            if (ResponseStatus.equals("true") && StatusCode == IConstant.StatusValue.Success.getStatusCode()) {
                                // The server sends the time as epoch milliseconds in a string. A
                                // value that does not parse throws, the outer catch handles it,
                                // and the label is left as it was.
                                String lastLogin = getLastOnlineDateResponse.getLastOnline();

                                // The time uses a 12-hour clock, for example "1:05 PM".
                                final SimpleDateFormat sdf_time = new SimpleDateFormat("h:mm a");
                                Date d1 = new Date(Long.parseLong(lastLogin));
                                String time = sdf_time.format(d1);

                                long milli = Long.parseLong(lastLogin);
                                
                                Log.d("Milli***","" + milli);

                                // A value of zero or below means no known login, and the label
                                // shows the daysago string.
                                if(milli>0){
                                    Date parseDate = new Date(milli);

                                   

                                    long days;

                                    // Compares the start of today with the end of the login's day.
                                    // A gap above 1 ms means an earlier day, and the days are then
                                    // counted as whole 24-hour periods elapsed.
                                    long sod = Constant.getStartOfDay(new Date().getTime());
                                    long eod = Constant.getEndOfDay(parseDate.getTime());

                                    Log.d("EOD***","" + "SOD: " + sod + " EOD: " + eod +" Diff " + (sod - eod));

                                    // A difference of exactly 1 ms means the last login was yesterday
                                    if((sod - eod) == 1){
                                        days = 1;
                                    }
                                    else if((sod - eod) > 1){
                                        // Integer division rounds down. For example, 200,000,000
                                        // ms elapsed divided by 86,400,000 gives 2, which prints
                                        // as "2 days ago 1:05 PM".
                                        days = (new Date().getTime() - parseDate.getTime())/(1000*60*60*24) ;
                                    }
                                    else {
                                        days = 0;
                                    }

                                    Log.d("DAYS", days + " " + new Date().getTime() + " " + parseDate.getTime() );

                                    if(days == 0) {
                                        lastLogin = time;
                                    }
                                    else if(days == 1){
                                        lastLogin = "Yesterday " + time;
                                    }
                                    else if(days <= 7){
                                        lastLogin = days + " days ago" + " " + time;
                                    }
                                    else {
                                        lastLogin = ctx.getResources().getString(R.string.daysago);
                                    }

                                    lastLogintxt.setText("Last Login: " + lastLogin);
                                }
                                else {
                                    lastLogintxt.setText(ctx.getResources().getString(R.string.daysago));
                                }


                            } else {

                                QuaneMexApplication.CustomAlertDialog(ctx, Message, StatusCode, "7Clicks");

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failure(RetrofitError arg0) {
                        Toast.makeText(ctx, "Internal Server Error", Toast.LENGTH_LONG).show();
                    }
                });

                Log.d("UserId", "" + UserId);
                Log.d("FriendId", "" + FriendId);

                status = true;
            } catch (Exception e) {
                e.printStackTrace();
                status = false;
            }

            return status;

        }

    }


}
