/*
 * Supplies the ANTLR parser with tree nodes and copies of trees. Both create methods build the
 * node, either reflectively by class name or as an IDLEntityNode, then call initialize with the
 * token type and the text, which is empty in the one-argument form. dupTree clones one node and
 * sets its first child to a copy made by dupList. dupList walks the sibling chain and calls
 * dupTree on each node, so the two methods recurse through the whole subtree.
 */
package org.velnonor.IDLparser.grammar;

import antlr.ASTFactory;
import antlr.collections.AST;

import org.velnonor.IDLparser.tree.IDLEntityNode;

/**
 * Chooses each node's class from IDLClassStrings.classes, indexed by token type: a non-null entry
 * is a simple class name in org.velnonor.IDLparser.tree, and null means a plain IDLEntityNode.
 */
public class IDLNodeFactory extends ASTFactory
{
    public AST create (int type)
    {
        String classname;

        if(( classname = IDLClassStrings.classes[type] ) != null )
        {
            try
            {
                // Reflection needs the named tree class to have a public no-argument constructor;
                // any failure here lands in the catch below.
                AST tmp = (AST)
                    Class.forName( "org.velnonor.IDLparser.tree." + classname ).newInstance();
                tmp.initialize( type, "" );
                return tmp;
            }
            catch (Exception e)
            {
                System.err.print("IDLFactory failed to create class ");
                System.err.println( e.getMessage()+ " - " + e.toString());
                // System.exit ends the process when a class cannot be created; the return after it
                // only satisfies the compiler.
                System.exit(1);
                return super.create( type );
            }
        }
        else
        {
            AST tmp = new IDLEntityNode ();
            tmp.initialize( type, "" );
            return tmp;
        }
    }

    public AST create (int type, String txt)
    {
        String classname;

        if(( classname = IDLClassStrings.classes[type] ) != null )
        {
            try
            {
                AST tmp = (AST)
                    Class.forName( "org.velnonor.IDLparser.tree." + classname ).newInstance();
                tmp.initialize( type, txt );
                return tmp;
            }
            catch( Exception ex )
            {
                System.err.print( "IDLFactory failed to create class ");
                System.err.println( ex.getMessage()+ " - " + ex.toString());
                System.exit( 1 );
                return super.create(type);
            }
        }
        else
        {
            AST tmp = new IDLEntityNode();
            tmp.initialize( type, txt );
            return tmp;
        }
    }

    public AST dup( AST t )
    {
        if( t == null )
   	    return null;
        try
        {
            // Every node passed in must be an IDLEntityNode, or the cast throws
            // ClassCastException; the copy comes from that node's clone method.
            return (AST) ((IDLEntityNode)t).clone();
        }
        catch( CloneNotSupportedException ex )
        {
            // this should be cloneable. make sure that it is.
            throw new RuntimeException( ex.toString());
        }
    }

    public AST dupTree( AST t )
    {
        if (t==null)
            return null;

        AST res = dup( t );

        if( t != null )
	    res.setFirstChild( dupList( t.getFirstChild()));
        return res;
    }

    public AST dupList( AST t )
    {
        // A null start returns null. For a chain a, b: result is a copy of a, the loop attaches a
        // copy of b, then reads null, attaches null and ends.
        AST result = dupTree( t ), last=result;
        while( t != null)
        {
            // chase next sibling pointer
            t = t.getNextSibling();
            last.setNextSibling( dupTree( t ));
            last = last.getNextSibling();
        }
        return result;
    }
}
