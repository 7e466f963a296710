package org.velnonor.IDLparser.pub;

/**
 * Interface for typedef declaration.
 *
 */
public interface IDLTypedef extends IDLNamed, IDLType, IDLNode
{
    /**
     * @return the name of the IDL identifer of a typedef declaration.
     */
    String getName();

    /**
     * @return the type of the typedef identifer as an BasicType.
     */
    IDLType getIDLType();
}
