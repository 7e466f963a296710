package org.velnonor.IDLflex;

import java.io.File;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Finds a DTD named in a mapping file by its file name along the DTD search path
 * (IDLflexDTDPATH). When the path has no such file, the parser reads the system id itself.
 */
public class IDLflexEntityResolver implements EntityResolver {
	public InputSource resolveEntity(String publicId, String systemId) {
		// Only the part after the last '/' is searched: "dtd/map.dtd" gives "map.dtd"; an id
		// without '/' is used whole.
		String name = systemId.substring(systemId.lastIndexOf('/') + 1);
		String filename = LocateFile.findFile(name, LocateFile.getDTDSearchPath());
		if (filename == null)
			return null;
		return new InputSource(new File(filename).toURI().toString());
	}
}
