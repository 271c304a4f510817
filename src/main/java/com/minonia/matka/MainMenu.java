/*
 * Serves as the signed-in home screen. onCreate sends the user to MainActivity when the "MyPref"
 * store has no user id under "mob". Each onResume, if a mobile or Wi-Fi network is connected, it
 * starts a PointThread that fetches the user's points with getData and stores them under "point",
 * and it loads the server's ad page into the WebView through getweb. The points dialog from showP
 * only reads that stored value, so it shows whatever the last successful fetch committed. logOut
 * and the exit dialogs end the screen, and the remaining button handlers open other activities on
 * top of it.
 */
package com.minonia.matka;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.net.URLEncoder;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class MainMenu extends Activity {

	
	
	
   	  /**
   	   * Preference store shared with PointThread and logOut: "mob" holds the user id, with "no"
   	   * meaning signed out, and "point" holds the last fetched points.
   	   */
   	  SharedPreferences pref;
   	  ProgressDialog pDialog;
   	  private String data;
   	 

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	    	setContentView(R.layout.mainmenu);
	    	             
	    	pref = this.getSharedPreferences("MyPref", MODE_PRIVATE);
	    	
         // A missing "mob" key reads as the default "no", so a store that was never written is
         // treated the same as a logged-out user.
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
	 }
	 
	 
	 /**
	  * Sets up the WebView again on every call and then loads the page; any exception is caught
	  * and dropped, so the caller gets no signal if loading fails.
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
	        // An initial scale of 50 percent works together with the wide viewport and overview
	        // mode to fit wide pages on the screen.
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
	 
	
	 
	 
	 /**
	  * Blocks until the request finishes, so it is called here only from PointThread and not from
	  * the UI thread. The host comes from the "server" system property, with a built-in default
	  * when it is unset, and the id is form-encoded: "98 76" is sent as "98+76". The result is the
	  * trimmed response body, or null on any failure.
	  */
	 public String getData(String mob) {
			
			String infodata;
          
          try   { 
              HttpClient httpclient = new DefaultHttpClient();
              String url = System.getProperty("server", "https://app.example") + "/ma/getpoint.php?user="+URLEncoder.encode(mob, "UTF-8");
              HttpGet request = new HttpGet(url);
              
              ResponseHandler<String> responseHandler = new BasicResponseHandler();
              // BasicResponseHandler throws for any status of 300 or above, so error replies also
              // reach the catch block and give null.
              final String response = httpclient.execute(request, responseHandler);
              infodata = response.trim();         
      }

      catch(Exception ex){
          System.out.println("ERROR : "+ex.getMessage());
          infodata = null;
      }  
			return infodata;
	  }


	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.main_menu, menu);
	        // Returning true makes the inflated menu visible.
	        return true;
	    }
	 
	 
	 public void ItemAbout(MenuItem m) {
		 
		    // Opens About on top of this screen, which stays in the back stack.
		    Intent p = new Intent (this, About.class);
			startActivity(p);

	 }
	 
	 public void ItemExit(MenuItem m) {
		 
			 // Because the dialog is not cancelable, it can only be closed with Yes or No, not
			 // with Back or an outside tap.
			 AlertDialog.Builder builder = new AlertDialog.Builder(this);
			    builder.setMessage("Are you sure you want to exit?")
			           .setCancelable(false)
			           .setPositiveButton("Yes", new MainMenu.ExitYesListener())
			           .setNegativeButton("No", new MainMenu.ExitNoListener());
			    AlertDialog alert = builder.create();
			    alert.show();

	}
		   
		class ExitYesListener implements DialogInterface.OnClickListener {
		     @Override
		        public void onClick(DialogInterface dialog, int which) {
		        // finish closes only this activity and does not close others in the stack.
		        finish();
		    }
		};
		class ExitNoListener implements DialogInterface.OnClickListener {
		   @Override
		      public void onClick(DialogInterface dialog, int which) {
		        dialog.cancel();
		   }
		};
		
		 /**
		  * Shared with CancelPointListener and AddMoneyListener, which dismiss it; each showP call
		  * replaces it, so those listeners always act on the most recent dialog.
		  */
		 Dialog dialog;
	 public void showP(MenuItem m) {
		 // Read from preferences, not from the network: the value is whatever PointThread last
		 // committed, or "0" if no fetch has succeeded yet.
		 String point= pref.getString("point", "0");
		 String mob= pref.getString("mob", "no");
				
		 dialog = new Dialog(this, R.style.FullHeightDialog);
			dialog.setContentView(R.layout.point);
			dialog.setCancelable(false);
			TextView usern = dialog.findViewById(R.id.usern);
			usern.setText("User Id: "+mob);
		 
		 TextView pointShow = dialog.findViewById(R.id.pointshow);
		 pointShow.setText(point);

		      ImageButton cancelPoint = dialog.findViewById(R.id.cancelPoint);
		      cancelPoint.setOnClickListener(new MainMenu.CancelPointListener());
		 
		      Button addMoney = dialog.findViewById(R.id.addMoney2);
		      addMoney.setOnClickListener(new MainMenu.AddMoneyListener());
		     
		      dialog.show();
	 }
	 
	 class CancelPointListener  implements View.OnClickListener {
	        public void onClick(View v) {
	               dialog.dismiss();
	        }
	 };
	 
	 class AddMoneyListener  implements View.OnClickListener {
	        public void onClick(View v) {
	        	  // The dialog is dismissed before AddMoney starts, so it is not still open when
	        	  // the user comes back.
	        	  dialog.dismiss();
	        	Intent lk = new Intent(MainMenu.this, AddMoney.class);
	            startActivity(lk);
	        }
	 };
	 
		 // Fetches the user's points and stores them in the preferences
		 class PointThread extends Thread {
				String poin = new String();
			 @Override
		        public void run() {
					 
					 // Runs on its own thread so getData's blocking request stays off the UI
					 // thread. Only a non-null result is stored, so a failed fetch keeps the
					 // previous points.
					 String mob= pref.getString("mob", "no");
					 String data = getData(mob);
					
					if (data != null) {
					SharedPreferences.Editor edita = pref.edit();
	                edita.putString("point", data);
	                edita.commit();
					}
		 		
		 }
		 }
	 
	 public void cPass(View v) {
		 Intent q = new Intent (this, ChangePass.class);
		startActivity(q);
	    }
	 
      public void contactUs(View v) {
		 Intent p = new Intent (this, Contact.class);
		startActivity(p);
	    }
      
      public void singleP(View v) {
  		 Intent p = new Intent (this, Single.class);
  		startActivity(p);
  	    }
      
      public void logOut(View v) {
      	// Writes the same "no" value that onCreate checks, so the next start of this screen goes
      	// to MainActivity; the stored "point" value is left as it was.
      	SharedPreferences.Editor edita = pref.edit();
          edita.putString("mob", "no");
          edita.commit();
    	finish();
  	    }
      
      public void historyV(View v) {
        	
  		 Intent p = new Intent (this, History.class);
  		startActivity(p);
  	    }
        public void jodiV(View v) {
   		 Intent p = new Intent (this, Jodi.class);
   		startActivity(p);
   	    }
      
        public void withV(View v) {
  		 Intent p = new Intent (this, Withdraw.class);
  		startActivity(p);
  	    }
          public void resV(View v) {
    		 Intent p = new Intent (this, Result.class);
    		startActivity(p);
    	    }
          
          /**
           * Checks mobile first and then Wi-Fi; any other network type counts as offline, and an
           * exception also returns false.
           */
          public boolean isNetworkOnline() {
        	    boolean status=false;
        	    try{
        	        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        	        NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        	        if (netInfo != null && netInfo.getState()==NetworkInfo.State.CONNECTED) {
        	            status= true;
        	        }else {
        	            netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        	            if(netInfo!=null && netInfo.getState()==NetworkInfo.State.CONNECTED)
        	                status= true;
        	        }
        	    }catch(Exception e){
        	        e.printStackTrace();  
        	        return false;
        	    }
        	    return status;

        	}
          
          @Override
          protected void onResume() {
      		super.onResume();
      		
      		// This runs on every resume, so coming back from AddMoney or another screen fetches
      		// the points again. When offline, the points are not fetched and the WebView keeps its
      		// earlier content.
      		if(isNetworkOnline()){
              new PointThread().start();
	        	getweb(System.getProperty("server", "https://app.example") + "/ma/ad.php");
	        	
         	    }  
      		
      		
      	}
          
          @Override
          public void onBackPressed() {
        	  
          	// Gives Back the same confirmation as the Exit menu item, so Back does not leave the
          	// screen straight away.
          	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	    builder.setMessage("Are you sure you want to exit?")
    	           .setCancelable(false)
    	           .setPositiveButton("Yes", new MainMenu.BackExitYesListener())
    	           .setNegativeButton("No", new MainMenu.BackExitNoListener());
    	    AlertDialog alert = builder.create();
    	    alert.show();

          }

          class BackExitYesListener implements DialogInterface.OnClickListener {
    	     @Override
    	        public void onClick(DialogInterface dialog, int which) {
    	        finish();
    	    }
    	};
          
    	class BackExitNoListener implements DialogInterface.OnClickListener {
			   @Override
			      public void onClick(DialogInterface dialog, int which) {
			        dialog.cancel();
			   }
			};
			
      }
