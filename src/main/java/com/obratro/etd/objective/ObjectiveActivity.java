/*
 * Empty root activity that inherits all its behaviour from TiRootActivity.
 */
package com.obratro.etd.objective;

import org.appcelerator.titanium.TiRootActivity;

public final class ObjectiveActivity extends TiRootActivity
{
}
