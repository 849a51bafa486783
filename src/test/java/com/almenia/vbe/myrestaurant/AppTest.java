package com.almenia.vbe.myrestaurant;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import registration.RegistrationService;

/**
 * Base of the tests: a fresh database, the registration service stand-in on a free port reached
 * through the proxy properties, its certificate trusted, and the steps a waiter takes from the
 * app's start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    Screens screens = new Screens();
    static final File KEY_STORE = new File("target/registration.p12");
    RegistrationService service;

    @Before
    public void startService() throws Exception {
        Screens.resetDatabase();
        service = new RegistrationService(0, KEY_STORE);
        proxyTo(service.port());
        System.setProperty("javax.net.ssl.trustStore", KEY_STORE.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", RegistrationService.PASSWORD);
    }

    @After
    public void stopService() throws Exception {
        service.stop();
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    static void proxyTo(int port) {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
    }

    /** Registers from the app's start and returns OrderScreen. */
    Activity register(String name, String mno) throws Exception {
        screens.launch();
        screens.type("edit_wn", name);
        screens.type("edit_mno", mno);
        return screens.click("button_login");
    }

    /** From OrderScreen: adds a menu item, then Back leads to OrderScreen again. */
    void addMenuItem(String name, String price) throws Exception {
        screens.click("button_menu");
        screens.type("edit_name", name);
        screens.type("edit_price", price);
        screens.click("button_add");
        screens.back();
    }

    /** From OrderScreen or TableList: opens a table and orders items as {search, quantity}. */
    Activity openTable(String tableNo, String customer, String[]... items) throws Exception {
        screens.click(screens.current() instanceof OrderScreen ? "button_new_table" : "button_add");
        screens.type("edit_tno", tableNo);
        screens.type("edit_cname", customer);
        screens.click("button_start");
        for (String[] item : items) {
            screens.type("item_name", item[0]);
            screens.tapRow("lv", 0);
            screens.type("et_quantity", item[1]);
            screens.click("button_ok");
        }
        return screens.click("button_finish");
    }

    Activity open(Class<? extends Activity> screen) {
        return screens.open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    String text(String idName) {
        return ((TextView) screens.view(idName)).getText().toString();
    }

    /** The rows of a query, their columns joined with " | ". */
    static List<String> query(String sql) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = DataBaseHelper.getDatabaseObject(RuntimeEnvironment.getApplication()).rawQuery(sql, null)) {
            while (c.moveToNext()) {
                List<String> columns = new ArrayList<>();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    columns.add(c.getString(i));
                }
                rows.add(String.join(" | ", columns));
            }
        }
        return rows;
    }

    static void assertRows(List<String> actual, String... expected) {
        assertEquals(List.of(expected), actual);
    }
}
