package com.teldarex.ArduinoControllerProads;

import android.util.Log;

class MyWidgetProvider2
{

	MyWidgetProvider2()
	{
		Log.v("MyWidgetProvider", "MyWidgetProvider2");
		String[] Urls = new String[] { MyWidgetProvider.Url2 };
		new MyAsyncTask().execute(Urls);
	}
}
