/*
 * Robolectric tests of LoginActivity against ApiStub, set up through BackendTest. Users are first
 * registered through RegistrationActivity. Login, forgot-password and the stored-login shortcut
 * are then driven through the activity's own fields and buttons. Success is read from the
 * HomePageActivity intent started on the application, from the activity finishing, and from three
 * keys in the default SharedPreferences. Failure is read from the text of the latest alert. One
 * test swaps in its own RequestQueue so it can feed timeouts without a server.
 */
package com.ralneza.insyncmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends BackendTest {

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * These are the preferences where the tests expect LoginActivity to write LoggedIn, UserId and
     * LoginType.
     */
    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    LoginActivity logIn(String user, String password) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.et_mobile.setText(user);
        activity.et_password.setText(password);
        // Drops intents left by registration or earlier logins, so the next started activity is
        // the one this submit caused.
        shadowOf(app).clearNextStartedActivities();
        activity.tv_submit.performClick();
        awaitReply();
        return activity;
    }

    void assertLoggedInAs(LoginActivity activity, String userId) {
        // Reads from the application's shadow, so an intent started through any context is seen.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("General", started.getStringExtra("Type"));
        assertTrue(activity.isFinishing());
        assertTrue(preferences.getBoolean("LoggedIn", false));
        assertEquals(userId, preferences.getString("UserId", null));
        assertEquals("General", preferences.getString("LoginType", null));
    }

    @Test
    public void launcherStartsAndTokenStaysEmptyWithoutPlayServices() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // Without Play services the token request fails and the activity logs the failure under
        // the tag TAG. Waiting for that log makes sure the failure callback ran before token is
        // checked.
        waitFor(() -> !ShadowLog.getLogsForTag("TAG").isEmpty());
        assertEquals("getInstanceId failed", ShadowLog.getLogsForTag("TAG").get(0).msg);
        assertEquals("", activity.token);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void registeredUsersLogInWithEmailOrMobileNumber() throws Exception {
        RegistrationActivity registration = openRegistration();
        register(registration, "asha@example.com", "9000000001");
        register(registration, "ravi@example.com", "9000000002");

        // ApiStub compares exact strings, so spaces around the email and after the password must
        // be trimmed before sending. User ids are 1 and 2 in registration order, because ApiStub
        // assigns size plus one.
        assertLoggedInAs(logIn(" asha@example.com ", "secret"), "1");
        // Without this clear, LoggedIn would still be true and the next LoginActivity would go
        // straight to the home page, as storedLoginOpensHomePageAtOnce shows.
        preferences.edit().clear().commit();
        assertLoggedInAs(logIn("9000000002", "secret "), "2");
    }

    @Test
    public void wrongPasswordOrEmptyFieldsAreRefused() throws Exception {
        register(openRegistration(), "asha@example.com", "9000000001");
        logIn("asha@example.com", "wrong");
        assertEquals("Authentication failed. Please check your credentials and try again", dialogMessage());
        assertFalse(preferences.getBoolean("LoggedIn", false));

        // After this reset, anyRequestSent sees only the two attempts below. Values made only of
        // spaces count as empty and are refused before any request is sent.
        ShadowDialog.reset();
        logIn("  ", "secret");
        assertEquals("Please enter registered email ID or mobile number", dialogMessage());
        logIn("asha@example.com", " ");
        assertEquals("Please enter password", dialogMessage());
        assertFalse(anyRequestSent());
    }

    @Test
    public void storedLoginOpensHomePageAtOnce() {
        // Only LoggedIn is set; the shortcut needs no UserId or LoginType.
        preferences.edit().putBoolean("LoggedIn", true).commit();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("General", started.getStringExtra("Type"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timeoutsAreRetriedThreeTimesThenShown() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        List<Request<?>> sent = new ArrayList<>();
        // This queue's add only records the request, so nothing reaches the network and the test
        // delivers each error by hand.
        activity.requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack())) {
            @Override
            public <T> Request<T> add(Request<T> request) {
                sent.add(request);
                return request;
            }
        };
        activity.et_mobile.setText("asha@example.com");
        activity.et_password.setText("secret");
        activity.tv_submit.performClick();
        // sent grows during the loop, because each delivered timeout makes the activity add a new
        // request. The first try plus three retries gives 4, and only the fourth error is shown.
        // The cap of 10 stops the loop if retries never end.
        for (int i = 0; i < sent.size() && i < 10; i++) {
            sent.get(i).deliverError(new TimeoutError());
        }
        assertEquals(4, sent.size());
        assertEquals("Connection TimeOut! Please check your internet connection.", dialogMessage());
    }

    String forgotPassword(LoginActivity activity, String mail) throws Exception {
        activity.forgotPassword(null);
        // The latest dialog is the mail prompt just opened, and its custom frame holds the mail
        // field as its first child.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(mail);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitReply();
        // After the reply, the latest dialog is the result alert.
        return dialogMessage();
    }

    @Test
    public void forgotPasswordSendsOnlyAGivenMail() throws Exception {
        register(openRegistration(), "asha@example.com", "9000000001");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowDialog.reset();
        // An empty mail is refused with a toast rather than a dialog, and no request is sent.
        forgotPassword(activity, "");
        assertEquals("Please enter registered mail ID", ShadowToast.getTextOfLatestToast());
        assertFalse(anyRequestSent());

        // For a registered mail, ApiStub answers with status success. Any other status, such as
        // the not-registered text, is expected to be shown as it is.
        assertEquals("An email with password sent to your registred mail ID. Please check mail.", forgotPassword(activity, "asha@example.com"));
        assertEquals("This email ID is not registered", forgotPassword(activity, "nobody@example.com"));
    }

    @Test
    public void registrationLinkOpensRegistration() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.gotoRegistraion(null);
        assertEquals(RegistrationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
