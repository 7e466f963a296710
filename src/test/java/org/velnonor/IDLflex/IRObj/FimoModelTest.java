/*
 * Parses a resource IDL file with ValidatingParser, hands the tree to FimoObjectCreator and checks
 * the resulting objects' roles, contents and attributes. The top-level objects are indexed by
 * their "name" value, so every lookup below needs the IDL to define that name at the top level.
 */
package org.velnonor.IDLflex.IRObj;

import static org.junit.Assert.*;
import static org.velnonor.IDLflex.IRObj.ObjectCreatorTest.names;

import java.util.Hashtable;
import java.util.Iterator;

import org.junit.Test;

import org.velnonor.IDLparser.ValidatingParser;

/**
 * The model FimoObjectCreator builds from a parsed IDL file: structs, unions, value types and
 * typedefs answer their roles.
 */
public class FimoModelTest {

    @Test
    public void modelAnswersItsRoles() throws Exception {
        IDLObject top = FimoObjectCreator.get(new ValidatingParser().parse(
            getClass().getResourceAsStream("/irobj/model.idl")));
        Hashtable o = new Hashtable();
        for (Iterator i = top.iterator(); i.hasNext(); ) {
            IDLObject x = (IDLObject)i.next();
            o.put(x.getName("name"), x);
        }
        IDLObject a = (IDLObject)o.get("A"), pt = (IDLObject)o.get("Pt"), un = (IDLObject)o.get("Un");

        // The two-argument form with true accepts a role that plain is_a rejects, as ContainerObj
        // shows.
        assertTrue(pt.is_a("StructObj") && pt.is_a("ContainerObj", true) && !pt.is_a("ContainerObj"));
        assertEquals("x:StructMemberObj ys:StructMemberObj", names(pt.getContentList("ELEMENTS")));
        assertSame(a, pt.getContent("CONTAINER"));
        // The second member's BASE is the typedef itself, whose own BASE is the sequence.
        IDLObject nums = pt.getContentList("ELEMENTS")[1].getContent("BASE");
        assertTrue(nums.is_a("AliasObj") && nums.getContent("BASE").is_a("SequenceObj"));

        // switch type through a typedef: DISCR keeps the alias, RDISCR resolves it
        assertSame(o.get("Num"), un.getContent("DISCR"));
        assertTrue(un.getContent("RDISCR").getAttribute("tk_long"));
        assertTrue(un.is_a("UnionObj") && un.is_a("ContainerObj", true));
        IDLObject[] el = un.getContentList("ELEMENTS");
        // Entries read name:label; one appears once per label, while UNIQUE keeps only its first
        // entry.
        assertEquals("one:1 one:2 p:3 d:0d", names(el));
        assertEquals("one:1 p:3 d:0d", names(un.getContentList("UNIQUE")));
        assertSame(un, el[2].getContent("SUPER"));
        assertSame(pt, el[2].getContent("BASE"));
        assertNull(un.getValue("defdiscr"));

        IDLObject en = (IDLObject)o.get("En"), ch = (IDLObject)o.get("Ch");
        assertSame(o.get("Color"), en.getContent("RDISCR"));
        // Labels of enum and char switches come out as numbers, such as a and z as 97 and 122.
        assertEquals("r:0 gb:1 gb:2", names(en.getContentList("ELEMENTS")));
        assertTrue(ch.getContent("RDISCR").getAttribute("tk_char"));
        assertEquals("a:97 z:122", names(ch.getContentList("ELEMENTS")));

        IDLObject val = (IDLObject)o.get("Val"), abs = (IDLObject)o.get("Abs");
        // A valuetype does not answer to the IDLObject role.
        assertTrue(val.is_a("ValueTypeObj") && !val.is_a("IDLObject"));
        assertSame(o.get("Base"), val.getContentList("BASE")[0]);
        assertSame(o.get("Itf"), val.getContentList("SUPPORTS")[0]);
        assertEquals("w:AttributeObj", names(val.getContentList("MEMBER")));
        assertEquals("w:AttributeObj", names(val.getContentList("ALLMEMBER")));
        assertTrue(val.getAttribute("custom") && !val.getAttribute("abstract") && !val.getAttribute("boxed"));
        assertTrue(abs.getAttribute("abstract") && !abs.getAttribute("custom") && !abs.getAttribute("truncatable"));
        assertTrue(((IDLObject)o.get("Box")).getAttribute("boxed"));

        IDLObject[] ops = ((IDLObject)o.get("Itf")).getContentList("MEMBER");
        // The operations come in declaration order, and only the first is oneway.
        assertTrue(ops[0].getAttribute("oneway") && !ops[1].getAttribute("oneway"));
    }
}
