/*
 * Parses IDL resources from /grammar with ValidatingParser and inspects the resulting tree through
 * the node classes' accessors: which node classes occur, where preprocessor lines land, constant
 * values, types, operations, interfaces and valuetypes. LocationInfo keeps its line markers in
 * static state, so it is reset before each test and before each error case. Error cases are
 * checked by the file and line text in the IDLException message. value.idl's tree must become a
 * model through FimoObjectCreator without printing anything and without null entries in the
 * valuetype's lists.
 */
package org.velnonor.IDLparser;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;

import antlr.collections.AST;

import org.velnonor.IDLflex.IRObj.FimoObjectCreator;
import org.velnonor.IDLflex.IRObj.IDLObject;
import org.velnonor.IDLparser.pub.IDLException;
import org.velnonor.IDLparser.pub.IDLNode;
import org.velnonor.IDLparser.pub.IDLParamDecl;
import org.velnonor.IDLparser.pub.LocationInfo;
import org.velnonor.IDLparser.tree.*;

/**
 * The IDL grammar: every construct becomes the tree its node classes read, a syntax error names
 * file and line, and a valuetype's model has no holes.
 */
public class GrammarTest
{
    /** LocationInfo holds the line markers of one parse, so each test starts it afresh. */
    @Before
    public void resetLocations()
    {
        // Both fields are static and would otherwise still hold the markers of an earlier parse.
        LocationInfo.haupt = "leer";
        LocationInfo.offsetlist.clear();
    }

    private static IDLNode parse(ValidatingParser parser, String name) throws IDLException
    {
        return parser.parse(GrammarTest.class.getResourceAsStream("/grammar/" + name));
    }

