/*
 * Lists the current waiter's tables with the items and quantities ordered at each, and lets the
 * user pick one. onCreate reads a created date from table_details and the waiter from login, then
 * loads that waiter's table_list rows. addlistviewdata runs one itemList_details query per table
 * to fill each row. Tapping a row writes the chosen table into table_details, where OrderList
 * reads it. A managed dialog then offers OrderList or BillingScreen. The add button opens
 * CustomerTableNo, and Back is ignored.
 */
package com.almenia.vbe.myrestaurant;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TableList extends AppCompatActivity {

    /**
     * Id passed to showDialog and matched in both onCreateDialog and onPrepareDialog.
     */
    private static final int DIALOG_TABLE_ACTIONS =  0 ;
    ListView listView;
    Button button;
    DataBaseHelper mydb;
    private Tracker mtracker;
    /**
     * t_date is read once in onCreate and copied into every new table_details row; waiter_name
     * scopes both the table list and that row.
     */
    String t_date,waiter_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_list);

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mtracker = application.getDefaultTracker();

        mydb=DataBaseHelper.getDataBaseHelper(this);

        listView=(ListView)findViewById(R.id.list_view2);


        button=(Button)findViewById(R.id.button_add);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(TableList.this,CustomerTableNo.class);
                startActivity(intent);
            }
        });

        // One cursor variable is reused for each query; on the normal path each cursor is closed
        // before the next one is opened.
        Cursor c=null;
        try
        {
            // Only the first row's t_created_date is kept, so a new pick carries forward the date
            // of the previous one. With no row, t_date stays null and is later stored as the text
            // null.
            String selectquery="select * from table_details";
            c=mydb.retrievetabledata(this,selectquery);
            if(c!=null) {
                if (0 >= c.getCount()) {
                    c.close();
                } else {
                    c.moveToFirst();

                    t_date=c.getString(c.getColumnIndex("t_created_date"));

                  c.close();

                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {

            String selectquery="select * from "+Util.db_login+"";
            c=mydb.retrievetabledata(this,selectquery);
            if(c!=null) {
                if (0 >= c.getCount()) {
                    c.close();
                } else {
                    c.moveToFirst();
                    waiter_name = c.getString(c.getColumnIndex("user_name"));

                    c.close();

                    // Only this waiter's tables are listed; with no login row this query never
                    // runs and the list stays empty.
                    String selectquery1="select * from table_list where waiter_name='"+String.valueOf(waiter_name).replace("'","''")+"'";
                    c=mydb.retrievetabledata(this,selectquery1);

                    if(c!=null) {
                        if (0 >= c.getCount()) {
                            c.close();
                        } else {


                           addlistviewdata(c);


                        }
                    }


                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                  // The table number and customer are read back from the tapped row's views, as
                  // bound by addlistviewdata.
                  TextView tv_table_no =  (TextView) view.findViewById(R.id.textView6) ;
                  TextView tv_cus_name =  (TextView) view.findViewById(R.id.textView7);

                  String table_no=tv_table_no.getText().toString();
                  String cus_name=tv_cus_name.getText().toString();

                try{
                    // Created on demand so the calls below work on a fresh database; the four
                    // columns are filled by position in the insert.
                    String createtable="CREATE TABLE IF NOT EXISTS table_details(waiter_name TEXT, table_no TEXT, cus_name TEXT, t_created_date TEXT)";
                    mydb.createtable(TableList.this,createtable);

                    try{
                        // Called before the insert, and any failure here is swallowed so the
                        // insert still runs; OrderList reads only the first row of this table.
                        mydb.deletetable(TableList.this,"table_details",null);

                    }

                    catch (Exception e)
                    {

                    }

                    // Example: waiter w1, table 5, customer C and a null t_date give
                    // values('w1','5','C','null').
                    String insertquery="insert into table_details values('"+String.valueOf(waiter_name).replace("'","''")+"','"+String.valueOf(table_no).replace("'","''")+"','"+String.valueOf(cus_name).replace("'","''")+"','"+String.valueOf(t_date).replace("'","''")+"')";
                    mydb.inserttabledataviaquery(TableList.this,insertquery);




                }
                catch (Exception e)
                {


                }


                // The dialog is shown even when the write above failed, because that catch is
                // empty.
                showDialog(DIALOG_TABLE_ACTIONS);
            }
        });

    }


    /**
     * Builds one list row per table_list row. Each holds the table number, the customer, and the
     * item names and quantities from itemList_details joined by newlines, bound to textView6,
     * textView7, list_view_items and list_view_qty in list_view2.
     */
    private void addlistviewdata(Cursor cursor) {

        List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
        String[] from = {"text1", "text2", "text3","text4"};
        int[] to = {R.id.textView6, R.id.textView7, R.id.list_view_items, R.id.list_view_qty};
        // Holds each per-row item query in turn; it is closed once read.
        Cursor c;
        while (cursor.moveToNext()) {
            HashMap<String, String> hm = new HashMap<String, String>();

            String items = null;
            String qty=null;

            String TableNo=cursor.getString(cursor.getColumnIndex("table_no"));
            String Cus_name=cursor.getString(cursor.getColumnIndex("cus_name"));

            try
            {
                // Matches on table and customer only, so items stored under another waiter for the
                // same table and customer are listed too.
                String selectitems="select * from itemList_details where table_no = '"+String.valueOf(TableNo).replace("'","''")+"' and cus_name = '"+String.valueOf(Cus_name).replace("'","''")+"'";
                c=mydb.retrievetabledata(this,selectitems);
                if(c!=null){

                    if(0>=c.getCount()){
                        c.close();
                    }
                    else
                    {
                        // Both arrays are sized to the row count, so index i pairs each name with
                        // the quantity from the same row.
                        String[] names=new String[c.getCount()];
                        String[] quantities=new String[c.getCount()];
                        c.moveToFirst();
                        for(int i=0;i<names.length;i++)
                        {

                            names[i]=c.getString(c.getColumnIndex("item_name"));

                            quantities[i]=c.getString(c.getColumnIndex("item_quantity"));

                            c.moveToNext();
                            // The strings are rebuilt on every pass. Earlier passes still see null
                            // slots, but the last pass has every slot filled, and its result is
                            // the one kept.
                            StringBuilder names_builder=new StringBuilder();
                            StringBuilder quantities_builder=new StringBuilder();

                            for(String s:quantities){
                                quantities_builder.append(s).append("\n");
                            }
                            for(String s:names){
                                names_builder.append(s).append("\n");
                            }
                            // Example: rows Tea with 2 and Soup with 1 end as items Tea and Soup
                            // on two lines and qty 2 and 1 on two lines; trim drops the trailing
                            // newline.
                            qty=quantities_builder.toString().trim();
                            items=names_builder.toString().trim();


                        }
                        c.close();

                    }

                }}
            catch (Exception e)
            {
                e.printStackTrace();
            }


            // With no item rows, items and qty stay null, and SimpleAdapter shows those two views
            // empty.
            hm.put("text1", TableNo);
            hm.put("text2", Cus_name);
            hm.put("text3",items);
            hm.put("text4",qty);




            aList.add(hm);

        }

        cursor.close();


        SimpleAdapter adapter = new SimpleAdapter(
                this, aList,
                R.layout.list_view2, from,
                to);
        listView.setAdapter(adapter);


    }


    /**
     * The managed-dialog mechanism calls this once per id; it only inflates table_popup, and the
     * button listeners are set in onPrepareDialog. Other ids get null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        AlertDialog dialogDetails = null;

        switch (id) {
            case DIALOG_TABLE_ACTIONS:
                LayoutInflater inflater = LayoutInflater.from(this);
                View dialogview = inflater.inflate(R.layout.table_popup, null);
                AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this);



                dialogbuilder.setView(dialogview);


                dialogDetails = dialogbuilder.create();

                break;
            default:
                break;
        }

        return dialogDetails;


    }

    /**
     * Runs before every showing, so the listeners are attached again each time; the buttons are
     * found in the view set on the dialog.
     */
    @Override
    protected void onPrepareDialog(int id, final Dialog dialog) {
        switch(id) {
            case DIALOG_TABLE_ACTIONS:

                AlertDialog alertDialog = (AlertDialog) dialog;
                Button button_con=(Button)alertDialog.findViewById(R.id.button_con);

                assert button_con != null;
                button_con.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Dismissed first so the dialog is not left showing behind the new screen.
                        dialog.dismiss();
                        Intent intent=new Intent(TableList.this,
                                OrderList.class);
                        startActivity(intent);


                    }
                });

                Button button_bill=(Button)alertDialog.findViewById(R.id.button_bill);

                assert button_bill != null;
                button_bill.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                        // Like the other button, this leaves TableList on the back stack.
                        Intent intent=new Intent(TableList.this, 
                                BillingScreen.class);
                        startActivity(intent);
                    }





                });




                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mtracker.setScreenName("TableList Screen");
        mtracker.send(new HitBuilders.ScreenViewBuilder().build());


        mtracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Share")
                .build());
    }

    /**
     * Empty body with no super call, so Back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
