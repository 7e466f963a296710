package org.velnonor.xmlparser;

import org.velnonor.VelnonorException;
import org.w3c.dom.Document;

/**
 * Reads an XML file into a DOM document.
 */
public interface XMLparser {
	/**
	 * Any failure to read or parse is reported as a VelnonorException, the only checked exception
	 * allowed.
	 */
	public Document parse(String filename) throws VelnonorException;
}
