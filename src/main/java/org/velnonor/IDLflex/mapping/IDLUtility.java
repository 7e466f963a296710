/*
 * Maps IDL repository objects to names for the IDL output templates. constructName builds a
 * "::"-joined scoped name from the resolved path. getFullName chooses between plain, primitive and
 * array/sequence declaration forms, and getName uses it for TYPE requests, while CONSTVAL and FILE
 * are handled inside getName itself. setReferenceObject stores the reference object's enclosing
 * scope in a static prefix, and TYPE strips that prefix from names declared directly in that
 * scope.
 */
package org.velnonor.IDLflex.mapping;

import org.velnonor.IDLflex.IDLDefCompiler;
import org.velnonor.IDLflex.IDLflexException;
import org.velnonor.IDLflex.IRObj.EnumObj;
import org.velnonor.IDLflex.IRObj.IDLObject;
import org.velnonor.IDLflex.NameCollisionResolver;
import org.velnonor.IDLflex.Utility;
import org.velnonor.IDLflex.UtilityResolvedPath;
import org.omg.CORBA.Any;
import org.omg.CORBA.DefinitionKind;

public class IDLUtility	extends Utility
{
	NameCollisionResolver suffixCollisionResolver;
	NameCollisionResolver keywordCollisionResolver;
	NameCollisionResolver fullCollisionResolver;
	
    /**
     * Being static, the prefix is shared by every IDLUtility instance. It is written by
     * setReferenceObject and read by getName for TYPE.
     */
    static String currentPackagePrefix="";	// global for the whole compiler process
    
    public void setReferenceObject(IDLObject r)
    {
    	super.setReferenceObject(r);
    	
    	// Any failure is logged and the prefix is reset to empty, so later TYPE requests return
    	// full names without stripping.
    	try
    	{	if (r!=null)
    			currentPackagePrefix = getPackageName(r);
    		else
    			currentPackagePrefix="";
    	}
    	catch (Exception e)
    	{	System.err.println(" IDLUtility: setReferenceObject failed: ");
    		e.printStackTrace();
    		currentPackagePrefix="";
    	}
    }
    
	public void init(IDLDefCompiler comp)
	{
		super.init(comp);
	}
    
    private final String constructName(IDLObject obj, String suffix)
    {
    	return constructName(obj,suffix,"");
    }
    
	private final String constructName(IDLObject obj, String suffix, String localprefix)
	{
	  	String nam;
	  	try
	  	{
	  		// When get_basic_mapping succeeds, its result is returned directly. With a suffix it
	  		// becomes a holder class name, so "long" gives "org.omg.CORBA.LongHolder". Any
	  		// exception here, including charAt on an empty name, is swallowed and falls back to
	  		// the resolved path below.
	  		nam = get_basic_mapping(obj);
			if (suffix.equals("")) return nam;
			
			int d=nam.lastIndexOf(".");
			if (d>=0) nam=nam.substring(d+1);

			char[] t= new char[1];

			t[0] = nam.charAt(0);

			nam = new String (t).toUpperCase()+nam.substring(1);

			return "org.omg.CORBA."+nam+"Holder";
	  	}
	  	catch (Exception e)
	  	{}
	  	
		UtilityResolvedPath path = resolve(obj);
		if (path.length() == 0) 
		{	
			System.err.println("constructName: empty Path! obj="+obj);
			return "";
		}
		
		// full name, path elements joined by "::"
		String javapath="";
		int i;
		// The loop leaves i on the last path element, which alone receives localprefix and suffix.
		// For example, path [M, I, op] with prefix "_" and suffix "X" gives "M::I::_opX".
		for (i=0; i < path.length()-1; i++) 
			   javapath += path.name(i) + "::";

		if (path.defkind(i) == DefinitionKind.dk_Attribute ||
			path.defkind(i) == DefinitionKind.dk_Operation) 
			return javapath+localprefix+path.name(i)+suffix;
		else
			return javapath+localprefix+path.name(i)+suffix;
    }
    
