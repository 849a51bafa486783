/*
 * Collects a waiter's name, mobile number and optional email, validates them, rewrites the local
 * "login" table and posts the same details as a one-element JSON array to a remote API on a
 * background task. The server reply decides the next step: a LoginId other than "0" stores name
 * and mobile number in the "loginPrefs" preferences with saveLogin set, which onCreate later uses
 * to pre-fill the form, and opens OrderScreen. A "0", an unparsable reply or a request failure
 * shows an alert instead. The local table is written before the server answers, so it keeps the
 * last entered values even when registration fails.
 */
package com.almenia.vbe.myrestaurant;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {


    //declare all the variables

    Button button;
    EditText edit_wn, edit_mno, edit_email;
    /**
     * Filled on each click and read again by Senddatatoserver.onPostExecute when saving
     * preferences, so they always hold the values of the most recent click.
     */
    String name, mno, email;

    DataBaseHelper mydb;
    Toolbar toolbar;

    private Tracker mtracker;
    /**
     * Writes to the "loginPrefs" file, and only after the server returns a LoginId other than "0".
     */
    private SharedPreferences.Editor loginPrefsEditor;
    SharedPreferences loginPreferences;

    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;


    //intial onCreate() method
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);


//Initialize all the variables
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mtracker = application.getDefaultTracker();

        button = (Button) findViewById(R.id.button_login);
        edit_wn = (EditText) findViewById(R.id.edit_wn);
        edit_mno = (EditText) findViewById(R.id.edit_mno);
        edit_email = (EditText) findViewById(R.id.edit_email);

        // saveLogin becomes true only after a successful registration, so the fields are
        // pre-filled only from then on; email is never stored and so is never restored.
        Boolean saveLogin = loginPreferences.getBoolean("saveLogin", false);
        if (saveLogin == true) {
            edit_wn.setText(loginPreferences.getString("name", ""));
            edit_mno.setText(loginPreferences.getString("mno", ""));
        }

//DataBase Object
        mydb = DataBaseHelper.getDataBaseHelper(this);

//--------------- we created On Click event for this button
        //validates the entered name and mobile number, stores them in the "login" table
        //and sends the registration details to the server.

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = edit_wn.getText().toString();
                mno = edit_mno.getText().toString();
                email = edit_email.getText().toString();

                // The checks run in order and stop at the first failure, focusing that field and
                // showing its error. The mobile check counts characters only: "12345" gets the
                // 10-digit message, while a 12-character entry passes.
                if (name.length() == 0) {
                    edit_wn.requestFocus();
                    edit_wn.setError("Please enter your name");
                } else if (mno.length() == 0) {
                    edit_mno.requestFocus();
                    edit_mno.setError("Please enter your mobile number");
                } else if (mno.length() < 10) {
                    edit_mno.requestFocus();
                    edit_mno.setError("Mobile number should be 10 digits");
                } else {

                    String createtable = "CREATE TABLE IF NOT EXISTS login(" +
                            "user_name TEXT," +
                            "pwd TEXT)";
                    // IF NOT EXISTS lets repeated clicks run this safely, and the table must exist
                    // before the delete and insert below.
                    mydb.createtable(LoginActivity.this, createtable);

                    try {
                        // Any exception from this call is swallowed, so the insert still runs.
                        mydb.deletetable(LoginActivity.this, "login", null);
                    } catch (Exception e) {

                    }


                    //insert the data in the database called "login"

                    String insertquery = "insert into login values(" + "'" + escapeSql(name) + "'," +
                            "'" + escapeSql(mno) + "')";

                    // Values go into the columns by position, so user_name receives the name and
                    // pwd receives the mobile number.
                    mydb.inserttabledataviaquery(LoginActivity.this, insertquery);

                    // Runs after the local write; the task starts in the background, so onClick
                    // returns before the server replies.
                    sendRegistrationDetails(name, mno, email);
                }
            }
        });

    }

    // Doubles single quotes so the value can be placed inside an SQL string literal
    private static String escapeSql(String value) {
        // String.valueOf turns null into the text "null" instead of throwing, then each quote is
        // doubled: "O'Brien" becomes "O''Brien".
        return String.valueOf(value).replace("'", "''");
    }

