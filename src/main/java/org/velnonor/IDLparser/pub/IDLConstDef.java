package org.velnonor.IDLparser.pub;

/**
 * Interface for the definition of a constant.
 *
 */
public interface IDLConstDef extends IDLNamed, IDLNode
{
    /**
     * @return the name of the IDL identifier of a IDL constant
     * definition.
     */
    String getName();

    /**
     *
     * @return the type of the IDL const declaration as BasicType.
     * @exception IDLException Indicates that a compilation problem
     * occurred regarding the IDL specification. This is not a runtime
     * exception.
     */
    IDLType getIDLType()
        throws IDLException;

    /**
     * Returns the value of the IDL const.  This value can either be a
     * BasicConst ,String, BigInteger, Char, or BigDecimal.
     */
    Object getValue()
        throws IDLException;


}
