package org.velnonor.IDLflex;

/**
 * Collects what is written in memory; toString() gives it back. SBOX renders its content here.
 */
public class IDLStringWriter implements IDLWriter {
	private StringBuffer buffer = new StringBuffer();

	/**
	 * Text is kept as written; "\r" is not turned into a line break here.
	 */
	public void write(String s) {
		buffer.append(s);
	}

	public void close() {
	}

	public String toString() {
		return buffer.toString();
	}
}
