/*
 * Opens an order for the logged-in waiter from an entered table number and an optional customer
 * name. On submit it makes sure table_list exists, then createtableno records the pair twice. It
 * becomes the only row of table_details, which is cleared first and stamped with the creation
 * time, and it is appended to table_list; the screen then moves to HomeScreen. BillingScreen later
 * reads table_details and deletes from table_list by the same waiter, table and customer triple.
 */
package com.almenia.vbe.myrestaurant;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CustomerTableNo extends AppCompatActivity {

    Button button;
    EditText edit_cname, edit_tno;
    DataBaseHelper mydb;
    String waiter_name;
    private Tracker mtracker;

    /* Doubles single quotes so the value can sit inside a quoted SQL literal */
    private static String escapeSql(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_table_no);

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mtracker = application.getDefaultTracker();

        button=(Button)findViewById(R.id.button_start);

        edit_tno = (EditText) findViewById(R.id.edit_tno);
        edit_cname = (EditText) findViewById(R.id.edit_cname);

        mydb = DataBaseHelper.getDataBaseHelper(this);

        // The waiter comes from the first login row, and any exception is ignored. If none is
        // found, waiter_name stays null and is stored as the text null.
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
        }

        button.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          String table_no = edit_tno.getText().toString();
                                          String cus_name = edit_cname.getText().toString();

                                          // Only the table number is required; an empty customer
                                          // name is stored as an empty string.
                                          if(table_no.length()==0)
                                          {
                                              edit_tno.requestFocus();
                                              edit_tno.setError("Please enter Table Number");
                                          }
                                          else
                                          {
                                              // table_list is created here, and table_details is
                                              // created inside createtableno.
                                              String createtable = "CREATE TABLE IF NOT EXISTS table_list(waiter_name TEXT, table_no TEXT, cus_name TEXT)";
                                              mydb.createtable(CustomerTableNo.this, createtable);

                                              createtableno(waiter_name, table_no, cus_name);
                                          }
                                      }
                                  }
        );
    }

    private void createtableno(String waiter_name,String table_no,String cus_name)
    {
        // "none" is what gets stored if date formatting throws.
        String created_date="none";

        try
        {
            final SimpleDateFormat sdf1;
            // The pattern gives a four-digit year, month and day followed by a 24-hour time with
            // seconds.
            sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            created_date=sdf1.format(cal.getTime());

        }catch(Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            String createtable = "CREATE TABLE IF NOT EXISTS table_details(waiter_name TEXT, table_no TEXT, cus_name TEXT, t_created_date TEXT)";
            mydb.createtable(CustomerTableNo.this,createtable);
            try
            {
                // A null where clause removes every row, so table_details only ever holds the
                // latest table, and BillingScreen reads its first row.
                mydb.deletetable(CustomerTableNo.this,"table_details",null);
            }
            catch(Exception e)
            {}

            // created_date is not escaped; it is either the formatter's output or "none".
            String insertquery = "insert into table_details values('"+escapeSql(waiter_name)+"','"+escapeSql(table_no)+"','"+escapeSql(cus_name)+"','"+created_date+"')";
            mydb.inserttabledataviaquery(CustomerTableNo.this, insertquery);

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // This runs outside the try. inserttabledataviaquery catches its own errors and returns 0,
        // so navigation continues even if the insert fails.
        String insertquery = "insert into table_list values('"+escapeSql(waiter_name)+"','"+escapeSql(table_no)+"','"+escapeSql(cus_name)+"')";
        mydb.inserttabledataviaquery(CustomerTableNo.this, insertquery);

        Intent intent = new Intent(CustomerTableNo.this,HomeScreen.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed(){
        // Back opens OrderScreen rather than returning to the previous screen.
        Intent intent = new Intent(CustomerTableNo.this,OrderScreen.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mtracker.setScreenName("Table No Screen");
        mtracker.send(new HitBuilders.ScreenViewBuilder().build());
        mtracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Share").build());    }
}
