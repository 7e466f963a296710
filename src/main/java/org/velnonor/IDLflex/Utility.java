/*
 * Helpers for the IDL compiler's generator: they map IDL model objects and CORBA type codes to
 * type-kind names and mapped type strings, render Any constants and escaped strings as text, and
 * work out the module path of each definition. The getName and getAttribute methods evaluate
 * "ELEMENT:spec" expressions against a model object, reading command-line definitions, the save
 * box, plugins, content lists and the compiler's current iteration. init must run first, because
 * it sets the compiler, the static basic mapping table, the save box and the module settings that
 * the other instance methods use.
 */
package org.velnonor.IDLflex;

import java.util.Hashtable;
import java.util.StringTokenizer;

import org.velnonor.IDLflex.IRObj.EnumObj;
import org.velnonor.IDLflex.IRObj.FixedObj;
import org.velnonor.IDLflex.IRObj.IDLIterationPseudo;
import org.velnonor.IDLflex.IRObj.IDLObject;
import org.velnonor.IDLflex.IRObj.ModuleObj;
import org.velnonor.IDLflex.IRObj.PrimitiveObj;
import org.velnonor.IDLflex.IRObj.StringObj;
import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public
abstract class Utility
{
	/**
	 * Set by init; getName and getAttribute use it for plugins and the current loop.
	 */
	IDLDefCompiler		compiler = null;
	IDLObject		refObj = null;
	/**
	 * Static, so it is shared by all instances and is replaced by each call to init.
	 */
	private static Hashtable basic_mapping;
	/**
	 * Module names from USEMODULE that open every resolved path; null when USEMODULE is not
	 * defined.
	 */
	private String[]	outerModules;
	/**
	 * Module name from DEFMODULE for definitions outside any module, or null when that is not
	 * defined.
	 */
	private String		defaultModule;

	public SaveBox savebox; // will be initialized by init()
	/**
	 * Static table of resolved paths keyed by model object, shared by all instances.
	 */
	private static Hashtable	iro_resolver = new Hashtable();

	public void init(IDLDefCompiler _compiler)
	{
		compiler = _compiler;
		// get_basic_mapping reads this table, so it returns nothing useful before init has run.
		basic_mapping = compiler.getMapTable("BasicMapping");

		savebox = new SaveBox();

		// init outerModules list
		String um = IDLflexMain.argsAttributes.getDefined("USEMODULE");
		if (um != null)
		{
			// USEMODULE is a colon-separated list, e.g. "org:omg" gives outerModules {"org",
			// "omg"}.
			StringTokenizer st = new StringTokenizer(um, ":");
			int tokencount = st.countTokens();
			outerModules = new String[tokencount];

			for (int i = 0; i < tokencount; i++)
			{
				outerModules[i] = st.nextToken();
			}
		}
		else
		{
			outerModules = null;
		}
		defaultModule = IDLflexMain.argsAttributes.getDefined("DEFMODULE");
		
		// register some default plugins
		compiler.registerPlugin("Counter",
			"org.velnonor.IDLflex.Counter");
	}

	/**
	* set the reference object
	*/
	public
	void setReferenceObject(IDLObject _obj)
	{
		refObj = _obj;
	}

	public
	IDLObject getReferenceObject()
	{
		return refObj; 
	}

	/**
	* transform the IDLObject to the tckvalue (if possible)
	*/
	private static int object2tckvalue(IDLObject obj)
	{
		// Returns -1 for null and for kinds that are not primitive, string or fixed.
		if (obj!=null)
		{
			if (obj.is_a("PrimitiveObj"))
			{
				try
				{
					return ((Integer)obj.getValue("tckind")).intValue();

				} catch (IDLflexException e)
				{
					System.err.println("fatal error: PrimitiveObject does not"+
						"have tckind value!");
					throw new RuntimeException();
				}
			} else if (obj.is_a("StringObj"))
			{
				/* Special handling for StringObject [wide|bounded] */
				try
				{
					// If reading the "wide" attribute fails, the trace is printed and the method
					// falls through to -1.
					if (obj.getAttribute("wide"))
						return TCKind._tk_wstring;
					else
						return TCKind._tk_string;
				} catch (Exception exc) { exc.printStackTrace(); }
			} else if (obj.is_a("FixedObj"))
			{
				return TCKind._tk_fixed;
			}
		}
		return -1;
	}


