/*
 * Checks what the application sets up when it starts: its app info, its registered module and the
 * asset reader that later reads go through.
 */
package com.obratro.etd.objective;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start and the reading of bundled scripts, through the application that Robolectric creates
 * from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class ObjectiveApplicationTest
{
	private static boolean logged(String tag, String text)
	{
		// Matches by substring, so the text need only be part of a logged message.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
	}

	@Test
	public void startPublishesAppInfoAndLoadsTheAlarmManagerModule()
	{
		// TiApplication.onCreate sets this instance, so sameness shows the manifest's application
		// ran that method.
		assertSame(RuntimeEnvironment.getApplication(), TiApplication.getInstance());
		assertEquals("production", TiApplication.getInstance().getAppInfo().getDeployType());
		// V8Runtime.start logs only modules added before it runs, so this shows the module was
		// added before KrollRuntime.init.
		assertTrue(logged("V8Runtime", "bencoding.alarmmanager (bencoding.alarmmanager.AlarmmanagerBootstrap)"));
		assertTrue(logged("KrollModule", "alarmmanager, id bencoding.alarmmanager, version 0.11"));
	}

	@Test
	public void readAssetServesEachSliceAndNothingElse()
	{
		// readAsset hands the path to the crypt the application installed and would throw
		// NullPointerException if none were set.
		assertEquals(560, KrollAssetHelper.readAsset("alloy/CFG.js").length());
		assertEquals(112, KrollAssetHelper.readAsset("langs/en.js").length());
		assertEquals(64, KrollAssetHelper.readAsset("_app_props_.json").length());

		assertNull(KrollAssetHelper.readAsset("alloy/missing.js"));
		// Paths match exactly: a changed case, a leading slash or null finds nothing.
		assertNull(KrollAssetHelper.readAsset("ALLOY/CFG.js"));
		assertNull(KrollAssetHelper.readAsset("/alloy/CFG.js"));
		assertNull(KrollAssetHelper.readAsset(null));
	}
}
