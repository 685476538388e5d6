/*
 * Robolectric tests of RegistrationActivity against ApiStub. Each test opens the screen through
 * BackendTest, which waits for the request sent at start-up. It then drives the country popup, the
 * date picker, the form checks and the submit. Results are read from the popup state, the text
 * written into fields, the latest dialog or toast, the focused view, and the next started
 * activity.
 */
package com.ralneza.insyncmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.ApiStub;

public class RegistrationActivityTest extends BackendTest {

    @Test
    public void countryPopupListsTheBackendCountriesAndFillsThePickedOne() throws Exception {
        RegistrationActivity activity = openRegistration();
        activity.et_country.performClick();
        assertTrue(activity.countryPopup.isShowing());
        // The popup is filled from the server's list, so its count matches ApiStub.COUNTRIES, five
        // entries. Item 2 is the third country.
        assertEquals(ApiStub.COUNTRIES.length, activity.countryPopup.getListView().getAdapter().getCount());
        activity.countryPopup.performItemClick(2);
        assertEquals(ApiStub.COUNTRIES[2], activity.et_country.getText().toString());
    }

    @Test
    public void countryTapAfterTheListFailedToLoadShowsNoPopup() throws Exception {
        // With the server stopped, the start-up request fails and leaves the country list empty.
        server.stop(0);
        RegistrationActivity activity = openRegistration();
        activity.et_country.performClick();
        assertFalse(activity.countryPopup.isShowing());
    }

    String pickDate(RegistrationActivity activity, int year, int month, int day) {
        activity.et_dob.performClick();
        // The dialog is read only after the tap that opens it.
        DatePickerDialog dialog = activity.datePickerDialog;
        // Months are zero-based as in DatePicker, so 2 is March and 10 is November. The field
        // shows day-month-year with two-digit padding: 5, 2, 2001 gives 05-03-2001.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.et_dob.getText().toString();
    }

    @Test
    public void datePickerFillsPaddedDateAndAllowsNoFutureDate() throws Exception {
        RegistrationActivity activity = openRegistration();
        assertEquals("05-03-2001", pickDate(activity, 2001, 2, 5));
        assertEquals("25-11-2012", pickDate(activity, 2012, 10, 25));
        long maxDate = activity.datePickerDialog.getDatePicker().getMaxDate();
        // maxDate must fall within the last minute, which means it is set near the time the picker
        // opens, so no future day can be picked.
        assertTrue(maxDate <= System.currentTimeMillis() && maxDate > System.currentTimeMillis() - 60000);
    }

    @Test
    public void firstFailingCheckInScreenOrderIsShownAndFocused() throws Exception {
        RegistrationActivity activity = openRegistration();
        // The empty form fails on name first. Each later submit fixes the field just reported,
        // which shows that checks run in screen order, stop at the first failure, and move focus
        // to that field.
        activity.tv_register.performClick();
        assertEquals("Please enter name", dialogMessage());
        assertTrue(activity.et_name.hasFocus());

        activity.et_name.setText("Asha");
        activity.tv_register.performClick();
        assertEquals("Please select gender", dialogMessage());
        assertTrue(activity.rg_gender.hasFocus());

        activity.rb_male.performClick();
        activity.et_dob.setText("05-03-2001");
        activity.et_mobile_number.setText("9000000001");
        // This address is refused as invalid. Email is checked before the passwords, so the
        // mismatch is not reported yet.
        activity.et_email.setText("asha@example");
        activity.et_password.setText("secret");
        activity.et_confirm_password.setText("other");
        activity.tv_register.performClick();
        assertEquals("Please enter valid mail id", dialogMessage());
        assertTrue(activity.et_email.hasFocus());

        activity.et_email.setText("asha@example.com");
        // Country is filled as well, so only the password mismatch is left to report.
        activity.et_country.setText("India");
        activity.tv_register.performClick();
        assertEquals("Password and confirm password not matching", dialogMessage());
        assertTrue(activity.et_confirm_password.hasFocus());
    }

    @Test
    public void fullFormRegistersOnceAnEmail() throws Exception {
        RegistrationActivity activity = openRegistration();
        register(activity, "asha@example.com", "9000000001");
        assertEquals("Registration Successfull", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The same screen is reused with a new mobile number, so only the email repeats. ApiStub
        // checks email before mobile.
        register(activity, "asha@example.com", "9000000002");
        assertEquals("This email ID is already registered", dialogMessage());
    }

    @Test
    public void backLeavesTheScreen() throws Exception {
        RegistrationActivity activity = openRegistration();
        activity.goBack(null);
        assertTrue(activity.isFinishing());
    }
}
