package org.velnonor.IDLparser.pub;

/**
 * Interface for string.
 *
 */
public interface IDLString extends IDLType, IDLNode
{
    /**
     * @return the maximum permissible length for a  string.
     * If the length is defined with a constant expression, then the
     * resulting value of this evaluation is returned.
     * @exception IDLException a compilation problem in the IDL
     * specification
     */
    int getLength()
        throws IDLException;

    /**
     * @return true if this is a wide string, false otherwise
     */
    boolean isWide();
}
