package org.velnonor.IDLparser.pub;

/**
 * Interface for fixed point type.
 *
 */
public interface IDLFixed extends IDLType, IDLNode
{
    /**
     * @return the defined number of digits that make up the fixed
     * point value.
     * @exception IDLException compilation problem within the IDL
     * specification file.
     */
    int getTotal()
        throws IDLException;

    /**
     * @return the defined number of positions following the decimal
     * place.
     * @exception IDLException compilation problem within the IDL
     * specification file.
     */
    int getFractional()
        throws IDLException;
}
