/*
 * Generates Java from all.idl with JavaMapping.xml and compiles everything written under the
 * output folder, together with the Check class, using the system Java compiler. It then loads
 * Check from the compiled classes and compares the string its run method returns. process_args is
 * called first with WRITEPATH and the IDL file, and the mapping name then resolves against the
 * IDLflexXMLPATH folder.
 */
package org.velnonor.IDLflex.mapping;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.tools.ToolProvider;

import org.junit.Test;
import org.velnonor.IDLflex.IDLcompiler;
import org.velnonor.IDLflex.IDLflexMain;
import org.velnonor.IDLflex.IRObj.IDLObject;

/**
 * Runs the default mapping xml/mapping/Java/JavaMapping.xml the way IDLflexMain does over an IDL
 * file that uses every kind of definition, compiles what it writes against the org.omg.CORBA API
 * together with a class that reads its constants and union discriminators, and runs that class.
 */
public class JavaMappingTest
{
	static final String IDL = "src/test/resources/mapping/all.idl";

	/**
	 * Check reads generated constants and union discriminators. It declares Account and
	 * AccountPackage.Pair variables only so that compiling proves those types were written.
	 */
	static final String CHECK = "public class Check { public static String run() {\n"
		+ " Outer.Inner.Value v = new Outer.Inner.Value(); v.text(\"t\");\n"
		+ " Outer.Inner.ByColor b = new Outer.Inner.ByColor(); b.g(\"g\");\n"
		+ " Outer.Inner.ByChar c = new Outer.Inner.ByChar(); c.a(1);\n"
		+ " Outer.Inner.Account a = null; Outer.Inner.AccountPackage.Pair p = null;\n"
		+ " return Outer.Inner.ILONG.value + \" \" + Outer.Inner.IULONG.value + \" \""
		+ " + Outer.Inner.ILL.value + \" \" + Outer.Inner.IULL.value + \" \""
		+ " + Outer.Inner.ISHORT.value + \" \" + Outer.Inner.IUSHORT.value + \" \""
		+ " + Outer.Inner.IOCTET.value + \" \" + Outer.Inner.IFLOAT.value + \" \""
		+ " + Outer.Inner.IDOUBLE.value + \" \" + Outer.Inner.ICHAR.value + \" \""
		+ " + Outer.Inner.ISTRING.value + \" \" + Outer.Inner.IBOOL.value + \" \""
		+ " + Outer.Inner.ICOLOR.value.value() + \" \" + Outer.Inner.Base.RATE + \" \""
		+ " + Outer.Inner.Named.PREFIX + \" \" + v.discriminator() + \" \""
		+ " + b.discriminator().value() + \" \" + c.discriminator() + \" \""
		+ " + Outer.Inner.IFIXED.value + \" \" + Outer.Inner.IAMOUNT.value;\n} }\n";

	@Test
	public void writesJavaThatCompiles() throws Exception
	{
		File out = Files.createTempDirectory("mapping").toFile();
		System.setProperty("IDLflexXMLPATH", "xml/mapping");
		assertEquals(0, IDLflexMain.process_args(new String[] {"-DWRITEPATH=" + out, IDL}));
		IDLcompiler comp = new IDLcompiler("Java/JavaMapping.xml");
		IDLObject top = IDLcompiler.getIDLObjects("FILE:" + IDL);
		comp.generateCodeFiles(top);

		// Check.java goes into the output folder, so the walk below compiles it together with the
		// generated sources.
		Files.write(new File(out, "Check.java").toPath(), CHECK.getBytes());
		File classes = new File(out, "classes");
		Vector args = new Vector();
		args.add("-d");
		args.add(classes.getPath());
		args.add("-cp");
		// Only class path entries containing jacorb-omgapi are passed to -cp, so the generated
		// code has to compile against the OMG API alone.
		for (String p : System.getProperty("java.class.path").split(File.pathSeparator))
			if (p.contains("jacorb-omgapi"))
				args.add(p);
		args.addAll(Files.walk(out.toPath()).map(Path::toString)
			.filter(s -> s.endsWith(".java")).collect(Collectors.toList()));
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		// Diagnostics go into err, and the assertion below shows them when the compiler returns
		// non-zero.
		int rc = ToolProvider.getSystemJavaCompiler()
			.run(null, err, err, (String[])args.toArray(new String[0]));
		assertEquals(err.toString(), 0, rc);

		// The loader's parent is the system class loader, so Check resolves the generated classes
		// from the classes folder and the OMG API from the test class path.
		URLClassLoader loader = new URLClassLoader(new URL[] {classes.toURI().toURL()});
		assertEquals("-42 -294967296 9000000000 -446744073709551616 -7 -536 -56 350.0 1.25 c hello"
			+ " true 2 0.5 n: 3 1 a 1.5 12.25",
			loader.loadClass("Check").getMethod("run").invoke(null));
	}
}
