// Stand-in for the Titanium SDK's stylesheet, which no registry serves: an empty class.
package org.appcelerator.titanium;

public class TiStylesheet
{
}
