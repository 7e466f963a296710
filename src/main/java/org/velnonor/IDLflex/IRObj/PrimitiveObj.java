/*
 * Wraps a primitive type whose name is its TCKind constant name, with an integer TCKind value
 * under the tckind key.
 */
package org.velnonor.IDLflex.IRObj;

import org.velnonor.IDLflex.IDLflexException;

/**
 * This class implements a wrapper for primitive types, identified by their TCKind name and value
 * 
 */
public class PrimitiveObj extends IDLObject {
	public int TCKindValue;

	public boolean getAttribute(String key) throws IDLflexException {
		// Any key starting with "tk" is answered here and never reaches the superclass. The answer
		// is true only when the key equals the name ignoring case; for example, "TK_LONG" is true
		// for a long primitive.
		if (key.startsWith("tk")){
			return key.equalsIgnoreCase(this.name);
		}
		return super.getAttribute(key);
	}
	
	public java.lang.Object getValue(String key) throws IDLflexException{
		if (key.equalsIgnoreCase("tckind")){
			return new Integer(TCKindValue);
		}
		return super.getValue(key);
	}

	public void setValue(String key, Object value) throws IDLflexException {
		if (key.equalsIgnoreCase("tckind")){
			// The value must be an Integer, or the cast throws ClassCastException.
			this.TCKindValue=((Integer)value).intValue();
		}
		else
			super.setValue(key,value);
	}
	
	public boolean is_a(String match, boolean parent_match) {
		if (match.equalsIgnoreCase("PrimitiveObj"))
			return true;
		if (parent_match)
			return super.is_a(match,parent_match);	
		return false;
	}	
}
