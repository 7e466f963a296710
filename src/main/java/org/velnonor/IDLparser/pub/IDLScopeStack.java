package org.velnonor.IDLparser.pub;

import java.util.EmptyStackException;
import java.util.Stack;

/**
 * a stack to store IDL names represented by Strings
 */

public class IDLScopeStack extends Stack
{
    /**
     * With separator null the whole name becomes one element. Otherwise the name is split on the
     * literal separator, e.g. "A::B::C" with "::" gives A, B, C from bottom to top, and "::A"
     * gives "" then A.
     */
    public static IDLScopeStack createStack( String longname, String separator )
    {
        IDLScopeStack out = new IDLScopeStack();

        if( separator == null )
        {
            // IDL case
            out.push( longname );
        }
        else
        {
            // covers Java case
            int pos;
            String rest = longname;
            while(( pos = rest.indexOf( separator )) != -1 )
            {
                out.push( rest.substring( 0,  pos ));
                rest = rest.substring( pos + separator.length());
            }
            out.push( rest );
        }
        return out;
    }

    /**
     * True only for exactly one element; the stack is left unchanged because the popped element is
     * pushed back. Empty gives false.
     */
    public boolean isSimpleIdentifier()
    {
        if( isEmpty())
            return false;
        Object tok = pop();
        boolean res = false;
        try
        {
            peek();
        }
        catch( EmptyStackException ex )
        {
            res = true;
        }
        push( tok );
        return res;
    }

    /**
     * returns <code>true</code> if the stack represents a simple
     * identifier of a Super interface,
     * <code>false</code> otherwise.
     */
    public boolean isSimpleSuperCall()
    {
        // True only for exactly two elements whose lower one is empty, as createStack builds from
        // a name with a leading separator such as "::A".
        if( isEmpty())
            return false;

        if( isSimpleIdentifier())
            return false;

        Object last = pop();

        if( toString().equals( "" ))
        {
            push( last );
            return true;
        }
        else
        {
            push( last );
            return false;
        }
    }

    /**
     * The test is on whole elements: "B::C" is a short reference to "A::B::C" but not to "AB::C",
     * and an empty stack matches any other.
     */
    public boolean isShortReferenceTo( IDLScopeStack other )
    {
        int offset = other.size() - size();
        return offset >= 0 && other.subList( offset, other.size()).equals( this );
    }

    /**
     * Compares the "::"-joined text. obj must be a non-null IDLScopeStack; anything else throws.
     */
    public boolean equals (Object obj)
    {
        String s = ((IDLScopeStack)obj).toString( "::" );
        return ( toString( "::" ).equals( s ) );
    }

    /** From the same text as equals. */
    public int hashCode()
    {
        return toString( "::" ).hashCode();
    }

    /**
     * Returns the elements in reverse order; a clone is popped, so this stack is unchanged. The
     * loop ends on EmptyStackException.
     */
    public IDLScopeStack getInvertedStack()
    {
        IDLScopeStack out = new IDLScopeStack();
        IDLScopeStack helper  =( IDLScopeStack)clone();
        try
        {
            while( true )
            {
                out.push( helper.pop());
            }
        }
        catch( EmptyStackException ex )
        {   // to exit the loop
        }
        return out;
    }

    /**
     * Returns this stack followed by base in base's own order, e.g. [A] append [B, C] gives [A, B,
     * C]. base is first reversed into rev so that popping rev restores its order. Neither input is
     * changed.
     */
    public IDLScopeStack append( IDLScopeStack base )
    {
        IDLScopeStack res = (IDLScopeStack) this.clone();
        IDLScopeStack rev = new IDLScopeStack();
        IDLScopeStack helper = (IDLScopeStack) base.clone();

        try
        {
            while( true )
            {
                rev.push( helper.pop());
            }
        }
        catch( EmptyStackException ex )
        {   // nothing to do
        }

        try
        {
            while( true )
            {
                res.push( rev.pop());
            }
        }
        catch( EmptyStackException ex )
        {   // nothing to do
        }
        return res;
    }

    public String toString()
    {
        return toString( "::" );
    }

    /**
     * Pops a clone top-first and prefixes each fragment, so [A, B, C] with "::" gives "A::B::C".
     * An empty stack gives "".
     */
    public String toString( String separator )
    {
        String frag   = null;
        String result = null;
        IDLScopeStack helper  = (IDLScopeStack) this.clone();

        if( isEmpty())
        {
            return "";
        }

        try
        {
            while( true )
            {
                frag = (String) helper.pop();
                if( result == null )
                {
                    result = frag;
                }
                else
                {
                    result = frag + separator + result;
                }
            }
        }
        catch( EmptyStackException ex )
        {
            return result;
        }
    }
}
