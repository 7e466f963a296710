package org.velnonor.IDLflex.IRObj;

import static org.junit.Assert.*;

import java.io.Serializable;
import java.lang.Object;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.omg.CORBA.*;
import org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescription;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

import org.velnonor.IDLflex.IR_JavaORB;

/**
 * ObjectCreator builds the model from an Interface Repository: from small fake IR objects, and
 * from the repository of IR_JavaORB's stand-in.
 */
public class ObjectCreatorTest {

    /** An IR object of interface c answering the methods named in kv (name, result, ...). */
    static Object ir(final Class c, final Object... kv) {
        return Proxy.newProxyInstance(c.getClassLoader(), new Class[] { c }, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                String n = m.getName();
                if (n.equals("hashCode")) return System.identityHashCode(p);
                if (n.equals("equals")) return p == a[0];
                if (n.equals("toString")) return c.getName();
                for (int i = 0; i < kv.length; i += 2)
                    if (kv[i].equals(n)) return kv[i + 1];
                throw new NO_IMPLEMENT(n);
            }
        });
    }

    /** A Contained of absolute name abs in container in. */
    static Object def(Class c, DefinitionKind k, String abs, Object in, Object... more) {
        Object[] kv = new Object[more.length + 10];
        System.arraycopy(more, 0, kv, 10, more.length);
        String[] s = { "def_kind", "name", "id", "defined_in", "absolute_name" };
        Object[] v = { k, abs.substring(abs.lastIndexOf(':') + 1),
            "IDL:" + abs.substring(2).replaceAll("::", "/") + ":1.0", in, abs };
        for (int i = 0; i < 5; i++) {
            kv[2 * i] = s[i];
            kv[2 * i + 1] = v[i];
        }
        return ir(c, kv);
    }

    static RuntimeException no() { return new NO_IMPLEMENT(); }

    /** A TypeCode of kind k; it answers kind() only. */
    static TypeCode tc(final TCKind k) {
        return new TypeCode() {
    public TCKind kind() { return k; }
    public boolean equal(TypeCode a) { throw no(); } public boolean equivalent(TypeCode a) { throw no(); }
    public TypeCode get_compact_typecode() { throw no(); } public String id() { throw no(); }
    public String name() { throw no(); } public int member_count() { throw no(); }
    public String member_name(int a) { throw no(); } public TypeCode member_type(int a) { throw no(); }
    public Any member_label(int a) { throw no(); } public TypeCode discriminator_type() { throw no(); }
    public int default_index() { throw no(); } public int length() { throw no(); }
    public TypeCode content_type() { throw no(); } public short fixed_digits() { throw no(); }
    public short fixed_scale() { throw no(); } public short member_visibility(int a) { throw no(); }
    public short type_modifier() { throw no(); } public TypeCode concrete_base_type() { throw no(); }
        };
    }

    /** An Any of kind k holding v; it answers type(), extract_long() and extract_octet() only. */
    static Any any(final TCKind k, final Object v) {
        return new Any() {
    public TypeCode type() { return tc(k); }
    public int extract_long() { return ((Integer)v).intValue(); }
    public byte extract_octet() { return ((Byte)v).byteValue(); }
    public boolean equal(Any a) { throw no(); } public void type(TypeCode a) { throw no(); }
    public void read_value(InputStream a, TypeCode b) { throw no(); } public void write_value(OutputStream a) { throw no(); }
    public OutputStream create_output_stream() { throw no(); } public InputStream create_input_stream() { throw no(); }
    public short extract_short() { throw no(); } public void insert_short(short a) { throw no(); }
    public void insert_long(int a) { throw no(); } public long extract_longlong() { throw no(); }
    public void insert_longlong(long a) { throw no(); } public short extract_ushort() { throw no(); }
    public void insert_ushort(short a) { throw no(); } public int extract_ulong() { throw no(); }
    public void insert_ulong(int a) { throw no(); } public long extract_ulonglong() { throw no(); }
    public void insert_ulonglong(long a) { throw no(); } public float extract_float() { throw no(); }
    public void insert_float(float a) { throw no(); } public double extract_double() { throw no(); }
    public void insert_double(double a) { throw no(); } public boolean extract_boolean() { throw no(); }
    public void insert_boolean(boolean a) { throw no(); } public char extract_char() { throw no(); }
    public void insert_char(char a) { throw no(); } public char extract_wchar() { throw no(); }
    public void insert_wchar(char a) { throw no(); } public void insert_octet(byte a) { throw no(); }
    public Any extract_any() { throw no(); } public void insert_any(Any a) { throw no(); }
    public org.omg.CORBA.Object extract_Object() { throw no(); } public void insert_Object(org.omg.CORBA.Object a) { throw no(); }
    public Serializable extract_Value() { throw no(); } public void insert_Value(Serializable a) { throw no(); }
    public void insert_Value(Serializable a, TypeCode b) { throw no(); }
    public void insert_Object(org.omg.CORBA.Object a, TypeCode b) { throw no(); }
    public String extract_string() { throw no(); } public void insert_string(String a) { throw no(); }
    public String extract_wstring() { throw no(); } public void insert_wstring(String a) { throw no(); }
    public TypeCode extract_TypeCode() { throw no(); } public void insert_TypeCode(TypeCode a) { throw no(); }
        };
    }

    static String names(IDLObject[] l) throws Exception {
        String s = "";
        for (int i = 0; i < l.length; i++)
            s += " " + l[i].getName("name") + ":" + (l[i].is_a("UnionMemberObj")
                ? l[i].getValue("discr") + (l[i].getAttribute("isdefault") ? "d" : "") : l[i].getClass().getSimpleName());
        return s.trim();
    }

    @Test
    public void buildsModelFromRepository() throws Exception {
        Contained[] top = new Contained[1], mc = new Contained[7], ic = new Contained[2];
        Repository rep = (Repository)ir(Repository.class, "def_kind", DefinitionKind.dk_Repository, "contents", top);
        ModuleDef m = (ModuleDef)def(ModuleDef.class, DefinitionKind.dk_Module, "::M", rep, "contents", mc);
        top[0] = m;
        PrimitiveDef lng = (PrimitiveDef)ir(PrimitiveDef.class, "def_kind", DefinitionKind.dk_Primitive,
            "kind", PrimitiveKind.pk_long, "type", tc(TCKind.tk_long));
        PrimitiveDef str = (PrimitiveDef)ir(PrimitiveDef.class, "def_kind", DefinitionKind.dk_Primitive,
            "kind", PrimitiveKind.pk_string, "type", tc(TCKind.tk_string));
        Contained[] none = new Contained[0];
        ExceptionDef ex = (ExceptionDef)def(ExceptionDef.class, DefinitionKind.dk_Exception, "::M::E", m,
            "contents", none, "members", new StructMember[] { new StructMember("code", null, lng) });
        FullInterfaceDescription d = new FullInterfaceDescription();
        d.type = tc(TCKind.tk_objref);
        mc[0] = ex;
        mc[1] = (InterfaceDef)def(InterfaceDef.class, DefinitionKind.dk_Interface, "::M::I", m,
            "base_interfaces", new InterfaceDef[0], "contents", ic, "describe_interface", d);
        ic[0] = (AttributeDef)def(AttributeDef.class, DefinitionKind.dk_Attribute, "::M::I::a", mc[1],
            "type_def", lng, "mode", AttributeMode.ATTR_READONLY);
        ic[1] = (OperationDef)def(OperationDef.class, DefinitionKind.dk_Operation, "::M::I::op", mc[1],
            "params", new ParameterDescription[] { new ParameterDescription("x", null, lng, ParameterMode.PARAM_IN),
                new ParameterDescription("y", null, str, ParameterMode.PARAM_OUT) },
            "exceptions", new ExceptionDef[] { ex }, "result_def", lng);
        mc[2] = (StructDef)def(StructDef.class, DefinitionKind.dk_Struct, "::M::S", m,
            "contents", none, "members", new StructMember[] { new StructMember("f", null, lng) });
        mc[3] = (UnionDef)def(UnionDef.class, DefinitionKind.dk_Union, "::M::U", m, "contents", none,
            "discriminator_type_def", lng, "members", new UnionMember[] {
                new UnionMember("n", any(TCKind.tk_long, 1), null, lng),
                new UnionMember("n", any(TCKind.tk_long, 2), null, lng),
                new UnionMember("s", any(TCKind.tk_octet, (byte)0), null, str) });
        mc[4] = (EnumDef)def(EnumDef.class, DefinitionKind.dk_Enum, "::M::C", m, "members", new String[] { "red", "green" });
        SequenceDef seq = (SequenceDef)ir(SequenceDef.class, "def_kind", DefinitionKind.dk_Sequence,
            "bound", 0, "element_type_def", lng);
        mc[5] = (AliasDef)def(AliasDef.class, DefinitionKind.dk_Alias, "::M::L", m, "original_type_def", seq);
        Any three = any(TCKind.tk_long, 3);
        mc[6] = (ConstantDef)def(ConstantDef.class, DefinitionKind.dk_Constant, "::M::K", m, "type_def", lng, "value", three);

        IDLObject root = ObjectCreator.get(rep), mo = root.getContentList("MEMBER")[0];
        assertTrue(root.is_a("ContainerObj") && mo.is_a("ModuleObj"));
        IDLObject[] o = mo.getContentList("MEMBER");
        assertEquals("E:ExceptionObj I:InterfaceObj S:StructObj U:UnionObj C:EnumObj L:AliasObj K:ConstantObj", names(o));
        assertEquals("IDL:M/U:1.0", o[3].getName("id"));
        assertSame(mo, o[3].getContent("CONTAINER"));

        IDLObject[] im = o[1].getContentList("MEMBER");
        assertEquals("a:AttributeObj op:OperationObj", names(im));
        assertTrue(im[0].getAttribute("readonly") && im[0].getContent("BASE").getAttribute("tk_long"));
        IDLObject[] pa = im[1].getContentList("PARAM");
        assertEquals("x:ParameterObj y:ParameterObj", names(pa));
        assertTrue(pa[0].getAttribute("inarg") && pa[1].getAttribute("outarg"));
        assertTrue(pa[1].getContent("BASE").is_a("StringObj"));
        assertSame(o[0], im[1].getContentList("EXCEPT")[0]);
        assertSame(o[1], pa[0].getContent("CONTAINER").getContent("CONTAINER"));

        assertEquals("code:StructMemberObj", names(o[0].getContentList("ELEMENTS")));
        assertEquals("f:StructMemberObj", names(o[2].getContentList("ELEMENTS")));
        assertEquals(0, o[2].getContentList("MEMBER").length);

        IDLObject u = o[3];
        assertTrue(u.getContent("DISCR").getAttribute("tk_long"));
        assertSame(u.getContent("DISCR"), u.getContent("RDISCR"));
        IDLObject[] el = u.getContentList("ELEMENTS");
        assertEquals("n:1 n:2 s:0d", names(el));
        assertEquals("n:1 s:0d", names(u.getContentList("UNIQUE")));
        assertSame(u, el[2].getContent("SUPER"));
        assertTrue(el[2].getContent("BASE").is_a("StringObj"));

        assertEquals("red:EnumMemberObj green:EnumMemberObj", names(o[4].getContentList("MEMBER")));
        assertSame(o[4], o[4].getContentList("MEMBER")[1].getContent("SUPER"));
        assertEquals(1, ((Integer)o[4].getContentList("MEMBER")[1].getValue("value")).intValue());
        IDLObject sq = o[5].getContent("BASE");
        assertTrue(sq.is_a("SequenceObj") && sq.getContent("BASE").getAttribute("tk_long"));
        assertSame(three, o[6].getValue("value"));
    }

    @Test
    public void buildsContainerFromJavaORBRepository() throws Throwable {
        IDLObject root = ObjectCreator.get(new IR_JavaORB().create_repository("src/test/resources/irobj/model.idl"));
        assertTrue(root.is_a("ContainerObj"));
        assertEquals(0, root.getContentList("MEMBER").length);
    }
}
