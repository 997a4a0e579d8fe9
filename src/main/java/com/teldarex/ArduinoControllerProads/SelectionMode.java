/*
 * Holds two integer constants naming a create mode and an open mode.
 */
package com.teldarex.ArduinoControllerProads;

public class SelectionMode {

	public static final int MODE_CREATE = 0;
	public static final int MODE_OPEN = 1;
}
