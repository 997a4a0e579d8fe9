package com.teldarex.ArduinoControllerProads;

import android.util.Log;

class MyWidgetProvider1
{

	MyWidgetProvider1()
	{
		Log.v("MyWidgetProvider", "MyWidgetProvider1");
		String[] Urls = new String[] { MyWidgetProvider.Url1 };
		new MyAsyncTask().execute(Urls);
	}
}
