package org.velnonor.IDLflex;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import org.velnonor.IDLflex.IRObj.FimoObjectCreator;
import org.velnonor.IDLflex.IRObj.IDLObject;
import org.velnonor.IDLparser.ValidatingParser;
import org.velnonor.IDLparser.pub.IDLException;
import org.velnonor.IDLparser.pub.IDLNode;

/**
 * The compiler as IDLflexMain runs it: reads an IDL file into the object model and runs the
 * mapping over it. The configuration comes from IDLflexMain's parsed arguments.
 */
public class IDLcompiler {
	private IDLDefCompiler compiler;

	/**
	 * Loads the mapping. The configuration holds the mapping name (IDLflexMapping), each -D
	 * define as DEF:name (DEF:WRITEPATH is the output folder) and the -I and -X lists
	 * (IDLflexIncludeID, IDLflexExcludeID).
	 */
	public IDLcompiler(String mapping) throws IDLflexException {
		Hashtable config = new Hashtable();
		config.put("IDLflexMapping", mapping);
		IDLflexMain._Attribute defines = IDLflexMain.argsAttributes;
		// names and values are parallel arrays: values[i] belongs to names[i].
		for (int i = 0; i < defines.names.length; i++) {
			// With a name given twice the first value wins, as in _Attribute.getDefined.
			if (!config.containsKey("DEF:" + defines.names[i]))
				config.put("DEF:" + defines.names[i], defines.values[i]);
		}
		// Hashtable rejects null values, so both lists must be set.
		config.put("IDLflexIncludeID", IDLflexMain.argsInclude);
		config.put("IDLflexExcludeID", IDLflexMain.argsExclude);
		compiler = new IDLDefCompiler(config);
	}

	/**
	 * Reads the definitions named by source, "FILE:" followed by an IDL file name. The file goes
	 * through cpp, with the -i folders as include paths, and cpp's output through the
	 * ValidatingParser. With -v the parser tells its steps, with -vv the parse info and with -vvv
	 * also the tree are printed.
	 *
	 * @return the top object of the model
	 */
	public static IDLObject getIDLObjects(String source) throws IDLflexException {
		if (!source.startsWith("FILE:"))
			throw new IDLflexException("unknown IDL source: " + source);
		// Strips the five characters of "FILE:": "FILE:a.idl" gives "a.idl".
		String filename = source.substring(5);

		Vector cmd = new Vector();
		cmd.addElement("cpp");
		// no predefined macros such as "unix", which would rewrite IDL identifiers
		cmd.addElement("-undef");
		for (int i = 0; i < IDLflexMain.argsIDLInclude.size(); i++)
			cmd.addElement("-I" + IDLflexMain.argsIDLInclude.elementAt(i));
		cmd.addElement(filename);

		byte[] preprocessed;
		try {
			// cpp's messages go to a file, so a full error pipe cannot stop cpp while its output
			// is read.
			File errors = File.createTempFile("IDLflex", ".cpp");
			try {
				ProcessBuilder pb = new ProcessBuilder(cmd);
				pb.redirectError(errors);
				Process cpp = pb.start();
				// All of cpp's output is read before waitFor, so cpp never waits on a full output
				// pipe.
				preprocessed = cpp.getInputStream().readAllBytes();
				// Messages of a cpp that exits with 0 are dropped with the temporary file.
				if (cpp.waitFor() != 0)
					throw new IDLflexException("cpp failed on " + filename + ":\n"
							+ new String(Files.readAllBytes(errors.toPath())));
			} finally {
				// Runs on every outcome, also when starting cpp or reading its output fails.
				errors.delete();
			}
		} catch (IDLflexException e) {
			// Rethrown as is, so the catch below does not wrap it a second time.
			throw e;
		} catch (Exception e) {
			throw new IDLflexException("cannot run cpp on " + filename + ": " + e);
		}

		int verbose = Debug.verbose(Debug.IDLflex);
		ValidatingParser parser = new ValidatingParser();
		if (verbose >= Debug.IMPORTANT)
			parser.setVerbose();
		IDLNode tree;
		try {
			tree = parser.parse(new ByteArrayInputStream(preprocessed));
			if (verbose >= Debug.INFO)
				parser.printParseInfo();
			if (verbose >= Debug.TRACE)
				parser.printTreeInfo();
		} catch (IDLException e) {
			// Only the parser's message is kept.
			throw new IDLflexException(e.getMessage());
		}
		return FimoObjectCreator.get(tree);
	}

	/**
	 * Runs the mapping's ROOT component over top, writing the files its FILE tags name.
	 */
	public void generateCodeFiles(IDLObject top) throws IDLflexException {
		compiler.generateCode(null, top, IDLOutputList.OVERWRITE);
	}
}
