/*
 * Checks that the app starts on login, that OrderScreen's buttons open their screens and return to
 * it, and that each screen logs one screen view then one share event when it resumes.
 */
package com.almenia.vbe.myrestaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class StartTest extends AppTest {

    @Test
    public void launcherOpensLogin() {
        assertTrue(screens.launch() instanceof LoginActivity);
    }

    @Test
    public void orderScreenLeadsToItsScreens() throws Exception {
        open(OrderScreen.class);
        assertTrue(screens.click("button_new_table") instanceof CustomerTableNo);
        // Back returns to OrderScreen, so opening a child screen doesn't finish it.
        assertTrue(screens.back() instanceof OrderScreen);
        assertTrue(screens.click("button_menu") instanceof Menu_List);
        assertTrue(screens.back() instanceof OrderScreen);
        assertTrue(screens.click("button_tables") instanceof TableList);
    }

    @Test
    public void everyScreenSendsAViewAndAnEventOnResume() {
        Object[][] screens = {
            {LoginActivity.class, "Login Screen"}, {Menu_List.class, "MenuList Screen"},
            {CustomerTableNo.class, "Table No Screen"}, {HomeScreen.class, "Home Screen"},
            {OrderList.class, "OrderList Screen"}, {TableList.class, "TableList Screen"},
            {BillingScreen.class, "Billing Screen"}};
        for (Object[] screen : screens) {
            // Clearing the log makes each screen's entries count on their own.
            ShadowLog.clear();
            // setup() takes the screen through create, start and resume, without going through
            // Screens.
            Robolectric.buildActivity(((Class<?>) screen[0]).asSubclass(android.app.Activity.class)).setup();
            List<String> hits = new ArrayList<>();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
                hits.add(item.msg);
            }
            // Exactly two Tracker entries, in this order.
            assertEquals(List.of(screen[1] + " {type=screenview}",
                    screen[1] + " {type=event, category=Action, action=Share}"), hits);
        }
    }
}
