/*
 * Takes an order through the UI from table entry to submission, checking validation, search, the
 * stored rows and item deletion, then the contact button and the alert for an empty menu.
 */
package com.almenia.vbe.myrestaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

public class OrderTest extends AppTest {

    @Test
    public void takesAnOrderForANewTableAndDeletesAnItem() throws Exception {
        register("Anna", "9876543210");
        addMenuItem("Tea", "10");
        addMenuItem("Toast", "25");
        screens.click("button_new_table");
        screens.click("button_start");
        // Starting with empty fields gives the table-number error instead of moving on.
        assertEquals("Please enter Table Number", ((TextView) screens.view("edit_tno")).getError().toString());
        screens.type("edit_tno", "5");
        screens.type("edit_cname", "Bob");
        assertTrue(screens.click("button_start") instanceof HomeScreen);
        // Start stores the registered waiter with the table and customer in both table_details and
        // table_list.
        assertRows(query("select waiter_name, table_no, cus_name from table_details"), "Anna | 5 | Bob");
        assertRows(query("select * from table_list"), "Anna | 5 | Bob");

        screens.type("item_name", "T");
        // The typed text narrows the search list: T matches both items, To only Toast.
        assertRows(screens.rows("lv"), "Tea", "Toast");
        screens.type("item_name", "To");
        assertRows(screens.rows("lv"), "Toast");
        screens.tapRow("lv", 0);
        assertEquals("Toast", text("et_item"));
        screens.click("button_ok");
        // A chosen item without a quantity is refused with a field error.
        assertEquals("Please enter quantity", ((TextView) screens.view("et_quantity")).getError().toString());
        screens.type("et_quantity", "2");
        screens.type("et_des", "no butter");
        screens.click("button_ok");
        screens.type("item_name", "Te");
        screens.tapRow("lv", 0);
        screens.type("et_quantity", "3");
        screens.click("button_ok");

        assertTrue(screens.click("button_finish") instanceof OrderList);
        assertEquals("Table No : 5", text("text1"));
        assertEquals("Customer Name : Bob", text("text2"));
        // Rows follow entry order as item, description and quantity; Tea was given no description.
        assertRows(screens.rows("list_view1"), "Toast | no butter | 2", "Tea |  | 3");
        screens.tapRow("list_view1", 0);
        assertEquals("Are you sure you want to delete this item ?", text("message"));
        // Tapping an order row asks for confirmation, and Yes deletes it from the list and from
        // itemList_details.
        screens.press("Yes");
        assertRows(screens.rows("list_view1"), "Tea |  | 3");
        assertRows(query("select * from itemList_details"), "Anna | 5 | Bob | Tea | 3 |  | ");

        assertTrue(screens.click("image_plus") instanceof HomeScreen);
        // image_plus leads back to item entry, and Back returns to the same order list.
        assertTrue(screens.back() instanceof OrderList);
        assertTrue(screens.click("button_submit") instanceof TableList);
    }

    @Test
    public void contactOpensTheBrowserAndNoMenuLeadsToMenuList() throws Exception {
        register("Anna", "9876543210");
        openTable("5", "Bob");
        screens.back();
        screens.click("btn_contact");
        // The contact button sends a view intent with no target screen, which Screens records in
        // external instead of opening it.
        assertEquals(Intent.ACTION_VIEW, screens.external.get(0).getAction());
        assertEquals("http://www.vendor-site.example/contact.aspx", screens.external.get(0).getDataString());
        screens.type("item_name", "T");
        // Searching while the menu is empty shows an alert whose Ok opens Menu_List.
        assertEquals("Please add items in menu list", text("message"));
        assertTrue(screens.press("Ok") instanceof Menu_List);
    }
}
