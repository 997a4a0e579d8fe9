/*
 * Runs one HTTP GET off the main thread when a widget button is tapped. doInBackground passes its
 * first URL to GetData, which removes all spaces from it, executes the request with
 * DefaultHttpClient and writes the body, or the exception text, into
 * MyWidgetProvider.responseBody. The task's result is always null and onPostExecute does nothing,
 * so the widget shows the new text only when it is next redrawn.
 */
package com.teldarex.ArduinoControllerProads;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class MyAsyncTask extends AsyncTask<String, Integer, Double>
{

	@Override
	protected Double doInBackground(String... params) {
		// Only the first parameter is used; any further URLs are ignored.
		GetData(params[0]);
		Log.v("MyWidgetProvider doInBackground", params[0]);
		return null;
	}
	
	@Override
	protected void onPostExecute(Double result){
		
	}

	public void GetData(String URL) {
		Log.v("MyWidgetProvider GetData", URL);
    
		// Create an HTTP client and store the response as a String.
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(URL.replace(" ", "")); 
    
	    try {
	        HttpResponse response = httpclient.execute(httpget);
	        // A reply without an entity stores "".
	        MyWidgetProvider.responseBody = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity());
	        Log.v("MyWidgetProvider response", MyWidgetProvider.responseBody);
		} catch (ClientProtocolException e) {
			// Errors are stored as text, so the widget displays the failure in place of a
			// response.
			MyWidgetProvider.responseBody = e.toString();
		} catch (IOException e) {
			MyWidgetProvider.responseBody = e.toString();
		}   
		// The connection manager is shut down on every path, because both exceptions are caught
		// above.
		httpclient.getConnectionManager().shutdown();
	}

}
