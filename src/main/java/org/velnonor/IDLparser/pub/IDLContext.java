package org.velnonor.IDLparser.pub;

import java.util.Iterator;

/**
 * Interface for context.
 *
 */
public interface IDLContext extends IDLNode
{
    /**
     * @return the list of string literals as an Iterator.
     */
    Iterator getLiterals();
}
