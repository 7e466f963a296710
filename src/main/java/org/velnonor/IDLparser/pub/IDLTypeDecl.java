package org.velnonor.IDLparser.pub;

/**
 * Interface for type declaration.
 *
 */
public interface IDLTypeDecl extends IDLNamed, IDLNode
{
    /**
     * @return the identifier of a type declaration.
     */
    String getName();
    /**
     * @return the type of a type declaration.
     */
    IDLType getIDLType();
}
