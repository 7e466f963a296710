/*
 * Adds APX-specific template lookups on top of the Java mapping. getJavaFullName maps suffix keys
 * such as "poa" or "frag" to name suffixes, some of them with an "_" local prefix. getName and
 * getAttribute handle only requests that start with "JAVA:": they split off a key and an optional
 * argument after the first colon and answer FILE, INITFRAG, TYPE and APXObject. Every other JAVA
 * request goes back to the superclass with the prefix restored.
 */
package org.velnonor.IDLflex.mapping;

import org.velnonor.IDLflex.IDLflexException;
import org.velnonor.IDLflex.IRObj.IDLObject;

public class APXJavaUtility extends JavaUtility
{    
	// java decl names with suffixes POA, POATie etc. attached
    protected String getJavaFullName(IDLObject obj, String type) 
    	throws IDLflexException
    {
    	if (type.equals(""))
    		return constructName(obj,"");
     	if (type.equals("poa"))
    		return constructName(obj,"POA");
     	if (type.equals("poatie"))
    		return constructName(obj,"POATie");
     	if (type.equals("fragope"))
    		return constructName(obj,"FragOpe");
     	if (type.equals("fragifc"))
    		return constructName(obj,"FragmentIfc", "_");
     	if (type.equals("frag"))
    		return constructName(obj,"Fragment", "_");
     	if (type.equals("fragimpl"))
    		return constructName(obj,"FragmentImpl");
    	// Any other type key is passed on to the superclass unchanged.
    	return super.getJavaFullName(obj,type);
    }
    
    // <GET name=...>
    public String getName(String value, IDLObject obj) 
    	throws IDLflexException
    {
    	if (! value.startsWith("JAVA:"))
    		return super.getName(value,obj);
    	String arg="";
    	int p;
    	String key;
    	value=value.substring(5);	// cut of JAVA:
    	// For example, "JAVA:FILE:java" gives key "FILE" and arg "java", while "JAVA:INITFRAG"
    	// gives key "INITFRAG" and an empty arg.
    	if ((p=value.indexOf(":")) >= 0)
    	{ key=value.substring(0,p);
    	  arg=value.substring(p+1);
    	}
    	else
    	{ key=value;
    	}
      	if (key.equals("FILE"))
    	{
    		return getJavaPath(obj,arg);
    	}
	    if (key.equals("INITFRAG"))
    	{
    		// is it an interface (the only ones allowed)
    		if (! obj.is_a("InterfaceObj"))
    			throw new IDLflexException("<GET T=\"JAVA:INITFRAG\"> no InterfaceObject "+obj);
    		IDLObject bases[]=obj.getContentList("ALLBASE");
    		if (bases==null)
    		{	throw new IDLflexException("<GET T=\"INITFRAG\"> no ALLBASE "+obj);
    		}
    		// Walks ALLBASE in order and stops at the first entry named "APXObject". For example,
    		// bases [A, B, APXObject] give "B"; if no entry matches, the exception below is
    		// thrown.
    		for (int i=0;i<bases.length;i++)
    			if (bases[i].getName("name").equals("APXObject"))
    			{
    			   if (i>0)
    				 return bases[i-1].getName("name");	// the base preceding APXObject
    			   return obj.getName("name");	// APXObject is the first ALLBASE entry
    			}
   			throw new IDLflexException("<GET T=\"INITFRAG\"> no base found "+obj);
    	}
    	return super.getName("JAVA:"+value,obj);
    }
    
    public boolean getAttribute (String attr, IDLObject obj)
    	throws IDLflexException
    {
    	if (! attr.startsWith("JAVA:"))
    		return super.getAttribute(attr,obj);
    	String arg="";
    	int p;
    	String key;
    	attr=attr.substring(5);
    	// Unlike getName, a colon at the very start is not treated as a separator, so the whole
    	// remainder becomes the key and arg stays empty.
    	if ((p=attr.indexOf(":")) > 0)
    	{ key=attr.substring(0,p);
    	  arg=attr.substring(p+1);
    	}
    	else
    	{
    		key=attr;
    	}
    	
    	if (key.equals("TYPE"))
    		return arg.equals(obj.getName("name"));
    	
    	if (key.equals("APXObject"))
    	{
    		// is it an interface (the only ones allowed)
    		if (! obj.is_a("InterfaceObj"))
    			throw new IDLflexException("<IF ATTR=\"APXObject\"> no InterfaceObject "+obj);
    		// The null check runs before the self-name test, so an interface without an ALLBASE
    		// list throws even if it is named APXObject.
    		IDLObject bases[]=obj.getContentList("ALLBASE");
    		if (bases==null)
    		{	throw new IDLflexException("<IF ATTR=\"APXObject\"> no ALLBASE "+obj);
    		}
    		// The result is true when the interface is APXObject itself or when any ALLBASE entry
    		// carries that name.
    		if (obj.getName("name").equals("APXObject")) 
    			return true;
    		for (int i=0;i<bases.length;i++)
    			if (bases[i].getName("name").equals("APXObject"))
   					return true;
 			return false;
    	}
    		
    	// Puts back the stripped prefix so the superclass receives the request exactly as it
    	// arrived.
    	return	super.getAttribute("JAVA:"+attr,obj);
   	}    	
    
}
