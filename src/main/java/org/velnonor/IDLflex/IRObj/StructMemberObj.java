/*
 * Wraps one data member of a struct or exception, holding its type under BASE and passing other
 * keys to the superclass.
 */
package org.velnonor.IDLflex.IRObj;

import org.velnonor.IDLflex.IDLflexException;

/**
 * Wrapper class for StructMember of DefinitionKind struct and exception
 * 
 */
public class StructMemberObj extends IDLObject {
	/**
	 * Set from the member's type through ObjectCreator.get, so members of the same type share one
	 * wrapper.
	 */
	IDLObject type;

	public IDLObject getContent(String key) throws IDLflexException {
		if (key.equalsIgnoreCase("BASE"))
			return type;
		return super.getContent(key);
	}

	public void setContent(String key, IDLObject value) throws IDLflexException {
		if (key.equalsIgnoreCase("BASE"))
			type=value;
		else
			super.setContent(key,value);
	}

	public boolean is_a(String match, boolean parent_match) {
		if (match.equalsIgnoreCase("StructMemberObj"))
			return true;
		if (parent_match)
			return super.is_a(match,parent_match);	
		return false;
	}

}
