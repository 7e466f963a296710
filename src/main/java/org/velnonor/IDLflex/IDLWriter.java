package org.velnonor.IDLflex;

import java.io.IOException;

/**
 * Receives the text a mapping generates: its text, GET results and the line breaks of P.
 */
public interface IDLWriter {
	public void write(String s) throws IOException;

	/**
	 * IDLFileWriter throws IOException on a write after close.
	 */
	public void close() throws IOException;
}
