/*
 * Collects a user's registration details, checks them on the device, and posts them to the
 * registration endpoint with Volley. initializeViews wires up the form: a radio listener stores
 * the gender, a country list is fetched at once to fill a popup anchored to the country field, and
 * the register button runs a fixed chain of checks before calling registerUser. Each register
 * click copies the form values into the s_ fields, and the request's getParams reads those fields,
 * so the fields, not the views, are what gets sent. Both network calls share one lazily created
 * queue and one timeout counter, and a successful registration opens LoginActivity.
 */
package com.ralneza.insyncmusic;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity {

    TextView tv_register;
    EditText et_name,et_country,et_mobile_number,et_email,et_password,et_confirm_password,et_dob;

    RadioGroup rg_gender;
    RadioButton rb_male,rb_female;
    DatePickerDialog datePickerDialog;
    Calendar calendar;

    /**
     * Today's date as read when the views are set up; onClic opens the picker preset to this date.
     */
    int year;
    int month;
    int dayOfMonth;
    /**
     * Empty until a radio button is checked, and the register check treats empty as no gender
     * chosen.
     */
    String s_gender="";
    /**
     * Snapshots of the form taken on each register click; getParams sends these, so a timeout
     * retry sends the values from the last click.
     */
    String s_name,s_dob="",s_mobile_number,s_email,s_country="",s_password,s_confirm_password;
    ListPopupWindow countryPopup;
    /**
     * Country names in server order. The popup adapter and the item click handler both use this
     * list, so popup position i maps to country.get(i).
     */
    List<String> country = new ArrayList<>();
    String deviceId = "";
    /**
     * Created on first use by either request and stopped in onDestroy.
     */
    RequestQueue queue;
    /**
     * Counts timeout retries for both requests. It starts at zero for the first country fetch and
     * is reset to zero on each register click that passes validation.
     */
    int timeoutRetries = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens, even though the form is mostly text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_registration);
        // Must follow setContentView, since every lookup in initializeViews searches the inflated
        // layout.
        initializeViews();
    }

    /**
     * Takes a View so it can be bound as a click handler, and simply runs the normal back
     * navigation.
     */
    public void goBack(View view){
        onBackPressed();
    }
    public void initializeViews()
    {
        et_name = (EditText)findViewById(R.id.edittext_name);
        et_dob = (EditText)findViewById(R.id.edittext_dob);
        et_mobile_number = (EditText)findViewById(R.id.edittext_mobile_number);
        et_email = (EditText)findViewById(R.id.edittext_email_address);
        et_country = (EditText)findViewById(R.id.edittext_country);
        et_password = (EditText)findViewById(R.id.edittext_password);
        et_confirm_password = (EditText)findViewById(R.id.edittext_confirm_password);
        tv_register = (TextView)findViewById(R.id.text_register);

        rb_male = (RadioButton)findViewById(R.id.radio_button_male);
        rb_female = (RadioButton)findViewById(R.id.radio_button_female);
        rg_gender = (RadioGroup)findViewById(R.id.radio_group_gender);

        // The checked id is resolved back to its button, and the button's trimmed label becomes
        // the gender value sent to the server.
        rg_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton r = (RadioButton)findViewById(i);
                s_gender = r.getText().toString().trim();
            }
        });

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        country = new ArrayList<>();
        // The popup exists from here on but has no adapter or anchor until a country response
        // arrives.
        countryPopup = new ListPopupWindow(this);
        // Starts the country fetch right away, so the list is usually ready before the user
        // reaches the field.
        countryListing();

        et_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a successful country response sets the anchor, so taps before then, or
                // after a failed fetch, do nothing.
                if (countryPopup.getAnchorView() != null) {
                    countryPopup.show();
                }
            }
        });
        countryPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                et_country.setText(country.get(i));
                countryPopup.dismiss();
            }
        });
        tv_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                s_name = et_name.getText().toString().trim();
                s_dob = et_dob.getText().toString().trim();
                s_mobile_number = et_mobile_number.getText().toString().trim();
                s_email = et_email.getText().toString().trim();
                 s_country = et_country.getText().toString().trim();
                 s_password = et_password.getText().toString().trim();
                 s_confirm_password = et_confirm_password.getText().toString().trim();
                // Checks run in form order and stop at the first failure, which shows a message
                // and moves focus to that field. For example, an empty name is the only thing
                // reported even when every other field is empty too.
                if(!s_name.isEmpty()) {
                    if(!s_gender.isEmpty()){
                        if(!s_dob.isEmpty()){
                            if(!s_mobile_number.isEmpty()){
                                if(!s_email.isEmpty()) {
                                    // The format check runs only after the empty check, so an
                                    // empty email gets its own message instead of the invalid one.
                                    if(isValidEmail(s_email)) {
                                        if (!s_country.isEmpty()) {
                                            if (!s_password.isEmpty()) {
                                                if (!s_confirm_password.isEmpty()) {
                                                    // Both values are trimmed before this comparison, so
                                                    // surrounding spaces do not count, and the trimmed
                                                    // password is also what gets sent.
                                                    if (s_confirm_password.equals(s_password)) {
                                                        // A fresh attempt gets the full three timeout
                                                        // retries.
                                                        timeoutRetries = 0;
                                                        registerUser();
                                                    } else {
                                                        showAlertDialog("Password and confirm password not matching");
                                                        et_confirm_password.requestFocus();
                                                    }
                                                } else{
                                                    showAlertDialog("Please enter confirm password");
                                                    et_confirm_password.requestFocus();
                                                }
                                            } else{
                                                showAlertDialog("Please enter password");
                                                et_password.requestFocus();
                                            }
                                        } else{
                                            showAlertDialog("Please select country");
                                            et_country.requestFocus();
                                        }
                                    }else{
                                        showAlertDialog("Please enter valid mail id");
                                        et_email.requestFocus();
                                    }
                                }else{
                                    showAlertDialog("Please enter email ID");
                                    et_email.requestFocus();
                                }
                            }else{
                                showAlertDialog("Please enter mobile number");
                                et_mobile_number.requestFocus();
                            }
                        }else{
                            showAlertDialog("Please select Date of Birth");
                            et_dob.requestFocus();
                        }
                    }else{
                        showAlertDialog("Please select gender");
                        rg_gender.requestFocus();
                    }
                }else{
                    showAlertDialog("Please enter name");
                    et_name.requestFocus();
                }

            }
        });

    }

    //---check email is valid or not---
    public static boolean isValidEmail(CharSequence target) {
        // TextUtils.isEmpty is true for null as well as an empty string, so either gives false
        // before the pattern runs. The pattern must match the whole text.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
    /**
     * Fetches country names with a GET and shows a progress dialog until the response or error
     * callback runs.
     */
    public void countryListing(){
        final ProgressDialog pDialog = new ProgressDialog(RegistrationActivity.this);
        pDialog.setMessage("Loading Please wait..");
        pDialog.setTitle("");
        pDialog.show();
        JsonObjectRequest countryRequest = new JsonObjectRequest(Request.Method.GET, StringConstants.mainUrl + StringConstants.countryUrl,null,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Response",response.toString());
                        try {
                            // Without a data key the list is left as it was, and the adapter below
                            // is still built from it, which also sets the anchor so the popup can
                            // open.
                            if(response.has("data")){
                                JSONArray jsonArray = response.getJSONArray("data");
                                country = new ArrayList<>();
                                // Each entry must be an object with a country string. A
                                // JSONException anywhere here skips the adapter setup below, so
                                // the popup gets no anchor and cannot open.
                                for(int i = 0; i<jsonArray.length(); i++){
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    country.add(jsonObject.getString("country"));
                                }
                            }
                            ArrayAdapter adapter = new ArrayAdapter<>(RegistrationActivity.this, R.layout.layout_pop_up_row, country);
                            countryPopup.setAdapter(adapter);
                            countryPopup.setAnchorView(et_country);
                            countryPopup.setModal(true);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after parsing whether or not a JSONException was thrown.
                        if(pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // Only a timeout triggers another fetch, up to three times, and that fetch
                        // opens its own progress dialog. Other errors just close this one.
                        String errorMessage = StringConstants.ErrorMessage(error);
                        if(errorMessage.equals("Connection TimeOut! Please check your internet connection.")){
                            if(timeoutRetries++ < 3) {
                                countryListing();
                            } else {
                                showAlertDialog(errorMessage);
                            }
                        }
                    }
                });

        // Shared with registerUser, so whichever request runs first creates the queue.
        if (queue == null) queue = Volley.newRequestQueue(RegistrationActivity.this);
        queue.add(countryRequest);
    }

    /**
     * Opens a date picker for the tapped EditText, preset to the date captured in initializeViews,
     * and writes the picked date back into that same view.
     */
    public void onClic(View v) {
        final EditText et_date1 = (EditText) v;
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {

                // DatePicker months are zero-based, hence month + 1. The four branches pad day and
                // month to two digits to give dd-MM-yyyy; for example, day 5 with month index 8
                // yields 05-09- followed by the year.
                if(day<10 && (month+1)<10) {
                    s_dob = "0"+String.valueOf(day) + "-0" + String.valueOf(month + 1 ) + "-" + String.valueOf(year) ;
                }else if(day<10 && (month+1)>=10) {
                    s_dob = "0"+String.valueOf(day) + "-" +String.valueOf(month + 1 ) + "-" + String.valueOf(year) ;
                }else if(day>=10 && (month+1)<10) {
                    s_dob = String.valueOf(day) + "-0" + String.valueOf(month + 1) + "-" + String.valueOf(year);
                }else{
                    s_dob = String.valueOf(day) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(year);
                }
                // The register click reads the birth date back from et_dob, so the text written
                // here is what gets sent.
                et_date1.setText(s_dob);
            }
        }, year, month, dayOfMonth);
        // Caps the picker at the current moment, so no future birth date can be chosen.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }

    /**
     * Posts the form snapshot as form parameters. A reply whose status is exactly success moves on
     * to login, and any other status text is shown to the user as it is.
     */
    public void registerUser()
    {
        final ProgressDialog pDialog = new ProgressDialog(RegistrationActivity.this);
        pDialog.setMessage("Registering..");
        pDialog.setTitle("");
        pDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, StringConstants.mainUrl + StringConstants.registerUrl,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                        try {
                            // The body is trimmed before parsing, so whitespace around the JSON
                            // does not break it.
                            JSONObject jsonObject = new JSONObject(response.trim());
                            if(jsonObject.has("status")){
                                String statusMessage = jsonObject.getString("status");
                                // matches requires the whole string to fit the pattern, so this
                                // acts as an exact comparison; for example, Success or success.
                                // falls to the else branch.
                                if(statusMessage.matches("success")){
                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    Toast.makeText(getApplicationContext(),"Registration Successfull",Toast.LENGTH_SHORT).show();
                                    startActivity(intent);
                                }else{
                                    showAlertDialog(statusMessage);
                                }
                            }else{
                                // A missing status key and unparsable JSON both end with this same
                                // message.
                                showAlertDialog("Error in Login. Please try again");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showAlertDialog("Error in Login. Please try again");
                        }
                        // Runs on every response path, after any alert has been shown.
                        if(pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a timeout the whole request is sent again with a new dialog, up to
                        // three times, and then the timeout message is shown. This
                        // dialog is a separate local object, so dismissing it after the retry
                        // starts leaves the new one open.
                        String errorMessage = StringConstants.ErrorMessage(error);
                        if(errorMessage.matches("Connection TimeOut! Please check your internet connection.")){
                            if(timeoutRetries++ < 3) {
                                registerUser();
                            } else {
                                showAlertDialog(errorMessage);
                            }
                        }
                        if(pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                }
        ) {
            // Volley calls getParams when it builds the POST body, so the values come from the s_
            // fields at send time, and the keys come from StringConstants.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<>();
                params.put(StringConstants.inputRegisterName, s_name);
                params.put(StringConstants.inputGender, s_gender);
                params.put(StringConstants.inputdob, s_dob);
                params.put(StringConstants.inputCountry, s_country);
                params.put(StringConstants.inputMobileNumber, s_mobile_number);
                params.put(StringConstants.inputEmail, s_email);
                params.put(StringConstants.inputPassword, s_password);

                return params;
            }
        };
        if (queue == null) queue = Volley.newRequestQueue(RegistrationActivity.this);
        queue.add(postRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared queue's dispatchers, so queued requests are not started after the
        // activity is gone.
        if (queue != null) queue.stop();
    }

    /**
     * Builds a new dialog on each call, so several messages in a row stack up as separate dialogs.
     */
    public void showAlertDialog(String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
