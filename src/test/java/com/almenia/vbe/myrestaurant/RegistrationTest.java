/*
 * Checks registration end to end against the local registration service: a successful post and its
 * stored login, the alerts for a refused reply and an unreachable host, and field validation that
 * sends nothing.
 */
package com.almenia.vbe.myrestaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;

import registration.RegistrationService;

public class RegistrationTest extends AppTest {

    @Test
    public void registersAndOpensOrderScreenWithNamePrefilledNextTime() throws Exception {
        screens.launch();
        screens.type("edit_wn", "Anna");
        screens.type("edit_mno", "9876543210");
        screens.type("edit_email", "anna@example.com");

        assertTrue(screens.click("button_login") instanceof OrderScreen);
        assertEquals("Registration Successful", ShadowToast.getTextOfLatestToast());
        // The service received exactly one registration, carrying the typed name, number and
        // email.
        assertEquals(List.of("1 Anna 9876543210 anna@example.com"), service.registered);
        // Only name and number are stored locally; the email is not.
        assertRows(query("select * from login"), "Anna | 9876543210");

        open(LoginActivity.class);
        // Reopening login prefills both fields from the stored row.
        assertEquals("Anna", text("edit_wn"));
        assertEquals("9876543210", text("edit_mno"));
    }

    @Test
    public void serverIssueAndNoConnectionShowTheirAlerts() throws Exception {
        RegistrationService refusing = new RegistrationService(0, KEY_STORE) {
            @Override
            protected String reply(String id) {
                return "{\"LoginId\":\"0\"}";
            }
        };
        // Only this service answers now; the one from startService stays idle and is stopped after
        // the test.
        proxyTo(refusing.port());
        register("Anna", "9876543210");
        refusing.stop();
        assertTrue(screens.current() instanceof LoginActivity);
        assertEquals("We encountered the some server side issues.. Please try again later", text("message"));

        try (ServerSocket closed = new ServerSocket(0)) {
            // Closing the socket frees a port nothing listens on, so the next post cannot connect.
            proxyTo(closed.getLocalPort());
        }
        // The server-issue alert is dismissed before retrying.
        screens.press("OK");
        screens.click("button_login");
        assertEquals("Seems there is no Internet connection in your phone or connection problem", text("message"));
    }

    @Test
    public void invalidInputShowsTheFieldsErrorAndSendsNothing() throws Exception {
        screens.launch();
        screens.click("button_login");
        assertEquals("Please enter your name", ((TextView) screens.view("edit_wn")).getError().toString());
        screens.type("edit_wn", "Anna");
        screens.click("button_login");
        assertEquals("Please enter your mobile number", ((TextView) screens.view("edit_mno")).getError().toString());
        screens.type("edit_mno", "987654321");
        screens.click("button_login");
        assertEquals("Mobile number should be 10 digits", ((TextView) screens.view("edit_mno")).getError().toString());
        // None of the refused attempts reached the service.
        assertEquals(List.of(), service.registered);

        screens.back();
        // Back on the login screen asks to confirm leaving.
        assertEquals("Are you sure you want to exit ?", text("message"));
    }
}
