/*
 * Builds IR object graphs out of dynamic proxies over the org.omg.CORBA IR interfaces, hands the
 * root Repository to ObjectCreator.get and checks the IDLObject model it returns. The checks cover
 * the kind of object made for each definition, the named content lists and attributes, and which
 * objects are shared between roles. ir and def make the proxies, tc and any supply TypeCodes and
 * Anys that answer only the calls the conversion makes, and names flattens a content list into one
 * comparable string. Contents arrays are passed to the proxies by reference and filled only after
 * the members exist, which closes the cycle between a container and the members whose defined_in
 * points back at it. The last test converts the repository IR_JavaORB builds from an IDL file, and
 * checks that a file the parser cannot read raises IDLflexException naming that file.
 */
package org.velnonor.IDLflex.IRObj;

import static org.junit.Assert.*;
import static org.omg.CORBA.DefinitionKind.*;
import static org.omg.CORBA.PrimitiveKind.*;
import static org.omg.CORBA.TCKind.*;

import java.io.Serializable;
import java.lang.Object;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;
import org.omg.CORBA.*;
import org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescription;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

import org.velnonor.IDLflex.IDLflexException;
import org.velnonor.IDLflex.IR_JavaORB;

/** ObjectCreator builds the model from fake IR objects and from IR_JavaORB's stand-in. */
public class ObjectCreatorTest {

