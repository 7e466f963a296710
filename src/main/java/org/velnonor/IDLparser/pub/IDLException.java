package org.velnonor.IDLparser.pub;

/**
 * Exception that indicates that a compilation problem occurred regarding
 * the IDL specification.
 */
public class IDLException extends Exception
{
    /**
     * reason becomes getMessage(); for parse errors it carries the mapped line and file.
     */
    public IDLException (String reason)
    {
        super (reason);
    }
}
