/*
 * Reads the widget settings from the default shared preferences, builds a device address from them
 * and fetches a web page, keeping its body in the static responseBody. The class extends nothing,
 * so its onCreate, onActivityCreated and onResume methods run only when something calls them
 * directly. onResume does all the work: it takes appContext from StartActivity, loads the keys
 * prefixed with nr, assembles Url, then issues a GET to the fixed Url3 through OpenHttpConnection.
 * Url, Url3, responseBody and appContext are static, so every instance sees the same values.
 */
package com.teldarex.ArduinoControllerProads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

public class HTTPresponse1 {
	
	/**
	 * Url3 is the address that onResume actually requests.
	 */
	public static String Url3;
	/**
	 * Starts as a single space and is replaced only after a 200 reply has been read.
	 */
	public static String responseBody = " ";
	public static String Url;
    public static Context appContext;
	public String text01 = "", text02 = "", string01 = "1", string02 = "2", stringupdate= " ", url = " ", httpurl = "http://", seturl = "/?", IP = " ", dpurl = ":", Port = " ", endurl = " ";
	private static final String nr = "wg";
	
	public void onCreate(Bundle savedInstanceState) {
        // StartActivity must have set its static appContext before this runs.
        appContext = StartActivity.appContext;
        Log.v("HTTPresponse1", "onCreate()");
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		Log.v("HTTPresponse1", "onActivityCreated()");
	}
	
	public void onResume() {
        Log.v("HTTPresponse1", "onResume()");
		appContext = StartActivity.appContext;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		// Each read has a null default, so a missing key leaves its field null, and string
		// concatenation then writes "null" into Url.
		IP = prefs.getString(nr + "ip", null);
		Port = prefs.getString(nr + "port", null);
		string01 = prefs.getString(nr + "string01", null);
	    string02 = prefs.getString(nr + "string02", null);
	    stringupdate = prefs.getString(nr + "stringupdate", null);
	    text01 = prefs.getString(nr + "text01", null);
	    text02 = prefs.getString(nr + "text02", null);
		Url = httpurl + IP + dpurl + Port + seturl + string01 + endurl;
		Url3 = "http://www.google.com";
		try {
			// Connection errors are printed and swallowed, so responseBody keeps its previous
			// value.
			OpenHttpConnection(Url3);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Opens the URL, requires an HTTP connection, sends a GET that follows redirects, and stores
	 * the whole body in responseBody only on status 200.
	 */
	private InputStream OpenHttpConnection(String urlString) throws IOException
	{
	    InputStream in = null;
	    int response = -1;
	    URL url = new URL(urlString); 
	    URLConnection conn = url.openConnection();      
	    // Non-HTTP schemes open a plain URLConnection, which is rejected here before any request
	    // is sent.
	    if (!(conn instanceof HttpURLConnection))                     
	    {
	        throw new IOException("Not an HTTP connection");
	    }
	    
	    try
	    {
	        HttpURLConnection httpConn = (HttpURLConnection) conn;
	        httpConn.setAllowUserInteraction(false);
	        httpConn.setInstanceFollowRedirects(true);
	        httpConn.setRequestMethod("GET"); 
	        httpConn.connect();  
	        response = httpConn.getResponseCode();
	            
	        if (response == HttpURLConnection.HTTP_OK) 
	        {
	            in = httpConn.getInputStream();
	        }  
	    }
	    catch (Exception ex)
	    {
	        // Any failure while setting up or connecting, including a bad method or a network
	        // error, comes back as one IOException that carries the cause.
	        throw new IOException("Error connecting", ex);
	    }
	    if (in != null)
	    {
	        // The "\A" delimiter matches only the start of input, so next() returns the whole
	        // stream as one token; an empty body gives "".
	        Scanner scanner = new Scanner(in).useDelimiter("\\A");
	        responseBody = scanner.hasNext() ? scanner.next() : "";
	        in.close();
	    }
	    ((HttpURLConnection) conn).disconnect();
	    // onResume ignores this return value; callers get the body through responseBody.
	    return in;    
	}
}
