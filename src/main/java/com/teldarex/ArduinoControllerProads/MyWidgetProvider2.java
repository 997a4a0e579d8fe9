package com.teldarex.ArduinoControllerProads;

import android.util.Log;

public class MyWidgetProvider2 extends MyWidgetProvider
{

	public MyWidgetProvider2()
	{
		Log.v("MyWidgetProvider", "MyWidgetProvider2");
		String[] Urls = new String[] { MyWidgetProvider.Url2 };
		new MyAsyncTask().execute(Urls);
	}
}
