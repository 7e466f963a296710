package org.velnonor.IDLparser.pub;

import java.util.Iterator;

/**
 * Interface for union.
 *
 */
public interface IDLUnion extends IDLScopeForming, IDLNamed, IDLType, IDLNode
{
    /**
     * @return the cases of the union declaration as an Iterator.
     */
    Iterator getCases();

    /**
     * @return the switch type in an union declaration.
     */
    IDLType getSwitchType();

    /**
     * @return the name of the IDL identifier for a union.
     */
    String getName();
}
