/*
 * Represents one case of a union: the first child is the case's type and the remaining children
 * are its labels. getDiscriminators converts each label through the discriminator type's
 * matchValue and uses the string "default" for any label that is not a constant, so the iterator
 * yields one entry per label in tree order.
 */
package org.velnonor.IDLparser.tree;

import antlr.Token;

import java.util.ArrayList;
import java.util.Iterator;

import org.velnonor.IDLparser.grammar.IDLTokenTypes;
import org.velnonor.IDLparser.pub.IDLCase;
import org.velnonor.IDLparser.pub.IDLConst;
import org.velnonor.IDLparser.pub.IDLException;
import org.velnonor.IDLparser.pub.IDLType;
import org.velnonor.IDLparser.util.IDLIterator;

public class CaseNode extends IDLEntityNode
    implements IDLCase
{
    public CaseNode()
    {
        // empty
    }

    public CaseNode(Token token)
    {
        super(token);
        line = token.getLine();
    }

    public int getType()
    {
        return IDLTokenTypes.CASE_EXP;
    }

    public IDLType getIDLType()
    {
        return (IDLType)getFirstChild();
    }

    public String getName()
    {
        return getText();
    }

    public Iterator getDiscriminators(IDLType discriminator) throws IDLException
    {
        ArrayList discriminators = new ArrayList();
        IDLIterator i = iterator();
        IDLEntityNode node = null;
        // skip the case type
        i.next();

        while (i.hasNext())
        {
            node = (IDLEntityNode)i.next();

            // For labels 1, 2 and default, the list becomes the two matched values followed by
            // "default".
            if (node instanceof IDLConst)
                discriminators.add(discriminator.matchValue(node));
            else
                discriminators.add("default");
        }

        return discriminators.iterator();
    }
}
