/*
 * Holds shared endpoint paths, request parameter names and key names as static strings, plus one
 * helper that turns a Volley error into a message for the user. Request code builds full addresses
 * by appending a path constant to mainUrl, and the input keys name the form fields sent with
 * requests.
 */
package com.ralneza.insyncmusic;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class StringConstants {

    //----------- URL -----------//

    public static String mainUrl = "https://www.streamhub.example/api/";

    /**
     * Relative paths: callers join mainUrl and one of these with no separator, so mainUrl must
     * keep its trailing slash.
     */
    public static String loginUrl = "login.php";
    public static String registerUrl = "registration.php";
    public static String countryUrl = "country.php";
    public static String generalLoginUrl = "general_login.php";
    public static String feedbackUrl = "feedback.php";
    public static String forgotPasswordUrl = "forgetpassword.php";
    public static String paymentUrl = "payment.php";
    public static String paymentDetialsUrl = "payment_detail.php";

    //--------- INPUTS ------------//

    public static String inputRegisterName = "name";
    /**
     * Parameter keys; the registration request uses inputRegisterName rather than this one for the
     * name field.
     */
    public static String inputName = "user_name";
    public static String inputImageUrl = "user_image";
    public static String inputGender = "gender";
    public static String inputdob = "dob";
    public static String inputMobileNumber = "mobile_number";
    public static String inputEmail = "email_id";
    public static String inputPassword = "password";
    public static String inputCountry = "country";
    public static String inputDeviceID = "device_id";
    public static String inputUserUniqid = "user_id";

    public static String inputEmailMobile = "email_mobile";
    public static String inputemail = "user_email";
    public static String inputFeedback = "feedback";
    public static String inputPaymentDate = "payment_date";

    public static String prefExpiryDate = "ExpirayDate";
    public static String prefPaymentStatus= "PaymentStatus";
    public static String prefPaymentDate = "PaymentDate";


    /**
     * Checks the error's type in order and returns the message of the first matching branch. An
     * error of any other type yields null.
     */
    public static String ErrorMessage(VolleyError volleyError) {
        String message = null;
        if (volleyError instanceof NetworkError) {
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (volleyError instanceof ServerError) {
            message = "The server could not be found. Please try again after some time!!";
        } else if (volleyError instanceof AuthFailureError) {
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (volleyError instanceof ParseError) {
            message = "Parsing error! Please try again after some time!!";
        } else if (volleyError instanceof NoConnectionError) {
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (volleyError instanceof TimeoutError) {
            // RegistrationActivity compares against this exact text to decide whether to retry
            // after a timeout, so rewording it here turns those retries off unless those
            // comparisons change too.
            message = "Connection TimeOut! Please check your internet connection.";
        }

        return message;
    }




}
