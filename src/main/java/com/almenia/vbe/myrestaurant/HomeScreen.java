package com.almenia.vbe.myrestaurant;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class HomeScreen extends AppCompatActivity {

    //declare variables
    Button button_finish, button_contact;
    String[] menu_items;

    EditText editText;
    ListView listView;

    EditText et_quantity, et_item, et_des;
    String text, st_quantity, item, item_des, item_name, price = "";
    ArrayAdapter<String> adapter;

    private static final int DIALOG_ORDER_ITEM = 0;

    DataBaseHelper mydb;
    String waiter_name, table_no, cus_name;

    private Tracker mtracker;

    // initial onCreate() method
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);

//Initialize the variables
        button_finish = (Button) findViewById(R.id.button_finish);
        button_contact = (Button) findViewById(R.id.btn_contact);

        editText = (EditText) findViewById(R.id.item_name);

        // Initialize Google Analytics
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mtracker = application.getDefaultTracker();

//Initialize the Listview
        listView = (ListView) findViewById(R.id.lv);
        assert listView != null;

//object of mydb
        mydb = DataBaseHelper.getDataBaseHelper(this);

//Button for move to contact page front end
        button_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.vendor-site.example/contact.aspx"));
                startActivity(intent);
            }
        });

// when the search field is empty, the listview is hidden (GONE).
        if (editText.length() == 0) {
            listView.setVisibility(View.GONE);
        }
//Button for move to the OrderList Screen when we press the FINISH button
        button_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeScreen.this, OrderList.class);
                startActivity(intent);
            }
        });

//Here we retrieving the data from database called "menu_list"

        if (mydb == null) {
            Toast.makeText(HomeScreen.this, "Please add items", Toast.LENGTH_LONG).show();
        } else {
            try {
                String selectquery = "select * from menu_list";
                Cursor c = mydb.retrievetabledata(HomeScreen.this, selectquery);

                if (c == null) {
                } else if (c.getCount() <= 0) {
                    c.close();
                } else {
                    menu_items = new String[c.getCount()];
                    c.moveToFirst();

                    for (int i = 0; i < menu_items.length; i++) {

                        menu_items[i] = c.getString(c.getColumnIndex("item_name"));
                        c.moveToNext();
                    }
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


//Here we add the "menu_items" into the listview.
        try {
            adapter = new ArrayAdapter<String>(HomeScreen.this, android.R.layout.simple_list_item_1, menu_items);
            listView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

// Here we retrieved the Waiter details which we added in the initial process.

        try {
            String table_details = "select * from table_details";
            Cursor c = mydb.retrievetabledata(HomeScreen.this, table_details);

            if (c == null) {

            } else if (c.getCount() <= 0) {
                c.close();
            } else {

                c.moveToFirst();
                waiter_name = c.getString(c.getColumnIndex("waiter_name"));
                table_no = c.getString(c.getColumnIndex("table_no"));
                cus_name = c.getString(c.getColumnIndex("cus_name"));

                c.close();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

//Here we filter the items in the listview based on the text which we entered in the searchbar
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    listView.setVisibility(View.VISIBLE);
                    adapter.getFilter().filter(s);
                } catch (Exception e) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(HomeScreen.this);

// Set the Alert Dialog Message
                    builder.setMessage("Please add items in menu list")
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
// Open the menu list screen
                                            Intent intent = new Intent(HomeScreen.this, Menu_List.class);
                                            startActivity(intent);
                                        }
                                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

//When we click the items in the listview, that corresponding item name is stored in the variable called "text"
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                text = (String) parent.getItemAtPosition(position);

                showDialog(DIALOG_ORDER_ITEM);

            }
        });

    }

    //Here we includes the codes for fields which we need to show in the Dialog box
    @Override
    protected Dialog onCreateDialog(int id) {

//Intialize the AlertDialog
        android.support.v7.app.AlertDialog dialogDetails = null;
        switch (id) {
            case DIALOG_ORDER_ITEM:
                LayoutInflater inflater = LayoutInflater.from(this);
                View dialogview = inflater.inflate(R.layout.popup_activity, null);
                android.support.v7.app.AlertDialog.Builder dialogbuilder = new android.support.v7.app.AlertDialog.Builder(this);
                dialogbuilder.setView(dialogview);
                dialogDetails = dialogbuilder.create();

                break;
        }

//returning the dialogDetails
        return dialogDetails;
    }

//Here we included the logic for the dialogbox fields
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case DIALOG_ORDER_ITEM:

//Here we created the objects for EditText, Buttons

                android.support.v7.app.AlertDialog alertDialog = (android.support.v7.app.AlertDialog) dialog;
                et_quantity = (EditText) alertDialog.findViewById(R.id.et_quantity);
                et_des = (EditText) alertDialog.findViewById(R.id.et_des);
                et_item = (EditText) alertDialog.findViewById(R.id.et_item);
                Button button_ok = (Button) alertDialog.findViewById(R.id.button_ok);
                assert button_ok != null;

//Here we setText the "et_item" based on the item we selected on the listview
                et_item.setText(text);


//Here we included onClick method for "Button_OK"
//When we click the "OK" buttonn, we stored all the values into our local variables and we store the values in the table called "itemList_details"

                button_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        assert et_quantity != null;
                        st_quantity = et_quantity.getText().toString();
                        assert et_des != null;
                        item_des = et_des.getText().toString();
                        item_name = et_item.getText().toString();
                        if (st_quantity.length() == 0) {
                            et_quantity.requestFocus();
                            et_quantity.setError("Please enter quantity");
                        } else {
                            itemList();
                            Intent intent = new Intent(HomeScreen.this, HomeScreen.class);
                            startActivity(intent);
                        }
                    }
                });

                break;
        }

    }

//We created a local method to store the item we selected in the listview in the table called "itemList_details"
    private void itemList() {

        try {
            //create table itemList_details
            String createtable = "CREATE TABLE IF NOT EXISTS itemList_details(" +
                    "waiter_name TEXT, " +
                    "table_no TEXT, " +
                    "cus_name TEXT, " +
                    "item_name TEXT, " +
                    "item_quantity TEXT, " +
                    "item_des TEXT, " +
                    "price TEXT)";

            mydb.createtable(HomeScreen.this, createtable);

            //insert the data in itemList_details

            String insertquery = "insert into itemList_details values(" +
                    "'" + escapeSql(waiter_name) + "'," +
                    "'" + escapeSql(table_no) + "'," +
                    "'" + escapeSql(cus_name) + "'," +
                    "'" + escapeSql(item_name) + "'," +
                    "'" + escapeSql(st_quantity) + "'," +
                    "'" + escapeSql(item_des) + "'," +
                    "'" + escapeSql(price) + "')";
            mydb.inserttabledataviaquery(HomeScreen.this, insertquery);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Doubles single quotes so the value can be placed inside an SQL string literal
    private static String escapeSql(String value) {
        return String.valueOf(value).replace("'", "''");
    }

// We made Google Analytics on this Screen
    @Override
    protected void onResume() {
        super.onResume();

        // Set screen name.
        mtracker.setScreenName("Home Screen");

        // Send a screen view.
        mtracker.send(new HitBuilders.ScreenViewBuilder().build());

        mtracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Share")
                .build());
    }

//We made the logic for "Back" buttton of our device
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(HomeScreen.this, OrderList.class);
        startActivity(intent);
    }
}
