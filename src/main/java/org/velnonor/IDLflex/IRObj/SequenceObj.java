/*
 * Wraps a sequence type, holding its element type under BASE and its bound under both the bound
 * and length keys. The bound can be read as text, as an Integer or as a boolean.
 */
package org.velnonor.IDLflex.IRObj;

import org.velnonor.IDLflex.IDLflexException;

/**
 * This class implements a wrapper around CORBA.SequenceDef , providing access to its members
 * using IDLflex methods
 * 
 */
public class SequenceObj extends IDLObject {
	IDLObject base;
	/**
	 * Holds the bound, where 0 stands for an unbounded sequence as set from the repository.
	 */
	int bound;
	
	public String getName(String key) throws IDLflexException {
		// The name form is the bound as decimal text, e.g. "5".
		if (key.equalsIgnoreCase("bound")||key.equalsIgnoreCase("length"))
			return ""+bound;
		return super.getName(key);
	}
	
	public Object getValue(String key) throws IDLflexException{
		if (key.equalsIgnoreCase("bound")||key.equalsIgnoreCase("length"))
			return new Integer(bound);
		return super.getValue(key);
	}

	public IDLObject getContent(String key) throws IDLflexException {
		if (key.equalsIgnoreCase("base"))
			return base;
		return super.getContent(key);
	}

	public boolean getAttribute(String key) throws IDLflexException {
		boolean rv;
		// True only for a positive bound: sequence<long,5> gives true, and sequence<long> with
		// bound 0 gives false.
		if (key.equalsIgnoreCase("bound")){
			rv=false;
			if (bound>0)
				rv=true;
			return rv;
		}
		return super.getAttribute(key);
	}

	public void setValue(String key, java.lang.Object value) throws IDLflexException {
		if (key.equalsIgnoreCase("bound")||key.equalsIgnoreCase("length")){
			bound=((Integer)value).intValue();
		}
		else
			super.setValue(key,value);
	}
	
	public void setContent(String key, IDLObject value) throws IDLflexException {
		if (key.equalsIgnoreCase("BASE"))
			base=value;
		else
			super.setContent(key,value);
	}
	
	public boolean is_a(String match, boolean parent_match) {
		if (match.equalsIgnoreCase("SequenceObj"))
			return true;
		if (parent_match)
			return super.is_a(match,parent_match);	
		return false;
	}		
}
