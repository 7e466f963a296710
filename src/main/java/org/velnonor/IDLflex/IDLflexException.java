package org.velnonor.IDLflex;

/**
 * Error of IDLflex: an IDL file that cannot be read or parsed, a mapping that cannot be loaded,
 * or a failure while the mapping runs. Made with the generation path, the message also shows
 * the mapping tags and model objects where the generation stopped.
 */
public class IDLflexException extends Exception {
	/**
	 * Set only by the path constructor and never changed.
	 */
	private boolean context = false;

	public IDLflexException(String msg) {
		super(msg);
	}

	/**
	 * The path is read now, while it still holds the tags and objects of the failure.
	 */
	public IDLflexException(IDLObjectVector path, String msg) {
		// Message first, then the two path lines, e.g. "msg\nmapping path: ...\nobject path: ...".
		super(msg + "\n" + path);
		context = true;
	}

	/**
	 * True when the message already carries the generation path.
	 */
	public boolean hasContext() {
		return context;
	}
}
