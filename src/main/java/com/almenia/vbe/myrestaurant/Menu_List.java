/*
 * Lets the user add a menu item, made of a name and a price, to the menu_list table, and refuses a
 * name that is already stored. onCreate wires the views and prefills both fields from the
 * item_name and item_price intent extras. It also sets the add handler, which validates the input,
 * looks the name up, and on no match calls addmenulist and then clearall. The fields item_name and
 * price carry the entered text from the click handler into addmenulist. Analytics hits are sent on
 * each resume, and Back opens OrderScreen.
 */
package com.almenia.vbe.myrestaurant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Menu_List extends AppCompatActivity {
    EditText edit_name,edit_price;
    Button button_add,button_view_menu;
    /**
     * Set by the add handler just before addmenulist runs, because addmenulist builds its insert
     * from these fields and not from the views.
     */
    String item_name,price;
    DataBaseHelper mydb;
    private Tracker mtracker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu__list);

        edit_name= (EditText)findViewById(R.id.edit_name);
        edit_price= (EditText)findViewById(R.id.edit_price);
        button_add=(Button)findViewById(R.id.button_add);
        button_view_menu=(Button)findViewById(R.id.button_view_menu);


                // Opens List_Menu without finishing, so this screen stays beneath it on the back
                // stack.
                button_view_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(Menu_List.this,List_Menu.class);
                        startActivity(intent);
                    }
                });


        mydb=DataBaseHelper.getDataBaseHelper(this);

          AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mtracker = application.getDefaultTracker();


        // Prefills from extras passed by the caller; any exception here is printed and the form is
        // left as laid out.
        try {

            Intent i=getIntent();
            // This local shadows the field of the same name, so prefilling never sets the
            // item_name field that addmenulist reads.
            String item_name=i.getStringExtra("item_name");
            String item_price=i.getStringExtra("item_price");

            edit_name.setText(item_name);
            // Puts the cursor after the prefilled text so typing appends to it.
            edit_name.setSelection(edit_name.getText().length());
            edit_price.setText(item_price);
            edit_price.setSelection(edit_price.getText().length());



        }
        catch (Exception e)
        {
            e.printStackTrace();
        }




        button_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_name=edit_name.getText().toString();
                price=edit_price.getText().toString();

                // The name is checked before the price, so when both are empty only the name field
                // gets focus and an error.
                if(item_name.length()==0)
                {
                    edit_name.requestFocus();
                    edit_name.setError("Please enter item name");
                }
                else if(price.length()==0)
                {
                    edit_price.requestFocus();
                    edit_price.setError("please enter price");
                }
                else {
                   try {
                       Cursor c=null;
                       // single quotes are doubled so the text stays inside the SQL literal
                       String selectquery="select * from "+Util.db_menu_list+" where item_name='"+item_name.replace("'","''")+"'";
                       // A null cursor is treated like no match, so the item is still added.
                       c=mydb.retrievetabledata(Menu_List.this,selectquery);
                       if(c==null)
                       {
                           addmenulist();
                           clearall();

                       }
                       else if(c.getCount()<= 0)
                       {
                           addmenulist();
                           // Closed after addmenulist, which does not use this cursor.
                           c.close();
                           clearall();

                       }
                       else
                       {
                           // Any row with the same name blocks the insert whatever its price; the
                           // dialog only informs the user.
                           c.close();
                           AlertDialog.Builder builder = new AlertDialog.Builder( Menu_List.this );
                           builder.setMessage( "This item is already added" );
                           builder.setPositiveButton( "Ok", new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int which) {
                                   dialog.cancel();

                               }
                           } );

                           AlertDialog alertDialog = builder.create();
                           alertDialog.show();

                       }
                   }

                   catch (Exception e)
                   {
                       e.printStackTrace();
                   }
                }
            }
        });

    }

    private void addmenulist() {
        try{

            // Created on demand before each insert so the first add works on a fresh database; the
            // two TEXT columns are filled by position below.
            String create_table="CREATE TABLE IF NOT EXISTS "+Util.db_menu_list+" (item_name TEXT, item_price TEXT)";
            mydb.createtable(Menu_List.this,create_table);

            // Example: name Chef's Pie and price 120 give values('Chef''s Pie','120'); the price
            // is stored as text, not as a number.
            String insertquery="insert into "+Util.db_menu_list+" values('"+item_name.replace("'","''")+"','"+price.replace("'","''")+"')";
            mydb.inserttabledataviaquery(Menu_List.this,insertquery);


            Toast.makeText(Menu_List.this,"Item added successfully",Toast.LENGTH_SHORT).show();


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs only after an add attempt, so a rejected duplicate keeps the typed values for editing.
     */
    private void clearall() {

        edit_name.setText("");
        edit_price.setText("");
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Every resume sends a screen view plus an Action/Share event, so coming back from
        // List_Menu counts again.
        mtracker.setScreenName("MenuList Screen");
        mtracker.send(new HitBuilders.ScreenViewBuilder().build());


        mtracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Share")
                .build());
    }


    @Override
    public void onBackPressed() {

            // super is not called, so this screen is not finished and stays on the stack under
            // OrderScreen.
            Intent intent = new Intent(Menu_List.this,
                    OrderScreen.class);
            startActivity(intent);

    }
}