	/**
	* get the basic type mapping for a certain objecte
	*/
	public static final
	String get_basic_mapping(IDLObject obj)
		throws IDLflexException
	{
		String		tc = "";
		if (obj instanceof PrimitiveObj)
		{
			// For primitives the model name is already a key such as "tk_long".
			tc = obj.getName("name");
		} else if (obj instanceof StringObj)
		{
			/* Special handling for StringObject [wide|bounded] */
			if (obj.getAttribute("wide"))
				tc = "tk_wstring";
			else
				tc = "tk_string";
		} else if (obj instanceof FixedObj)
		{
			tc = "tk_fixed";
		} else
		{
			throw new IDLflexException("not a basic type");
		}
		// The result is null when the table has no entry for the key.
		return (String)basic_mapping.get(tc);
	}

	/**
	* the tk* name of a constant's type, through typedefs ("" for other kinds)
	*/
	protected static String constBaseType(IDLObject obj)
		throws IDLflexException
	{
		// Unlike get_basic_mapping, enum types are accepted here and reported as "tk_enum".
		IDLObject content_obj = obj.getContent("base");
		while (content_obj.is_a("AliasObj"))	// a typedef'd type: its base decides
			content_obj = content_obj.getContent("RESOLVE");

		if (content_obj instanceof PrimitiveObj)
			return content_obj.getName("name");
		if (content_obj instanceof StringObj)
			return "tk_string";
		if (content_obj instanceof EnumObj)
			return "tk_enum";
		if (content_obj instanceof FixedObj)
			return "tk_fixed";
		return "";
	}

	/**
	* transform the tck*-value to the tk* constant
	*/
	public static final
	String tckvalue2string(int value)
		throws IDLflexException
	{
		switch (value)
		{
		case TCKind._tk_null: return "tk_null";
		case TCKind._tk_void: return "tk_void";
		case TCKind._tk_short: return "tk_short";
		case TCKind._tk_ushort: return "tk_ushort";
		case TCKind._tk_long: return "tk_long";
		case TCKind._tk_ulong: return "tk_ulong";
		case TCKind._tk_float: return "tk_float";
		case TCKind._tk_double: return "tk_double";
		case TCKind._tk_boolean: return "tk_boolean";
		case TCKind._tk_char: return "tk_char";
		case TCKind._tk_octet: return "tk_octet";
		case TCKind._tk_any: return "tk_any";
		case TCKind._tk_TypeCode: return "tk_TypeCode";
		case TCKind._tk_objref: return "tk_objref";
		case TCKind._tk_struct: return "tk_struct";
		case TCKind._tk_union: return "tk_union";
		case TCKind._tk_enum: return "tk_enum";
		case TCKind._tk_string: return "tk_string";
		case TCKind._tk_sequence: return "tk_sequence";
		case TCKind._tk_array: return "tk_array";
		case TCKind._tk_alias: return "tk_alias";
		case TCKind._tk_except: return "tk_except";
		case TCKind._tk_longlong: return "tk_longlong";
		case TCKind._tk_ulonglong: return "tk_ulonglong";
		case TCKind._tk_longdouble: return "tk_longdouble";
		case TCKind._tk_wchar: return "tk_wchar";
		case TCKind._tk_wstring: return "tk_wstring";
		case TCKind._tk_fixed: return "tk_fixed";
		case TCKind._tk_value: return "tk_value";
		case TCKind._tk_value_box: return "tk_value_box";
		case TCKind._tk_native: return "tk_native";
		case TCKind._tk_abstract_interface: return "tk_abstract_interface";

		// Any kind not listed, such as a value out of range, is rejected instead of being given a
		// name.
		default:
			throw new IDLflexException
				("Cannot find basic mapping for type "+value);
		}
	}

