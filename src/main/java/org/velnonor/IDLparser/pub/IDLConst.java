/*
 * Constant node value, read as a BigDecimal or as a String for an int base.
 */
package org.velnonor.IDLparser.pub;

import java.math.BigDecimal;

/**
 * Interface for a constant.
 *
 */
public interface IDLConst extends IDLNode
{
    BigDecimal numberValue()
        throws IDLException;

    String stringValue (int base)
        throws IDLException;
}
