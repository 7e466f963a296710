package org.velnonor.IDLparser.pub;

import java.util.Iterator;

/**
 * Interface for operation declaration.
 *
 */
public interface IDLOpDecl extends IDLNamed, IDLScopeForming, IDLNode
{
    /**
     * @return true if oneway, false otherwise
     */
    boolean    isOneway();

    /**
     * @return the return type of the operation.
     */
    IDLType getIDLType();

    /**
     * @return  the name of the identifier of an operation declaration.
     */
    String getName();

    /**
     * @return the list of parameter declarations as Iterator.
     */
    Iterator   getParams();

    /**
     * @return the list of exceptions that shall be raised
     * by the operation. This list can be "empty" if no
     * raises statement was specified.
     */
    IDLRaises getRaises();

    /**
     * @return the context of an operation declaration. If not
     * specified, null is returned.
     */
    IDLContext getContext();
}
