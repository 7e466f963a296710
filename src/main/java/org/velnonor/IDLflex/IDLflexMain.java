package org.velnonor.IDLflex;

import java.util.Vector;

import org.velnonor.IDLflex.IRObj.IDLObject;

/**
 * The main routine of IDLflex. Performs parsing of the command line and routing of execution.
 */
public final class IDLflexMain {
    // Configuration and compilation settings
    private static int verbose = 0;               // Be verbose on output ? (-v option)
    static Vector ORBArguments = new Vector();    // Arguments, after -- on the command line, passed to the ORB
    private static String argsFileName = null;    // Name of the input file
    private static String argsMapping = null;     // Name of Java mapping file
    public static _Attribute argsAttributes;      // -D option: defined variables
    public static Vector argsInclude;             // -I option: included identifiers
    public static Vector argsExclude;             // -X option: excluded identifiers
    public static Vector argsIDLInclude;          // -i option: include directories for IDL sources
    public static String argsHandon = "";          // -P option: Handon-File

    // Configuration dependend settings
    private static String IDLflexHome;

    
    /** 
     * Print version and exit with status 0
     */
    private static void printVersionAndExit() {
		System.out.println("IDLflex version 1.1.0");
		System.exit(0);
    }
	
	
    /**
     * Process command line arguments
     */
    public static int process_args(String args[]) {
		// The parser is a small state machine. State 0 expects an option; states 1, 2, 3, 4, 6, 7
		// wait for that option's value, which may be attached ("-DX") or be the next argument ("-D
		// X"). State 5 is never left.
		int state = 0;
		Vector defines = new Vector();
		Vector includes = new Vector();
		Vector excludes = new Vector();
		Vector idlIncludes = new Vector();
	
		for(int i=0;i < args.length;i++) {
			String elem = args[i];
			if(state == 0) {
		    	// For an option, elem is the text after the two-letter flag. An empty elem means
		    	// the value follows in the next argument.
		    	if (args[i].length() > 2)
					elem = args[i].substring(2);
		    	else
					elem = "";
		    	if (args[i].startsWith("-D"))
					state = 1; // Defines
		    	else if(args[i].startsWith("-I"))
					state = 2; // Includes
		    	else if(args[i].startsWith("-X"))
					state = 3; // Excludes
		    	else if(args[i].startsWith("-m"))
					state = 4; // Mapping filename
		    	else if(args[i].startsWith("-i"))
					state = 6; // Include directories
				else if(args[i].startsWith("-P"))
					state = 7; // Handon file
		    	else if(args[i].startsWith("-V"))
					printVersionAndExit();
				else if(args[i].startsWith("-v"))
					verbose++;
		    	else if(args[i].equals("--"))
					state = 5; // ORB arguments follow
				else if(args[i].startsWith("-")) {
					System.err.println("Illegal argument: "+args[i]);
					return -1;
		    	} else {
					// Only the first bare argument becomes the input file. Later ones print a
					// message, but parsing goes on and still succeeds.
					if(argsFileName == null)
						argsFileName = args[i];
					else
						System.err.println("Invalid argument");
		    	}
		    	// Value-less flags such as "-v" and "--" also leave elem empty, so they stop here
		    	// too. A non-empty elem (an attached value, or the tail of the file name) falls
		    	// through.
		    	if(elem.equals(""))
					continue;  // We expect the argument on the next place in args[]
			} 
		  
			if(state == 1) { // some compiler define option
		    	defines.addElement(elem);
		    	state = 0;
			} else if(state == 2) { // some compiler include option
		    	includes.addElement(elem);
		    	state = 0;
			} else if(state == 3) { // some compiler exclude option
	    		excludes.addElement(elem);
		    	state = 0;
			} else if(state == 6) { // idl include option
	    		idlIncludes.addElement(elem);
		    	state = 0;
			} else if(state == 4) {
		    	// Java mapping file
		    	if(argsMapping != null) {
					// The break drops all remaining arguments. state stays 4, so the
					// missing-argument message below is printed as well.
					System.err.println("Duplicate Option '-m'");
					break;
		    	}
		    	argsMapping = elem;
		    	state = 0;
			} else if(state == 7) { // handon file
		    	argsHandon = elem;
		    	state = 0;
			} else if(state == 5) {
		    	// ORB args
		    	ORBArguments.addElement(elem);
			}
		}
	
		// Ending in state 5 is normal: everything after "--" is an ORB argument.
		if(state != 0 && state != 5)
			System.err.println("Option missing argument:" + args[args.length - 1]);
	
		// Pack defines and includes into the global vector
		argsAttributes = new _Attribute(defines);
		argsInclude = includes;
		argsExclude = excludes;
		// Set Java mapping file
		if(argsMapping == null)
			argsMapping = "Java/JavaMapping.xml";
		argsIDLInclude = idlIncludes;
	
		Debug.setVerbose(verbose);
	
		// Without an input file this returns -1, so main prints the usage text and exits with 1.
		if(argsFileName == null)
			return -1;
		return 0;
    }
	
