package org.velnonor.IDLparser.tree;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.velnonor.IDLparser.grammar.IDLTokenTypes;
import org.velnonor.IDLparser.pub.IDLConst;
import org.velnonor.IDLparser.pub.IDLException;
import org.velnonor.IDLparser.pub.IDLTypeUtil;
import org.velnonor.IDLparser.pub.LocationInfo;

/**
 * Literal node. Its type is the literal's token type and its text the literal as written, quotes
 * and the L of wide literals included.
 */
public class LiteralNode extends IDLEntityNode
    implements IDLConst
{
    /**
     * Integer literals give scale 0, floating ones the scale they are written with, a
     * fixed-point one the value without its d suffix. Other literals are no numbers.
     */
    public BigDecimal numberValue() throws IDLException
    {
        String text = getText();

        switch (getType())
        {
            case IDLTokenTypes.INT:
            case IDLTokenTypes.FLOAT:
                // "42" gives scale 0, "2.50" scale 2.
                return new BigDecimal(text);
            case IDLTokenTypes.OCTAL:
                // A leading zero is a valid octal digit: "017" gives 15.
                return new BigDecimal(new BigInteger(text, 8));
            case IDLTokenTypes.HEX:
                // Drops the "0x" or "0X": "0x1F" gives 31.
                return new BigDecimal(new BigInteger(text.substring(2), 16));
            case IDLTokenTypes.FIXED_PT_LITERAL:
                // Drops the last character, the d: "1.50d" gives 1.50.
                return new BigDecimal(text.substring(0, text.length() - 1));
        }

        throw new IDLException(
            "error(line "+LocationInfo.getLocationInfo(getLine())+
            "): "+text+" cannot be assigned to number type");
    }

    /**
     * Char and string literals give their text between the quotes, escapes as written; TRUE and
     * FALSE give their text; an integer literal gives its value for type id 0 (octet). Any other
     * pairing of literal and type id throws.
     */
    public String stringValue(int typeId) throws IDLException
    {
        String text = getText();

        switch (getType())
        {
            case IDLTokenTypes.CHAR_LITERAL:
                // Type id 1 is char. Quotes are cut, escapes kept: '\n' gives a backslash and an
                // n.
                if (typeId == 1)
                    return text.substring(1, text.length() - 1);
                break;
            case IDLTokenTypes.WCHAR_LITERAL:
                // Cuts the L and both quotes: L'x' gives x.
                if (typeId == 2)
                    return text.substring(2, text.length() - 1);
                break;
            case IDLTokenTypes.LITERAL_TRUE:
            case IDLTokenTypes.LITERAL_FALSE:
                if (typeId == 3)
                    return text;
                break;
            case IDLTokenTypes.STRING_LITERAL:
                if (typeId == 12)
                    return text.substring(1, text.length() - 1);
                break;
            case IDLTokenTypes.WSTRING_LITERAL:
                if (typeId == 13)
                    return text.substring(2, text.length() - 1);
                break;
            case IDLTokenTypes.INT:
            case IDLTokenTypes.OCTAL:
            case IDLTokenTypes.HEX:
                // Octet takes an integer literal as its decimal value: 0x10 gives "16".
                if (typeId == 0)
                    return numberValue().toString();
                break;
        }

        // The type appears by its IDLTypeUtil name, e.g. "char".
        throw new IDLException(
            "error(line "+LocationInfo.getLocationInfo(getLine())+
            "): "+text+" cannot be assigned to type "+IDLTypeUtil.toString(typeId));
    }
}
