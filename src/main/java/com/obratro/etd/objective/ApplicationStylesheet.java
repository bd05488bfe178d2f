/*
 * Empty stylesheet subclass that inherits all its behaviour from TiStylesheet.
 */
package com.obratro.etd.objective;

import org.appcelerator.titanium.TiStylesheet;

public final class ApplicationStylesheet extends TiStylesheet
{
}
