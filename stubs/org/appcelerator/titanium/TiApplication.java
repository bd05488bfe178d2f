// Stand-in for the Titanium SDK's application, which no registry serves: only the members that the
// app's files call.
package org.appcelerator.titanium;

import android.app.Application;
import android.util.Log;

public class TiApplication extends Application
{
	private static final String TAG = "TiApplication";
	private static TiApplication instance;

	protected ITiAppInfo appInfo;
	protected TiStylesheet stylesheet;

	public static TiApplication getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
	}

	public ITiAppInfo getAppInfo()
	{
		return appInfo;
	}

	/** Publishes the app info. */
	public void postAppInfo()
	{
		Log.i(TAG, "App info: id " + appInfo.getId() + ", name " + appInfo.getName() + ", version "
			+ appInfo.getVersion() + ", deploy type " + appInfo.getDeployType());
	}

	/** Ends start-up, once the runtime and the stylesheet exist. */
	public void postOnCreate()
	{
		Log.i(TAG, "Start-up done with stylesheet " + stylesheet.getClass().getSimpleName());
	}

	public void verifyCustomModules(TiRootActivity rootActivity)
	{
	}
}
