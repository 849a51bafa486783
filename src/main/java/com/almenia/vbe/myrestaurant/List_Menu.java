package com.almenia.vbe.myrestaurant;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class List_Menu extends AppCompatActivity {

//declare variables 
    ListView listView;
    DataBaseHelper mydb;
    String text_item, text_price;
    EditText et_name, et_price;
    private static final int DIALOG_EDIT_ITEM = 0;

// initial onCreate() method
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list__menu);
//initialize the variables
        listView = (ListView) findViewById(R.id.list_view);

//database object 
        mydb = DataBaseHelper.getDataBaseHelper(this);

//here we retrieving the data from database called "menu_list"
        try {
            String selectquery = "select * from menu_list";

            Cursor c = mydb.retrievetabledata(List_Menu.this, selectquery);
            if(c == null){
                // Nothing to close; the list stays empty.
            }
            else if (c.getCount() <= 0) {
                c.close();
            }
            else {
                addlistView(c);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

//Here we stored the values into the reference variables called "text_item" and "text_price"
//text_item will have the value of item_name, text_price will have the value of item_price

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                TextView text_item_name = (TextView) view.findViewById(R.id.textView2);
                TextView text_item_price = (TextView) view.findViewById(R.id.textView3);

                text_item = text_item_name.getText().toString();
                text_price = text_item_price.getText().toString();

                showDialog(DIALOG_EDIT_ITEM);
            }
        });

    }

 //Here we included the logic to display the edittext fields in the dialogbox.
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialogDetails = null;
        switch (id) {
            case DIALOG_EDIT_ITEM:
                LayoutInflater inflater = LayoutInflater.from(this);
                View dialogview = inflater.inflate(R.layout.item_popup, null);
                AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this);
                dialogbuilder.setView(dialogview);
                dialogDetails = dialogbuilder.create();
                break;
        }
        return dialogDetails;
    }

//Here we including the method for setText the "et_name" and "et_price" based on the values which we choose in the Listview.
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case DIALOG_EDIT_ITEM:

                AlertDialog alertDialog = (AlertDialog) dialog;
                final EditText edit_name = (EditText) alertDialog.findViewById(R.id.et_name);
                final EditText edit_item_price = (EditText) alertDialog.findViewById(R.id.et_item_price);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                assert edit_item_price != null;
                assert edit_name != null;
                edit_name.setText(text_item);
                edit_item_price.setText(text_price);
                edit_item_price.setSelection(edit_item_price.getText().length());

//On Click method for Button_update
                // whenevr we click the button update, it will update the new item price based on the item name
                Button button_update = (Button) alertDialog.findViewById(R.id.button_update);
                assert button_update != null;
                button_update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String item_name = text_item;
                        String item_price = edit_item_price.getText().toString();

                        if (item_price.length() == 0){
                            edit_item_price.requestFocus();
                            edit_item_price.setError("Please enter price");
                        }else{
                        try {
                            String update_item = "update menu_list set " +
                                    "item_price ='" + escapeSql(item_price) + "'" +
                                    " where item_name ='" + escapeSql(item_name) + "'";

                            mydb.updated(List_Menu.this, update_item);

                            Intent intent = new Intent(List_Menu.this, List_Menu.class);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }}
                    }
                });

//On Click method for Button_Delete
//whenever we click the delete button, it will delete a particular item based on that selected item name in the listview

                Button button_delete = (Button) alertDialog.findViewById(R.id.button_delete);
                assert button_delete != null;
                button_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String item_name = text_item;

                        try {
                            String delete_item = "delete from menu_list" +
                                    " where item_name = '" + escapeSql(item_name) + "'";

                            mydb.executequery_sql(List_Menu.this, delete_item);

                            Intent intent = new Intent(List_Menu.this, List_Menu.class);
                            startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                break;
        }

    }

    // Doubles single quotes so the value can be placed inside an SQL string literal
    private static String escapeSql(String value) {
        return String.valueOf(value).replace("'", "''");
    }

//Here we included logic for displaying the values on the listview
    private void addlistView(Cursor c) {
        List<HashMap<String, String>> alist = new ArrayList<HashMap<String, String>>();

        String[] from = {"text1", "text2", "text3"};
        int[] to = {R.id.textView1, R.id.textView2, R.id.textView3};
        int count = 1;
        while (c.moveToNext()) {

            HashMap<String, String> hm = new HashMap<String, String>();

            String item_name = c.getString(c.getColumnIndex("item_name"));
            String price = c.getString(c.getColumnIndex("item_price"));


            hm.put("text1", "" + count);
            hm.put("text2", item_name);
            hm.put("text3", price);


            alist.add(hm);
            count++;
        }
        c.close();

        SimpleAdapter adapter = new SimpleAdapter(this, alist,
                R.layout.list_view4, from, to);
        listView.setAdapter(adapter);

    }
//Logic for back button of our device
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(List_Menu.this, Menu_List.class);
        startActivity(intent);
    }
}
