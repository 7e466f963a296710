package org.velnonor.IDLparser.pub;

import java.util.Iterator;

/**
 * Interface for exception raises.
 *
 */
public interface IDLRaises extends IDLNode
{
    /**
     * Returns a list of all non-inherited declarations.
     *
     * @exception IDLException If a problem was encountered resolving an
     * ident into an IDLExcept object.
     * @see IDLScopedName#getReferencedType()
     */
    Iterator getExceptions()
        throws IDLException;
}
