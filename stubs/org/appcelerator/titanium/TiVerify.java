// Stand-in for the Titanium SDK's closed asset decrypter, which no registry serves: it decodes
// nothing and returns the asked range of the data unchanged.
package org.appcelerator.titanium;

public final class TiVerify
{
	/** Throws IndexOutOfBoundsException when the range runs past the data. */
	public static byte[] filterDataInRange(byte[] data, int offset, int length)
	{
		byte[] range = new byte[length];
		System.arraycopy(data, offset, range, 0, length);
		return range;
	}
}
