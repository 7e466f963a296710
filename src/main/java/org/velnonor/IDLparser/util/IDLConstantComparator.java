package org.velnonor.IDLparser.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Comparator;

/**
 * Orders union case labels as CaseNode.getDiscriminators gives them: numbers (BigDecimal or
 * BigInteger) by value, so 1 and 1.0 are equal, before all other labels (strings such as char
 * and boolean values or "default"), which are ordered by their text.
 */
public class IDLConstantComparator implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		boolean n1 = o1 instanceof BigDecimal || o1 instanceof BigInteger;
		boolean n2 = o2 instanceof BigDecimal || o2 instanceof BigInteger;

		if( n1 && n2 )
			return( toDecimal(o1).compareTo(toDecimal(o2)) );
		// In a mixed pair the number sorts first on either side: compare(5, "a") is -1 and
		// compare("a", 5) is 1.
		if( n1 )
			return( -1 );
		if( n2 )
			return( 1 );
		// A null label reaches this line and throws NullPointerException.
		return( o1.toString().compareTo(o2.toString()) );
	}

	private static BigDecimal toDecimal(Object o)
	{
		if( o instanceof BigInteger )
			return( new BigDecimal((BigInteger)o) );
		return( (BigDecimal)o );
	}
}
