/*
 * Starts the launcher activity under Robolectric and checks that start-up handed app.js to the
 * runtime.
 */
package com.obratro.etd.objective;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The launch, as Android starts the app from its manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class ObjectiveActivityTest
{
	@Test
	public void launchHandsAppJsToTheRuntime()
	{
		// setup() drives the activity through create, start and resume, so its onCreate has run
		// before the checks.
		Robolectric.buildActivity(ObjectiveActivity.class).setup();

		assertTrue(RuntimeEnvironment.getApplication() instanceof ObjectiveApplication);
		// KrollRuntime.runModule logs the file name and source length, so this shows app.js was
		// read as 464 characters and passed on.
		assertTrue(ShadowLog.getLogsForTag("KrollRuntime").stream()
			.anyMatch(log -> log.msg.startsWith("Handed app.js, 464 characters")));
	}
}