	/**
	* get the name of a primitive type, i.e. its tk* name without
	* the "tk_" prefix
	* e.g. tk_long->long
	*      tk_objref->Object
	*      string->String
	*/
	public static final
	String get_primitive_name(IDLObject obj)
		throws IDLflexException
	{
		if (obj instanceof PrimitiveObj)
		{
			String	tc = obj.getName("name");
			if (tc.equals("tk_objref"))
			{
				return "Object";
			}
			else if (tc.equals("tk_value"))
			{
				return "Value";
			}
			else
			{
				// Strips the three-character "tk_" prefix, e.g. "tk_short" becomes "short".
				return tc.substring(3);
			}
		}
		else if (obj instanceof StringObj)
		{
			return "String";
		}
		else
		{
			throw new IDLflexException
				("Cannot find basic mapping for "+obj);
		}
	}

	/**
	* extract the type of a union's discriminator
	*/
	public static final
	String extractUnionDiscrType(IDLObject obj)
		throws IDLflexException
	{
		TypeCode       tc;

		// A union member has no discriminator of its own, so the type is read from the union that
		// holds it.
		if (obj.is_a("UnionMemberObj"))
			tc =
				(TypeCode)
				obj.getContent("SUPER").getValue("discrtype");
		else
			tc =
				(TypeCode)
				obj.getValue("discrtype");

		return tckvalue2string(tc.kind().value());
	}

	/**
	 * escape a string
	 */
	public static String escapeString(String escapeme)
	{

		String escaped = "";
		// With returnDelims set to true, each CR, LF and tab comes back as its own token, so
		// "a\tb" becomes "a", "\t", "b" and then the text a\tb with a literal backslash.
		StringTokenizer st = new StringTokenizer(escapeme, "\r\n\t", true);
		while(st.hasMoreTokens())
		{
			String token = st.nextToken();
			if (token.equals("\r"))
				escaped = escaped+"\\r";
			else if(token.equals("\n"))
				escaped = escaped+"\\n";
			else if(token.equals("\t"))
				escaped = escaped+"\\t";
			else
				escaped = escaped+token;	
		}
	return escaped;
	}

	public static final
	String extractAnyValue(org.omg.CORBA.Any any)
	{
		TypeCode tc = any.type();
		switch (tc.kind().value())
		{
		case TCKind._tk_short:
		return String.valueOf(any.extract_short());

		case TCKind._tk_ushort:
		return String.valueOf(any.extract_ushort());

		case TCKind._tk_long:
		return String.valueOf(any.extract_long());

		case TCKind._tk_longlong:
		return String.valueOf(any.extract_longlong());

		case TCKind._tk_ulong:
		return String.valueOf(any.extract_ulong());

		case TCKind._tk_ulonglong:
		return String.valueOf(any.extract_ulonglong());

		case TCKind._tk_float:
		return String.valueOf(any.extract_float());

		case TCKind._tk_longdouble:
		return "<longdouble: unsupported>";

		case TCKind._tk_double:
		return String.valueOf(any.extract_double());

		case TCKind._tk_boolean:
		// Booleans are printed as 1 or 0, not as true or false.
		return (any.extract_boolean() ? "1" : "0");

		case TCKind._tk_char:
		return "'"+any.extract_char()+"'";

		case TCKind._tk_octet:
		return String.valueOf(any.extract_octet());

		case TCKind._tk_string:
		{
			String toReturn = any.extract_string();
			// Drops the first character and the last one, e.g. "\"abc\"" (length 5) gives
			// substring(1,4) = abc; for a lone quote Math.max keeps the end at 1, so the result is
			// empty rather than an exception.
			if (toReturn.startsWith("\""))
				toReturn = toReturn.substring(1, Math.max(1, toReturn.length()-1));
			return toReturn;
		}
		case TCKind._tk_wchar:
		return "'"+any.extract_wchar()+"'";

		case TCKind._tk_wstring:
		{
			String toReturn = any.extract_wstring();
			if (toReturn.startsWith("\""))
				toReturn = toReturn.substring(1, Math.max(1, toReturn.length()-1));
			return toReturn;
		}
		case TCKind._tk_fixed:
		return String.valueOf(any.extract_fixed());

		// Unsupported kinds are reported on stderr and give an empty string.
		default:
		System.err.println("extractAnyConst: Unsupportet Type "+
			tc.kind().value()+" in Any "+any);
		}
		return "";
	}

