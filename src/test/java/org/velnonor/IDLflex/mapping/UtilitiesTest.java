/*
 * Parses sample.idl once before all tests. Each test then runs one small mapping from
 * src/test/resources/utils into a fresh temporary folder and compares a written file with the
 * exact text expected. process_args first receives -m and the IDL file, and on each run receives
 * only the write path and one define.
 */
package org.velnonor.IDLflex.mapping;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.velnonor.IDLflex.IDLcompiler;
import org.velnonor.IDLflex.IDLflexMain;
import org.velnonor.IDLflex.IRObj.IDLObject;

/**
 * Runs a small mapping of each utility class over one parsed sample IDL file, the Java and IDL
 * ones writing through IDLFileWriter, the APX one through JavaFileWriter.
 */
public class UtilitiesTest
{
	static final String RES = "src/test/resources/utils";
	static IDLObject top;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void parse() throws Exception
	{
		System.setProperty("IDLflexXMLPATH", RES);
		// The -m option and the IDL file are given only here; each run later adds just its own
		// options.
		IDLflexMain.process_args(new String[] {"-mjava.xml", RES + "/sample.idl"});
		top = IDLcompiler.getIDLObjects("FILE:" + RES + "/sample.idl");
	}

	// runs the mapping as IDLflexMain does, with -DWRITEPATH=<new folder> and one define
	File run(String mapping, String define) throws Exception
	{
		// TemporaryFolder makes a new folder for each run and deletes it after the test, so files
		// written by one mapping are never seen by another.
		File dir = tmp.newFolder();
		IDLflexMain.process_args(new String[] {"-DWRITEPATH=" + dir, "-D" + define});
		new IDLcompiler(mapping).generateCodeFiles(top);
		return dir;
	}

	static String read(File dir, String name) throws Exception
	{
		return new String(Files.readAllBytes(new File(dir, name).toPath()));
	}

	@Test
	public void javaUtility() throws Exception
	{
		// The whole of M/S.java is compared, so any change in spacing or order in the mapping's
		// output breaks this check.
		assertEquals("package M; M SHolder\n"
			+ "S: S SHelper\n"
			+ "LSeq: int[] int[len0] LSeqHolder\n"
			+ "SSeq: java.lang.String[][] java.lang.String[len1][] SSeqHolder\n"
			+ "SAlias: S S[len2] SHolder\n"
			+ "I: I IHelper IOperations _IImplBase ITie _IStub M.IPackage.Inner Inner"
			+ " M.IPackage._package _package M.IPackage.E E M.IPackage.CE CE\n"
			+ "A: A AHelper A _AImplBase ATie _AStub abstractbase\n"
			+ "J: J JHelper JOperations _JImplBase JTie _JStub abstractbase\n"
			+ "C1: 42 long\nCS: \"hi\" String\nCB: true boolean\nCC: 'x' char\n"
			+ "U: _| 'a',97 'b',98\nUB: | true,1 false,0\n"
			+ "APXObject: APXObject APXObjectHelper APXObjectOperations _APXObjectImplBase"
			+ " APXObjectTie _APXObjectStub\n"
			+ "F1: F1 F1Helper F1Operations _F1ImplBase F1Tie _F1Stub\n"
			+ "F2: F2 F2Helper F2Operations _F2ImplBase F2Tie _F2Stub\n"
			+ "MTop", read(run("java.xml", "X"), "M/S.java"));
	}

	@Test
	public void apxJavaUtility() throws Exception
	{
		// The expected text includes the tabs, escaped quotes and blank indented lines exactly as
		// written to M/_F2Fragment.java.
		assertEquals("package M;\n"
			+ "class _F2Fragment extends _F2FragmentIfc {\n"
			+ "    /* F2POA F2POATie F2FragOpe F2FragmentImpl F2POA F2POATie F1 F1 A J APXObject F1 F2 */\n"
			+ "    void f(){\n"
			+ "\tx=a/b;\n"
			+ "\tif(x){\n"
			+ "\t    y(\"a\\\";  b\",'\\'');\n"
			+ "\t    \n\t}\n\t\n    }\n    \n}\n",
			read(run("apx.xml", "POA"), "M/_F2Fragment.java"));
	}

	@Test
	public void idlUtility() throws Exception
	{
		assertEquals("S|S|LSeq=long[]|SSeq=string[][]|SAlias=S|I M::I::Inner=1|A+|J+|"
			+ "long,long=42|string,String=\"hi\"|boolean,boolean=true|char,char='x'|APXObject|F1|F2|",
			read(run("idl.xml", "X"), "S.idl"));
	}

	@Test
	public void faxUtility() throws Exception
	{
		// This mapping writes two files, and each is checked separately.
		File dir = run("fax.xml", "X");
		assertEquals("t", read(dir, "M.h"));
		assertEquals("int32_t bool char ", read(dir, "M.c"));
	}
}
