/*
 * Wraps one operation parameter, holding its type under BASE and its direction in the in and out
 * flags. The direction is read and written through the inarg, outarg and inoutarg attributes.
 */
package org.velnonor.IDLflex.IRObj;

import org.velnonor.IDLflex.IDLflexException;
import org.omg.CORBA.ParameterMode;

/**
 * Wrapper class for 'Parameter'
 * 
 */
public class ParameterObj extends IDLObject {
	IDLObject base;
	/**
	 * in and out together encode the mode as in only, out only or both. A new object has neither
	 * flag, so all three attributes read false until one is set.
	 */
	boolean in,out;
	ParameterMode mode;
	
	public boolean getAttribute(String key) throws IDLflexException {
		boolean rv;
		if (key.equalsIgnoreCase("inarg")){
			rv=false;
			if (in && (!out))
				rv=true;
			return rv;
		}
		else if (key.equalsIgnoreCase("outarg")){
			rv=false;
			if ((!in) && out)
				rv=true;
			return rv;
		}
		else if (key.equalsIgnoreCase("inoutarg")){
			rv=false;
			if (in && out)
				rv=true;
			return rv;
		}
		return super.getAttribute(key);
	}
	
	public IDLObject getContent(String key) throws IDLflexException {
		if (key.equalsIgnoreCase("BASE")){
			return base;
		}
		return super.getContent(key);
	}

	public void setAttribute(String key, boolean value) throws IDLflexException {
		// Only a true value changes the direction; a false value for any of the three keys goes to
		// the superclass and leaves the flags alone. For example, setting outarg true after inarg
		// gives in false and out true, so only outarg reads true.
		if (key.equalsIgnoreCase("inarg") && value){
			in=true;
			out=false;
		}
		else if (key.equalsIgnoreCase("outarg") && value){
			in=false;
			out=true;
		}
		else if (key.equalsIgnoreCase("inoutarg") && value){
			in=true;
			out=true;
		}
		else
			super.setAttribute(key,value);
	}

	public void setContent(String key, IDLObject value) throws IDLflexException {
		if (key.equalsIgnoreCase("BASE")){
			base=value;
		}
		else
			super.setContent(key,value);
	}
	
	public boolean is_a(String match, boolean parent_match) {
		if (match.equalsIgnoreCase("ParameterObj"))
			return true;
		if (parent_match)
			return super.is_a(match,parent_match);	
		return false;
	}	

}
