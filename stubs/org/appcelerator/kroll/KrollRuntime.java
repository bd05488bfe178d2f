// Stand-in for the Titanium SDK's JavaScript runtime, which no registry serves: it keeps the
// runtime that the application starts, and runs no JavaScript.
package org.appcelerator.kroll;

import android.content.Context;
import android.util.Log;

public abstract class KrollRuntime
{
	private static final String TAG = "KrollRuntime";
	private static KrollRuntime instance;

	public static void init(Context context, KrollRuntime runtime)
	{
		instance = runtime;
		runtime.start();
	}

	public static KrollRuntime getInstance()
	{
		return instance;
	}

	/** Takes up the external modules added so far. */
	protected abstract void start();

	public void runModule(String source, String filename)
	{
		Log.i(TAG, "Handed " + filename + ", " + source.length() + " characters; no JavaScript runs here");
	}
}
