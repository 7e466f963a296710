package org.velnonor.IDLparser.pub;

import java.util.Iterator;

/**
 * Interface for struct declaration.
 *
 */
public interface IDLStruct extends IDLScopeForming, IDLNamed, IDLType, IDLNode
{
    /**
     * @return the members that build up the struct as an Iterator.
     */
    Iterator getMembers();

    /**
     * @return the name of the identifier that is used within the IDL specification
     * to define a struct.
     */
    String getName();
}
