package org.velnonor.IDLparser.tree;

import java.util.ArrayList;
import java.util.Iterator;

import org.velnonor.IDLparser.grammar.IDLTokenTypes;
import org.velnonor.IDLparser.pub.IDLException;
import org.velnonor.IDLparser.pub.IDLNode;
import org.velnonor.IDLparser.pub.IDLType;
import org.velnonor.IDLparser.pub.IDLValueType;
import org.velnonor.IDLparser.pub.LocationInfo;
import org.velnonor.IDLparser.util.IDLIterator;

/**
 * Valuetype node. The children are an optional InheritNode with the base valuetypes' names, an
 * optional SupportNode with the supported interfaces' names and then the members. A boxed
 * valuetype has the boxed type as its only child, a forward declaration no child.
 */
public class ValueTypeNode extends IDLEntityNode
    implements IDLValueType
{
    /**
     * The four flags start false and are only ever set, never cleared.
     */
    private boolean forwardDecl = false;
    private boolean abstractvalue = false;
    private boolean custom = false;
    private boolean boxed = false;

    public int getType()
    {
        return IDLTokenTypes.VALUETYPE;
    }

    public String getName()
    {
        return getText();
    }

    public void setForwardDecl()
    {
        forwardDecl = true;
    }

    public boolean forwardDecl()
    {
        return forwardDecl;
    }

    public void setAbstractValue()
    {
        abstractvalue = true;
    }

    public boolean abstractvalue()
    {
        return abstractvalue;
    }

    public void setCustom()
    {
        custom = true;
    }

    public boolean custom()
    {
        return custom;
    }

    public void setBoxed()
    {
        boxed = true;
    }

    public boolean boxed()
    {
        return boxed;
    }

    /**
     * The valuetypes the base names refer to; a name that does not resolve throws.
     */
    public Iterator getDirectBaseValueTypes() throws IDLException
    {
        // Every child is cast to IDLEntityNode. Bases come back in the order their names appear
        // under InheritNode.
        ArrayList bases = new ArrayList();
        for (IDLIterator i = iterator(); i.hasNext(); )
        {
            IDLEntityNode child = (IDLEntityNode)i.next();
            if (child instanceof InheritNode)
                for (IDLIterator j = child.iterator(); j.hasNext(); )
                    bases.add(((ScopedNameNode)j.next()).getReference());
        }
        return bases.iterator();
    }

    /**
     * The interfaces the supported names refer to; an entry is null if its name has not been
     * resolved yet.
     */
    public Iterator getSupportedInterfaces()
    {
        // This reads referencedNode instead of calling getReference, so it never throws and leaves
        // an unresolved name as null.
        ArrayList interfaces = new ArrayList();
        for (IDLIterator i = iterator(); i.hasNext(); )
        {
            IDLEntityNode child = (IDLEntityNode)i.next();
            if (child instanceof SupportNode)
                for (IDLIterator j = child.iterator(); j.hasNext(); )
                    interfaces.add(((ScopedNameNode)j.next()).referencedNode);
        }
        return interfaces.iterator();
    }

    /**
     * The members are the children after the base and supported names, without the preprocessor
     * lines; a boxed valuetype has none.
     */
    private ArrayList getMembers()
    {
        ArrayList members = new ArrayList();
        // Checked first because a boxed valuetype's only child is the boxed type, which would
        // otherwise be taken for a member.
        if (boxed)
            return members;
        for (IDLIterator i = iterator(); i.hasNext(); )
        {
            IDLEntityNode child = (IDLEntityNode)i.next();
            // Base names, supported names and preprocessor lines are dropped; everything else
            // counts as a member, in tree order.
            if (!(child instanceof InheritNode) && !(child instanceof SupportNode)
                && !(child instanceof PreprocNode))
                members.add(child);
        }
        return members;
    }

    /**
     * Members whose visible() is false are left out; getLocallyDefinedMembers keeps them.
     */
    public Iterator getVisibleMembers()
    {
        ArrayList members = new ArrayList();
        for (Iterator i = getMembers().iterator(); i.hasNext(); )
        {
            IDLEntityNode member = (IDLEntityNode)i.next();
            if (member.visible())
                members.add(member);
        }
        return members.iterator();
    }

    /**
     * A new list on each call, so removing through this iterator never touches the tree.
     */
    public Iterator getLocallyDefinedMembers()
    {
        return getMembers().iterator();
    }

    /**
     * A valuetype is its own effective type.
     */
    public IDLType getEffectiveType()
    {
        return this;
    }

    /**
     * A valuetype has no constant values, so every assignment is rejected.
     */
    public Object matchValue(IDLNode node) throws IDLException
    {
        throw new IDLException(
            "error(line "+LocationInfo.getLocationInfo(node.getLine())+
            "): "+ ((IDLEntityNode)node).getText() +
            " cannot be assigned to valuetype "+getScopedName());
    }

    public int getTypeId()
    {
        return 0;
    }
}
