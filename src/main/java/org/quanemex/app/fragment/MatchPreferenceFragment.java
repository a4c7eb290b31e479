/*
 * Loads, shows and submits the user's match preferences: a preferred gender, a preferred country
 * and an age difference. When the view is created, init binds the views and starts
 * getMatchPrefValue, whose callback copies the saved answers into the radio buttons, the age field
 * and the fields aGender, aCountry and aAge. process then either locks the form, when
 * Constant.joinRoundStatus is set, or wires the radio groups, the age picker dialog and the submit
 * button so that user choices update those same three fields. Initial_KO_Submit sends the three
 * values as answers to the question ids qAge, qGender and qCountry. Both tasks share the pdialog
 * progress dialog and report results through toasts or an alert.
 */
package org.quanemex.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import org.quanemex.app.model.request.aditional.GetMatchPrefRequest;
import org.quanemex.app.model.request.aditional.SubmitAnswerKoRequest;
import org.quanemex.app.model.response.CommonResponse;
import org.quanemex.app.model.response_extra.GetMatchPrefResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.Constant;
import org.quanemex.app.util.IConstant;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements NumberPicker.OnValueChangeListener so showDialog can register the fragment on its
 * picker; the picked value is read when Set is clicked, not through onValueChange.
 */
public class MatchPreferenceFragment extends Fragment implements NumberPicker.OnValueChangeListener {

    View view;
    /**
     * Shared by both AsyncTasks: each onPreExecute replaces it with a new dialog, and each
     * callback dismisses whichever dialog the field holds at that moment.
     */
    ProgressDialog pdialog;
    RadioGroup radioGender, radioCountry;
    EditText ageDifference;
    TextView myMatch, ageDifferenceText, matchCountry, title,head_text;
    RadioButton male, female, nevermind, myCountry, otherCountry, anyCountry;
    Button submit;
    Dialog dialog;
    LinearLayout container_toolbar;

    Context ctx;
    /**
     * Index of the checked button within its RadioGroup, as last computed by the group's listener;
     * -1 when the checked id is not found among the group's children.
     */
    int posGender, posCountry;
    /**
     * Gender and country start at the options the layout shows checked (male, my country), so a
     * submit without saved preferences sends what is shown.
     */
    String aGender = "162", aCountry = "170", aAge;
    /**
     * Question ids sent with each answer and matched against the saved answers. They must stay
     * final and set from literals, because getMatchPrefValue uses them as switch case labels,
     * which need compile-time constants.
     */
    final String qGender = "3", qCountry = "13", qAge = "11";


