/*
 * Writes diagnostics to standard error, filtered by a per-section verbosity level held in static
 * state shared by all callers.
 */
package org.velnonor.IDLflex;

public final class Debug {
    public final static int QUIET = 0;
    public final static int IMPORTANT = 1;
    public final static int INFO = 2;
    public final static int TRACE = 3;
    
    public final static int IRO = 0;
    public final static int IDLflex = 1;
    public final static int IDLparser = 2;

    public final static int MAX_SECTIONS = 3;

    private static String[] sections = { "IRO", "IDLflex", "IDLparser" };
    /**
     * Indexed by the section constants; Java zero-fills it, so every section starts at QUIET.
     */
    private static int[] debugConfig = new int[MAX_SECTIONS];

    // the last section (IDLparser) keeps its own level
    public final static void setVerbose(int level) {
	for (int i = 0; i < MAX_SECTIONS-1; i++) 
	    debugConfig[i] = level;
    }

    public final static int verbose(int section) {
	return debugConfig[section];
    }

    public final static void print(int level, int section, String msg) {
	// Prints when the section level is at least the message level, e.g. an INFO (2) message prints
	// under TRACE (3) but not IMPORTANT (1).
	if (debugConfig[section] >= level)
	    System.err.println("IDLflex("+level+'/'+sections[section]+"): "+msg);
    }

    public final static void print(int section, Exception e) {
	System.err.println("IDLflex("+sections[section]+"): ");
	// The header always prints; the stack trace needs INFO or above.
	if (debugConfig[section] >= INFO) e.printStackTrace();
	else System.err.println(e);
    }
}
