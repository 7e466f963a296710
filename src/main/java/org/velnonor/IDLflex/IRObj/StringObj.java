/*
 * Wraps bounded and unbounded strings and wide strings, holding the bound number, a bound flag and
 * a wide flag.
 */
package org.velnonor.IDLflex.IRObj;

import org.velnonor.IDLflex.IDLflexException;

/**
 * This class implements a wrapper around CORBA.StringDef and CORBA.WstringDef, providing IDLflex compatible
 * access to their members
 * 
 */
public class StringObj extends IDLObject {
	boolean is_bound,is_wide;
	/**
	 * bound is -1 for unbounded strings, as set by ObjectCreator.
	 */
	int bound;

	public boolean	getAttribute(String key) throws IDLflexException{
		if (key.equalsIgnoreCase("bound"))
			return is_bound;
		else if (key.equalsIgnoreCase("wide"))
			return is_wide;
		return super.getAttribute(key);
	}
	
	public String getName(String key) throws IDLflexException {
		if (key.equalsIgnoreCase("bound"))
			return ""+bound;
		return super.getName(key);
	}
	
	public Object getValue(String key) throws IDLflexException{
		if (key.equalsIgnoreCase("bound"))
			return new Integer(bound);
		return super.getValue(key);
	}
	
	public void setAttribute(String key, boolean value) throws IDLflexException {
		if (key.equalsIgnoreCase("bound"))
			this.is_bound=value;
		else if (key.equalsIgnoreCase("wide"))
			this.is_wide=value;
		else 
			super.setAttribute(key,value);
	}
	
	public void setValue(String key, Object value) throws IDLflexException {
		// Storing a bound also sets is_bound to true, so a caller that wants the flag false must
		// set the attribute afterwards. For example, ObjectCreator stores -1 and then sets the
		// bound attribute to false.
		if (key.equalsIgnoreCase("bound")){
			this.bound=((Integer)value).intValue();
			this.is_bound=true;
		}
		else
			super.setValue(key,value);
	}
	
	public boolean is_a(String match, boolean parent_match) {
		if (match.equalsIgnoreCase("StringObj"))
			return true;
		if (parent_match)
			return super.is_a(match,parent_match);	
		return false;
	}	

}
