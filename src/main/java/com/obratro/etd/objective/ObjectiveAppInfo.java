/*
 * Supplies application metadata to the Titanium runtime through ITiAppInfo, and every getter
 * returns a constant. Changing the deployment type, identity, version or fullscreen setting means
 * editing these literals.
 */
package com.obratro.etd.objective;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;

public final class ObjectiveAppInfo implements ITiAppInfo
{
	private static final String LCAT = "AppInfo";

	public ObjectiveAppInfo(TiApplication app) {}

	/**
	 * The deploy type is always reported as production, whatever build produced the package.
	 */
	public String getDeployType() { return "production"; }
	public String getId() { return "com.obratro.etd.objective"; }
	public String getName() { return "objective"; }
	public String getVersion() { return "1.2.5"; }
	public String getPublisher() { return "Sample Publisher"; }
	public String getUrl() { return "http://publisher.example"; }
	public String getCopyright() { return "Sample Publisher 2015"; }
	public String getDescription() { return "Daily check app for personal target and habits."; }
	public String getIcon() { return "appicon.png"; }
	/**
	 * Analytics is always reported off, and fullscreen stays off too.
	 */
	public boolean isAnalyticsEnabled() { return false; }
	public String getGUID() { return "00000000-0000-0000-0000-000000000000"; }
	public boolean isFullscreen() { return false; }
	public String getBuildType() { return ""; }
}