    /** An IR object of interface c answering the methods named in kv (name, result, ...). */
    static Object ir(final Class c, final Object... kv) {
        // Calls are answered by method name alone, so overloads share one answer and argument
        // values are ignored.
        return Proxy.newProxyInstance(c.getClassLoader(), new Class[] { c }, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                String n = m.getName();
                // hashCode and equals go by identity, so two proxies are equal only when they are
                // the same object.
                if (n.equals("hashCode")) return System.identityHashCode(p);
                if (n.equals("equals")) return p == a[0];
                // kv is read in pairs: an even index holds a method name and the next index holds
                // its result. The first matching pair wins, so a later pair with the same name is
                // never reached.
                for (int i = 0; i < kv.length; i += 2)
                    if (kv[i].equals(n)) return kv[i + 1];
                // A method not listed fails with NO_IMPLEMENT carrying its name, so the test
                // breaks at the first call the conversion makes that the definition does not
                // answer.
                throw new NO_IMPLEMENT(n);
            }
        });
    }

    /** A Contained named abs in container in. */
    static Contained def(Class c, DefinitionKind k, String abs, Object in, Object... more) {
        // The caller's pairs are copied first and the five default pairs are appended after them
        // into the ten extra slots. Because ir returns the first match, a key given in more
        // overrides a default.
        Object[] kv = Arrays.copyOf(more, more.length + 10);
        // For "::M::I::a" the name is the text after the last ':', "a". substring(2) drops the
        // leading "::" and each remaining "::" becomes '/', which gives the id "IDL:M/I/a:1.0".
        System.arraycopy(new Object[] { "def_kind", k, "name", abs.substring(abs.lastIndexOf(':') + 1),
            "id", "IDL:" + abs.substring(2).replaceAll("::", "/") + ":1.0", "defined_in", in, "absolute_name", abs },
            0, kv, more.length, 10);
        // The cast holds only when c extends Contained, which is why Repository, PrimitiveDef and
        // SequenceDef proxies are made with ir directly.
        return (Contained)ir(c, kv);
    }

    /**
     * Builds the exception that every unused TypeCode and Any method throws; writing throw no()
     * lets methods with a result type compile without a return.
     */
    static RuntimeException no() { return new NO_IMPLEMENT(); }

    /** A TypeCode of kind k. */
    static TypeCode tc(final TCKind k) {
        // Only kind() answers; every other TypeCode call throws NO_IMPLEMENT, so the code under
        // test can read nothing but a type's kind from these objects.
        return new TypeCode() {
    public TCKind kind() { return k; }
    public boolean equal(TypeCode a) {throw no();} public boolean equivalent(TypeCode a) {throw no();}
    public TypeCode get_compact_typecode() {throw no();} public String id() {throw no();}
    public String name() {throw no();} public int member_count() {throw no();}
    public String member_name(int a) {throw no();} public TypeCode member_type(int a) {throw no();}
    public Any member_label(int a) {throw no();} public TypeCode discriminator_type() {throw no();}
    public int default_index() {throw no();} public int length() {throw no();}
    public TypeCode content_type() {throw no();} public short fixed_digits() {throw no();}
    public short fixed_scale() {throw no();} public short member_visibility(int a) {throw no();}
    public short type_modifier() {throw no();} public TypeCode concrete_base_type() {throw no();}
        };
    }

    /** An Any of kind k holding v. */
    static Any any(final TCKind k, final Object v) {
        return new Any() {
    // Each call returns a new TypeCode, so callers compare kinds, not identities, as the last
    // check of the first test does.
    public TypeCode type() { return tc(k); }
    // Each extractor unboxes v with the wrapper it expects. An Any made for tk_long therefore
    // needs an Integer and one made for tk_octet a Byte, otherwise the call throws
    // ClassCastException.
    public int extract_long() { return ((Integer)v).intValue(); }
    public byte extract_octet() { return ((Byte)v).byteValue(); }
    public int value() { return ((Integer)v).intValue(); } // an enumerator, read by EnumObj.valueFromAny
    public boolean equal(Any a) {throw no();} public void type(TypeCode a) {throw no();}
    public void read_value(InputStream a, TypeCode b) {throw no();}
    public void write_value(OutputStream a) {throw no();} public OutputStream create_output_stream() {throw no();}
    public InputStream create_input_stream() {throw no();} public short extract_short() {throw no();}
    public void insert_short(short a) {throw no();} public void insert_long(int a) {throw no();}
    public long extract_longlong() {throw no();} public void insert_longlong(long a) {throw no();}
    public short extract_ushort() {throw no();} public void insert_ushort(short a) {throw no();}
    public int extract_ulong() {throw no();} public void insert_ulong(int a) {throw no();}
    public long extract_ulonglong() {throw no();} public void insert_ulonglong(long a) {throw no();}
    public float extract_float() {throw no();} public void insert_float(float a) {throw no();}
    public double extract_double() {throw no();} public void insert_double(double a) {throw no();}
    public boolean extract_boolean() {throw no();} public void insert_boolean(boolean a) {throw no();}
    public char extract_char() {throw no();} public void insert_char(char a) {throw no();}
    public char extract_wchar() {throw no();} public void insert_wchar(char a) {throw no();}
    public void insert_octet(byte a) {throw no();} public Any extract_any() {throw no();}
    public void insert_any(Any a) {throw no();} public org.omg.CORBA.Object extract_Object() {throw no();}
    public void insert_Object(org.omg.CORBA.Object a) {throw no();} public Serializable extract_Value() {throw no();}
    public void insert_Value(Serializable a) {throw no();}
    public void insert_Value(Serializable a, TypeCode b) {throw no();}
    public void insert_Object(org.omg.CORBA.Object a, TypeCode b) {throw no();}
    public String extract_string() {throw no();} public void insert_string(String a) {throw no();}
    public String extract_wstring() {throw no();} public void insert_wstring(String a) {throw no();}
    public TypeCode extract_TypeCode() {throw no();} public void insert_TypeCode(TypeCode a) {throw no();}
        };
    }

    /** Names of l, with union labels or else the class. */
    static String names(IDLObject[] l) throws Exception {
        // Joins name:suffix entries, where the suffix is discr plus "d" when isdefault holds for
        // union members, and the simple class name for everything else. For example, members n(1),
        // n(2) and a default s(0) give "n:1 n:2 s:0d".
        String s = "";
        for (int i = 0; i < l.length; i++)
            s += " " + l[i].getName("name") + ":" + (l[i].is_a("UnionMemberObj")
                ? l[i].getValue("discr") + (l[i].getAttribute("isdefault") ? "d" : "") : l[i].getClass().getSimpleName());
        // trim drops the space added before the first entry; an empty list yields "".
        return s.trim();
    }

    @Test
    public void buildsModelFromRepository() throws Exception {
        // top, mc and ic are filled after the proxies that return them are made. mc has seven
        // slots, one per entry of mm, and none serves as the shared empty contents.
        Contained[] top = { null }, mc = new Contained[7], ic = { null, null }, none = {};
        Repository rep = (Repository)ir(Repository.class, "def_kind", dk_Repository, "contents", top);
        Contained m = def(ModuleDef.class, dk_Module, "::M", rep, "contents", mc);
        // lng and str are reused as the type of several definitions, so the same proxy can reach
        // the model from several places.
        IDLType lng = (IDLType)ir(PrimitiveDef.class, "def_kind", dk_Primitive, "kind", pk_long, "type", tc(tk_long));
        IDLType str = (IDLType)ir(PrimitiveDef.class, "def_kind", dk_Primitive, "kind", pk_string, "type", tc(tk_string));
        // describe_interface returns this description, and only its type field is set.
        FullInterfaceDescription d = new FullInterfaceDescription();
        d.type = tc(tk_objref);
        // The order of mm is the order the module's MEMBER list is expected to keep. The union's
        // octet label of zero marks its default case, as the CORBA IR does.
        Object[] mm = {
            def(ExceptionDef.class, dk_Exception, "::M::E", m, "contents", none, "members", new StructMember[0]),
            def(InterfaceDef.class, dk_Interface, "::M::I", m, "base_interfaces", new InterfaceDef[0], "contents", ic,
                "describe_interface", d),
            def(StructDef.class, dk_Struct, "::M::S", m, "contents", none, "members",
                new StructMember[] { new StructMember("f", null, lng) }),
            def(UnionDef.class, dk_Union, "::M::U", m, "contents", none, "discriminator_type_def", lng, "members",
                new UnionMember[] { new UnionMember("n", any(tk_long, 1), null, lng),
                    new UnionMember("n", any(tk_long, 2), null, lng),
                    new UnionMember("s", any(tk_octet, (byte)0), null, str) }),
            def(EnumDef.class, dk_Enum, "::M::C", m, "members", new String[] { "red", "green" }),
            def(AliasDef.class, dk_Alias, "::M::L", m, "original_type_def",
                ir(SequenceDef.class, "def_kind", dk_Sequence, "bound", 0, "element_type_def", lng)),
            def(ConstantDef.class, dk_Constant, "::M::K", m, "type_def", lng, "value", any(tk_long, 3)) };
        // Filling mc after the proxies are made is what gives the module its contents, because the
        // module proxy returns this very array.
        System.arraycopy(mm, 0, mc, 0, 7);
        top[0] = m;
        // The attribute and the operation name the interface mm[1] as their container, and they
        // are placed in ic only once that interface exists.
        ic[0] = def(AttributeDef.class, dk_Attribute, "::M::I::a", mm[1], "type_def", lng, "mode", AttributeMode.ATTR_READONLY);
        ic[1] = def(OperationDef.class, dk_Operation, "::M::I::op", mm[1], "params", new ParameterDescription[] {
                new ParameterDescription("x", null, lng, ParameterMode.PARAM_IN),
                new ParameterDescription("y", null, str, ParameterMode.PARAM_OUT) },
            "exceptions", new ExceptionDef[] { (ExceptionDef)mm[0] }, "mode", OperationMode.OP_NORMAL, "result_def",
            ir(PrimitiveDef.class, "def_kind", dk_Primitive, "kind", pk_void, "type", tc(tk_void)));

        // A single get call converts the whole repository; the root's MEMBER list holds the one
        // module.
        IDLObject root = ObjectCreator.get(rep), mo = root.getContentList("MEMBER")[0];
        assertTrue(root.is_a("ContainerObj") && mo.is_a("ModuleObj"));
        IDLObject[] o = mo.getContentList("MEMBER");
        assertEquals("E:ExceptionObj I:InterfaceObj S:StructObj U:UnionObj C:EnumObj L:AliasObj K:ConstantObj", names(o));

        IDLObject[] im = o[1].getContentList("MEMBER"), pa = im[1].getContentList("PARAM");
        assertEquals("a:AttributeObj op:OperationObj", names(im));
        // An attribute's BASE is its type object, which here carries the tk_long flag.
        assertTrue(im[0].getAttribute("readonly") && im[0].getContent("BASE").getAttribute("tk_long"));
        assertEquals("x:ParameterObj y:ParameterObj", names(pa));
        assertTrue(pa[0].getAttribute("inarg") && pa[1].getAttribute("outarg") && pa[1].getContent("BASE").is_a("StringObj"));
        // The exception that op raises is the same object as the module member E, not a second
        // object made for the same definition.
        assertSame(o[0], im[1].getContentList("EXCEPT")[0]);
        assertTrue(im[1].getContent("RETURN").getAttribute("tk_void") && !im[1].getAttribute("oneway"));

        assertEquals("f:StructMemberObj", names(o[2].getContentList("ELEMENTS")));
        IDLObject u = o[3], el[] = u.getContentList("ELEMENTS");
        assertTrue(u.getContent("DISCR").getAttribute("tk_long"));
        // For a primitive discriminator, DISCR and RDISCR are expected to be one object.
        assertSame(u.getContent("DISCR"), u.getContent("RDISCR"));
        assertEquals("n:1 n:2 s:0d", names(el));
        // UNIQUE keeps the first member of each name: "n:1 n:2 s:0d" becomes "n:1 s:0d".
        assertEquals("n:1 s:0d", names(u.getContentList("UNIQUE")));
        // A union element's SUPER leads back to its union, and likewise for the enum member
        // checked below.
        assertSame(u, el[2].getContent("SUPER"));

        IDLObject[] en = o[4].getContentList("MEMBER");
        assertEquals("red:EnumMemberObj green:EnumMemberObj", names(en));
        assertSame(o[4], en[1].getContent("SUPER"));
        assertTrue(o[5].getContent("BASE").is_a("SequenceObj"));
        // The constant's value is still the Any, read here through its type's kind.
        assertEquals(tk_long, ((Any)o[6].getValue("value")).type().kind());
    }

    @Test
    public void stringBoundsEnumLabelsAndOneway() throws Exception {
        Contained[] top = { null }, mc = new Contained[4], ic = { null }, none = {};
        Repository rep = (Repository)ir(Repository.class, "def_kind", dk_Repository, "contents", top);
        Contained m = def(ModuleDef.class, dk_Module, "::R", rep, "contents", mc);
        IDLType str = (IDLType)ir(PrimitiveDef.class, "def_kind", dk_Primitive, "kind", pk_string, "type", tc(tk_string));
        FullInterfaceDescription d = new FullInterfaceDescription();
        d.type = tc(tk_objref);
        // Field s uses the unbounded string primitive, while b uses a StringDef with bound 16, so
        // the two kinds of string definition can be compared.
        mc[0] = def(StructDef.class, dk_Struct, "::R::S", m, "contents", none, "members", new StructMember[] {
            new StructMember("s", null, str),
            new StructMember("b", null, (IDLType)ir(StringDef.class, "def_kind", dk_String, "bound", 16)) });
        mc[1] = def(EnumDef.class, dk_Enum, "::R::C", m, "members", new String[] { "red", "green" });
        // The discriminator is the enum mc[1], and the labels are enum Anys read through value().
        // They come out as 1 and 0, while the octet zero label again marks the default.
        mc[2] = def(UnionDef.class, dk_Union, "::R::U", m, "contents", none, "discriminator_type_def", mc[1], "members",
            new UnionMember[] { new UnionMember("g", any(tk_enum, 1), null, str),
                new UnionMember("r", any(tk_enum, 0), null, str), new UnionMember("o", any(tk_octet, (byte)0), null, str) });
        mc[3] = def(InterfaceDef.class, dk_Interface, "::R::I", m, "base_interfaces", new InterfaceDef[0], "contents", ic,
            "describe_interface", d);
        // The operation's OP_ONEWAY mode is expected to show up as the oneway attribute.
        ic[0] = def(OperationDef.class, dk_Operation, "::R::I::ping", mc[3], "params", new ParameterDescription[0],
            "exceptions", new ExceptionDef[0], "mode", OperationMode.OP_ONEWAY, "result_def",
            ir(PrimitiveDef.class, "def_kind", dk_Primitive, "kind", pk_void, "type", tc(tk_void)));
        // The module is put into the repository last, but before get runs, and that order is all
        // the conversion needs.
        top[0] = m;

        IDLObject[] o = ObjectCreator.get(rep).getContentList("MEMBER")[0].getContentList("MEMBER");
        assertEquals("S:StructObj C:EnumObj U:UnionObj I:InterfaceObj", names(o));
        IDLObject[] el = o[0].getContentList("ELEMENTS");
        IDLObject s = el[0].getContent("BASE"), b = el[1].getContent("BASE");
        // The unbounded string reports no bound and the value -1, while the StringDef reports 16.
        assertTrue(!s.getAttribute("bound") && b.getAttribute("bound"));
        assertEquals(Arrays.asList(-1, 16), Arrays.asList(s.getValue("bound"), b.getValue("bound")));
        assertEquals("g:1 r:0 o:0d", names(o[2].getContentList("ELEMENTS")));
        assertTrue(o[3].getContentList("MEMBER")[0].getAttribute("oneway"));
    }

    @Test
    public void javaORBStandIn() throws Throwable {
        // The root built from this file is a container with an empty MEMBER list.
        IDLObject root = ObjectCreator.get(new IR_JavaORB().create_repository("src/test/resources/irobj/model.idl"));
        assertTrue(root.is_a("ContainerObj"));
        assertEquals(0, root.getContentList("MEMBER").length);
        // a file the IDL parser cannot read is reported to the caller
        try {
            new IR_JavaORB().create_repository("src/test/resources/irobj/missing.idl");
            // fail() throws an AssertionError, which the catch below does not take, so the test
            // fails if create_repository returns normally.
            fail();
        } catch (IDLflexException e) {
            // The message must contain the file name so the caller can tell which input failed.
            assertTrue(e.getMessage().contains("missing.idl"));
        }
    }
}
