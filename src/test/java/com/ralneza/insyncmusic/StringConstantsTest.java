/*
 * Checks how StringConstants.ErrorMessage maps each Volley error class to a message. A timeout has
 * its own text, no-connection and auth-failure errors share one, and server and parse errors each
 * have their own. A plain VolleyError matches none of these and gives null.
 */
package com.ralneza.insyncmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.junit.Test;

public class StringConstantsTest {

    @Test
    public void errorMessageGivesTheRetryTextForATimeoutOnly() {
        assertEquals("Connection TimeOut! Please check your internet connection.", StringConstants.ErrorMessage(new TimeoutError()));
        assertEquals("Cannot connect to Internet...Please check your connection!", StringConstants.ErrorMessage(new NoConnectionError()));
        assertEquals("Cannot connect to Internet...Please check your connection!", StringConstants.ErrorMessage(new AuthFailureError()));
        assertEquals("The server could not be found. Please try again after some time!!", StringConstants.ErrorMessage(new ServerError()));
        assertEquals("Parsing error! Please try again after some time!!", StringConstants.ErrorMessage(new ParseError()));
        // Only the listed subclasses have texts, so the base error type gives no message.
        assertNull(StringConstants.ErrorMessage(new VolleyError()));
    }
}
