/*
 * Table names that the screens splice into raw SQL; some queries spell the same names out
 * literally.
 */
package com.almenia.vbe.myrestaurant;

public class Util {

    public static final String db_login = "login";
    public static final String db_menu_list = "menu_list";
    public static final String db_table_list="table_list";
    public static final String db_itemList_details="itemList_details";
    public static final String db_table_details="table_details";
}
