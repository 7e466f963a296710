/*
 * Represents an IDL array declarator in the parse tree, whose first child is a constant expression
 * giving the length and whose second child is the element type. The length is only evaluated and
 * cached by resolveReferences, so getLength throws through throwNotResolvedException until that
 * has run. No value can be assigned to an array type, so matchValue throws for every input.
 */
package org.velnonor.IDLparser.tree;

import antlr.Token;

import java.math.BigDecimal;

import org.velnonor.IDLparser.grammar.IDLTokenTypes;
import org.velnonor.IDLparser.pub.IDLArray;
import org.velnonor.IDLparser.pub.IDLConst;
import org.velnonor.IDLparser.pub.IDLException;
import org.velnonor.IDLparser.pub.IDLNode;
import org.velnonor.IDLparser.pub.IDLScopeStack;
import org.velnonor.IDLparser.pub.IDLTracer;
import org.velnonor.IDLparser.pub.IDLType;
import org.velnonor.IDLparser.pub.LocationInfo;

public class ArrayNode extends IDLEntityNode
    implements IDLArray
{
    private BigDecimal length = null;

    public ArrayNode()
    {
        // empty
    }

    public ArrayNode(Token token)
    {
        super(token);
        line = token.getLine();
    }

    public String getText()
    {
        return "array";
    }

    public int getType()
    {
        return IDLTokenTypes.ARRAY;
    }

    public IDLScopeStack getScopedName()
    {
        return IDLScopeStack.createStack("array", "::");
    }

    public void resolveReferences() throws IDLException
    {
        if (IDLTracer.instance().tracing())
            IDLTracer.instance().println("RESOLVING array in line "+this.getLine());

        super.resolveReferences();
        // The first child is evaluated recursively through numberValue, so a length written as 2*3
        // yields 6; the result is then passed to LookupUtil.assertPositiveIntValue along with this
        // node's line.
        length = ((IDLConst)getFirstChild()).numberValue();
        LookupUtil.assertPositiveIntValue(length, getLine());
    }

    public boolean defined()
    {
        return true;
    }

    public int getLength() throws IDLException
    {
        if (length == null)
            throwNotResolvedException();

        // BigDecimal.intValue drops any fraction and keeps only the low 32 bits of a larger value.
        return length.intValue();
    }

    public IDLType getIDLType()
    {
        return (IDLType)getSecondChild();
    }

    public IDLType getEffectiveType() throws IDLException
    {
        return this;
    }

    public Object matchValue(IDLNode primExp) throws IDLException
    {
        throw new IDLException(
            "error(line "+LocationInfo.getLocationInfo(primExp.getLine())+
            "): "+ ((IDLEntityNode)primExp).getText() +
            " cannot be assigned to array type ");
    }

    public int getTypeId()
    {
        return 18;
    }
}
