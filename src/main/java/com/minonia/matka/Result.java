/*
 * Shows a results table after checking, like MainMenu, that a user id is stored under "mob".
 * onCreate creates an empty contactList and starts GetContacts, which fetches the result endpoint
 * with getData off the UI thread and parses its "result" array into one map per entry.
 * onPostExecute then runs on the UI thread: it hides the loading layout, shows the table and adds
 * one row per parsed entry, giving a name column and a total column. A failed fetch or parse shows
 * a toast, but any rows parsed before the failure are still drawn.
 */
package com.minonia.matka;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ShareActionProvider;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Result extends Activity {
	
	 TextView label;
	  private Calendar calendar;
	  private TextView dateView;
	  private int year, month, day;
	  private ListView lv;
	  SharedPreferences pref;
	 int current_page;
     HistoryAdapter adapter;
     ArrayList<HashMap<String, String>> contactList;
     private DatePicker datePicker;
	    String data="";
	   
	    private ShareActionProvider mShareActionProvider;

	 	private ProgressDialog pDialog;
	 	private Intent i;
	 	TableLayout tl;
	    TableRow tr;
	    private static String url = "http://web.example/androapp/filelist.php";


	    // JSON Node names
	    static final String KEY_NAME = "name";
	    /**
	     * These keys are used both as the JSON field names read from each entry and as the map
	     * keys in contactList.
	     */
	    static final String KEY_ANK1 = "ank1";
	    static final String KEY_TOTAL = "total";
	    static final String KEY_TOTAL2 = "total2";
	    static final String KEY_ANK2 = "ank2";
	    
	    // contacts JSONArray
	    JSONArray users = null;
	 
	    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
	    	setContentView(R.layout.result);
	    	
	    	pref = this.getSharedPreferences("MyPref", MODE_PRIVATE);
	    	
	    	// Same login check as MainMenu: a missing or "no" user id sends the user to
	    	// MainActivity.
	    	if (pref.getString("mob", "no").equals("no")) {
	    	
	         	Intent p = new Intent (this, MainActivity.class);
				startActivity(p);
		    	finish();    
		    }
	    	
	    	// Status bar color
	 		Window window = getWindow();
	 		// clear FLAG_TRANSLUCENT_STATUS flag:
	 		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	 		// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
	 		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	 		// finally change the color
	 		window.setStatusBarColor(ContextCompat.getColor(this, R.color.trr));
    	
	    	
	        // The list has to exist before the task starts, because doInBackground appends to it.
	        contactList = new ArrayList<HashMap<String, String>>();
	        new GetContacts().execute();
	  }
    
	    /**
	     * Applies the same WebView settings as MainMenu.getweb and swallows exceptions the same
	     * way.
	     */
	    public void getweb(String page) {
		
	        try {
	            
	        WebView webView = findViewById(R.id.webview);
	        
	        webView.getSettings().setJavaScriptEnabled(true);
	        webView.getSettings().setSavePassword( true );
	        webView.getSettings().setSaveFormData(true);
	        webView.getSettings().setAllowFileAccess(true);
	        webView.getSettings().setAllowContentAccess(true);
	        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	        webView.getSettings().setUseWideViewPort(true); 
	        webView.getSettings().setLoadWithOverviewMode(true);
	        webView.setInitialScale(50);
	        webView.getSettings().setUserAgentString("web.example App V1.0.1 Beta (Android "+Build.VERSION.RELEASE+"; en-us; " + Build.MODEL + ") WebApp Android Browser");
		    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);   
	        webView.getSettings().setDomStorageEnabled(true);
	        webView.requestFocus();
	        webView.requestFocusFromTouch();
	        webView.loadUrl(page);
	                    
	        } catch (Exception e) {
	            
	        }
	    }
    
    public void homeV(View v) {
        // finish returns to the activity below this one, normally MainMenu.
        finish();
    }
	    
	   
  	
  	/**
  	 * Blocking request to the "server" property's result endpoint, or its default host when the
  	 * property is unset; it returns the trimmed body, or null on a network error or a status of
  	 * 300 or above.
  	 */
  	public  String getData() {
		String infodata; HttpClient httpclient = new DefaultHttpClient();
          String url = System.getProperty("server", "https://app.example") + "/ma/result.php";
          HttpGet request = new HttpGet(url);
          
          try   { 
              
              ResponseHandler<String> responseHandler = new BasicResponseHandler();
              final String response = httpclient.execute(request, responseHandler);
              infodata = response.trim();         
      }

      catch(Exception ex){
          System.out.println("ERROR : "+ex.getMessage());
          infodata = null;
      }  
		return infodata;
  }
  	
  	

    /**
     * Async task class to get json by making HTTP call
     * */
    private class GetContacts extends AsyncTask<Void, Void, Void> {
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask makes values set in the
         * background visible to onPostExecute.
         */
        boolean failed;
 
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
 
        @Override
        protected Void doInBackground(Void... arg0) {
            // Making a request to url and getting response
            
            String jsonStr = getData();
		 	
		 	Log.d("Response: ", "> " + jsonStr);
		 
		 	// A null body means the request itself failed, so there is no JSON to parse.
		 	if (jsonStr != null) {
		        try {
		            // Expects an object whose "result" array holds objects with all five keys. A
		            // missing key throws JSONException and stops the loop, but entries already
		            // added stay in contactList.
		            JSONObject jsonObj = new JSONObject(jsonStr);
		                
		            // Getting JSON Array node
		            JSONArray users = jsonObj.getJSONArray("result");          
		            
		            
		            // looping through All Contacts
		            for (int i = 0; i < users.length(); i++) {
		                JSONObject c = users.getJSONObject(i);
		 
		                // All five fields are stored, but only name, total and total2 are shown in
		                // the table.
		                String name = c.getString(KEY_NAME);
		                String ank1 = c.getString(KEY_ANK1);
		                String total = c.getString(KEY_TOTAL);
		                String total2 = c.getString(KEY_TOTAL2);
		                String ank2 = c.getString(KEY_ANK2);
		 
		                // tmp hashmap for single contact
		                HashMap<String, String> contact = new HashMap<String, String>();
		 
		                // adding each child node to HashMap key => value
		                contact.put(KEY_NAME, name);
		                contact.put(KEY_ANK1, ank1);
		                contact.put(KEY_TOTAL, total);
		                contact.put(KEY_TOTAL2, total2);
		                contact.put(KEY_ANK2, ank2);
		               
		 
		                // adding contact to contact list
		                contactList.add(contact);
		            }
		            
		        }
		        catch (JSONException e) {
		            e.printStackTrace();
		            failed = true;
		        }
		    } else {
		        Log.e("ServiceHandler", "Couldn't get any data from the url");
		        failed = true;
		    }
 
            return null;
        }
 
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            
            // Runs on the UI thread, so it is safe to change views here.
            tl = findViewById(R.id.tbl1);
            LinearLayout loading = findViewById(R.id.mlis5);
            loading.setVisibility(LinearLayout.GONE);
            tl.setVisibility(View.VISIBLE);
            // After the toast, the method still goes on to draw whatever rows were parsed, which
            // may be none.
            if (failed) {
                Toast.makeText(Result.this, "Couldn't get the results", Toast.LENGTH_LONG).show();
            }
            // Updating parsed JSON data into the TableLayout
            int i=0;
                   for (i = 0; i < contactList.size(); ++i) {

                        TableRow tr = new TableRow(Result.this);
                        tr.setGravity(Gravity.CENTER);

                      // Rows alternate colours: row 0 gets the tinted #E8F1F4, row 1 white, row 2
                      // tinted again, and so on.
                      if ((i % 2) == 1) {
                            tr.setBackgroundColor(Color.parseColor("#FFFFFF"));
                      } else {
                            tr.setBackgroundColor(Color.parseColor("#E8F1F4"));
                      }

                        TextView nameText = new TextView(Result.this);

                        TextView totalText = new TextView(Result.this);
                        totalText.setGravity(Gravity.RIGHT);

                        tr.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                        // Each text view gets a weight of 1, so the name column and the total
                        // column split the row width equally.
                        nameText.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT, 1f));
                        totalText.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT, 1f));
                        nameText.setText( contactList.get(i).get(KEY_NAME));

                        // total and total2 are joined as strings, not added: "12" and "3" show as
                        // "123".
                        totalText.setText(contactList.get(i).get(KEY_TOTAL) +contactList.get(i).get(KEY_TOTAL2));
                        nameText.setPadding(13, 20, 13, 20);
                        // The extra right padding of 60 keeps the right-aligned totals away from
                        // the edge of the screen.
                        totalText.setPadding(13, 20, 60, 20);
                        nameText.setTextSize(16);
                        totalText.setTextSize(16);
                        tr.addView(nameText);
                        tr.addView(totalText);

                        tl.addView(tr, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));


                    }
          
    
      
        }
    }

}
