package org.velnonor.IDLparser.tree;

import java.util.ArrayList;
import java.util.Iterator;

import org.velnonor.IDLparser.grammar.IDLTokenTypes;
import org.velnonor.IDLparser.pub.IDLContext;
import org.velnonor.IDLparser.pub.IDLOpDecl;
import org.velnonor.IDLparser.pub.IDLRaises;
import org.velnonor.IDLparser.pub.IDLType;
import org.velnonor.IDLparser.util.IDLIterator;

/**
 * Operation node. The first child is the return type, then come the parameters, then the
 * optional RaisesNode and ContextNode. A valuetype's factory is an operation that returns the
 * valuetype.
 */
public class OpDeclNode extends IDLEntityNode
    implements IDLOpDecl
{
    /**
     * False by default and only ever set, never cleared.
     */
    private boolean oneway = false;

    public int getType()
    {
        return IDLTokenTypes.OP_DECL;
    }

    public void setOneway()
    {
        oneway = true;
    }

    public boolean isOneway()
    {
        return oneway;
    }

    public IDLType getIDLType()
    {
        return (IDLType)getFirstChild();
    }

    public String getName()
    {
        return getText();
    }

    /**
     * Scans all children, return type included, and keeps only ParamDeclNodes in tree order. An
     * operation without parameters gives an empty iterator.
     */
    public Iterator getParams()
    {
        ArrayList params = new ArrayList();
        for (IDLIterator i = iterator(); i.hasNext(); )
        {
            Object child = i.next();
            if (child instanceof ParamDeclNode)
                params.add(child);
        }
        return params.iterator();
    }

    /**
     * Null when the operation has no raises clause.
     */
    public IDLRaises getRaises()
    {
        // The scan stops at the first RaisesNode.
        for (IDLIterator i = iterator(); i.hasNext(); )
        {
            Object child = i.next();
            if (child instanceof RaisesNode)
                return (IDLRaises)child;
        }
        return null;
    }

    /**
     * Null when the operation has no context clause.
     */
    public IDLContext getContext()
    {
        // The scan stops at the first ContextNode.
        for (IDLIterator i = iterator(); i.hasNext(); )
        {
            Object child = i.next();
            if (child instanceof ContextNode)
                return (IDLContext)child;
        }
        return null;
    }
}
