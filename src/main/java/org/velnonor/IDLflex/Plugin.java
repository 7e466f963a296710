/*
 * Abstract IDL object with a public name whose query and command methods default to an empty
 * string, an empty array, false or no action.
 */
package org.velnonor.IDLflex;

import org.velnonor.IDLflex.IRObj.IDLObject;

public abstract class Plugin extends IDLObject {
    
    public String name;
    
    public String getName(String strType) throws IDLflexException {
		return "";
    }
    public IDLObject[] getContentList(String strType) throws IDLflexException {
		return new IDLObject[0];
    }
    public boolean getAttribute(String strType) throws IDLflexException {
		return false;
    }
    public void execCmd(String strType) throws IDLflexException {
    }

}
