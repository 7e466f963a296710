package org.velnonor.IDLparser.pub;

/**
 * Interface for array.
 *
 */
public interface IDLArray extends IDLNode, IDLType
{
    /**
     * @return the length of the array as int. If the length of the
     * array is specified with a constant expression, then the value
     * of the respective expression is returned.
     * @exception IDLException a compilation problem in the IDL
     * specification
     */
    public int    getLength()
        throws IDLException;

    /**
     * @return the type of the element of this array as BasicType.
     */
    public IDLType getIDLType();

}
