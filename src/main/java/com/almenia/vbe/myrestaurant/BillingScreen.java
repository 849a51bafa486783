/*
 * Shows the bill for the current table and closes it out. onCreate reads the waiter from login,
 * the table and customer from table_details, and that order's items from itemList_details. It
 * prices each item from menu_list and sums the line totals. The steps must run in this order
 * because waiter_name, table_no and cus_name feed each later query and alert's deletes. Pressing
 * submit shows a three-second progress dialog, then a confirmation whose OK deletes the order's
 * rows and returns to TableList. Every query goes through the shared DataBaseHelper singleton.
 */
package com.almenia.vbe.myrestaurant;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BillingScreen extends AppCompatActivity {

    private static final int DIALOG_LOGIN = 0;
    ListView listView;
    DataBaseHelper mydb;
    TextView tv_table_no, tv_cus_name, tv_total, tv_price, tv_tax;
    EditText et_price, et_tax;
    /**
     * price is overwritten for each row inside addlistviewdata; the other strings are set once in
     * onCreate and reused by alert's delete statements.
     */
    String item_name, price, cus_name, waiter_name, table_no;
    ProgressDialog ringProgressDialog;
    Button button;
    private Tracker mtracker;

    /* Doubles single quotes so the value can sit inside a quoted SQL literal */
    private static String escapeSql(String value)
    {
        // For example, O'Neil becomes O''Neil. A null passes through and, once concatenated,
        // appears as the text null inside the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_screen);

        listView = (ListView) findViewById(R.id.list_view3);

        mydb = DataBaseHelper.getDataBaseHelper(this);

        tv_table_no=(TextView)findViewById(R.id.text3);
        tv_cus_name=(TextView)findViewById(R.id.text4);
        tv_total=(TextView)findViewById(R.id.tv_total);

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mtracker = application.getDefaultTracker();

        button=(Button)findViewById(R.id.btn_smt);

        // Only the first login row is used; if the table is empty or the query fails, waiter_name
        // stays null.
        try
        {
            String selectquery="select * from login";
            Cursor c = mydb.retrievetabledata(this,selectquery);
            if(c!=null)
            {
                if(c.getCount()<=0)
                {
                    c.close();
                }
                else
                {
                    c.moveToFirst();
                    waiter_name = c.getString(c.getColumnIndex("user_name"));

                    c.close();

                }
            }

        }catch (Exception e) {
            e.printStackTrace();
        }

        try
        {
            String selectquery = "select * from table_details";
            Cursor c = mydb.retrievetabledata(this,selectquery);
            if(c!=null)
            {
                if(c.getCount()<=0)
                {
                    c.close();
                }
                else
                {
                    // Only the first table_details row is read; CustomerTableNo clears that table
                    // before inserting, so it holds the table chosen last.
                    c.moveToFirst();

                    table_no=c.getString(c.getColumnIndex("table_no"));
                    cus_name=c.getString(c.getColumnIndex("cus_name"));

                    tv_table_no.setText("Table No : " + table_no);
                    tv_cus_name.setText("Customer Name : " + cus_name);
                    c.close();

                    // The three-way match selects only this waiter's order for this table and
                    // customer, the same triple that alert later deletes by.
                    String selectquery1 = "select * from itemList_details where waiter_name='"+escapeSql(waiter_name)+"' and table_no='"+escapeSql(table_no)+"' and cus_name='"+escapeSql(cus_name)+"'";
                    Cursor c1 = mydb.retrievetabledata(this,selectquery1);
                    if(c1!=null)
                    {
                        if(c1.getCount()<=0)
                        {
                            // An empty cursor is closed here; a non-empty one is closed by
                            // addlistviewdata after it has read every row.
                            c1.close();
                        }
                        else
                        {
                            addlistviewdata(c1);
                        }
                    }
                }
            }

        }catch(Exception e)
        {
            e.printStackTrace();
        }

        // Builds each row's view again from the adapter and adds up the line totals shown in
        // textView10; for example, rows of 120 and 45 give 165. With no rows, tv_total keeps its
        // layout text, and a non-numeric cell stops the sum at the partial total already shown.
        int total=0;
        try
        {
            for(int i=0;i<listView.getCount();i++)
            {
                View view = listView.getAdapter().getView(i, null, null);
                final TextView txt= (TextView) view.findViewById(R.id.textView10);
                total += Integer.parseInt(txt.getText().toString());
                tv_total.setText(""+total);
            }

        }catch (Exception e) {
            e.printStackTrace();
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final  ProgressDialog progressDialog;

                progressDialog=new ProgressDialog(BillingScreen.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();

                // Show the billing result after 3 seconds
                int BILLING_DELAY = 3000;
                // The Handler is created on the UI thread, so run executes there and may show the
                // alert before dismissing the progress dialog.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        alert();
                        progressDialog.dismiss();

                    }
                }, BILLING_DELAY);
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so only OK closes it. OK deletes the item rows first, then
     * the table_list entry, then opens TableList.
     */
    public void alert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(BillingScreen.this);
        builder.setMessage("Billing successful");
        builder.setCancelable(false);

        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Matches waiter, table and customer, as the bill's item rows do.
                        String delete = "delete from itemList_details where waiter_name = '"+escapeSql(waiter_name)+"' and table_no = '"+escapeSql(table_no)+"' and cus_name = '"+escapeSql(cus_name)+"'";
                        mydb.executequery_sql(BillingScreen.this, delete);

                        String delete2 = "delete from table_list where waiter_name = '"+escapeSql(waiter_name)+"' and table_no = '"+escapeSql(table_no)+"' and cus_name = '"+escapeSql(cus_name)+"'";
                        mydb.executequery_sql(BillingScreen.this,delete2);

                        // TableList is started without finishing this activity.
                        Intent intent = new Intent(BillingScreen.this,TableList.class);
                        startActivity(intent);
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /*Display the data into listview */
    private void addlistviewdata(Cursor c)
    {
        // The cursor from retrievetabledata has only been counted and still sits before the first
        // row, so the first moveToNext lands on row one.
        List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> hm=null;
        String[]from={"text1","text2","text3"};
        int[] to = {R.id.textView8,R.id.textView9,R.id.textView10};
        String item,quantity,total;
        while(c.moveToNext())
        {

            hm = new HashMap<String, String>();
            item=c.getString(c.getColumnIndex("item_name"));
            quantity=c.getString(c.getColumnIndex("item_quantity"));
            // An item with no menu row is priced 0, not at the previous item's price.
            price = "0";

            try
            {
                // The first menu_list row with this exact name supplies the price.
                String selectquery = "select * from menu_list where item_name ='"+escapeSql(item)+"'";
                Cursor c1 = mydb.retrievetabledata(this,selectquery);
                if(c1!=null)
                {
                    if(c1.getCount()<=0)
                    {
                        c1.close();
                    }
                    else
                    {
                        c1.moveToFirst();

                        price=c1.getString(c1.getColumnIndex("item_price"));
                        c1.close();

                    }
                }

            }catch(Exception e)
            {
                e.printStackTrace();
            }
            // A price or quantity that is not an integer throws here; onCreate's catch then skips
            // setAdapter, so the list stays empty.
            int a = Integer.parseInt(price);
            int b = Integer.parseInt(quantity);

            // For example, a price of 40 and a quantity of 3 give a line total of 120, stored as
            // "120".
            int x = a*b;

            total = String.valueOf(x);

            hm.put("text1", item);
            hm.put("text2",quantity);
            hm.put("text3",total);

            aList.add(hm);
        }

        c.close();

        // Keys text1 to text3 map to textView8 to textView10 in list_view3; textView10 is the cell
        // that onCreate's total loop reads.
        SimpleAdapter adapter = new SimpleAdapter(BillingScreen.this,aList,R.layout.list_view3,from,to);
        listView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed(){
        // Back opens TableList rather than returning to the previous screen.
        Intent intent = new Intent(BillingScreen.this,TableList.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mtracker.setScreenName("Billing Screen");
        mtracker.send(new HitBuilders.ScreenViewBuilder().build());
        mtracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Share").build());
    }
}
