/*
 * Collects three answers (a choice from a gender radio group, a choice from a country radio group
 * and a number from 1 to 130 picked in a dialog) and submits them as question/answer pairs.
 * onCreate inflates the layout, init binds the views, applies fonts and seeds the ids, and process
 * attaches listeners that rewrite the answer fields as the user picks. Submit refuses to send
 * until the age box has text and reopens the picker instead. The inner AsyncTask reads the stored
 * user id and token, builds the request and hands it to APIService, whose callback opens
 * ImageActivity on success or shows an alert otherwise.
 */
package org.quanemex.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.quanemex.app.R;
import org.quanemex.app.QuaneMexApplication;
import org.quanemex.app.api.APIService;
import org.quanemex.app.model.request.aditional.Answers;
import org.quanemex.app.model.request.aditional.SubmitAnswerKoRequest;
import org.quanemex.app.model.response.CommonResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.IConstant;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class KO_Info extends AppCompatActivity {

	Context ctx;
	EditText ageDifference;
	TextView title, head_text, myMatch, ageDifferenceText, matchCountry;
	Dialog d;
	ProgressDialog pdialog;
	Button submit;
	RadioGroup radioGender, radioCountry;
	RadioButton male, female, nevermind, myCountry, otherCountry, anyCountry;
	int UserId;
	/**
	 * The q fields hold question ids and the a fields hold answer ids; aAge is assigned only by
	 * the picker's Set button.
	 */
	String ProfImgVal, Authendication, aGender, aCountry, aAge, qGender, qCountry, qAge;
	/**
	 * Position of the checked button among its group's children, as computed in the change
	 * listeners.
	 */
	int posCountry,posGender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_match_preference);
		ctx = this;
		init();
		// init must run first, since the listeners attached in process dereference the views it
		// binds.
		process();

	}

	private void init() {


		title = findViewById(R.id.title);
		myMatch = findViewById(R.id.mymatch);
		ageDifferenceText = findViewById(R.id.age_difference_text);
		matchCountry = findViewById(R.id.match_country);

		submit = findViewById(R.id.submit);

		radioGender = findViewById(R.id.gender_match_group);
		radioCountry = findViewById(R.id.country_match_group);

		male = findViewById(R.id.male);
		female = findViewById(R.id.female);
		nevermind = findViewById(R.id.nevermind);
		myCountry = findViewById(R.id.my_country);
		otherCountry = findViewById(R.id.other_country);
		anyCountry = findViewById(R.id.any_country);

		ageDifference = findViewById(R.id.age_difference);

		head_text = findViewById(R.id.head_text);
		title = findViewById(R.id.title);

		QuaneMexApplication.setFranklin(title);

		QuaneMexApplication.setSertig(head_text);
		QuaneMexApplication.setSertig(myMatch);
		QuaneMexApplication.setSertig(ageDifferenceText);
		QuaneMexApplication.setSertig(matchCountry);
		QuaneMexApplication.setSertig(male);
		QuaneMexApplication.setSertig(female);
		QuaneMexApplication.setSertig(nevermind);
		QuaneMexApplication.setSertig(myCountry);
		QuaneMexApplication.setSertig(otherCountry);
		QuaneMexApplication.setSertig(anyCountry);
		QuaneMexApplication.setSertig(submit);
		QuaneMexApplication.setSertig(ageDifference);
		
		// Question ids and default answer ids sent with the KO answers
		qGender = "3";
		qCountry = "13";
		qAge = "11";
		// These defaults equal what the listeners assign for index 0, so a group the user never
		// touches is sent as its first option.
		aGender = "162";
		aCountry = "170";

	}

	private void process() {

		ageDifference.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showDialog();
			}
		});

		radioGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// The answer is chosen by child position, not by button id, so reordering the
				// buttons in the layout changes which id is sent: index 0, 1 and 2 give 162, 163
				// and 164. An index outside 0 to 2 matches no case and keeps the previous aGender.
				posGender = radioGender.indexOfChild(findViewById(radioGender
						.getCheckedRadioButtonId()));
				switch (posGender) {
				case 0:
					male.setChecked(true);
					aGender = "162";
					break;

				case 1:
					aGender = "163";
					break;

				case 2:
					aGender = "164";
					break;
				}

			}
		});

		radioCountry.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Same scheme as gender: index 0, 1 and 2 give 170, 171 and 172, and any other
				// index leaves aCountry unchanged.
				posCountry = radioCountry.indexOfChild(findViewById(radioCountry
						.getCheckedRadioButtonId()));
				switch (posCountry) {
				case 0:
					myCountry.setChecked(true);
					aCountry = "170";
					break;

				case 1:
					aCountry = "171";
					break;

				case 2:
					aCountry = "172";
					break;
				}

			}
		});

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty age box blocks submission and opens the picker so the user can fill it.
				if (ageDifference.getText().toString().equals("")) {
					
					showDialog();
					Toast.makeText(KO_Info.this, "Select maximum age difference ...", Toast.LENGTH_SHORT).show();
					
				} else {
					
					new Initial_KO_Submit().execute();
				}
			}
		});
	}

	private void showDialog() {

		d = new Dialog(KO_Info.this);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so only the Set and Cancel buttons close it.
		d.setCancelable(false);
		d.setContentView(R.layout.number_picker);

		Button setButton = d.findViewById(R.id.button1);
		Button cancelButton = d.findViewById(R.id.button2);

		final NumberPicker np = d.findViewById(R.id.numberPicker1);

		// Values run from 1 to 130, and wrapping lets scrolling past 130 return to 1.
		np.setMinValue(1);
		np.setMaxValue(130);
		np.setWrapSelectorWheel(true);
		np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
									  int newVal) {
			}
		});

		int temp = 0;

		// The picker starts at the current box value, e.g. "45" opens at 45, or at 1 when the box
		// is empty.
		if (ageDifference.getText().toString().equals("")) {

			np.setValue(1);

		} else {

			temp = Integer.parseInt(ageDifference.getText().toString());
			np.setValue(temp);
		}

		if (temp >= 1 && temp <= 130) {
			np.setValue(temp);
		}

		setButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Keeps the visible text and the submitted aAge in step; picking 5 sets both to
				// "5".
				ageDifference.setText(String.valueOf(np.getValue()));
				aAge = String.valueOf(np.getValue());
				d.dismiss();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Cancel leaves both the box text and aAge as they were.
				d.dismiss();

			}
		});

		d.show();

	}

	/**
	 * The constructor runs on the thread that creates the task, and doInBackground only enqueues
	 * the network call; the progress dialog is closed later by the callback, not by this task.
	 */
	class Initial_KO_Submit extends AsyncTask<Void, Void, Void> {

		public Initial_KO_Submit() {

			// Writes the outer fields that doInBackground reads, falling back to 0 and "0" when
			// nothing is stored.
			UserId = SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0);

			Authendication = SharedPrefManager.getPreferences(ctx).getString(
					"_SharedPref_AuthToken", "0");

		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			try {

				pdialog = new ProgressDialog(ctx);
				pdialog.setMessage("Loading...");
				// Cancelable, so the back key can hide the dialog while the request keeps running.
				pdialog.setCancelable(true);
				pdialog.show();

			} catch (Exception e) {

				e.printStackTrace();

			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			APIService mApiService = new APIService();
			SubmitAnswerKoRequest mSubmitAnswerKoRequest = new SubmitAnswerKoRequest();
			// Sent in the order gender, country, age; the age answer uses the three-argument
			// constructor with "0" as its middle value.
			List<Answers> mAnswers = new ArrayList<Answers>();

			mAnswers.add(new Answers(qGender, aGender));
			mAnswers.add(new Answers(qCountry, aCountry));
			mAnswers.add(new Answers(qAge, "0", aAge));
			mSubmitAnswerKoRequest.setAnswers(mAnswers);
			mSubmitAnswerKoRequest.setUserId(UserId);
			mSubmitAnswerKoRequest.setAuthToken(Authendication);
			// Asynchronous: the call returns at once, and success or failure runs later once the
			// response arrives.
			mApiService.submitAnswerKO(mSubmitAnswerKoRequest, new retrofit.Callback<CommonResponse>() {
				@Override
				public void success(CommonResponse commonResponse, Response response) {
                    // Dismissal is guarded because the dialog may already be closed or detached by
                    // then.
                    try {
                        pdialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
					try {
						Log.d("JSON ResponseActivity: ", commonResponse.getResponseStatus().toString());
						// Any exception here, including a null status, is only printed, so the
						// user stays on this screen.
						String ResponseStatus = (commonResponse.getResponseStatus()).toLowerCase();
						String Message = commonResponse.getMessage();
						int StatusCode = commonResponse.getStatusCode();

						// Both a status of "true" (case-insensitive) and the success code are
						// required to move on.
						if (ResponseStatus.equals("true") && StatusCode == IConstant.StatusValue.Success.getStatusCode()) {
							Intent i = new Intent(KO_Info.this, ImageActivity.class);
							startActivity(i);
							finish();
							// Moves forward to the next screen and finishes this one so back does
							// not return here.
							overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
						} else {
							// Any other outcome keeps the user here with the server's message and
							// status code.
							QuaneMexApplication.CustomAlertDialog(ctx, Message, StatusCode,"7Clicks");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void failure(RetrofitError retrofitError) {
					// On failure the user stays on this screen and may press submit again.
					Toast.makeText(ctx, "Internal Server Error", Toast.LENGTH_LONG).show();
                    try {
                        pdialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
				}
			});

			return null;
		}
	}
}
