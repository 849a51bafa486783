/*
 * Shows the ordered items for the current table and lets the user delete them. onCreate reads the
 * waiter name from the first login row, then the table number and customer from the first
 * table_details row. It then lists the itemList_details rows that match all three. waiter_name,
 * table_no and cus_name are kept in fields because the delete handler reuses them to scope its
 * DELETE. After a delete the screen restarts itself to reload; the other controls open HomeScreen
 * or TableList.
 */
package com.almenia.vbe.myrestaurant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderList extends AppCompatActivity {

    ListView listView;
    TextView tv_table_no,tv_cus_name;
    ImageView image_minus,image_plus;
    Button  button;
    /**
     * Filled from the database in onCreate; if a lookup finds no row they stay null, and
     * String.valueOf turns them into the text null inside the queries.
     */
    String table_no,cus_name,waiter_name;
    DataBaseHelper mydb;
    private Tracker mtracker;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mtracker = application.getDefaultTracker();

        listView=(ListView)findViewById(R.id.list_view1);

        mydb=DataBaseHelper.getDataBaseHelper(this);


        tv_table_no=(TextView)findViewById(R.id.text1);
        tv_cus_name=(TextView)findViewById(R.id.text2);

        image_minus=(ImageView)findViewById(R.id.image_minus);
        image_plus=(ImageView)findViewById(R.id.image_plus);

        // The plus image opens HomeScreen without finishing this screen.
        image_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(OrderList.this,HomeScreen.class);
                startActivity(intent);
            }
        });



        button=(Button)findViewById(R.id.button_submit);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(OrderList.this,TableList.class);
                startActivity(intent);
            }
        });

        // Must run before the table_details block, because the item query there filters on
        // waiter_name.
        try
        {
            Cursor c=null;
            String selectquery="select * from "+Util.db_login+"";
            c=mydb.retrievetabledata(this,selectquery);
            if(c!=null) {
                if (0 >= c.getCount()) {
                    c.close();
                } else {
                    // Only the first login row is read; any further rows are ignored.
                    c.moveToFirst();
                    waiter_name = c.getString(c.getColumnIndex("user_name"));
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
            Cursor c=null;
            String selectquery="select * from "+Util.db_table_details+"";
            c=mydb.retrievetabledata(this,selectquery);
            if(c!=null) {
                if (0 >= c.getCount()) {
                    c.close();
                } else {
                    // Only the first table_details row is used; TableList inserts a row here when
                    // a table is picked.
                    c.moveToFirst();
                    table_no = c.getString(c.getColumnIndex("table_no"));
                    cus_name = c.getString(c.getColumnIndex("cus_name"));



                    tv_table_no.setText("Table No : "+table_no);
                    tv_cus_name.setText("Customer Name : "+cus_name);


                    c.close();

                    Cursor c1=null;

                    // Example: table_no 5 and cus_name A'B give table_no='5' and cus_name='A''B';
                    // a row must match the waiter, the table and the customer.
                    String selectquery1="select * from "+Util.db_itemList_details+" where waiter_name='"+String.valueOf(waiter_name).replace("'","''")+"' and table_no='"+String.valueOf(table_no).replace("'","''")+"' and cus_name='"+String.valueOf(cus_name).replace("'","''")+"'";

                    c1=mydb.retrievetabledata(OrderList.this,selectquery1);

                    // An empty result leaves the list with no adapter; a non-empty cursor is
                    // handed to addlistviewdata, which closes it.
                    if(c1!=null) {
                        if (0 >= c1.getCount()) {
                            c1.close();
                        } else {
                             addlistviewdata(c1);


                        }
                    }

                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        // The item name is read from the tapped row's view rather than from the position, since
        // the adapter data is not kept in a field.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {


                AlertDialog.Builder builder = new AlertDialog.Builder( OrderList.this );
                // Not cancelable, so only Yes or No closes the dialog.
                builder.setCancelable( false );
                builder.setMessage( "Are you sure you want to delete this item ?" );

                builder.setPositiveButton( "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // view is the tapped row, declared final so this later callback can read
                        // its item name.
                        TextView tv=(TextView)view.findViewById(R.id.textView1);
                        String item_name = tv.getText().toString();


                        // Matches the item name within this waiter's table and customer, as the
                        // list's rows do.
                        String del_row="DELETE FROM "+Util.db_itemList_details+" where item_name ='"+String.valueOf(item_name).replace("'","''")+"' and waiter_name='"+String.valueOf(waiter_name).replace("'","''")+"' and table_no='"+String.valueOf(table_no).replace("'","''")+"' and cus_name='"+String.valueOf(cus_name).replace("'","''")+"'";
                        // A DELETE removes every row with that name in this scope, not only the
                        // tapped one.
                        mydb.executequery_sql(OrderList.this,del_row);






                        // The list is not refreshed in place; starting OrderList again reloads it
                        // from the database, and this stale one finishes.
                        Intent intent = new Intent(OrderList.this,
                                OrderList.class);

                        startActivity(intent);
                        finish();
                    }
                } );
                builder.setNegativeButton( "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                } );

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

    }


    /**
     * Builds one map per cursor row, keyed text1 to text3 and bound to textView1 to textView3 in
     * list_view. The cursor arrives unmoved, so the first moveToNext lands on the first row, and
     * it is closed here once read.
     */
    private void addlistviewdata(Cursor cursor) {

        List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
        String[] from = {"text1", "text2","text3"};
        int[] to = {R.id.textView1, R.id.textView2,R.id.textView3};

        while (cursor.moveToNext()) {
            HashMap<String, String> hm = new HashMap<String, String>();

            String item=cursor.getString(cursor.getColumnIndex("item_name"));
            String quantity=cursor.getString(cursor.getColumnIndex("item_quantity"));
            String des=cursor.getString(cursor.getColumnIndex("item_des"));

            hm.put("text1", item);
            // The description goes to textView2 and the quantity to textView3, not in the table's
            // column order.
            hm.put("text2",des);
            hm.put("text3",quantity);
            aList.add(hm);

        }

        cursor.close();

        SimpleAdapter adapter = new SimpleAdapter(
                this, aList,
                R.layout.list_view, from,
                to);
        listView.setAdapter(adapter);
    }


    @Override
    public void onBackPressed() {
        // Back finishes this screen, unlike Menu_List, which opens OrderScreen, and TableList,
        // which ignores Back.
        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume sends the same pair of hits as the other screens: a screen view and an
        // Action/Share event.
        mtracker.setScreenName("OrderList Screen");
        mtracker.send(new HitBuilders.ScreenViewBuilder().build());


        mtracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Share")
                .build());
    }
}
