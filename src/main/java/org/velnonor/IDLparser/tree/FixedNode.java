/*
 * Represents a fixed-point type whose first child gives the total digits and whose second gives
 * the fractional digits, both constant expressions evaluated in resolveReferences. getTotal and
 * getFractional throw until that has run. matchValue takes any constant by its numeric value and
 * does not check it against the declared digits.
 */
package org.velnonor.IDLparser.tree;

import antlr.Token;

import java.math.BigDecimal;

import org.velnonor.IDLparser.grammar.IDLTokenTypes;
import org.velnonor.IDLparser.pub.IDLConst;
import org.velnonor.IDLparser.pub.IDLException;
import org.velnonor.IDLparser.pub.IDLFixed;
import org.velnonor.IDLparser.pub.IDLNode;
import org.velnonor.IDLparser.pub.IDLTracer;
import org.velnonor.IDLparser.pub.IDLType;

public class FixedNode extends IDLEntityNode
    implements IDLFixed
{
    private BigDecimal total = null;
    private BigDecimal fractional = null;

    public FixedNode()
    {
        // empty
    }

    public FixedNode(Token token)
    {
        super(token);
        line = token.getLine();
    }

    public int getType()
    {
        return IDLTokenTypes.FIXED;
    }

    public void resolveReferences() throws IDLException
    {
        if (IDLTracer.instance().tracing())
            IDLTracer.instance().println("RESOLVING fixed node in line "+this.getLine());

        super.resolveReferences();

        // fixed total_digits, fixed_digits
        total = ((IDLConst)getFirstChild()).numberValue();                 // total_digits
        fractional = ((IDLConst)getSecondChild()).numberValue();           // fixed_digits
        // Only total is passed to assertPositiveIntValue; the fractional count is stored without
        // that check.
        LookupUtil.assertPositiveIntValue(total, getLine());
    }

    public int getTotal() throws IDLException
    {
        if (total == null)
            throwNotResolvedException();

        // intValue drops any fraction and keeps only the low 32 bits of a larger value.
        return total.intValue();
    }

    public int getFractional() throws IDLException
    {
        if (fractional == null)
            throwNotResolvedException();

        return fractional.intValue();
    }

    public IDLType getEffectiveType()
    {
        return this;
    }

    public Object matchValue(IDLNode primExp) throws IDLException
    {
        // A node that is not an IDLConst fails with ClassCastException rather than IDLException.
        return ((IDLConst)primExp).numberValue();
    }

    public int getTypeId()
    {
        return 15;
    }
}
