/*
 * Builds program-wide paths from JVM system properties during class initialization: a base
 * directory, three weave paths, a weavelet list class name, and XML and IDL directories under the
 * base.
 */
package org.velnonor;

import java.io.File;

public class VelnonorEnvironment {
    private static final String FS = File.separator;
    public static String BASE_DIR;
    
    static {
	// appendFS passes null through, so an unset VelnonorBase property falls back to "./".
	String tmp = appendFS(System.getProperty("VelnonorBase"));
	if (tmp == null) BASE_DIR = "./";
	else BASE_DIR = tmp;
    }

    /**
     * These three stay null when their property is unset; only BASE_DIR gets a default.
     */
    public static final String WEAVE_CLASSPATH = 
	appendFS(System.getProperty("ClasspathADK"));
    public static final String WEAVE_SOURCEPATH = 
	appendFS(System.getProperty("SourcepathADK"));
    public static final String WEAVE_TARGET = 
	appendFS(System.getProperty("TargetdirADK"));
    public static final String WEAVELET_LIST = 
	System.getProperty("WeaveletsADK") == null ? 
	"org.velnonor.adk.WeaveletList" : System.getProperty("WeaveletsADK");

    /**
     * Static initializers run in textual order, so BASE_DIR is already set here; declared above
     * the static block these would begin with "null".
     */
    public static final String XML_DIR = BASE_DIR + "xml" + FS;
    public static final String DTD_DIR = XML_DIR + "dtd" + FS;
    public static final String XSD_DIR = XML_DIR + "xsd" + FS;
    public static final String MAP_DIR = XML_DIR + "mapping" + FS;
    public static final String IDL_DIR = BASE_DIR + "idl" + FS;


    private static final String appendFS(String p) {
	if (p == null) return null;
	// Where the separator is "/", both "base" and "base/" become "base/".
	if (!p.endsWith(FS)) return p + FS;
	return p;
    }
}
