package org.velnonor.IDLparser.pub;

import java.util.Iterator;

/**
 * Interface for definition.
 *
 */
public interface IDLSpec extends IDLScopeForming, IDLNode
{
    /**
     * Return the contained definitions in an Iterator.
     */
    Iterator getDefinitions();
}
