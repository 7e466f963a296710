package org.velnonor.IDLparser.pub;

import java.util.Iterator;

/**
 * Interface for union case.
 *
 */
public interface IDLCase extends IDLNamed, IDLNode
{
    /**
     * @return the type of the IDL expression for a case
     * declaration as a BasicType.
     */
    IDLType getIDLType();

    /**
     * @return the name of the IDL declarator for a case statement.
     */
    String getName();

    /**
     *
     * @exception IDLException IDL specification contains a
     * compilation problem.
     */
    public Iterator getDiscriminators (IDLType discrType)
        throws IDLException;

}
