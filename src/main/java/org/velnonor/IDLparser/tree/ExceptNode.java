/*
 * Represents an exception declaration; getMembers iterates over all children as members, and
 * getName returns the node text.
 */
package org.velnonor.IDLparser.tree;

import antlr.Token;

import java.util.Iterator;

import org.velnonor.IDLparser.grammar.IDLTokenTypes;
import org.velnonor.IDLparser.pub.IDLExcept;

public class ExceptNode extends IDLEntityNode
    implements IDLExcept
{
    public ExceptNode()
    {
        // empty
    }

    public ExceptNode(Token token)
    {
        super(token);
    }

    public Iterator getMembers()
    {
        return iterator();
    }

    public String getName()
    {
        return getText();
    }

    public int getType()
    {
        return IDLTokenTypes.EXCEPT;
    }
}
