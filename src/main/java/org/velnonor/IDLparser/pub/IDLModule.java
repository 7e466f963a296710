package org.velnonor.IDLparser.pub;

import java.util.Iterator;

/**
 * Interface for module.
 *
 */
public interface IDLModule extends IDLNamed, IDLScopeForming, IDLNode
{
    /**
     * @return the definitions needed for defining this module.
     * Definitions can be anything like constants, interface, typedef, etc.
     */
    Iterator getDefinitions();

    /**
     * @return the name of the IDL identifer for the module.
     */
    String getName();
}