    public MatchPreferenceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_match_preference, container, false);
        // init must run before process, because process registers listeners on the view fields
        // that init looks up.
        init();
        process();
        return view;
    }

    private void init() {
        // Context captured once and used for toasts, dialogs, shared preferences and both tasks.
        ctx = getContext();

        myMatch = view.findViewById(R.id.mymatch);
        ageDifferenceText = view.findViewById(R.id.age_difference_text);
        matchCountry = view.findViewById(R.id.match_country);
        submit = view.findViewById(R.id.submit);

        radioGender = view.findViewById(R.id.gender_match_group);
        radioCountry = view.findViewById(R.id.country_match_group);

        male = view.findViewById(R.id.male);
        female = view.findViewById(R.id.female);
        nevermind = view.findViewById(R.id.nevermind);

        myCountry = view.findViewById(R.id.my_country);
        otherCountry = view.findViewById(R.id.other_country);
        anyCountry = view.findViewById(R.id.any_country);

        ageDifference = view.findViewById(R.id.age_difference);

        container_toolbar = view.findViewById(R.id.container_toolbar);
        head_text = view.findViewById(R.id.head_text);
        title = view.findViewById(R.id.title);

        // The toolbar container, header text and title are found and styled but kept hidden in
        // this layout.
        container_toolbar.setVisibility(View.GONE);
        head_text.setVisibility(View.GONE);
        title.setVisibility(View.GONE);

        QuaneMexApplication.setFranklin(title);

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

        // Started only after every view has been looked up, since its callback writes into the
        // radio buttons and the age field.
        new getMatchPrefValue(ctx).execute();

    }

    private void process() {
        // In this branch no listeners are registered, so aGender, aCountry and aAge are only ever
        // changed by the saved preferences.
        if (Constant.joinRoundStatus) {
            ageDifference.setClickable(false);
            radioCountry.setClickable(false);
            radioGender.setClickable(false);
            submit.setClickable(false);
            Toast.makeText(ctx, "Already joined the round, so you are disallowed to modify the profile info.", Toast.LENGTH_LONG).show();
        } else {
            ageDifference.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });
            radioGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Maps the checked button to its position among the group's children, so the
                    // mapping 0 to "162", 1 to "163" and 2 to "164" holds only while male, female
                    // and nevermind are the first three children in layout order. Any other index
                    // leaves aGender unchanged.
                    posGender = radioGender.indexOfChild(view.findViewById(radioGender.getCheckedRadioButtonId()));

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
                    // Same scheme as gender: positions 0, 1 and 2 give "170", "171" and "172" when
                    // my_country, other_country and any_country are the first three children;
                    // other positions leave aCountry as it was.
                    posCountry = radioCountry.indexOfChild(view.findViewById(radioCountry.getCheckedRadioButtonId()));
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
                    // An empty age field opens the picker and shows a hint instead of sending, so
                    // no request goes out without an age shown on screen.
                    if (ageDifference.getText().toString().equals("")) {
                        showDialog();
                        Toast.makeText(getActivity(), "Select age difference ...", Toast.LENGTH_SHORT).show();
                    } else {

                        new Initial_KO_Submit().execute();
                        // The button stays disabled until Initial_KO_Submit gets an answer or a
                        // failure, either of which re-enables it.
                        submit.setEnabled(false);
                    }
                }
            });
        }
    }

    private void showDialog() {
        // A new Dialog is built on each call and stored in the field, which the Set and Cancel
        // handlers use to dismiss it.
        dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back or an outside touch does not close it; only Set or Cancel does.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.number_picker);

        Button setButton = dialog.findViewById(R.id.button1);
        Button cancelButton = dialog.findViewById(R.id.button2);
        final NumberPicker np = dialog.findViewById(R.id.numberPicker1);
        // Allowed ages run from 1 to 130, and the wheel wraps from 130 back to 1.
        np.setMinValue(1);
        np.setMaxValue(130);
        np.setWrapSelectorWheel(true);
        np.setOnValueChangedListener(this);

        // The picker opens at the current field value: text "25" gives 25, while an empty field
        // gives 1 and leaves temp at 0, so the range check below does nothing.
        int temp = 0;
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
            @Override
            public void onClick(View v) {
                // Set writes the chosen number to both the visible field and aAge, so what is
                // shown matches what Initial_KO_Submit will send.
                ageDifference.setText(String.valueOf(np.getValue()));
                aAge = String.valueOf(np.getValue());
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without touching the field or aAge.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    class Initial_KO_Submit extends AsyncTask<Void, Void, Void> {
        /**
         * Read from shared preferences when the task object is created, on the thread that calls
         * new. The defaults 0 and "0" are used if no user id or token is stored.
         */
        int UserId = SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0);
        String AuthToken = SharedPrefManager.getPreferences(ctx).getString("_SharedPref_AuthToken", "0");

        public Initial_KO_Submit() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared pdialog, so the submit callback later dismisses this dialog
            // unless another task has replaced it meanwhile.
            pdialog = new ProgressDialog(ctx);
            try {
                pdialog = new ProgressDialog(ctx);
                pdialog.setMessage("Loading...");
                pdialog.setCancelable(true);
                pdialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The three answers are always sent together in one request along with the stored user
            // id and auth token.
            APIService mApiService = new APIService();
            SubmitAnswerKoRequest mSubmitAnswerKoRequest = new SubmitAnswerKoRequest();
            List<Answers> mAnswers = new ArrayList<>();

            // For the age question the option slot is "0" and the picked age goes in the third
            // slot. Gender and country put their option id in the second slot and "0" in the
            // third. aGender and aCountry keep the layout's checked options if neither the user
            // nor the server changed them.
            mAnswers.add(new Answers(qAge, "0", aAge));
            mAnswers.add(new Answers(qGender, aGender, "0"));
            mAnswers.add(new Answers(qCountry, aCountry, "0"));

            mSubmitAnswerKoRequest.setAnswers(mAnswers);
            mSubmitAnswerKoRequest.setUserId(UserId);
            mSubmitAnswerKoRequest.setAuthToken(AuthToken);

            // The result comes back through this Callback, not through the task's return value;
            // doInBackground returns null straight after making the call.
            mApiService.submitAnswerKO(mSubmitAnswerKoRequest, new Callback<CommonResponse>() {
                @Override
                public void success(CommonResponse commonResponse, Response response) {
                    try {
                        pdialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Re-enabled before the response is read, so an exception while parsing the
                    // response still leaves the button usable.
                    submit.setEnabled(true);
                    try {
                        Log.d("JSON ResponseActivity: ", commonResponse.getResponseStatus().toString());
                        String ResponseStatus = commonResponse.getResponseStatus().toLowerCase();
                        String Message = commonResponse.getMessage();
                        int StatusCode = commonResponse.getStatusCode();

                        // Both checks must pass for the alert: status "True" (lowercased to
                        // "true") with the Success code shows the alert and no toast, while status
                        // "true" with any other code shows only the toast.
                        if (ResponseStatus.equals("true") && StatusCode == IConstant.StatusValue.Success.getStatusCode()) {
                            QuaneMexApplication.CustomAlertDialog(ctx, Message, "Match Preference ");
                        }
                        // The message is toasted for every code except Success, including after the
                        // success alert.
                        if (StatusCode != IConstant.StatusValue.Success.getStatusCode())
                            Toast.makeText(ctx, "" + Message, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On a transport or server failure the toast appears first, then the button is
                    // re-enabled and the progress dialog dismissed.
                    Toast.makeText(ctx, "Internal Server Error", Toast.LENGTH_LONG).show();
                    submit.setEnabled(true);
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

    public class getMatchPrefValue extends AsyncTask<Void, Void, Boolean> {
        /**
         * Separate from the fragment's ctx field and shadows it inside this task; the constructor
         * receives the fragment's context.
         */
        Context ctx;
        int UserId;
        String AuthToken, ResponseStatus, Message;
        int StatusCode;


        public getMatchPrefValue(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdialog = new ProgressDialog(ctx);
            try {
                pdialog = new ProgressDialog(ctx);
                pdialog.setMessage("Loading...");
                pdialog.setCancelable(true);
                pdialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean status = true;

            // Unlike the submit task, the user id and token are read inside doInBackground, with
            // the same defaults of 0 and "0".
            UserId = SharedPrefManager.getPreferences(ctx).getInt("_SharedPref_Userid", 0);
            AuthToken = SharedPrefManager.getPreferences(ctx).getString("_SharedPref_AuthToken", "0");

            try {
                APIService mApiService = new APIService();
                GetMatchPrefRequest mGetMatchPrefRequest = new GetMatchPrefRequest();

                mGetMatchPrefRequest.setUserId(UserId);
                mGetMatchPrefRequest.setAuthToken(AuthToken);

                // The saved answers arrive through this Callback; doInBackground returns true no
                // matter what happens to the request.
                mApiService.GetMatchPref(mGetMatchPrefRequest, new Callback<GetMatchPrefResponse>() {
                    @Override
                    public void success(GetMatchPrefResponse getMatchPrefResponse, Response response) {
                        try {
                            pdialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // Any exception from here on, such as a missing status or answer list,
                            // is caught below and shown as the "Something went wrong on Server"
                            // toast.
                            ResponseStatus = getMatchPrefResponse.getResponseStatus().toLowerCase();
                            Message = getMatchPrefResponse.getMessage();
                            StatusCode = getMatchPrefResponse.getStatusCode();

                            // Apply the saved answers to the form
                            if (getMatchPrefResponse.getAnswersList().size() != 0) {
                                for (int i = 0; i < getMatchPrefResponse.getAnswersList().size(); i++) {
                                    String answer = getMatchPrefResponse.getAnswersList().get(i).OptionId;
                                    String age = getMatchPrefResponse.getAnswersList().get(i).AgeDifference;
                                    String qId = getMatchPrefResponse.getAnswersList().get(i).QuestionId;

                                    // Compares the question id by string content; ids other than
                                    // "11", "3" and "13" are skipped, and a null id throws into
                                    // the catch below.
                                    switch (qId) {
                                        case qAge:
                                            // Example: an age answer of "5" puts "5" in the field
                                            // and in aAge, so the picker later opens at 5 and a
                                            // submit sends "5".
                                            ageDifference.setText("" + age);
                                            aAge = age;
                                            ageDifference.setText("" + age);
                                            break;

                                        case qGender://Preferred Gender
                                            // Each known option id checks its radio button; when
                                            // process has registered listeners, that fires the
                                            // group listener, which sets the same value again.
                                            switch (answer) {
                                                case "162":
                                                    aGender = "162";
                                                    male.setChecked(true);
                                                    break;
                                                case "163":
                                                    aGender = "163";
                                                    female.setChecked(true);
                                                    break;
                                                case "164":
                                                    aGender = "164";
                                                    nevermind.setChecked(true);
                                                    break;
                                                // An unknown option id is stored as is without
                                                // changing which button is checked, so a later
                                                // submit sends that id back.
                                                default:
                                                    aGender = answer;
                                                    break;
                                            }
                                            break;

                                        case qCountry://Preferred Country
                                            switch (answer) {
                                                case "170":
                                                    aCountry = "170";
                                                    myCountry.setChecked(true);
                                                    break;
                                                case "171":
                                                    aCountry = "171";
                                                    otherCountry.setChecked(true);
                                                    break;
                                                case "172":
                                                    aCountry = "172";
                                                    anyCountry.setChecked(true);
                                                    break;
                                                default:
                                                    // As with gender, an unrecognised country id is kept
                                                    // in aCountry while the layout's checked button
                                                    // stays as it was.
                                                    aCountry = answer;
                                                    break;
                                            }
                                            break;
                                    }
                                }
                            }

                            // The answers above are applied whatever the status code; the message
                            // is toasted only for codes other than Success.
                            if (StatusCode != IConstant.StatusValue.Success.getStatusCode()) {
                                Toast.makeText(ctx, Message, Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ctx, "Something went wrong on Server", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Leaves the form at the layout defaults and the initial values of aGender
                        // and aCountry, with aAge still unset.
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
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }
    }
}
