/*
 * Holds a constant definition whose first child is the declared type and whose second child is the
 * value expression. resolveReferences fills both fields by asking the type to matchValue the
 * expression, so conversion and range rules are those of that type. getIDLType and getValue throw
 * until resolution has run.
 */
package org.velnonor.IDLparser.tree;

import antlr.Token;

import org.velnonor.IDLparser.grammar.IDLTokenTypes;
import org.velnonor.IDLparser.pub.IDLConstDef;
import org.velnonor.IDLparser.pub.IDLException;
import org.velnonor.IDLparser.pub.IDLTracer;
import org.velnonor.IDLparser.pub.IDLType;

public class ConstDefNode extends IDLEntityNode
    implements IDLConstDef
{
    /**
     * Null in either field marks the definition as not yet resolved.
     */
    Object value = null;
    IDLType type = null;

    public ConstDefNode()
    {
        // empty
    }

    public ConstDefNode(Token token)
    {
        super(token);
        line = token.getLine();
    }

    public int getType()
    {
        return IDLTokenTypes.CONSTANT;
    }

    public void resolveReferences() throws IDLException
    {
        if (IDLTracer.instance().tracing())
            IDLTracer.instance().println("RESOLVING constant definition "+this.getScopedName()+" in line "+this.getLine());

        super.resolveReferences();

        type = (IDLType)getFirstChild();

        value = type.matchValue(getSecondChild());
    }

    public String getName()
    {
        return getText();
    }

    public IDLType getIDLType() throws IDLException
    {
        if (type == null)
            throwNotResolvedException();

        return type;
    }

    public Object getValue() throws IDLException
    {
        // A matchValue result of null would keep getValue reporting "not resolved" even after
        // resolveReferences ran.
        if (value == null)
            throwNotResolvedException();

        return value;
    }
}
