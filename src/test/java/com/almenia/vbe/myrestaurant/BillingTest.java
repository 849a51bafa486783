/*
 * Drives billing through the UI on two ordered tables: billing one removes only its rows, a menu
 * item deleted after ordering bills at zero, and continuing a table reopens its order list.
 */
package com.almenia.vbe.myrestaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BillingTest extends AppTest {

    /**
     * Tea costs 10 and Toast 25; table 5 gets four Tea, table 7 two Toast and one Tea, and each
     * search takes the first matching row.
     */
    private void twoTables() throws Exception {
        register("Anna", "9876543210");
        addMenuItem("Tea", "10");
        addMenuItem("Toast", "25");
        openTable("5", "Bob", new String[] {"Te", "4"});
        screens.click("button_submit");
        openTable("7", "Cleo", new String[] {"To", "2"}, new String[] {"Te", "1"});
        screens.click("button_submit");
    }

    @Test
    public void billsOneOfTwoTables() throws Exception {
        twoTables();
        // A table's items and quantities show comma-joined on one row, because Screens.rows turns
        // line breaks into commas.
        assertRows(screens.rows("list_view2"), "5 | Bob | Tea | 4", "7 | Cleo | Toast,Tea | 2,1");
        screens.tapRow("list_view2", 1);
        assertTrue(screens.click("button_bill") instanceof BillingScreen);
        assertEquals("Table No : 7", text("text3"));
        assertEquals("Customer Name : Cleo", text("text4"));
        // Each line is quantity times menu price: 2 × 25 = 50 and 1 × 10 = 10, so the total is 60.
        assertRows(screens.rows("list_view3"), "Toast | 2 | 50", "Tea | 1 | 10");
        assertEquals("60", text("tv_total"));

        screens.click("btn_smt");
        assertEquals("Billing successful", text("message"));
        assertTrue(screens.press("OK") instanceof TableList);
        assertRows(screens.rows("list_view2"), "5 | Bob | Tea | 4");
        // Only table 7's item rows are removed; table 5's order stays.
        assertRows(query("select table_no, item_name from itemList_details"), "5 | Tea");
    }

    @Test
    public void itemGoneFromTheMenuIsBilledAtNothingNotAtTheItemBeforeIt() throws Exception {
        twoTables();
        open(List_Menu.class);
        screens.tapRow("list_view", 0);
        screens.click("button_delete");
        open(TableList.class);
        screens.tapRow("list_view2", 1);
        screens.click("button_bill");
        // With Tea gone from menu_list its line prices at 0, leaving the total at Toast's 50.
        assertRows(screens.rows("list_view3"), "Toast | 2 | 50", "Tea | 1 | 0");
        assertEquals("50", text("tv_total"));
    }

    @Test
    public void chosenTableContinuesOnOrderListAndAddOpensANewTable() throws Exception {
        twoTables();
        screens.tapRow("list_view2", 0);
        assertTrue(screens.click("button_con") instanceof OrderList);
        assertEquals("Table No : 5", text("text1"));
        assertRows(screens.rows("list_view1"), "Tea |  | 4");
        screens.tapRow("list_view1", 0);
        screens.press("Yes");
        // Yes removed table 5's only item, leaving table 7's rows untouched.
        assertRows(query("select table_no, item_name from itemList_details"), "7 | Toast", "7 | Tea");
        screens.click("button_submit");
        assertTrue(screens.click("button_add") instanceof CustomerTableNo);
    }
}
