package org.velnonor.IDLparser.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.util.Iterator;

import org.junit.Test;
import org.velnonor.IDLparser.ValidatingParser;
import org.velnonor.IDLparser.pub.IDLException;
import org.velnonor.IDLparser.pub.IDLScopeStack;

/**
 * Name resolution and the checks of ValidatingParser.parse (LookupUtil). Every input starts with
 * cpp's line markers, so line k of the text is reported as line k of t.idl.
 */
public class LookupTest {
	static SpecNode parse(String idl) throws IDLException {
		// The trailing newline ends the last source line, so a source without one still gets a
		// complete final line.
		String text = "# 1 \"t.idl\"\n# 1 \"t.idl\"\n" + idl + "\n";
		return (SpecNode) new ValidatingParser().parse(new ByteArrayInputStream(text.getBytes()));
	}

	static IDLEntityNode ref(SpecNode spec, String user) throws IDLException {
		// user is an absolute name such as "::B::Derived::s", which is split on "::". The
		// declaration's first child must be a ScopedNameNode, or the cast throws
		// ClassCastException.
		IDLEntityNode n = spec.getDescendantByAbsoluteName(IDLScopeStack.createStack(user, "::"));
		return ((ScopedNameNode) n.getFirstChild()).getReference();
	}

	static void assertRejected(String idl, int line) {
		assertRejected(idl, "line " + line + " in file");
	}

	static void assertRejected(String idl, String text) {
		try {
			parse(idl);
			// fail throws an AssertionError, which the catch below does not take, so an accepted
			// source fails the test.
			fail("accepted: " + idl);
		} catch (IDLException e) {
			// The actual message is the assertion text, so a mismatch shows what was reported.
			assertTrue(e.getMessage(), e.getMessage().contains(text));
		}
	}

	@Test
	public void validIdlResolves() throws Exception {
		// The second module A reopens the first. Fwd is used in Derived before its definition at
		// the end of B.
		SpecNode spec = parse(
				"module A {\n"
				+ "  typedef long Num;\n"
				+ "  interface Base { typedef short Small; };\n"
				+ "};\n"
				+ "module B {\n"
				+ "  interface Fwd;\n"
				+ "  interface Derived : A::Base { Small s(); Fwd f(); };\n"
				+ "  struct Node { sequence<Node> kids; A::Num n; struct In { long x; } i; In j; };\n"
				+ "  enum Color { red, green };\n"
				+ "  union U switch (Color) { case red: long r; case green: short g; };\n"
				+ "  interface Fwd { };\n"
				+ "};\n"
				+ "module A { const Num K = 3; };");

		// an inherited member resolves to its definition in the base interface
		assertEquals("::A::Base::Small", ref(spec, "::B::Derived::s").getScopedName().toString());
		// a use before the definition names the forward declaration, which finds the definition
		InterfNode fwd = (InterfNode) ref(spec, "::B::Derived::f");
		assertTrue(fwd.forwardDecl());
		// The forward declaration's scoped name is looked up again to reach the full definition.
		InterfNode def = LookupUtil.instance().lookupInterfaceDefinition(fwd.getScopedName());
		assertFalse(def.forwardDecl());
		// the sequence names its enclosing struct; a struct defined in a member is found
		SequenceNode seq = (SequenceNode) spec.getDescendantByAbsoluteName(
				IDLScopeStack.createStack("::B::Node::kids", "::")).getFirstChild();
		// Node's sequence member names Node itself, so the sequence is recursive and its type is
		// the struct node.
		assertTrue(seq.recursiveReference());
		assertSame(spec.getDescendantByAbsoluteName(IDLScopeStack.createStack("::B::Node", "::")),
				seq.getIDLType());
		assertEquals("::B::Node::In", ref(spec, "::B::Node::j").getScopedName().toString());
		// the reopened module sees the first one's typedef
		assertEquals("3", ((ConstDefNode) spec.getDescendantByAbsoluteName(
				IDLScopeStack.createStack("::A::K", "::"))).getValue().toString());
		// only names are used; the struct defined in a member is none
		for (Iterator i = spec.getDescendantByAbsoluteName(IDLScopeStack.createStack("::B::Node", "::"))
				.getUsedDescendants(); i.hasNext(); )
			assertTrue(i.next() instanceof ScopedNameNode);
	}

