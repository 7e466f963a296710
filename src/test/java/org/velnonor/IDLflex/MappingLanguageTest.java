package org.velnonor.IDLflex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.velnonor.IDLflex.IRObj.IDLObject;

/**
 * The mapping language run as IDLflexMain runs it: the mappings in src/test/resources/lang over
 * lang.idl, parsed once; each run reads its -D/-I/-X options through process_args again (without
 * -m and the file, which process_args keeps from the first call and would refuse twice).
 */
public class MappingLanguageTest {
	static final String RES = "src/test/resources/lang";
	static IDLObject top;

	@BeforeClass
	public static void parse() throws Exception {
		// The mappings all.xml and tbl.xml are found under RES through this property.
		System.setProperty("IDLflexXMLPATH", RES);
		// -m and the IDL file are given only here. Later runs pass options alone.
		assertEquals(0, IDLflexMain.process_args(new String[] {"-mall.xml", RES + "/lang.idl"}));
		top = IDLcompiler.getIDLObjects("FILE:" + RES + "/lang.idl");
	}

	/** runs the mapping with these options (the IDL file stays from parse) and gives the folder written */
	static File run(String mapping, String... opts) throws Exception {
		File dir = Files.createTempDirectory("lang").toFile();
		String[] args = new String[opts.length + 1];
		// Every run writes into a new temporary folder, so one run's files never show up in
		// another's checks.
		args[0] = "-DWRITEPATH=" + dir;
		System.arraycopy(opts, 0, args, 1, opts.length);
		assertEquals(0, IDLflexMain.process_args(args));
		new IDLcompiler(mapping).generateCodeFiles(top);
		return dir;
	}

	static String read(File dir, String name) throws Exception {
		return new String(Files.readAllBytes(new File(dir, name).toPath()));
	}

	/** the line of top.txt starting with key */
	static String line(File dir, String key) throws Exception {
		// Splits on "\n" only, and returns null when no line starts with key.
		for (String l : read(dir, "top.txt").split("\n"))
			if (l.startsWith(key + ":"))
				return l.substring(key.length() + 1);
		return null;
	}

	/** every tag, TYPE/COND form and GET/COND spec of all.xml, checked in the text written */
	@Test
	public void tagsConditionsAndSpecs() throws Exception {
		File d = run("all.xml", "-DWHO=me");
		assertEquals("list:M,N,T\n"
				+ "rev:T023 N113 M203 \n"
				+ "count:3\n"
				+ "types:M N T \n"
				+ "kinds:S=s- SA=s Num=t- E=t+- U=t+- X=d- I=i- A=i- J=i- \n"
				+ "def:me+-\n"
				+ "sbox:b3\n"
				+ "plugin:202\n"
				+ "p:\n.\n", read(d, "top.txt"));
		assertEquals("I IDL:M/I:1.0 concrete members=2\n"
				+ "ping0()0\n"
				+ "add1(a032LF,add[I]b131Ln,add[I]c230nLadd[I])1 ret=int32 p=3\n", read(d, "I"));
		assertEquals("A IDL:M/A:1.0 abstract\n", read(d, "A"));
		assertEquals("T IDL:T:1.0 concrete\n", read(d, "T"));
		assertTrue(new File(d, "J").exists());
	}

	/** -I/-X on what ITERATE visits; USEMODULE (with CORBA) and DEFMODULE in resolved names */
	@Test
	public void filtersAndModules() throws Exception {
		// -I is accepted both joined to its name and as a separate argument.
		File d = run("all.xml", "-DWHO=me", "-I::M::I", "-I", "::T");
		assertEquals("M,T", line(d, "list"));
		assertEquals("I=i- ", line(d, "kinds"));
		assertEquals("3", line(d, "count"));
		// -X removes definitions from inside a module that -I keeps, and A is no longer written.
		d = run("all.xml", "-DWHO=me", "-I::M", "-X::M::S", "-X::M::A");
		assertEquals("M", line(d, "list"));
		assertEquals("Num=t- E=t+- U=t+- X=d- I=i- ", line(d, "kinds"));
		assertTrue(new File(d, "I").exists() && !new File(d, "A").exists());

		d = run("all.xml", "-DWHO=me", "-DUSEMODULE=org:omg:CORBA");
		assertTrue(read(d, "I").startsWith("I IDL:M/I:1.0 concrete corba members"));
		assertEquals("org::omg::CORBA::M! org::omg::CORBA::N! org::omg::CORBA::T! ", line(d, "types"));
		d = run("all.xml", "-DWHO=me", "-DUSEMODULE=org:x", "-DDEFMODULE=D");
		assertEquals("org::x::M org::x::N org::x::D::T ", line(d, "types"));

		// a configuration without the -I/-X lists visits everything
		Hashtable config = new Hashtable();
		config.put("IDLflexMapping", "all.xml");
		config.put("DEF:WRITEPATH", (d = Files.createTempDirectory("lang").toFile()).getPath());
		config.put("DEF:WHO", "me");
		// Without -I/-X lists in config, nothing is filtered, so all three modules are listed.
		new IDLDefCompiler(config).generateCode(null, top, IDLOutputList.OVERWRITE);
		assertEquals("M,N,T", line(d, "list"));
	}

	/** a TABLE's entries as the utility reads them (split, empty ones dropped, trimmed) */
	@Test
	public void tables() throws Exception {
		assertEquals("_ping _add ", read(run("tbl.xml"), "I"));
	}

	/** each error names its cause and the tags and objects where it happened */
	@Test
	public void errorsShowWhereTheyHappened() throws Exception {
		String[][] cases = {
			{"E1", "Component nosuch does not exist", "<CALL NAME=\"nosuch\">"},
			{"E2", "invalid spec: BOGUS", "<GET T=\"BOGUS\">"},
			{"E3", "Unsupported Attribute BOGUS:x", "<IF COND=\"BOGUS:x\">"},
			{"E4", "outside iteration", "<GET T=\"LOOP:Index\">"},
			{"E5", "outside of", "<IF COND=\"LOOP:First\">"},
			{"E6", "SBOX(k) does not exist", "<GET T=\"SBOX:k\">"},
			{"E7", "plugin object with name none does not exist", "<GET T=\"PLUGIN:none\">"},
			{"E8", "creating plugin object p (new:none) failed", "<PLUGIN ID=\"p\" OP=\"NEW:none\">"},
			{"E9", "stop here", "<ERROR>"}};
		for (String[] c : cases) {
			try {
				// -DERR together with -DEn selects the one failing case of all.xml.
				run("all.xml", "-DERR", "-D" + c[0]);
				fail(c[0]);
			} catch (IDLflexException e) {
				String m = e.getMessage();
				assertTrue(m, m.contains(c[1]));
				// The message gives the enclosing CASE tag, then the tag that failed.
				assertTrue(m, m.contains("<CASE COND=\"DEF:" + c[0] + "\"> " + c[2]));
				assertTrue(m, m.contains("object path: ContainerObj"));
			}
		}
	}
}
