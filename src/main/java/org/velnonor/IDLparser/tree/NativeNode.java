/*
 * Represents an IDL native type as a leaf node that is its own effective type and accepts no
 * constant value.
 */
package org.velnonor.IDLparser.tree;

import org.velnonor.IDLparser.grammar.IDLTokenTypes;
import org.velnonor.IDLparser.pub.IDLException;
import org.velnonor.IDLparser.pub.IDLNative;
import org.velnonor.IDLparser.pub.IDLNode;
import org.velnonor.IDLparser.pub.IDLType;
import org.velnonor.IDLparser.pub.LocationInfo;

/**
 * Native type node, without children.
 */
public class NativeNode extends IDLEntityNode
    implements IDLNative
{
    public int getType()
    {
        return IDLTokenTypes.NATIVE;
    }

    public String getName()
    {
        return getText();
    }

    public IDLType getEffectiveType()
    {
        return this;
    }

    /**
     * A native type has no constant values, so every assignment is rejected.
     */
    public Object matchValue(IDLNode node) throws IDLException
    {
        // The message names the offending node's location and text plus this type's scoped name;
        // the cast assumes node is an IDLEntityNode.
        throw new IDLException(
            "error(line "+LocationInfo.getLocationInfo(node.getLine())+
            "): "+ ((IDLEntityNode)node).getText() +
            " cannot be assigned to native type "+getScopedName());
    }

    public int getTypeId()
    {
        // Returns 0, the same type id a valuetype gives.
        return 0;
    }
}
