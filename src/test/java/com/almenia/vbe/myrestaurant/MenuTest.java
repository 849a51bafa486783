/*
 * Exercises menu upkeep through Menu_List and List_Menu, checking both what the screens show and
 * what menu_list holds after each add, refused input, reprice and delete.
 */
package com.almenia.vbe.myrestaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTest {

    @Test
    public void addsItemsAndRefusesARepeat() throws Exception {
        open(OrderScreen.class);
        screens.click("button_menu");
        screens.type("edit_name", "Tea");
        screens.type("edit_price", "10");
        screens.click("button_add");
        assertEquals("Item added successfully", ShadowToast.getTextOfLatestToast());
        // A successful add clears the name field for the next item.
        assertEquals("", text("edit_name"));
        screens.type("edit_name", "Chef's Special");
        screens.type("edit_price", "120");
        screens.click("button_add");
        screens.type("edit_name", "Tea");
        screens.type("edit_price", "12");
        screens.click("button_add");
        // A name already stored is refused with a dialog even at a new price, so Tea keeps 10.
        assertEquals("This item is already added", text("message"));
        assertRows(query("select * from menu_list"), "Tea | 10", "Chef's Special | 120");

        screens.press("Ok");
        assertTrue(screens.click("button_view_menu") instanceof List_Menu);
        // List_Menu numbers rows from 1 in the order the items were added.
        assertRows(screens.rows("list_view"), "1 | Tea | 10", "2 | Chef's Special | 120");
    }

    @Test
    public void refusesEmptyFieldsAndTakesPrefilledOnes() throws Exception {
        open(Menu_List.class);
        screens.click("button_add");
        assertEquals("Please enter item name", ((TextView) screens.view("edit_name")).getError().toString());
        screens.type("edit_name", "Tea");
        screens.click("button_add");
        assertEquals("please enter price", ((TextView) screens.view("edit_price")).getError().toString());
        // No row here means menu_list was never created, so refused input doesn't reach the
        // database.
        assertRows(query("select name from sqlite_master where name = 'menu_list'"));

        // The item_name and item_price extras prefill the fields, so add stores them without
        // typing.
        screens.open(new Intent(RuntimeEnvironment.getApplication(), Menu_List.class)
                .putExtra("item_name", "Coffee").putExtra("item_price", "15"));
        screens.click("button_add");
        assertRows(query("select * from menu_list"), "Coffee | 15");
    }

    @Test
    public void repricesAndDeletesItems() throws Exception {
        open(OrderScreen.class);
        addMenuItem("Tea", "10");
        addMenuItem("Toast", "25");
        screens.click("button_menu");
        screens.click("button_view_menu");

        screens.tapRow("list_view", 0);
        assertEquals("Tea", text("et_name"));
        assertEquals("10", text("et_item_price"));
        screens.type("et_item_price", "");
        screens.click("button_update");
        // An emptied price is refused with a field error before any update.
        assertEquals("Please enter price", ((TextView) screens.view("et_item_price")).getError().toString());
        screens.type("et_item_price", "12");
        screens.click("button_update");
        // Only the price changes; Tea keeps its place at the top.
        assertRows(screens.rows("list_view"), "1 | Tea | 12", "2 | Toast | 25");

        screens.tapRow("list_view", 1);
        screens.click("button_delete");
        // The deleted item leaves both the list and menu_list.
        assertRows(screens.rows("list_view"), "1 | Tea | 12");
        assertRows(query("select * from menu_list"), "Tea | 12");
        // Back from List_Menu returns to the Menu_List that opened it.
        assertTrue(screens.back() instanceof Menu_List);
    }
}
