/*
 * Yields ever longer trailing parts of a copy of the given stack. For A::B, next returns the empty
 * stack, then B, then A::B, and hasNext turns false once helper is null.
 */
package org.velnonor.IDLparser.pub;

import java.util.Iterator;

public class IDLStackIterator implements Iterator
{
    IDLScopeStack stack;
    IDLScopeStack helper = new IDLScopeStack();

    public IDLStackIterator( IDLScopeStack base )
    {
        stack = (IDLScopeStack) base.clone();
    }

    public boolean hasNext()
    {
        if( helper != null )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public Object next()
    {
        IDLScopeStack res = helper;
        if( stack.empty())
        {
            helper = null;
        }
        else
        {
            String frag = (String)stack.pop();
            // Each popped element goes below the previous result, so the name grows toward the
            // outer scope.
            helper = IDLScopeStack.createStack( frag, null ).append( helper );
        }

        return res;
    }

    public void remove()
    {
        throw new UnsupportedOperationException();
    }
}
