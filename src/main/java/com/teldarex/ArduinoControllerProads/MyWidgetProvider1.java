package com.teldarex.ArduinoControllerProads;

import android.util.Log;

public class MyWidgetProvider1 extends MyWidgetProvider
{

	public MyWidgetProvider1()
	{
		Log.v("MyWidgetProvider", "MyWidgetProvider1");
		// A new receiver is built for each broadcast, so every tap sends one request.
		String[] Urls = new String[] { MyWidgetProvider.Url1 };
		if (MyWidgetProvider.Url1 != null) // a new process gets the tap before onUpdate has set the address
			new MyAsyncTask().execute(Urls);
	}
}
