package com.teldarex.ArduinoControllerProads;

import android.util.Log;

public class MyWidgetProvider1 extends MyWidgetProvider
{

	public MyWidgetProvider1()
	{
		Log.v("MyWidgetProvider", "MyWidgetProvider1");
		String[] Urls = new String[] { MyWidgetProvider.Url1 };
		new MyAsyncTask().execute(Urls);
	}
}
