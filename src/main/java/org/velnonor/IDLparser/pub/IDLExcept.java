package org.velnonor.IDLparser.pub;

import java.util.Iterator;

/**
 * Interface for exception.
 *
 */
public interface IDLExcept extends IDLNamed, IDLScopeForming, IDLNode
{
    /**
     * @return the members as an Iterator.
     */
    Iterator getMembers();

    /**
     * @return the name of the IDL identifier of a IDL exception
     * declatartion.
     */
    String getName();
}