	/**
	* give back the module-name of an object
	* note: resolve never throws an IDLflexException
	*/
	public final
	UtilityResolvedPath resolve(IDLObject _obj)
	{
		if (iro_resolver.contains(_obj))
		{
			return ((UtilityResolvedPath)iro_resolver.get(_obj));
		} else
		{
			UtilityResolvedPath urp = real_resolve(_obj);
			// The table is static, so entries stored here are shared by every instance.
			iro_resolver.put(_obj, urp);
			return urp;
		}
	}

	/* real_resolve (private) */
	private final
	UtilityResolvedPath real_resolve(IDLObject _obj)
	{
		UtilityResolvedPath		rp = null;

		// Any failure to read the container is ignored and makes this object count as the root.
		try
		{
			IDLObject	contobj =
				_obj.getContent("CONTAINER");
			if (contobj!=null)
				rp = real_resolve(contobj);
		} catch (Exception exc) { }

		// Recursion resolves the container first, so the path runs from the outermost scope down
		// to this object.
		if (rp!=null)
		{
			// a definition outside of all modules goes into the DEFMODULE module
			if (defaultModule != null && !_obj.is_a("ModuleObj") &&
				rp.length() == (outerModules == null ? 0 : outerModules.length))
				rp.add(defaultModule, new ModuleObj());
			rp.add(_obj);
		} else
		{
			// add an entry for each module of outerModules
			rp = new UtilityResolvedPath();
			for (int m = 0;
			(outerModules!=null) && (m < outerModules.length);
			m++)
			{
				ModuleObj mod = new ModuleObj();
				rp.add(outerModules[m], mod);
			}
		}
		return rp;
	}

	/**
	* transform a (SPEC) into a string
	*/
	public
	String getName(String _spec, IDLObject _obj)
		throws IDLflexException
	{
		String		spec;
		String		element;
		int		colonpos;

		// The spec is split at its first colon only, so "LIST:Count:PARAM" gives element LIST and
		// spec "Count:PARAM".
		colonpos = _spec.indexOf(":");
		if (colonpos == -1)
		{
			element = _spec;
			spec = "";
		} else
		{
			element = _spec.substring(0, colonpos);
			spec = _spec.substring(colonpos+1);
		}
		if (element.equalsIgnoreCase("DEF"))
		{
			// An undefined name is an error here, while getAttribute's DEF returns false instead.
			String value = IDLflexMain.argsAttributes.getDefined(spec);
			if (value != null)
			{
				return value;
			} else {
				throw new IDLflexException
					("No such definition: "+spec);
			}
		} else if (element.equalsIgnoreCase("IDL"))
		{
			if (spec.equals(""))
			{
				return _obj.getName("name");
			} else {
				return _obj.getName(spec);
			}
		} else if (element.equalsIgnoreCase("SBOX"))
		{
			String name = savebox.get(spec);
			if (name != null)
			{
				return name;
			} else {
				throw new IDLflexException
					("SBOX("+spec+") does not exist!");
			}
		} else if (element.equalsIgnoreCase("PLUGIN"))
		{
			return compiler.getPlugin(spec).getName("");
		} else if (element.equalsIgnoreCase("NAME"))
		{
			return _obj.getName("name");
		} else if (element.equalsIgnoreCase("LIST"))
		{
			int		colon = spec.indexOf(":");
			String	contentType;
			String	listType;
			// set listType
			if (colon==-1)
			{
				// With no second colon the list counted is MEMBER, e.g. "LIST:Count" counts the
				// MEMBER content.
				contentType = "MEMBER";
				listType = spec;
			} else {
				contentType = spec.substring(colon+1);
				listType = spec.substring(0, colon);
			}
			if (listType.equalsIgnoreCase("Count"))
			{
				IDLObject[] contentList = _obj.getContentList(contentType);
				return String.valueOf(contentList.length);
			} else
				throw new IDLflexException("list:"+listType+": invalid expression");
		} else if (element.equalsIgnoreCase("LOOP"))
		{
			// Only valid while the compiler is running an iteration; otherwise there is no loop
			// state to read.
			IDLIterationPseudo ip = compiler.getIterationPseudo();
			if (ip==null)
				throw new IDLflexException
				("<GET LOOP:.../> used outside iteration context!");
			if (spec.equalsIgnoreCase("Index"))
			{
				return String.valueOf(ip.index);
			} else if (spec.equalsIgnoreCase("Count"))
			{
				return String.valueOf(ip.count);
			} else if (spec.equalsIgnoreCase("RIndex"))
			{
				// Counts from the end: with count 5 and index 1 the result is 3, and the last item
				// gives 0.
				return String.valueOf(ip.count-ip.index-1);
			} else
				throw new IDLflexException("LOOP:"+
					spec+
					": invalid expression");
		} else
			throw new IDLflexException(
				"Utility: getName: invalid spec: "+
				_spec+
				" on Object "+_obj);
	}