	@Test
	public void enumeratorsConstantsAndValuetypeBases() throws Exception {
		SpecNode spec = parse(
				"module M { enum Color { DARK_RED, RED }; const Color C = RED;\n"
				+ "  union W switch (Color) { case RED: long r; case DARK_RED: short d; };\n"
				+ "  const fixed F = 1.5D; const fixed G = F * 2;\n"
				+ "  const float FM = 3.4e38; const double DM = 1.7e308;\n"
				+ "  valuetype B { typedef long T; };\n"
				+ "  valuetype D : B { }; valuetype E : D { public T e; };\n"
				+ "};");
		// C = RED gives 1 because RED is the second enumerator, and G = F * 2 with F = 1.5 gives
		// 3.0. FM and DM sit near the float and double maxima and must still parse.
		String[][] values = { { "C", "1" }, { "G", "3.0" } };
		for (int i = 0; i < values.length; i++)
			assertEquals(values[i][1], ((ConstDefNode) spec.getDescendantByAbsoluteName(
					IDLScopeStack.createStack("::M::" + values[i][0], "::"))).getValue().toString());
		// a name of a base valuetype's base
		assertEquals("::M::B::T", ref(spec, "::M::E::e").getScopedName().toString());
	}

	@Test
	public void nameErrorsNameTheirLine() {
		// Redefinitions, including names that differ only in case, are errors on the line of the
		// second declaration. So are an undefined type, an interface that is only
		// forward-declared, and a struct used as a base.
		assertRejected("struct S { long a; };\ntypedef long S;", 2);
		assertRejected("typedef long abc;\ntypedef short ABC;", 2);
		assertRejected("module M {\n struct S { Missing m; };\n};", 2);
		assertRejected("module M {\n interface F;\n};", 2);
		assertRejected("struct T { long a; };\ninterface I : T { };", 2);
		assertRejected("typedef long T;\nmodule M {\n typedef T U;\n typedef short T;\n};", 4);
	}

	@Test
	public void valueErrorsNameTheirLine() throws Exception {
		// the constant One and the literal 0x1 are the same label
		assertRejected("const long One = 1;\nunion U switch (long) { case One: long a; case 0x1: short b; };", 2);
		// 40000 is out of range for short, whose maximum is 32767.
		assertRejected("const long A = 1;\nconst short C = 40000;", 2);
		// An array dimension of 0 is rejected.
		assertRejected("typedef long A;\ntypedef long Arr[0];", 2);
		assertRejected("const float F = 1e39;", 1);
		assertRejected("const double D = 1e309;", 1);
		// The long double limit lies between 1e4900 and 1e4940, so this source fails while the
		// next one parses.
		assertRejected("const long double L = 1e4940;", 1);
		parse("const long double M = 1e4900;");
	}

	@Test
	public void everyLineOfAMessageNamesItsFile() {
		assertRejected("interface I {\n void f() context(\"a-b\");\n};", 2);
		assertRejected("interface I {\n void f() context(\"a*b\");\n};", 2);
		// T is inherited from both A and B, so the ambiguity message names both lines.
		assertRejected("interface A { typedef long T; };\ninterface B { typedef short T; };\n"
				+ "interface C : A, B { T f(); };", "lines 1 in file \"t.idl\"  and 2 in file");
		// The attribute m clashes with the operation m inherited from A.
		assertRejected("interface A { void m(); };\ninterface B : A { attribute long m; };", "from line 2 in file");
		// G inherits F while F is only forward-declared.
		assertRejected("interface F;\ninterface G : F {};\ninterface F {};", "(line 1 in file");
		// A forward declaration after the definition is reported with the definition's line.
		assertRejected("interface F {};\ninterface F;", "definition - line 1 in file");
	}
}
