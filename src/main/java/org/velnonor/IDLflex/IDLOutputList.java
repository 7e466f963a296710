package org.velnonor.IDLflex;

import java.io.File;

/**
 * Opens the output files of one generation run: each is a new instance of the mapping's writer
 * class, writing below the write path.
 */
public class IDLOutputList {
	/** mode: an existing file is replaced */
	public static final int OVERWRITE = 0;

	private Class writerclass;
	private String writepath;
	private int mode;

	public IDLOutputList(Class writerclass, String writepath, int mode) {
		this.writerclass = writerclass;
		this.writepath = writepath;
		this.mode = mode;
	}

	/**
	 * Opens writepath/filename, creating its folders. id (the repository id of the object the
	 * file is for) and options (IDLDefCompiler passes "") are not used by this list.
	 */
	public IDLWriter open(String filename, String id, String options) throws IDLflexException {
		// With writepath null this is File(filename), relative to the working folder.
		File file = new File(writepath, filename);
		File dir = file.getParentFile();
		if (dir != null)
			dir.mkdirs();
		try {
			// The writer class needs a public no-argument constructor and must be IDLFileWriter or
			// a subclass, else the cast fails.
			IDLFileWriter w = (IDLFileWriter)writerclass.newInstance();
			w.open(file.getPath());
			return w;
		} catch (Exception e) {
			throw new IDLflexException(e.toString());
		}
	}
}
