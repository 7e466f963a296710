package org.velnonor.IDLparser.pub;

/**
 * @see IDLType
 */
public interface IDLBaseType extends IDLType, IDLNode
{
    /**
     * @return the description of the basic type like e.g. long, short, etc.
     * as a String.
     */
    String getName();

    /**
     * @return <code>true</code> if this basic type matches the void type.
     */
    boolean isVoid();
}
