/*
 * Holds one lazily created shared tracer with two pieces of state: a flag, which tracing reads and
 * either enabling method sets, and an output stream, standard error by default. print and println
 * write to that stream whatever the flag says.
 */
package org.velnonor.IDLparser.pub;

import java.io.PrintStream;

public class IDLTracer
{
    private static final boolean TRACE = true;
    private boolean userTrace = false;
    private PrintStream out = System.err;
    private static IDLTracer instance = null;

    private IDLTracer()
    {
    }

    public static IDLTracer instance()
    {
        if( instance == null )
            instance = new IDLTracer();
        return( instance );
    }

    public boolean tracing()
    {
        return( userTrace );
    }

    public void enableTracing()
    {
        userTrace = true;
    }

    public void setTracing( PrintStream path )
    {
        out = path;
        userTrace = true;
    }

    public void print( String msg )
    {
        out.print( msg);
    }

    public void println( String msg )
    {
        out.println( msg );
    }
}
