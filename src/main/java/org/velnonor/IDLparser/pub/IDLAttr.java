package org.velnonor.IDLparser.pub;

/**
 * Interface for attribute.
 *
 */
public interface IDLAttr extends IDLNamed, IDLNode
{
    /**
     * @return true if readonly, false otherwise
     */
    public boolean isReadonly();

    /**
     * @return the type of the attribute as IDLType.
     */
    IDLType getIDLType();
}
