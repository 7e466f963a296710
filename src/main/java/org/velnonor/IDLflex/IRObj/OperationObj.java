/*
 * Wraps an operation definition by holding its oneway flag, its parameters, its raised exceptions
 * and its return type. It answers the generic IDLObject accessors for those keys and passes every
 * other key to the superclass.
 */
package org.velnonor.IDLflex.IRObj;

import java.util.Vector;

import org.velnonor.IDLflex.IDLflexException;

/**
 * 'Operation' Wrapper class, mapping CORBA.OperationDef to IDLflex
 * 
 */
public class OperationObj extends IDLObject {
	/**
	 * Set by the creators from the operation's oneway mode.
	 */
	boolean oneway;
	/**
	 * param and except keep elements in the order addToContentList receives them, which is the
	 * order ObjectCreator reads them from the repository.
	 */
	Vector param=new Vector();
	Vector except=new Vector();
	IDLObject ret;
	
	/**
	 * The oneway key must match exactly, while RETURN, PARAM and EXCEPT are matched ignoring case.
	 */
	public boolean getAttribute(String key) throws IDLflexException {
		if (key.equals("oneway")){
			return oneway;
		}
		return super.getAttribute(key);		
	}

	public IDLObject getContent(String key) throws IDLflexException {
		if (key.equalsIgnoreCase("RETURN")){
			return ret;
		}
		return super.getContent(key);
	}
	
	public IDLObject[] getContentList(String key) throws IDLflexException{
		if (key.equalsIgnoreCase("PARAM")){
			return VectorToIDLObjects(param);
		}
		if (key.equalsIgnoreCase("EXCEPT")){
			return VectorToIDLObjects(except);
		}
		return super.getContentList(key);
	}

	public void setAttribute(String key, boolean value) throws IDLflexException {
		if (key.equals("oneway")){
			oneway=value;
		}
		else
			super.setAttribute(key,value);
	}

	public void setContent(String key, IDLObject value) throws IDLflexException {
		if (key.equalsIgnoreCase("RETURN")){
			ret=value;
		}
		else
			super.setContent(key,value);
	}

	public void addToContentList(String key, IDLObject value) throws IDLflexException {
		if (key.equalsIgnoreCase("PARAM")){
			param.addElement(value);
		}
		else if (key.equalsIgnoreCase("EXCEPT")){
			except.addElement(value);
		}
		else
			super.addToContentList(key,value);
	}
	
	/**
	 * Returns true for this class name in any case. With parent_match the superclass decides other
	 * names; without it they are false.
	 */
	public boolean is_a(String match, boolean parent_match) {
		if (match.equalsIgnoreCase("OperationObj"))
			return true;
		if (parent_match)
			return super.is_a(match,parent_match);	
		return false;
	}	

}
