/*
 * Represents an enumeration whose children are its enumerator names. resolveReferences counts the
 * enumerators and fails once the count passes MAX_ELEMENTS. matchValue maps a scoped-name
 * reference to the zero-based position of the enumerator it names, as a BigInteger: in an enum
 * with red, green, blue, a reference to green gives 1. Values that are not scoped names, and names
 * matching no enumerator, raise IDLException.
 */
package org.velnonor.IDLparser.tree;

import antlr.Token;

import java.math.BigInteger;
import java.util.Iterator;

import org.velnonor.IDLparser.pub.IDLEnum;
import org.velnonor.IDLparser.pub.IDLException;
import org.velnonor.IDLparser.pub.IDLNode;
import org.velnonor.IDLparser.pub.IDLScopeStack;
import org.velnonor.IDLparser.pub.IDLScopedName;
import org.velnonor.IDLparser.pub.IDLTracer;
import org.velnonor.IDLparser.pub.IDLType;
import org.velnonor.IDLparser.pub.LocationInfo;
import org.velnonor.IDLparser.util.IDLIterator;

public class EnumNode extends IDLEntityNode
    implements IDLEnum
{
    /**
     * The cast to long comes before the multiplication, so no int overflow occurs; the limit is
     * 4294967295, the largest unsigned 32-bit value.
     */
    private static final BigInteger MAX_ELEMENTS = BigInteger.valueOf((long)Integer.MAX_VALUE*2+1);

    public EnumNode()
    {
        // empty
    }

    public EnumNode(Token token)
    {
        super(token);
        line = token.getLine();
    }

    public void resolveReferences() throws IDLException
    {
        if (IDLTracer.instance().tracing())
            IDLTracer.instance().println("RESOLVING enumeration "+this.getScopedName()+" in line "+this.getLine());

        super.resolveReferences();

        IDLIterator iter = iterator();
        BigInteger n = BigInteger.valueOf(0);
        while (iter.hasNext())
        {
            iter.next();
            n = n.add(BigInteger.valueOf(1));
            // BigInteger.compareTo returns exactly -1, 0 or 1, so the loop continues while the
            // count is at most the limit and throws on the first element that exceeds it.
            if (n.compareTo(MAX_ELEMENTS) != 1)
                continue;
            throw new IDLException(
                "error(line "+LocationInfo.getLocationInfo(getLine())+
                " enum "+getText()+" has more than "+
                MAX_ELEMENTS.toString()+" elements");
        }
    }

    public Iterator getNames()
    {
        return iterator();
    }

    public String getName()
    {
        return getText();
    }

    public IDLType getEffectiveType()
    {
        return this;
    }

    public Object matchValue(IDLNode primExp) throws IDLException
    {
        if (!(primExp instanceof ScopedNameNode))
            throw new IDLException(
                "error(line "+LocationInfo.getLocationInfo(primExp.getLine())+
                 "): "+ ((IDLEntityNode)primExp).getText() +
                 " cannot be assigned to type enum "+getScopedName());

        IDLIterator iter = iterator();
        BigInteger i = BigInteger.valueOf(0);

        // the value of an enumerator is its position in the enumeration
        while (iter.hasNext())
        {
            IDLScopedName scoped = (IDLScopedName)iter.next();
            IDLScopeStack stack = scoped.getScope();

            // The enumerator's own name is pushed onto the stack from its scope to form its
            // qualified name.
            stack.push(scoped.getText());

            // The first enumerator for which the reference's scoped name is a short reference
            // wins, so a name matching two enumerators resolves to the earlier position.
            if (((IDLEntityNode)primExp).getScopedName().isShortReferenceTo(stack))
                return i;

            i = i.add(BigInteger.valueOf(1));
        }

        throw new IDLException(
            "error( line "+LocationInfo.getLocationInfo(primExp.getLine())+
            "): unknown enumeration value " + ((IDLEntityNode)primExp).getText());
    }

    public int getTypeId()
    {
        return 7;
    }
}
