package org.velnonor.IDLparser.pub;

import java.util.Iterator;

/**
 * Interface for enumeration.
 *
 */
public interface IDLEnum extends IDLType, IDLNamed, IDLNode
{
    /**
     * @return the list of the enumerators as an Iterator.
     */
    Iterator getNames();
}
