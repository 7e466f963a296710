package org.velnonor.IDLparser.pub;

/**
 * Interface for native type.
 *
 */
public interface IDLNative extends IDLNamed, IDLType, IDLNode
{
    /**
     * @return the IDL identifier of a IDL native declaration.
     */
    String getName();

}
