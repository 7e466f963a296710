package org.velnonor.IDLparser.pub;

/**
 * Interface for parameter declaration.
 *
 */
public interface IDLParamDecl extends IDLNamed, IDLNode
{
    /**
     * @return the attribute as String,
     * e.g. "IN", "OUT" or "INOUT".
     */
    String  getAttribute();

    /**
     * @return the name of the parameter declaration.
     */
    String getName();

    /**
     * @return the type of the parameter declaration.
     */
    IDLType getIDLType();
}
