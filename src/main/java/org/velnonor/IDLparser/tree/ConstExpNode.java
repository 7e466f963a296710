/*
 * Evaluates an IDL constant expression tree to a BigDecimal. The node's text is the operator; one
 * child means a unary operator ("none", "+", "-", "~") and two children a binary one. Operands are
 * evaluated recursively through IDLConst.numberValue, so nested expressions fold from the leaves
 * up. Scale 0 marks an integer: "~", "%", the shifts and the bitwise operators reject any operand
 * with a nonzero scale, while "*", "/", "+" and "-" take either kind. stringValue never returns a
 * string.
 */
package org.velnonor.IDLparser.tree;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.velnonor.IDLparser.grammar.IDLTokenTypes;
import org.velnonor.IDLparser.pub.IDLConst;
import org.velnonor.IDLparser.pub.IDLException;
import org.velnonor.IDLparser.pub.IDLNode;
import org.velnonor.IDLparser.pub.IDLTypeUtil;
import org.velnonor.IDLparser.pub.LocationInfo;
import org.velnonor.IDLparser.util.IDLIterator;

public class ConstExpNode extends IDLEntityNode
    implements IDLConst
{
    private static final int MIN_ACCURACY = 20;
    private static final int MAX_ACCURACY = 9871;

    public int getType()
    {
        return IDLTokenTypes.CONST_EXP;
    }

    public BigDecimal numberValue() throws IDLException
    {
        IDLIterator iterator = iterator();
        IDLEntityNode operation = null;
        IDLEntityNode leftPart  = null;
        BigDecimal left = null;

        String rootName = getText();

        // The first child is the sole operand of a unary operator or the left operand of a binary
        // one; at least one child must exist.
        leftPart = (IDLEntityNode)iterator.next();

        if (iterator.hasNext())
            operation = (IDLEntityNode)iterator.next();

        if (operation == null)
        {
            left = ((IDLConst)leftPart).numberValue();

            if (rootName.equals("none") || rootName.equals("+"))
            {
                return left;
            }
            else if (rootName.equals("-"))
            {
                return left.negate();
            }
            else if (rootName.equals("~"))
            {
                // A value such as 5.0 has scale 1 and is rejected here even though it is integral.
                if (left.scale() != 0)
                    throw new IDLException(
                        "error(line "+LocationInfo.getLocationInfo(getLine())+
                        "): operation "+getText()+" may not be performed on "+ left.toString());

                // BigInteger.not computes -x-1, so ~5 gives -6 and ~0 gives -1.
                return new BigDecimal(left.unscaledValue().not(), 0);
            }
            else
                throw new IDLException(
                    "("+LocationInfo.getLocationInfo(getLine())+
                    "): unknown operation to perform "+getText()+" on constant expression "+ left.toString());
        }
        else
        {
            // Despite its name, operation holds the second child, the right operand.
            IDLEntityNode rightPart = operation;

            left = ((IDLConst)leftPart).numberValue();
            BigDecimal right = ((IDLConst)rightPart).numberValue();

            if (rootName.equals("*"))
                return left.multiply(right);

            else if (rootName.equals("/"))
            {
                // Two integers give their integer quotient, e.g. 7 / 2 = 3. Otherwise the quotient
                // scale is the excess of the left scale over the right scale, floored at 0, plus
                // 20, capped at 9871. Example: 1.50 / 0.5 gives 1 + 20 = 21 digits. Dividing by
                // zero makes BigDecimal throw ArithmeticException.
                if (left.scale() == 0 && right.scale() == 0)
                    return new BigDecimal(left.unscaledValue().divide(right.unscaledValue()), 0);

                int accuracy = left.scale() - right.scale();

                if (accuracy < 0)
                    accuracy = 0;

                accuracy += MIN_ACCURACY;

                if (accuracy > MAX_ACCURACY)
                    accuracy = MAX_ACCURACY;

                // ROUND_HALF_UP rounds a final half digit away from zero.
                return left.divide(right, accuracy, BigDecimal.ROUND_HALF_UP);
            }
            else if (rootName.equals("+"))
                return left.add(right);

            else if (rootName.equals("-"))
                return left.subtract(right);

            // Reaching this point means the operator is none of "*", "/", "+" or "-".
            if (left.scale() != 0)
                throw new IDLException(
                    "error(line "+LocationInfo.getLocationInfo(getLine())+
                    "): operation "+getText()+" may not be performed on floating_pt expression "+left.toString());

            if (right.scale() != 0)
                throw new IDLException(
                    "error(line "+LocationInfo.getLocationInfo(getLine())+
                    "): operation "+getText()+" may not be performed on floating_pt expression "+right.toString());

            // the remaining operations are integer-only
            BigInteger m = left.unscaledValue();
            // Shift counts come from n.intValue(), keeping only its low 32 bits; a negative count
            // makes BigInteger shift in the opposite direction.
            BigInteger n = right.unscaledValue();

            // BigInteger.mod gives a nonnegative result, so -7 % 3 yields 2, and it throws
            // ArithmeticException when n is zero or negative.
            if (rootName.equals("%"))
                return new BigDecimal(m.mod(n), 0);

            else if (rootName.equals("<<"))
                return new BigDecimal(m.shiftLeft(n.intValue()), 0);

            else if (rootName.equals(">>"))
                return new BigDecimal(m.shiftRight(n.intValue()), 0);

            else if (rootName.equals("&"))
                return new BigDecimal(m.and(n), 0);

            else if (rootName.equals("|"))
                return new BigDecimal(m.or(n),0);

            else if (rootName.equals("^"))
                return new BigDecimal(m.xor(n), 0);

            else
                throw new IDLException(
                    "error(line "+LocationInfo.getLocationInfo(getLine())+
                    "): unknown operation to perform "+ getText() +" on constant expressions "+left.toString()+ " and "+right.toString());
        }
    }

    public String stringValue(int expectedType) throws IDLException
    {
        // The first child is read only to place the error message at its line.
        IDLNode child = (IDLConst)iterator().next();

        throw new IDLException(
            "error(line "+LocationInfo.getLocationInfo(child.getLine())+
            "): Can't assign this constant expression to type " + IDLTypeUtil.toString(expectedType));
    }
}
