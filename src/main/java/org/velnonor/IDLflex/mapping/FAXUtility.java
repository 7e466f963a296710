/*
 * Answers "FAX:" template requests: "type" gives the basic mapping, and "FILE" builds a file name
 * from the object name plus the argument. The attribute "true-test" is always true, and everything
 * else passes to the base Utility.
 */
package org.velnonor.IDLflex.mapping;

import org.velnonor.IDLflex.IDLDefCompiler;
import org.velnonor.IDLflex.IDLflexException;
import org.velnonor.IDLflex.IRObj.IDLObject;
import org.velnonor.IDLflex.Utility;

public class FAXUtility extends Utility
{
    public void init (IDLDefCompiler comp)
    {
    	super.init(comp);
    }
    
    public String getName(String value, IDLObject obj) 
    	throws IDLflexException
    {
    	if (! value.startsWith("FAX:"))
    		return super.getName(value,obj);
    	value=value.substring(4);
    	String arg="";
    	int p;
    	String key;
    	if ((p=value.indexOf(":")) >= 0)
    	{ key=value.substring(0,p);
    	  arg=value.substring(p+1);
    	}
    	else
    	{ key=value;
    	}
   	
    	if (key.equals("type"))
    		return get_basic_mapping(obj);

    	if (key.equals("FILE"))
    	{
     		String n;
    		// If the name lookup throws, the fallback "test" keeps FILE working. For example,
    		// "FILE:header" on Foo gives "Foo.h", and "FILE:.c" gives "Foo.c".
    		try 
    		{	n = obj.getName("name");
    		}
    		catch (Exception e)
    		{	n="test";
    		}
    		if (arg.equals("header")) return n+".h";
    		
    		return n+arg;
    	}
    	// The value is forwarded with the "FAX:" prefix already removed.
    	return super.getName(value,obj);
    }
    
    public boolean getAttribute (String value, IDLObject obj)
    	throws IDLflexException
    {
    	if (value.equals("true-test"))
    		return true;
    	return super.getAttribute(value,obj);
    }
 }
