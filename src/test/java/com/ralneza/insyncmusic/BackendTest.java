/*
 * Base class for Robolectric tests that need the app's web API. Before each test it starts ApiStub
 * on a free loopback port and points StringConstants.mainUrl at it. Each test therefore gets a new
 * server with no users. After each test it stops the server and clears Firebase instances. Its
 * static helpers drive the main looper: waitFor polls a condition, and awaitReply waits for the
 * progress dialog of a request to close. The form and dialog helpers let subclasses submit and
 * read alert text.
 */
package com.ralneza.insyncmusic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.ApiStub;

/**
 * Runs the app against the API stand-in on a free port, with what the host would provide: an
 * ANDROID_ID and the Firebase init provider.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    HttpServer server;

    @Before
    public void startBackend() throws Exception {
        server = ApiStub.start(0);
        // Port 0 lets the system choose, so the real port is read back from the server. mainUrl is
        // static, so it is set before any activity is built.
        StringConstants.mainUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        // Runs the Firebase init provider by hand, which creates the default FirebaseApp.
        // stopBackend clears it so the next test can create it again.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
    }

    @After
    public void stopBackend() {
        server.stop(0);
        FirebaseApp.clearInstancesForTest();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 10 seconds and idles the main looper before each check, so
        // posted callbacks such as network replies run first. Reaching the deadline fails the
        // test.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        fail("timed out");
    }

    /** Waits until the progress dialog of the request just sent is gone. */
    static void awaitReply() throws Exception {
        waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            // This is also true when no dialog was ever shown, because null is not a
            // ProgressDialog. A call with no request in flight therefore returns at once.
            return !(latest instanceof ProgressDialog) || !latest.isShowing();
        });
    }

    static RegistrationActivity openRegistration() throws Exception {
        // setup() runs the activity up to resumed, and the wait covers any request it sends when
        // it starts.
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        awaitReply();
        return activity;
    }

    /** Fills the whole form validly with the given email and mobile number and sends it. */
    static void register(RegistrationActivity activity, String email, String mobile) throws Exception {
        activity.et_name.setText("Asha");
        activity.rb_female.performClick();
        activity.et_dob.setText("05-03-2001");
        activity.et_mobile_number.setText(mobile);
        activity.et_email.setText(email);
        activity.et_country.setText("India");
        activity.et_password.setText("secret");
        activity.et_confirm_password.setText("secret");
        activity.tv_register.performClick();
        awaitReply();
    }

    static String dialogMessage() {
        // Throws if no dialog has been shown yet, or if the latest dialog has no message view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static boolean anyRequestSent() {
        // Any ProgressDialog shown since the last ShadowDialog.reset() counts as a sign that a
        // request went out.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                return true;
            }
        }
        return false;
    }
}
