/*
 * Draws the home-screen widget and wires its three tap targets. onUpdate reads the settings whose
 * keys start with nr, builds Url1 and Url2 from the IP, the Port and string01 or string02, and
 * renders every instance with text01, text02 and the latest responseBody. Tapping update1 or
 * update2 sends an update broadcast to MyWidgetProvider1 or MyWidgetProvider2. Their constructors
 * start a MyAsyncTask for Url1 or Url2, and because they extend this class the broadcast then runs
 * this onUpdate again. The static URLs and responseBody are shared with those subclasses and with
 * MyAsyncTask within the process.
 */
package com.teldarex.ArduinoControllerProads;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Random;

public class MyWidgetProvider extends AppWidgetProvider {

	public static String Url3 = "http://www.google.com";
	public static String Url1;
	public static String Url2;
	/**
	 * Written by MyAsyncTask and shown in updateView on the next redraw.
	 */
	public static String responseBody = " ";
	public static Context appContext;
	public String text01 = "", text02 = "", string01 = "1", string02 = "2", stringupdate= " ", url = " ", httpurl = "http://", seturl = "/?", IP = " ", dpurl = ":", Port = " ", endurl = " ";
	private static final String nr = "wg";
	
	@Override
	
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds){
		
		   Log.v("MyWidgetProvider", "onUpdate()");
		   appContext = context.getApplicationContext();
		   SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		   text01 = prefs.getString(nr + "text01", "");
		   text02 = prefs.getString(nr + "text02", "");
		   string01 = prefs.getString(nr + "string01", "");
		   string02 = prefs.getString(nr + "string02", "");
		   IP = prefs.getString(nr + "ip", "");
		   Port = prefs.getString(nr + "port", "");
		   Url1 = httpurl + IP + dpurl + Port + seturl + string01 + endurl;
		   Url2 = httpurl + IP + dpurl + Port + seturl + string02 + endurl;
		   // Get all ids
		   ComponentName thisWidget = new ComponentName(context,MyWidgetProvider.class);
		   // Every instance of this provider is redrawn, not only the ids passed in.
		   int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		   for (int widgetId : allWidgetIds) {
		            // create some random data
		            int number = (new Random().nextInt(100));
		            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
		                    R.layout.widget_layout);
		            Log.w("WidgetExample", String.valueOf(number));
		            // Set the text
		            remoteViews.setTextViewText(R.id.update1, text01);
		            remoteViews.setTextViewText(R.id.update2, text02);
		            remoteViews.setTextViewText(R.id.updateView, responseBody);
		            // Register an onClickListener
	                Intent intent1 = new Intent(context, MyWidgetProvider1.class);
		            // An explicit broadcast to the subclass: its constructor requests Url1, and
		            // the update action then makes it redraw the widget.
		            intent1.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		            // Passing the ids lets the receiving provider's onUpdate run with them.
		            intent1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		            // All three PendingIntents use request code 0, but their target classes
		            // differ, so the intents are not equal and FLAG_UPDATE_CURRENT does not merge
		            // them.
		            PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context,
		                    0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
		            remoteViews.setOnClickPendingIntent(R.id.update1, pendingIntent1);
		            
		            // Register an onClickListener
		            Intent intent2 = new Intent(context, MyWidgetProvider2.class);
		            intent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		            intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		            PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context,
		                    0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
		            remoteViews.setOnClickPendingIntent(R.id.update2, pendingIntent2);
		            
		            // Register an onClickListener
		            Intent intent3 = new Intent(context, MyWidgetProvider.class);
		            // Tapping the response view re-runs this onUpdate without a request, which
		            // redisplays the current responseBody.
		            intent3.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		            intent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		            PendingIntent pendingIntent3 = PendingIntent.getBroadcast(context,
		                    0, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
		            remoteViews.setOnClickPendingIntent(R.id.updateView, pendingIntent3);
		            
		            // Pushes the views to this one instance.
		            appWidgetManager.updateAppWidget(widgetId, remoteViews);
		   }
		}
 }
