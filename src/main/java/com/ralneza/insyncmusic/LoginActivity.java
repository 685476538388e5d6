/*
 * Signs a user in against the server and offers a password-reset request. If the saved LoggedIn
 * flag is already set, it goes straight to the home screen. onCreate starts fetching a Firebase
 * instance token in the background and wires the submit button, which checks the input before
 * calling login(). login() and forgotpassword() each post a form through one lazily created Volley
 * queue and show a progress dialog. On a timeout each calls itself again, and the shared
 * timeoutRetries counter limits the repeats. A successful login stores the user id and login type
 * in the default shared preferences, which is what the next launch reads.
 */
package com.ralneza.insyncmusic;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    EditText et_mobile,et_password;
    TextView tv_submit;
    String deviceId="";
    /**
     * Copied from the inputs on each submit click. getParams reads these fields when the request
     * body is built, so retries reuse the last submitted values.
     */
    String s_mobile,s_password;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Boolean isLoggedIn = false;
    /**
     * Stays empty until the asynchronous instance-token fetch succeeds, so a login sent before
     * then, or after a failed fetch, posts an empty token_id.
     */
    String token="";
    String TAG="FireBaseResponse";
    /**
     * Created on the first request by either login() or forgotpassword(), so either one can come
     * first; onDestroy stops it.
     */
    RequestQueue requestQueue;
    /**
     * Counts timeout retries for whichever request is running. Both flows share it, and each
     * request started by the user resets it to 0 first.
     */
    int timeoutRetries = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A stored LoggedIn flag sends the user straight to the home page as a general login.
        // finish() removes this screen from the back stack, although onCreate still runs the setup
        // below it.
        isLoggedIn = sharedPreferences.getBoolean("LoggedIn",false);

        if(isLoggedIn){
            Intent i = new Intent(getApplicationContext(),HomePageActivity.class);
            i.putExtra("Type","General");
            startActivity(i);
            finish();
        }

        // The token arrives asynchronously. On failure only a warning is logged, and token keeps
        // its previous value.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("TAG", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        token = task.getResult().getToken();

                        Log.d("TAG", getString(R.string.msg_token_fmt, token));
                    }
                });


        // ANDROID_ID is sent with every login as the device id parameter.
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        et_mobile = (EditText)findViewById(R.id.edittext_mobile);
        et_password = (EditText)findViewById(R.id.edittext_password);
        tv_submit = (TextView)findViewById(R.id.text_login);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are trimmed, so entries of only whitespace count as empty. The mobile
                // check comes first, so each click shows at most one alert.
                s_mobile = et_mobile.getText().toString().trim();
                s_password = et_password.getText().toString().trim();
                if (s_mobile.isEmpty()) {
                    showAlertDialog("Please enter registered email ID or mobile number");
                } else {
                    if (s_password.isEmpty()) {
                        showAlertDialog("Please enter password");
                    } else {
                        // Reset so a new attempt gets the full set of timeout retries even after
                        // an earlier run used them up.
                        timeoutRetries = 0;
                        login();
                    }
                }
            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler. This screen stays on the back stack beneath
     * registration.
     */
    public void gotoRegistraion(View v){
        Intent i = new Intent(getApplicationContext(), RegistrationActivity.class);
        startActivity(i);
    }

    /**
     * Builds a new dialog on each call, so several messages can stack; the ok button only cancels
     * the one it belongs to.
     */
    public void showAlertDialog(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setMessage(message);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dg = builder.create();
        dg.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Each call shows its own progress dialog and uses the screen's one request queue. The dialog
     * is dismissed on every path, including a reply that is not valid JSON.
     */
    public void login(){
        // A new dialog is made on each call, including each timeout retry, because the error
        // listener has already dismissed the previous one.
        final ProgressDialog pDialog = new ProgressDialog(LoginActivity.this);
        pDialog.setMessage("Authenticating..");
        pDialog.setTitle("");
        pDialog.show();

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(LoginActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, StringConstants.mainUrl+StringConstants.generalLoginUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response",response);
                        try {
                            // Trimming lets a reply with surrounding whitespace or line breaks
                            // still parse as JSON.
                            JSONObject object = new JSONObject(response.trim());
                            if (object.has("message_code")) {
                                String result = object.getString("message_code");
                                // Only message_code "1" counts as success. user_id is then
                                // required: if it is missing, a JSONException is thrown, the
                                // login error is shown and the user stays here.
                                if (result.equals("1")) {
                                    String uid = object.getString("user_id");
                                    editor = sharedPreferences.edit();
                                    editor.putBoolean("LoggedIn", true);
                                    editor.putString("UserId", uid);
                                    editor.putString("LoginType","General");
                                    // apply() queues an asynchronous write, and commit() then
                                    // writes synchronously, so the flag, user id and login type
                                    // are stored before the home page opens.
                                    editor.apply();
                                    editor.commit();
                                    Intent i = new Intent(getApplicationContext(), HomePageActivity.class);
                                    i.putExtra("Type", "General");
                                    startActivity(i);
                                    // Finishing here means going back from the home page does not
                                    // return to the login form.
                                    finish();
                                } else {
                                    showAlertDialog("Authentication failed. Please check your credentials and try again");
                                }
                            } else {
                                // A reply without message_code is handled the same way as a parse
                                // failure.
                                showAlertDialog("Error in Login. Please try again");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showAlertDialog("Error in Login. Please try again");
                        }
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissed before any retry so the new dialog from the next login() call does not
                // stack on this one.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                String errorMessage = StringConstants.ErrorMessage(error);
                // Only a timeout, recognised by this exact text from StringConstants.ErrorMessage,
                // retries. The retry reruns login() with a fresh dialog, up to three times, and
                // then the timeout message is shown. Any other error closes the dialog without a
                // message.
                if (errorMessage.matches("Connection TimeOut! Please check your internet connection.")) {
                    // Tracing the check: with the counter at 0, 1 and 2 the comparison passes and
                    // the request is sent again; at 3 it fails. A user therefore sees the message
                    // after four timed-out attempts in total.
                    if (timeoutRetries++ < 3) {
                        login();
                    } else {
                        showAlertDialog(errorMessage);
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<String,String>();
                params.put(StringConstants.inputEmailMobile,s_mobile);
                params.put(StringConstants.inputPassword,s_password);
                params.put(StringConstants.inputDeviceID,deviceId);
                params.put("token_id",token);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }
    /**
     * Opens a dialog with an email input. Send starts the reset request only when the text is not
     * empty, and either button closes the dialog. Unlike login, the text is not trimmed, so a few
     * spaces count as an address.
     */
    @SuppressLint("RestrictedApi")
    public void forgotPassword(View v){
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);

        EditText editText = new EditText(LoginActivity.this);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        editText.setPadding(6,6,6,6);
        editText.setBackground(getResources().getDrawable(R.drawable.rounded_edittext1));
        editText.setTextSize(14);

        builder.setMessage("Enter your registered email ID");
        builder.setTitle("Insync Music");
        // The four numbers set the spacing around the input inside the dialog.
        builder.setView(editText,20,20,20,20);
        builder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String mail = editText.getText().toString();
                if(!mail.isEmpty()) {
                    timeoutRetries = 0;
                    forgotpassword(mail);
                }else{
                    Toast.makeText(getApplicationContext(),"Please enter registered mail ID",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The empty handler leaves only the dialog's default dismissal.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Posts only the email address and mirrors login() in its dialog and retry handling. It shows
     * a message only for a reply that carries a status, so a reply without status, or with invalid
     * JSON, just closes the progress dialog.
     */
    public void forgotpassword(final String mail){
        final ProgressDialog pDialog = new ProgressDialog(LoginActivity.this);
        pDialog.setMessage("Authenticating..");
        pDialog.setTitle("");
        pDialog.show();

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(LoginActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, StringConstants.mainUrl+StringConstants.forgotPasswordUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response",response);
                        try {
                            JSONObject object = new JSONObject(response.trim());
                            if (object.has("status")) {
                                String result = object.getString("status");
                                // matches() tests the whole string against a pattern, so only the
                                // exact status success counts. Any other status text is shown to
                                // the user as it is.
                                if (result.matches("success")) {
                                    showAlertDialog("An email with password sent to your registred mail ID. Please check mail.");
                                } else {
                                    showAlertDialog(result);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                String errorMessage = StringConstants.ErrorMessage(error);
                // Retries with the same mail, up to three times, then shows the timeout message.
                if (errorMessage.matches("Connection TimeOut! Please check your internet connection.")) {
                    if (timeoutRetries++ < 3) {
                        forgotpassword(mail);
                    } else {
                        showAlertDialog(errorMessage);
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<String,String>();
                params.put(StringConstants.inputemail,mail);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so no queued request is sent after the activity is
        // destroyed. The null check covers a screen that never sent a request.
        if (requestQueue != null) requestQueue.stop();
    }
}
