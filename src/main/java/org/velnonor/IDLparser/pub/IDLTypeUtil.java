package org.velnonor.IDLparser.pub;

/**
 * Names of the type ids that IDLType.getTypeId gives, for error messages.
 */
public class IDLTypeUtil
{
    /**
     * Returns the name of typeId; 0 covers the base types without an id of their own (octet,
     * any, Object, ValueBase, void), 4 all integer and 5 all floating point types.
     */
    public static String toString( int typeId )
    {
        switch( typeId )
        {
            case 0:  return "other";
            case 1:  return "char";
            case 2:  return "wchar";
            case 3:  return "boolean";
            case 4:  return "integer";
            case 5:  return "floating point";
            case 7:  return "enum";
            case 8:  return "struct";
            case 9:  return "union";
            case 10: return "sequence";
            case 11: return "interface";
            case 12: return "string";
            case 13: return "wstring";
            case 14: return "fixed";
            // 14 and 15 both read "fixed". 6 and 16 have no case: toString(6) gives "unknown type
            // 6".
            case 15: return "fixed";
            case 17: return "scoped name";
            case 18: return "array";
            // Never throws; any other id, negatives included, gets this text.
            default: return "unknown type " + typeId;
        }
    }
}
