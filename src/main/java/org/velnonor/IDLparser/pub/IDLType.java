package org.velnonor.IDLparser.pub;

/**
 * Interface for IDL types.
 *
 */
public interface IDLType extends IDLNode
{
    /**
     * Returns the IDLType object that this objects represents.  In the
     * case of arrays, typedefs, typedecls, enums, etc, this might be
     * quite different from the object.
     */
    IDLType getEffectiveType()
        throws IDLException;

    Object matchValue (IDLNode type)
        throws IDLException;

    int getTypeId();
}
