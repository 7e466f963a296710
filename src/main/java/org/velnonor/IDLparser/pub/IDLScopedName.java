package org.velnonor.IDLparser.pub;

/**
 * Interface for scoped IDL name.
 *
 */
public interface IDLScopedName extends IDLType, IDLConst, IDLNode
{
    /**
     * If this ScopedName is known to be a type, return its referended
     * type.
     *
     * @return the type that this name references.
     * @exception IDLException if no declaration is found.
     */
    IDLType getReferencedType()
        throws IDLException;

    /**
     * @return the list of scoped IDL identifers (in IDL)
     * or the fully qualified Java type (in Java).
     */
    String getText();
}
