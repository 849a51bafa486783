/*
 * Wraps a single SQLiteDatabase for the file restaurant.db, held in a static field that every
 * caller shares. getDataBaseHelper must run before any instance method, because it is what opens
 * the database those methods use. The instance methods run raw SQL or the insert, update and
 * delete helpers, and each is synchronized on the one instance. All of them except inserttabledata
 * catch exceptions, reporting failure only through a log line or a return value such as -1, 0 or
 * null.
 */
package com.almenia.vbe.myrestaurant;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

public class DataBaseHelper {
	
	private static DataBaseHelper instance=null;
	private static SQLiteDatabase db;
	
	
	private DataBaseHelper()
	{}
	 
	/**
	 * The Context is used only on the first call; later calls return the same instance and ignore
	 * their argument.
	 */
	public static DataBaseHelper getDataBaseHelper(Context c)
	  {
		  if(instance==null)
		  {
			  instance=new DataBaseHelper();
			  db=c.openOrCreateDatabase("restaurant.db",SQLiteDatabase.CREATE_IF_NECESSARY, null);  
			  db.setLocale(Locale.getDefault());
		  }
			return instance;
	   }
	 /**
	  * Opens the database lazily without creating the helper instance, and returns the shared
	  * handle.
	  */
	 public static SQLiteDatabase getDatabaseObject(Context c)
	  {
		  if(db==null)
		  {
			  db=c.openOrCreateDatabase("restaurant.db", SQLiteDatabase.CREATE_IF_NECESSARY,null);
			  db.setLocale(Locale.getDefault());
		  }
		  return db;
	 }
	 
	 public synchronized void createtable(Context context,String query)
	   {
		   try
		   {
			   db.execSQL(query);
		   }catch(Exception e)
		   {
			   Log.e("Exception","Got the exception while creating the table");
		   }
	   }
	  
	  /**
	   * Returns the number of rows deleted, or -1 if the delete threw. A null where clause deletes
	   * every row.
	   */
	  public synchronized long deletetable(Context context,String tablename,String whereclause)
	  {  long deleterow=0;
	      try
		  {
	    	  deleterow=db.delete(tablename,whereclause, null);
	    	  Log.e("delete count","deleted the data ="+deleterow);
		  }catch(Exception e)
		  {
			  Log.e("Exception","Got the exception in deleted");
			  deleterow=-1;
		  }
		   return deleterow;
	  }
	  
	  /**
	   * Returns the row id of the last insert, or 0 for an empty list. SQLiteDatabase.insert
	   * returns -1 for a row that fails.
	   */
	  public synchronized long inserttabledata(Context context,String tablename,ArrayList<ContentValues> cvalues)
	  { long row=0;
	     ContentValues  values;
	     for(int i=0;i<cvalues.size();i++)
		 {
			 values=cvalues.get(i);
			 row = db.insert(tablename, null, values);
		  }
	     return row;
	  }
	  
	  /**
	   * Returns 1 if the statement ran and 0 if it threw; the SQL does not have to be an insert.
	   */
	  public synchronized long inserttabledataviaquery(Context context,String Query)
	   {
		   long inserted = 0;
		   try
		   {
			   db.execSQL(Query);
			   inserted=1;
		   }catch(Exception e)
		   {
			   Log.e("Exception","Got the exception while inserting the data");
		   }
		   return inserted;
	   }
	   
	  /**
	   * Returns the cursor even when empty. It is null only if the query threw, and the caller must
	   * close it.
	   */
	  public synchronized Cursor retrievetabledata(Context context,String selectquery)
	  {
		  Cursor retrievedcursor = null;
		  try
		  {
			  Cursor returncursor = db.rawQuery(selectquery,null);
			  // Counting runs the query here, so its errors are caught below.
			  returncursor.getCount();
			  retrievedcursor = returncursor;
		  }catch(Exception e)
		  {
			Log.e("retrievedata error","Getting error while retrieving the data");
		  }
		  return retrievedcursor;
	   }
	   
		/**
		 * Returns the number of rows updated, or -1 if the update threw.
		 */
		public synchronized long updatetable(Context context,String tablename,ContentValues values,String whereclause)
	    {
			long updatedrow=0;
			try
			{
				  updatedrow=db.update(tablename,values,whereclause, null);
				  Log.e("update count","updated the table ="+updatedrow);
				  
			}catch(Exception e)
				{
					Log.e("Exception","Got the exception in while updating");
			        updatedrow=-1;
		        }
			return updatedrow;
		  }
		
		/**
		 * Query is ignored; this always drops four fixed tables.
		 */
		public synchronized void executequery(Context context,String Query)
		{
			try
			{
				db.execSQL("DROP TABLE IF EXISTS send_plantations_details");
				db.execSQL("DROP TABLE IF EXISTS plantations_points");
				db.execSQL("DROP TABLE IF EXISTS selected_plantation");
				db.execSQL("DROP TABLE IF EXISTS plantation_list");
			}catch(Exception e)
			{
				Log.e("Exception","Got the exception while executing query");
			}
		}
		
		/**
		 * Query is ignored; this drops only one fixed table.
		 */
		public synchronized void update(Context context,String Query)
		{
			try
			{
				db.execSQL("DROP TABLE IF EXISTS send_plantations_details");
			}catch(Exception e)
			{
				Log.e("Exception","Got the exception while executing query");
			}
		}
		
		public synchronized void updated(Context context,String Query)
		{
			try
			{
				db.execSQL(Query);
			}catch(Exception e)
			{
				Log.e("Exception","Got the exception while executing query");
			}
		}
		
		/**
		 * Runs any statement given; errors are only logged, so the caller cannot tell whether it
		 * succeeded.
		 */
		public synchronized void executequery_sql(Context context,String Query)
		{
			try
			{
				db.execSQL(Query);
			}catch(Exception e)
			{
				Log.e("Exception","Got the exception while executing query");
			}
		}
}
