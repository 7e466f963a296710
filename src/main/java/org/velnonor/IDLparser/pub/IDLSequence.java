package org.velnonor.IDLparser.pub;

/**
 * Interface for sequence.
 *
 */
public interface IDLSequence extends IDLType, IDLNode
{
    /**
     * @return the maximum length of the bounded sequence.
     * If the length of the bounded sequence is specified with
     * a constant expression, then the value of the respective
     * expression is returned.
     * @exception IDLException a compilation problem in the IDL
     * specification.
     */
    int    getLength()
        throws IDLException;

    /**
     * @return the type of the sequence as basictype.
     * @exception IDLException a compilation problem in the IDL
     * specification.
     */
    IDLType getIDLType()
        throws IDLException;

    boolean recursiveReference();

}