//-------------------------- we created JSON Array for loginrequest ----------------//

    private void sendRegistrationDetails(String name, String mno, String email) {

        // Produces [{"FirstName":...,"Mno":...,"Email":...}]; if building the object throws, the
        // array stays empty and "[]" is still sent.
        JSONArray jsonArray = new JSONArray();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("FirstName", name);
            jsonObject.put("Mno", mno);
            jsonObject.put("Email", email);

            jsonArray.put(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Senddatatoserver send = new Senddatatoserver();
            // params[0] is the URL and params[1] the JSON body, matching what doInBackground
            // reads.
            send.execute("https://www.service-host.example/ABC/Api/ABCApp", jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
//Posts the registration data to the server in the background and handles the reply.

    class Senddatatoserver extends AsyncTask<String, String, String> {

        private String Content;
        /**
         * When the request throws, Content stays null and Error is set; onPostExecute tests Error
         * first, so that null is never parsed.
         */
        private String Error = null;
        /**
         * Built with the activity when the task is created, and shown and dismissed around the
         * request by onPreExecute and onPostExecute.
         */
        private ProgressDialog pgDialog = new ProgressDialog(LoginActivity.this);
        String statuscode = "";

        @Override
        protected String doInBackground(String... params) {
            try {
                AbcConnectivity conn = new AbcConnectivity();
                Response response = conn.doPostRequest(params[0], params[1]);

                // The HTTP status is recorded here, but onPostExecute decides only from Error and
                // the body text.
                statuscode = response.code() + "";
                String res = response.body().string();

                Log.e("o/p", res);
                Content = res;


            } catch (IOException e) {
                Error = e.getMessage();
                Log.e("o/p", "" + params[1]);
            } catch (Exception e) {
                e.printStackTrace();
                Error = e.getMessage();
            }
            // The returned body becomes the s argument of onPostExecute.
            return Content;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pgDialog.setMessage("Please wait...");
            pgDialog.setCancelable(false);
            pgDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pgDialog.dismiss();
            // Any exception in the background step, not only network errors, leads to this
            // no-connection alert.
            if (Error != null) {
                Log.e("Exception", "Internet connection problem");
                showalert("Seems there is no Internet connection in your phone or connection problem");
            } else {
                try {

                    // Expects a JSON object with a LoginId key; a missing key or a non-object body
                    // throws and falls to the catch below with the server-issue alert.
                    JSONObject jsonObject = new JSONObject(s);
                    String login_id = jsonObject.getString("LoginId");
                    if (login_id.equals("0")) {
                        showalert("We encountered the some server side issues.. Please try again later");
                    } else {

                            Toast.makeText(LoginActivity.this, "Registration Successful", Toast.LENGTH_SHORT).show();

                            // apply saves in the background; these are the exact keys onCreate
                            // reads back to pre-fill the form.
                            loginPrefsEditor.putBoolean("saveLogin", true);
                            loginPrefsEditor.putString("name", name);
                            loginPrefsEditor.putString("mno", mno);
                            loginPrefsEditor.apply();

                            Intent intent = new Intent(LoginActivity.this, OrderScreen.class);
                            startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showalert("We encountered the some server side issues.. Please try again later");
                }
            }
        }
    }
//logic for back button of our device
    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

// Set the Alert Dialog Message
        builder.setMessage("Are you sure you want to exit ?");
        // Yes starts MainActivity and then the launcher home screen with NEW_TASK, so the app
        // moves to the background; No only closes the dialog.
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
// Open the main screen, then go to the home screen
                        Intent intent1 = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent1);

                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

//initialize google analytics for this screen(Login Screen)
    @Override
    protected void onResume() {
        super.onResume();

// Set screen name.
        mtracker.setScreenName("Login Screen");


// Send a screen view.
        mtracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Sent on every resume, so returning to this screen from another activity records another
        // event.
        mtracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Share")
                .build());
    }


// Shows a message in a simple dialog with an OK button.
    private void showalert(String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();

        // Touching outside does not close the alert; it closes through the OK button or the back
        // key.
        alert.setCanceledOnTouchOutside(false);


        alert.show();

    }

}
