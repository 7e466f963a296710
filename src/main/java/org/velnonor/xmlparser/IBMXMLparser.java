package org.velnonor.xmlparser;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.velnonor.VelnonorException;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.SAXParseException;

/**
 * Non-validating DOM parser of the JDK. Whitespace between tags stays in the document as text
 * nodes, since it is part of the generated text. External entities such as the DTD are found
 * through the given resolver.
 */
public class IBMXMLparser implements XMLparser {
	private EntityResolver resolver;

	public IBMXMLparser(EntityResolver resolver) {
		this.resolver = resolver;
	}

	public Document parse(String filename) throws VelnonorException {
		try {
			// A new builder per call. The factory defaults give a non-validating parser that keeps
			// whitespace text nodes.
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// Set before parse so that the DTD and other external entities are looked up through
			// the resolver.
			builder.setEntityResolver(resolver);
			return builder.parse(new File(filename));
		} catch (SAXParseException e) {
			// Parse errors come out as "file:line: message"; any other failure, such as a missing
			// file, names only the file.
			throw new VelnonorException(filename + ":" + e.getLineNumber() + ": " + e.getMessage());
		} catch (Exception e) {
			throw new VelnonorException(filename + ": " + e);
		}
	}
}
