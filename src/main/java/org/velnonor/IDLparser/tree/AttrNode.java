package org.velnonor.IDLparser.tree;

import org.velnonor.IDLparser.grammar.IDLTokenTypes;
import org.velnonor.IDLparser.pub.IDLAttr;
import org.velnonor.IDLparser.pub.IDLType;

/**
 * Attribute node, one per declarator; its only child is the attribute's type. A valuetype's
 * state members are attribute nodes too.
 */
public class AttrNode extends IDLEntityNode
    implements IDLAttr
{
    /**
     * Set once by setReadonly; nothing resets it.
     */
    private boolean readonly = false;

    public int getType()
    {
        return IDLTokenTypes.ATTRIBUTE;
    }

    public void setReadonly()
    {
        readonly = true;
    }

    public boolean isReadonly()
    {
        return readonly;
    }

    public IDLType getIDLType()
    {
        // Null for a node without children; a first child that is no IDLType throws
        // ClassCastException.
        return (IDLType)getFirstChild();
    }
}