	/**
	* transform a (ATTRSPEC) into a boolean (attribute)
	*/
	public
	boolean getAttribute(String _spec, IDLObject _obj)
		throws IDLflexException
	{
		String		spec;
		String		element;
		int		colonpos;

		colonpos = _spec.indexOf(":");
		// Unlike getName, a colon at position 0 does not split, so ":x" is taken as the element as
		// a whole.
		if (colonpos > 0)
		{
			element = _spec.substring(0, colonpos);
			spec = _spec.substring(colonpos+1);
		} else
		{
			element = _spec;
			spec = "";
		}
		if (element.equalsIgnoreCase("DEF"))
		{
			return (IDLflexMain.argsAttributes.isDefined(spec));
		} else if	(element.equalsIgnoreCase("LOOP"))
		{
			IDLIterationPseudo ip = compiler.getIterationPseudo();
			if (ip==null)
				throw new IDLflexException
				("LOOP:... used outside of"+
					"iteration context!");
			if (spec.equalsIgnoreCase("First"))
			{
				return (ip.index == 0);
			} else if (spec.equalsIgnoreCase("Notfirst"))
			{
				return (ip.index > 0);
			} else if (spec.equalsIgnoreCase("Last"))
			{
				// With count 3, only index 2 is Last; an empty iteration (count 0) has no Last
				// index.
				return (ip.index == ip.count-1);
			} else if (spec.equalsIgnoreCase("Notlast"))
			{
				return (ip.index < ip.count-1);
			} else
				throw new IDLflexException("LOOP:"+
					spec+
					": invalid attribute");
		} else if (element.equalsIgnoreCase("HAVE"))
		{
			if (spec.equalsIgnoreCase("RETURN"))
			{
				// An object without RETURN content is an error; a void primitive return counts as
				// not having one.
				IDLObject ret = _obj.getContent("RETURN");
				if (ret == null)
				{
					throw new IDLflexException(
						"get Attribute: HAVE: "+
						"no such Content RETURN"+
						" in Object "+_obj);
				} else if (ret.is_a("PrimitiveObj") &&
					(ret.getName("name").equals("tk_void")) )
				{
					return false;
				} else
					return true;
			} else
			{
				// A missing list is an error, while an empty one simply gives false.
				IDLObject[] contentList = _obj.getContentList(spec);
				if (contentList == null)
					throw new IDLflexException(
						"getAttribute: HAVE: no such " +
						"ContentList '"+spec+"' in Object "+_obj);
				else if (contentList.length > 0)
					return true;
				else
					return false;
			}
		} else if (element.equalsIgnoreCase("IDL"))
		{
			return _obj.getAttribute(spec);
		} else if (element.equalsIgnoreCase("OBJ"))
		{
			System.err.println("Use of deprecated 'OBJ:' -- use 'IDL:' instead!");
			return _obj.getAttribute(spec);
		} else if (element.equalsIgnoreCase("CORBA"))
		{
			// True only when the resolved path starts with the modules org and omg; a shorter path
			// makes name() throw, which gives false.
			UtilityResolvedPath urp = resolve(_obj);
			try
			{
				return (urp.name(0).equals("org") &&
				urp.name(1).equals("omg"));
			} catch (Exception exc)
			{
				return false;
			}
		} else
			throw new
				IDLflexException("Unsupported Attribute "+
				_spec+"\n");
	}

}