    /** The first node, in preorder from t and its following siblings, of class c and text text. */
    private static AST find(AST t, Class c, String text)
    {
        // Visits t, then t's subtree, then each following sibling and its subtree, so the first
        // match in document order is returned; null means no node matches.
        for (; t != null; t = t.getNextSibling())
        {
            if (c.isInstance(t) && text.equals(t.getText()))
                return t;
            AST found = find(t.getFirstChild(), c, text);
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void parsesEveryConstruct() throws Exception
    {
        ValidatingParser parser = new ValidatingParser();
        AST spec = (AST)parse(parser, "all.idl");

        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // printParseInfo writes to System.err, so the stream is redirected into buf and restored
        // in finally even when printing fails.
        System.setErr(new PrintStream(buf, true));
        try
        {
            parser.printParseInfo();
        }
        finally
        {
            System.setErr(err);
        }
        String[] classes = { "SpecNode", "PreprocNode", "ModuleNode", "InterfNode", "InheritNode",
            "AttrNode", "OpDeclNode", "ParamDeclNode", "RaisesNode", "ContextNode", "ConstDefNode",
            "ConstExpNode", "LiteralNode", "ScopedNameNode", "BaseTypeNode", "TypedefNode",
            "ArrayNode", "SequenceNode", "StringNode", "FixedNode", "StructNode", "TypeDeclNode",
            "UnionNode", "CaseNode", "EnumNode", "ExceptNode", "NativeNode", "ValueTypeNode",
            "SupportNode" };
        for (int i = 0; i < classes.length; i++)
            assertTrue(classes[i], buf.toString().indexOf(" " + classes[i] + " line = ") != -1);

        // preprocessor lines where cpp puts them; a line marker inside a struct still counts
        IDLEntityNode c1 = (IDLEntityNode)find(spec, ConstDefNode.class, "C1");
        // getLocationInfo turns the parser's line through the recorded markers into a line and
        // file text.
        assertEquals("9 in file \"all.idl\" ", LocationInfo.getLocationInfo(c1.getLine()));
        assertTrue(find(spec, ModuleNode.class, "M").getFirstChild() instanceof PreprocNode);
        IDLEntityNode pragma = (IDLEntityNode)find(spec, PreprocNode.class, "#pragma ID Fwd \"IDL:velnonor.org/M/Fwd:1.0\"");
        assertTrue(((InterfNode)pragma.getFather()).inherits());
        IDLEntityNode kids = (IDLEntityNode)find(spec, TypeDeclNode.class, "kids");
        // Only the start is compared, since the text may go on after the file name.
        assertTrue(LocationInfo.getLocationInfo(kids.getLine()).startsWith("200 in file \"all.idl\""));

        // expressions, their precedence and every literal kind
        String[][] consts = { { "L1", "7" }, { "L2", "-7" }, { "S1", "-3" }, { "D1", "750" },
            { "F1", "12.5" }, { "C1", "a" }, { "W1", "b" }, { "STR", "abcd" }, { "WSTR", "wide" },
            { "B1", "TRUE" }, { "B2", "FALSE" }, { "ULL", "18446744073709551615" }, { "O1", "7" } };
        for (int i = 0; i < consts.length; i++)
        {
            Object value = ((ConstDefNode)find(spec, ConstDefNode.class, consts[i][0])).getValue();
            // Decimal values are compared with compareTo, so a difference in scale such as 12.5
            // against 12.50 does not count; every other value must equal the expected string.
            if (value instanceof BigDecimal)
                assertEquals(consts[i][0], 0, new BigDecimal(consts[i][1]).compareTo((BigDecimal)value));
            else
                assertEquals(consts[i][0], consts[i][1], value);
        }

        // Arr is a two-level ArrayNode: the outer level has length 2, the inner one length 3, and
        // the element is long.
        ArrayNode arr = (ArrayNode)((TypedefNode)find(spec, TypedefNode.class, "Arr")).getIDLType();
        assertEquals(2, arr.getLength());
        assertEquals(3, ((ArrayNode)arr.getIDLType()).getLength());
        assertEquals("long", ((BaseTypeNode)((ArrayNode)arr.getIDLType()).getIDLType()).getName());
        ScopedNameNode pair = (ScopedNameNode)((TypedefNode)find(spec, TypedefNode.class, "PairT")).getIDLType();
        assertTrue(pair.getReference() instanceof StructNode);
        assertEquals(10, ((SequenceNode)find(spec, TypedefNode.class, "BSeq").getFirstChild()).getLength());
        // getDiscriminators yields "default" for the default case label.
        assertEquals("default", ((CaseNode)find(spec, CaseNode.class, "y")).getDiscriminators(null).next());

        assertTrue(((AttrNode)find(spec, AttrNode.class, "rb")).isReadonly());
        assertFalse(((AttrNode)find(spec, AttrNode.class, "name")).isReadonly());
        assertTrue(((OpDeclNode)find(spec, OpDeclNode.class, "ping")).isOneway());
        OpDeclNode op = (OpDeclNode)find(spec, OpDeclNode.class, "op");
        String attributes = "";
        // Parameters come back in declaration order, which gives "in out inout ".
        for (Iterator i = op.getParams(); i.hasNext(); )
            attributes += ((IDLParamDecl)i.next()).getAttribute() + " ";
        assertEquals("in out inout ", attributes);
        Iterator raised = op.getRaises().getExceptions();
        assertEquals("E", ((ExceptNode)raised.next()).getName());
        assertEquals("E2", ((ExceptNode)raised.next()).getName());
        // The text after the context literal keeps its quotes.
        assertEquals("\"c*\"", ((AST)op.getContext().getLiterals().next()).getNextSibling().getText());

        AST fwd = find(spec, InterfNode.class, "Fwd");
        assertTrue(((InterfNode)fwd).forwardDecl());
        // Searching from after the forward declaration finds the full definition of Fwd instead of
        // the forward declaration itself.
        Iterator bases = ((InterfNode)find(fwd.getNextSibling(), InterfNode.class, "Fwd")).getDirectBaseInterfaces();
        assertEquals("Base", ((InterfNode)bases.next()).getName());
        assertTrue(((InterfNode)bases.next()).abstractIf());
        assertTrue(((InterfNode)find(spec, InterfNode.class, "Loc")).localIf());

        assertTrue(((ValueTypeNode)find(spec, ValueTypeNode.class, "BoxL")).boxed());
        assertTrue(((ValueTypeNode)find(spec, ValueTypeNode.class, "AV")).abstractvalue());
        AST vf = find(spec, ValueTypeNode.class, "VF");
        assertTrue(((ValueTypeNode)vf).forwardDecl());
        ValueTypeNode vfDef = (ValueTypeNode)find(vf.getNextSibling(), ValueTypeNode.class, "VF");
        assertTrue(vfDef.custom());
        bases = vfDef.getDirectBaseValueTypes();
        assertEquals("VB", ((ValueTypeNode)bases.next()).getName());
        assertEquals("AV", ((ValueTypeNode)bases.next()).getName());
        assertEquals("Base", ((InterfNode)vfDef.getSupportedInterfaces().next()).getName());
    }

    @Test
    public void errorsNameFileAndLine() throws Exception
    {
        // Each case pairs a resource with a fragment its error message must contain.
        String[][] cases = { { "bad.idl", "line 3 in file \"bad.idl\"" },
            { "lex.idl", "line 2 in file \"lex.idl\"" },
            // line markers where comments stood: between case labels, before '{', among the
            // parameters and in an expression
            { "markers.idl", "line 41 in file \"markers.idl\"" },
            // a line before the first marker of an include and one between two markers
            { "lines.idl", "lines 1 in file \"lines.idl\"  and 1 in file \"inc.idl\"" } };
        for (int i = 0; i < cases.length; i++)
        {
            // @Before runs once per test method, so each case resets the location state itself.
            resetLocations();
            try
            {
                parse(new ValidatingParser(), cases[i][0]);
                fail(cases[i][0]);
            }
            catch (IDLException e)
            {
                assertTrue(e.getMessage(), e.getMessage().indexOf(cases[i][1]) != -1);
            }
        }
    }

    @Test
    public void valuetypeModelIsComplete() throws Exception
    {
        IDLNode tree = parse(new ValidatingParser(), "value.idl");

        // Output to both streams is collected, and any text at all fails the assertEquals below.
        PrintStream err = System.err, out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buf, true));
        System.setOut(new PrintStream(buf, true));
        IDLObject top;
        try
        {
            top = FimoObjectCreator.get(tree);
        }
        finally
        {
            System.setErr(err);
            System.setOut(out);
        }
        assertEquals("", buf.toString());

        IDLObject val = null, box = null;
        for (Iterator i = top.iterator(); i.hasNext(); )
        {
            IDLObject o = (IDLObject)i.next();
            if (o.getName("name").equals("Val"))
                val = o;
            if (o.getName("name").equals("Box"))
                box = o;
        }
        assertTrue(val.getAttribute("custom"));
        assertTrue(box.getAttribute("boxed"));
        String[] roles = { "BASE", "SUPPORTS", "MEMBER", "ALLMEMBER" };
        // sizes[i] is the expected length of roles[i]'s list, and every entry must be non-null.
        int[] sizes = { 2, 1, 5, 5 };
        for (int i = 0; i < roles.length; i++)
        {
            IDLObject[] list = val.getContentList(roles[i]);
            assertEquals(roles[i], sizes[i], list.length);
            for (int j = 0; j < list.length; j++)
                assertNotNull(roles[i], list[j]);
        }
        // The fourth MEMBER's RETURN content is the valuetype object itself, not a copy.
        assertSame(val, val.getContentList("MEMBER")[3].getContent("RETURN"));
    }
}
