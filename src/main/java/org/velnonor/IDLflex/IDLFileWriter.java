package org.velnonor.IDLflex;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Plain writer of a generated file: the text goes out as it is written, except that the "\r"
 * a P tag writes becomes a line break. IDLOutputList makes it with the no-argument constructor
 * (also for subclasses named by a mapping's WRITER) and then opens it on its file.
 */
public class IDLFileWriter implements IDLWriter {
	private Writer out;

	public IDLFileWriter() {
	}

	/**
	 * Creates or truncates the file; its folder must exist.
	 */
	public void open(String filename) throws IOException {
		// Output is buffered; the file is complete only after close.
		out = new BufferedWriter(new FileWriter(filename));
	}

	public void write(String s) throws IOException {
		// Only the single character changes, so "\r\n" in the text becomes two line breaks.
		out.write(s.replace('\r', '\n'));
	}

	public void close() throws IOException {
		out.close();
	}
}
