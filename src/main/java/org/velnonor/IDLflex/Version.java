/*
 * Declares the release number as numeric parts and one dotted string.
 */
package org.velnonor.IDLflex;

public
final class Version
{
	public final static int		MAJOR = 1;
	public final static int 	MINOR = 1;
	public final static int		PATCHLEVEL = 0;

	public final static String 	VERSIONSTRING = "1.1.0";
}