	private final String getFullName(IDLObject obj, String type)
		throws IDLflexException 
	{
		if (type.equals(""))
			return constructName(obj,"");
		
		if (type.equals("basicidl"))
		{	return get_primitive_name(obj);
		}
		
		if (type.equals("decl"))
		{
			// The recursion on BASE adds one "[]" per nesting level, so a sequence of sequences
			// gives the innermost name followed by "[][]".
			if (obj.is_a("SequenceObj") ||
				obj.is_a("ArrayObj"))	// need array of base Element's like [][][][];
			{
				String base=getFullName(obj.getContent("BASE"),"decl");
				return base+"[]";
			}
			return constructName(obj,"");	// plain FullName
		}
		
		throw new IDLflexException("getFullName (type="+type+") failed");
	}
	
	
	private final String getPackageName(IDLObject obj)
		throws IDLflexException
	{
		String nam=constructName(obj, "");
		// Everything before the last ':' is kept. For example, "M::I" gives "M:" (one colon
		// stays), and a name without any colon gives "".
		int p=nam.lastIndexOf(':');
		if (p==-1)
			return "";
		else
			return nam.substring(0,p);
	}
	
	public String getName(String value, IDLObject obj)
		throws IDLflexException
	{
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
		 		
    	if (key.startsWith("FILE"))
    		return arg;
	
    	// The value is either an Any or plain text from the IDL source, and the output form
    	// follows the constant's base type. For example, the boolean text "True" becomes true,
    	// strings are escaped and double-quoted, and source chars get single quotes.
    	if (key.equals("CONSTVAL"))	// an Any from a repository, else the value from an IDL file
    	{	Object v = obj.getValue("value");
    		Any a = (v instanceof Any) ? (Any) v : null;
    		String tc = constBaseType(obj);
    		if (tc.equals("tk_enum")) 
    			return a != null ? "" + EnumObj.valueFromAny(a) : v.toString();
    		if (tc.equals("tk_boolean")) 
    			return (a != null ? a.extract_boolean() : ((String)v).equalsIgnoreCase("TRUE"))?"true":"false";
    		if (tc.equals("tk_string") || tc.equals("tk_wstring"))
    		{	String s = a != null ? Utility.extractAnyValue(a) : (String) v;
    			return '"'+Utility.escapeString(s)+'"';
    		}
    		if (tc.equals("tk_char") || tc.equals("tk_wchar"))
    		{	return a != null ? Utility.extractAnyValue(a) : "'"+v+"'";
    		}
    		return a != null ? Utility.extractAnyValue(a) : v.toString();
    	}
 		if (key.equals("TYPE"))
    	{
   			if (arg.equals("name"))
    			return obj.getName("name");
    		String s= getFullName(obj,arg);
    		System.err.println("TYPE:"+arg+": current="+currentPackagePrefix);
    		System.err.println("       fullname="+s);
    		if (currentPackagePrefix.equals(""))
    			return s;	// global context ...
    		// Tracing with prefix "M:": "M::X" has its last colon at index 2, which is not past
    		// the prefix length, so substring(3) gives "X". "M::N::X" has a later colon, so it
    		// stays fully scoped.
    		if (s.startsWith(currentPackagePrefix))
    		{	if (s.lastIndexOf(":")>currentPackagePrefix.length())
    				return s;
    			s=s.substring(currentPackagePrefix.length()+1); // cut off prefix!
    		}
    		return s;
    	}
    	return super.getName(value,obj);
    }
    
    public boolean getAttribute (String attr, IDLObject obj) 
    	throws IDLflexException
    {
    	if (attr.equals("abstractbase"))
    	{
    		if (! obj.is_a("InterfaceObj"))
    			throw new IDLflexException("attribute 'abstractbase' only available for InterfaceObj");
    		// The result is true when the interface itself or any entry in its ALLBASE list has
    		// the "abstractif" attribute.
    		if (obj.getAttribute("abstractif")) return true; 	// local abstract interface
    		// now check for base if's to be abstract
    		IDLObject[] bases = obj.getContentList("ALLBASE");
    		for (int i=0; i<bases.length; i++)
    			if (bases[i].getAttribute("abstractif")) return true; // a base is abstract
    		return false;
  		}
    	// Any other attribute name is left to the base Utility.
    	return super.getAttribute(attr,obj);
    }
    
}
