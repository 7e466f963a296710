package org.velnonor.IDLparser.tree;

import org.velnonor.IDLparser.grammar.IDLTokenTypes;
import org.velnonor.IDLparser.pub.IDLParamDecl;
import org.velnonor.IDLparser.pub.IDLType;

/**
 * Parameter node; its only child is the parameter's type.
 */
public class ParamDeclNode extends IDLEntityNode
    implements IDLParamDecl
{
    /**
     * Null until setAttribute is called. The value is stored as given, with no check that it is
     * one of the three directions.
     */
    private String attribute = null;

    public int getType()
    {
        return IDLTokenTypes.PARAM_DECL;
    }

    /**
     * @param attribute "in", "out" or "inout"
     */
    public void setAttribute(String attribute)
    {
        this.attribute = attribute;
    }

    public String getAttribute()
    {
        return attribute;
    }

    public String getName()
    {
        return getText();
    }

    public IDLType getIDLType()
    {
        return (IDLType)getFirstChild();
    }
}
