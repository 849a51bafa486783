/*
 * Shows the screen that follows registration and makes three of its buttons each start another
 * screen; the layout must be set before open() looks the buttons up.
 */
package com.almenia.vbe.myrestaurant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

//The screen after registration: it leads on to a new table, the tables and the menu.
public class OrderScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_screen);

        open(R.id.button_new_table, CustomerTableNo.class);
        open(R.id.button_tables, TableList.class);
        open(R.id.button_menu, Menu_List.class);
    }

    /**
     * Finds the button by id and attaches a listener that starts the given screen on each click;
     * screen is final so the anonymous listener can capture it.
     */
    private void open(int buttonId, final Class<?> screen) {
        Button button = (Button) findViewById(buttonId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderScreen.this, screen));
            }
        });
    }
}
