/*
 * Stores the given context and its package name in statics when init is called; PACKAGE_INFO stays
 * null until then.
 */
package com.teldarex.ArduinoControllerProads;

import android.content.Context;

public class Packagename {
	
	public static String PACKAGE_INFO;
	private static Context cxt;

	public static void init(Context context){
		cxt = context;
		PACKAGE_INFO = cxt.getPackageName();
	}
}
