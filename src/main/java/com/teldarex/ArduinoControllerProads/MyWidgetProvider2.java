package com.teldarex.ArduinoControllerProads;

import android.util.Log;

public class MyWidgetProvider2 extends MyWidgetProvider
{

	public MyWidgetProvider2()
	{
		Log.v("MyWidgetProvider", "MyWidgetProvider2");
		// A new receiver is built for each broadcast, so every tap sends one request.
		String[] Urls = new String[] { MyWidgetProvider.Url2 };
		if (MyWidgetProvider.Url2 != null) // a new process gets the tap before onUpdate has set the address
			new MyAsyncTask().execute(Urls);
	}
}