    /** 
     * Retrieve the name of the mapping file
     * Takes the default location (XML search path) into consideration
     */
    public static String getMapName(String filename) {
		return LocateFile.findFile(filename, LocateFile.getXMLSearchPath());
    }
	
    /**
     * Main
     */
    public static void main(String args[]) {
		// Read out IDLflexHome
		IDLflexHome = System.getProperty("IDLflexHome", ".");
	
		if(process_args(args)<0) {
			// Print usage
			System.err.println("Usage: ");
			System.err.println("java org.velnonor.IDLflex.IDLflexMain [-D<defines>] [-I<includeIDs>] [-X<excludeIDs>] [-i<includepath>] [-m<Mapping.xml>] <filename>");
			System.exit(1);
		}
	
		Debug.print(Debug.INFO, Debug.IDLflex, ">> IDLflexMain: Initializing the compiler object...");
		IDLcompiler comp = null;
		
		try {
			// The compiler is built from the mapping file before any IDL is parsed. Any failure
			// along the way exits with status 1.
			comp = new IDLcompiler(argsMapping);
		} catch (IDLflexException e) {
			Debug.print(Debug.IDLflex, e);
      		System.exit(1);
		}
	
		Debug.print(Debug.INFO, Debug.IDLflex, ">> IDLflexMain: parsing IDL...");
		IDLObject top = null;
		
		try {
			top = IDLcompiler.getIDLObjects("FILE:" + argsFileName);
		} catch(IDLflexException e) {
			Debug.print(Debug.IDLflex, e);
      		System.exit(1);
		}
	
		Debug.print(Debug.INFO, Debug.IDLflex, ">> IDLflexMain: Running the compiler...");
		try {
	  		comp.generateCodeFiles(top);
		} catch(Exception e) {
	  		Debug.print(Debug.IDLflex, e);
      		System.exit(1);
		}
	
		Debug.print(Debug.INFO, Debug.IDLflex, "done.");
	
		System.exit(0);
    }

    protected void finalize() throws Throwable {
    }
	
    // inner class
    public static class _Attribute {
        String names[];
        String values[];
    
        /**
         * Each define is split at its first '=': "X=a=b" gives name X and value "a=b". "X" alone
         * gives value "". pos must be > 0, so "=v" keeps "=v" as the name.
         */
        _Attribute(Vector defines) {
			names  = new String[defines.size()];
			values = new String[defines.size()];
			for(int i=0;i < defines.size();i++) {
				String def = (String)defines.elementAt(i);
				int pos = def.indexOf("=");
				if(pos > 0) {
					names[i]  = def.substring(0,pos);
					values[i] = def.substring(pos+1);
				} else {
					names[i] = def;
					values[i] = "";
				}
				Debug.print(Debug.TRACE, Debug.IDLflex, "defined: " + names[i] + " = " + values[i]);
			}
		}
	
		boolean isDefined(String name) {
			int len = names.length;
			for(int i=0;i < len;i++) {
	    		if(names[i].equals(name))
					return true;
			}
			return false;
		}
	
		/**
		 * This returns null when the name is not defined and "" when it is defined without a
		 * value. With duplicate names, the first one given wins.
		 */
		String getDefined(String name) {
			int len = names.length;
			for(int i=0;i<len;i++) {
	    		if(names[i].equals(name))
					return values[i];
			}
			return null;
		}
    } // End inner class

}

// end of IDLflexMain
