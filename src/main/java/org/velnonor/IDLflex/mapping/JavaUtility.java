package org.velnonor.IDLflex.mapping;

import java.io.File;

import org.velnonor.IDLflex.IDLDefCompiler;
import org.velnonor.IDLflex.IRObj.AttributeObj;
import org.velnonor.IDLflex.IRObj.ConstantObj;
import org.velnonor.IDLflex.IRObj.ExceptionObj;
import org.velnonor.IDLflex.IRObj.IDLObject;
import org.velnonor.IDLflex.IRObj.InterfaceObj;
import org.velnonor.IDLflex.IRObj.OperationObj;
import org.velnonor.IDLflex.IRObj.PrimitiveObj;
import org.velnonor.IDLflex.IRObj.StructObj;
import org.velnonor.IDLflex.IRObj.UnionObj;
import org.velnonor.IDLflex.IRObj.ValueTypeObj;
import org.velnonor.IDLflex.NameCollisionResolver;
import org.velnonor.IDLflex.Utility;
import org.velnonor.IDLflex.UtilityResolvedPath;

/**
 * The Java specific extensions of the IDLflex getName functionality. This class 
 * contains all routines that rely on special knowledge about the Java mapping
 * and the conventions used within the Java POA.
 * 
 */


public class JavaUtility extends Utility {

  /**
   * Shared by every JavaUtility instance. setReferenceObject sets it, and JAVA:TYPE uses it to
   * shorten type names to the current package.
   */
  static String currentPackagePrefix = "";

  NameCollisionResolver suffixCollisionResolver;
  NameCollisionResolver keywordCollisionResolver;
  NameCollisionResolver fullCollisionResolver;


  public void setReferenceObject (IDLObject refobj)
  {
    super.setReferenceObject(refobj);
    try {
      // On null or failure the prefix is "", so JAVA:TYPE returns fully qualified names.
      if (refobj != null)
        currentPackagePrefix = getPackageName(refobj);
      else
        currentPackagePrefix = "";
    } catch (Exception e) {
      System.err.println(" JavaUtility: setReferenceObject failed: ");
      e.printStackTrace();
      currentPackagePrefix = "";
    }

  }
  
  public void init (IDLDefCompiler comp)
  {
    super.init(comp);
    // The full resolver checks reserved suffixes and reserved words. The keyword resolver checks
    // reserved words only.
    fullCollisionResolver = new NameCollisionResolver(comp.getTable("ReservedSuffix"), comp.getTable("ReservedWords"));
    suffixCollisionResolver = new NameCollisionResolver(comp.getTable("ReservedSuffix"), null);
    keywordCollisionResolver = new NameCollisionResolver(null, comp.getTable("ReservedWords"));
  }

  
  // returns either a primitive type or a full identifier built from the name of
  // the path elements
  
  protected String constructName (IDLObject obj, String suffix)
  {
    return constructName(obj, suffix, "");
  }


  // returns either a primitive type or a full identifier built from the name of
  // the path elements
  
  protected String constructName (IDLObject obj, String suffix, String prefix)
  {
    try {

      // a tk_value without suffix is mapped to java.io.Serializable

      if (obj instanceof PrimitiveObj && obj.getName("name").equals("tk_value")) {
	if (suffix.equals("")) {
	  return "java.io.Serializable";
	}
      }

      // first we work out whether the object maps to a basic type, in which 
      // case the basic type name (or its org.omg.CORBA holder when a suffix
      // is requested) is returned

      String basic = get_basic_mapping(obj);

      // Any non-empty suffix on a basic type gives a holder name: "java.lang.String" becomes
      // "org.omg.CORBA.StringHolder". Names already under org.omg just get the suffix appended.
      // A fixed type (java.math.BigDecimal) has org.omg.CORBA.FixedHolder.
      if (suffix.equals(""))
	return basic;
      else if (basic.equals("java.math.BigDecimal"))
	return "org.omg.CORBA.FixedHolder";
      else if (basic.startsWith("org.omg"))
	return basic + suffix;
      else { // turn it into a holder
	int dot = basic.lastIndexOf(".");
	if (dot>=0)
	  basic = basic.substring(dot+1);
	basic = basic.substring(0,1).toUpperCase() + basic.substring(1);
	basic = "org.omg.CORBA." + basic + "Holder";
	return basic;
      }

    } catch (Exception e) {

      // if it is a NativeObj instance then we map to java.lang.Object!

      if (obj.is_a("NativeObj")) {
	try {
	  System.err.println ("Access to native type "+obj.getName("fullname"));
	} catch (org.velnonor.IDLflex.IDLflexException ef) {}
	System.err.println ("Mapping to java.lang.Object!");
	if (suffix.equals(""))
	  return "java.lang.Object";
	else
	  System.err.println ("Access to suffix "+suffix+" not adequately supported.");
      }

      // Reached when get_basic_mapping throws. A NativeObj with a suffix also ends up here and
      // gets a path-built name.
      UtilityResolvedPath res = resolve(obj);

      if (res.length()==0) {
	System.err.println ("constructName: empty Path! obj="+obj);
	return "";
      }

      int i;
      String package_name = "";
    
      // All path elements except the last are scopes. Interfaces, structs, exceptions, unions and
      // valuetypes become "<Name>Package.", so module M, interface I, struct S gives "M.IPackage.S".
      for (i=0; i<res.length()-1; i++) {
	if (res.obj(i) instanceof InterfaceObj)
	{
	  if (!(res.obj(i) instanceof AttributeObj) &&
	    !(res.obj(i) instanceof OperationObj) &&
	    !(res.obj(i) instanceof ConstantObj))
	  { // scoping object for Java is package
	    package_name += fullCollisionResolver.resolve(res.name(i))+"Package.";
	  }
	} else if (res.obj(i) instanceof StructObj || 
	    res.obj(i) instanceof ExceptionObj ||
	    res.obj(i) instanceof UnionObj ||
	    res.obj(i) instanceof ValueTypeObj)
	{ // scoping object for Java is package
	  package_name += fullCollisionResolver.resolve(res.name(i))+"Package.";
	} else { 
	  package_name += fullCollisionResolver.resolve(res.name(i))+".";
	}
      }

      String full_name;

      // Attributes and operations get only keyword resolution, because no suffixed classes are
      // generated for them.
      if ((!(res.obj(i) instanceof AttributeObj)) &&
	  (!(res.obj(i) instanceof OperationObj)))
	full_name = package_name + prefix + fullCollisionResolver.resolve(res.name(i)) + suffix;
      else
	full_name = package_name + prefix+ keywordCollisionResolver.resolve(res.name(i)) + suffix;

      return full_name;
    }
  }


  protected String getJavaFullName (IDLObject obj, String type) throws org.velnonor.IDLflex.IDLflexException
  {
    if (type.equals(""))  
      return constructName(obj, "");

    else if (type.equals("holder"))     {

      final IDLObject save_obj=obj;
      
      // Aliases are followed to their target's holder. If the chain reaches a sequence or array,
      // the alias's own holder name is kept.
      while (obj.is_a("AliasObj")) { 
        obj = obj.getContent("RESOLVE");
        if (obj.is_a("SequenceObj") ||  obj.is_a("ArrayObj")) {
          obj = save_obj;
          break;
        }
      }

      return constructName(obj, "Holder");

    } else if (type.equals("helper")) 

      return constructName(obj, "Helper");

    else if (type.equals("operationif")) 
    {
      // Abstract interfaces get no Operations suffix.
      return constructName(obj, obj.getAttribute("abstractif")?"":"Operations");
    } 
    else if (type.equals("skeleton")) 
    {
      // DEF:POA chooses "IPOA". Otherwise the name is "_IImplBase".
      if (getAttribute("DEF:POA",obj)) 
        return constructName(obj, "POA" );
      else
	return  constructName(obj, "ImplBase", "_");
    }
    else if (type.equals("tie")) 
    {
      if (getAttribute("DEF:POA",obj))
	return  constructName(obj, "POATie");
      else
        return  constructName(obj, "Tie");

    } 
    else if (type.equals("signatureif")) 
      return constructName(obj, ""); 

    else if (type.equals("stub")) 
      return constructName(obj, "Stub", "_");

    else if (type.equals("newarray")) { // return name of new[] expression

      // count is the number of sequence/array levels. Two nested sequences of T give "T[lenN][]",
      // where N comes from PLUGIN:INDEX.
      int index, count=0;  
      // aliases are resolved on every nesting level
      while (obj.is_a("AliasObj") || obj.is_a("SequenceObj") || obj.is_a("ArrayObj")) {
        if (obj.is_a("AliasObj")) {
          obj = obj.getContent("RESOLVE"); 
        } else {
          obj = obj.getContent("BASE"); 
          count ++;
        }
      }

      String name = getJavaFullName(obj, "decl");
      name += "[len"+getName("PLUGIN:INDEX", obj)+']';

      for (index=1; index < count; index++) {
        name += "[]"; 
      }
      return name; 
    }

    else if (type.equals("basicidl")) return get_primitive_name(obj);

  
    else if (type.equals("decl")) { // return name of java decl

      while (obj.is_a("AliasObj"))  
        obj = obj.getContent("RESOLVE");

      // Each recursion peels off one sequence or array level and adds "[]". Aliases are resolved
      // again at every level.
      if (obj.is_a("SequenceObj") || obj.is_a("ArrayObj")) {

        obj = obj.getContent("BASE"); 
        type = getJavaFullName(obj, "decl");
        type += "[]";
        return type; 

      } else { 

        return constructName(obj, "");

      } 
    }

    // Any type not handled above is an error.
    throw new org.velnonor.IDLflex.IDLflexException("getJavaFullName (type="+type+") failed");
  }


  protected String getJavaPath (IDLObject obj, String type) throws org.velnonor.IDLflex.IDLflexException
  {
    String path = getJavaFullName(obj, type);
    // "M.IPackage.S" becomes "M/IPackage/S.java" on a '/' separator.
    path = path.replace('.', File.separatorChar);
    path = path + ".java";
    return path;
  }
  

  protected String getJavaName (IDLObject obj, String type) throws org.velnonor.IDLflex.IDLflexException
  {
    String fullname = getJavaFullName (obj, type);
    int lastdot = fullname.lastIndexOf('.');
    // With no dot, lastIndexOf gives -1 and the whole name is returned.
    return fullname.substring(lastdot+1);
  }
  

  protected String getPackageName (IDLObject obj) throws org.velnonor.IDLflex.IDLflexException
  {
    String path = constructName (obj, "");
    int lastdot;
    if ( (lastdot = path.lastIndexOf('.')) == -1 )
      return "";
    else
      return path.substring(0, lastdot);
  }


  // delivers name-strings for various syntactic elements

  public String getName (String name, IDLObject obj) throws org.velnonor.IDLflex.IDLflexException
  {
    if (!name.startsWith("JAVA:"))
      return super.getName(name, obj);

    int index;
    String key;
    String kind="";
    String param="";

    // Strips "JAVA:". Only the first colon splits, so "JAVA:TYPE:holder" gives kind "TYPE" and
    // param "holder".
    key = name.substring(5);

    if ( (index = key.indexOf(":")) >= 0) {
      kind  = key.substring(0, index);
      param = key.substring(index+1);
    } 
    else 
      kind = key;


    if (kind.equals("PkgDecl")) {

      String pkg = getPackageName(obj);
      if (pkg.equals("")) return "";
      else                return "package "+pkg+';';

    } 
    else if (kind.equals("PkgName")) {

      return getPackageName(obj);

    } 
    else if (kind.equals("ConstVal")) {

      // read "value" - this will be the literal that delivers the mapping we need

      Object o_val = obj.getValue("value");
      if (o_val==null)
        System.err.println ("constval is null for "+obj);
      String base_type = constBaseType(obj);

      if (base_type.equals("tk_enum")) { 
        return (o_val.toString());   
      }

      else if (base_type.equals("tk_boolean")) { 
        if (((String)o_val).equalsIgnoreCase("TRUE"))
          return("true");

        return ("false");       
      }             

      else if (base_type.equals("tk_string") ||
               base_type.equals("tk_wstring") ) { 
        return ('"' + (String)o_val + '"');
      }

      else if (base_type.equals("tk_char")||
               base_type.equals("tk_wchar")) { 
        return ('\'' + (String)o_val + '\'');
      }

      else if (base_type.equals("tk_fixed")) { 
        return ("new java.math.BigDecimal(\"" + o_val + "\")");
      }

      return o_val.toString();

    } 
    else if (kind.equals("DiscrVal")) {

      String discrAttr;  
      // Unions read their default discriminator from "defdiscr"; members read their own from
      // "discr".
      if (obj.is_a("UnionObj")) {
        discrAttr="defdiscr";
      } else {
        discrAttr="discr";
      }
      long val = ((Long)obj.getValue(discrAttr)).longValue();
      IDLObject discrObj;

      // "num" returns the raw number whatever the discriminator type.
      if (param.equals("num")) {
        return String.valueOf(val);
      }
      if (obj.is_a("UnionMemberObj")) {
        discrObj = obj.getContent("SUPER").getContent("RDISCR");
      } else {
        discrObj = obj.getContent("RDISCR");
      }

      if (discrObj.is_a("PrimitiveObj")) { // should be always ..
        if ( discrObj.getAttribute("tk_boolean")) {
          if (val==0)     return "false";
          else            return "true";
        } else if (discrObj.getAttribute("tk_char") ||
                   discrObj.getAttribute("tk_wchar") ) { 
            // The cast keeps only the low 16 bits of the long.
            return("\'"+(char)val+"\'");
        }
        return String.valueOf(val);
      } else 
        System.err.println("JavaUtility: DISCRVAL: unsupported discriminator type!");


    } 
    else if (kind.equals("FILE")) {

      return getJavaPath(obj, param);

    } 
    else if (kind.equals("TYPE")) { // delivers qualified java type name

      if (param.equals("name")) {  

        name =  obj.getName("name");
        String mapped_name = keywordCollisionResolver.resolve(name);

        // check if name is zero length

        if (mapped_name.equals(""))
          System.err.println("JAVA:TYPE:name: empty name for "+obj);

        return mapped_name;

      } else  {   

        String full_name = getJavaFullName(obj, param); 
        if (full_name == null) { 
          System.err.println("DEBUG: JavaFullName is null for "+obj); 
          System.err.println("DEBUG: Request is TYPE:"+param); 
          System.err.println("DEBUG: obj name is "+obj.getName("name")); 
        } 

        // A name directly inside the current package loses the prefix and its dot. With prefix
        // "M", "M.S" becomes "S", while "M.IPackage.S" has a dot past the prefix and stays
        // qualified.
        if (currentPackagePrefix.equals(""))
          return full_name; 

        else if (full_name.startsWith(currentPackagePrefix + "."))
          if (full_name.lastIndexOf(".") > currentPackagePrefix.length())
            return full_name; 
          else { 
            return full_name.substring(currentPackagePrefix.length()+1); 
          } 
        else
          return full_name; 
      } 
    }

    if (obj.is_a("UnionObj") && kind.equals("DiscrAddUnderscore")) {

      // We try to be general: In Java we always are in the union class, so we take
      // member names (also the uniquified ones) and produce a name that doesn't
      // collide.

      IDLObject[] members = obj.getContentList("UNIQUE");


      // Underscores are prepended until no UNIQUE member has that name, and only the underscores
      // are returned. Members "discriminator" and "_discriminator" give "__"; with no clash the
      // result is "".
      String cand = "discriminator";

      boolean bad_candidate;

      do {
        bad_candidate = false;
        for (int i=0; i<members.length; i++) {
          if (members[i].getName("name").equals(cand) ) {
            cand = "_"+cand;
            bad_candidate = true;
            break;
          } 
        }
      } while (bad_candidate == true);

      index = cand.lastIndexOf("_");
      if (index<0) return "";
      return cand.substring(0,index+1);

    }

    // Passes the key with "JAVA:" removed. DiscrVal with a non-primitive discriminator also ends
    // up here.
    return super.getName(key, obj);

  }
  

  // delivers boolean values for various java specific questions
  
  public boolean getAttribute (String name, IDLObject obj) throws org.velnonor.IDLflex.IDLflexException
  {
    if (name.equals("JAVA:AbstractBase")) {

      // true if the interface itself or any of its bases is abstract

      if (!obj.is_a("InterfaceObj")) {
          throw new org.velnonor.IDLflex.IDLflexException("attribute 'abstractbase' only available for InterfaceObj");
      } 

      // True if the interface itself or any interface in ALLBASE is abstract.
      if (obj.getAttribute("abstractif")) 
          return true;

      {
          IDLObject[] bases = obj.getContentList("ALLBASE");
          for (int i=0; i<bases.length; i++)
              if (bases[i].getAttribute("abstractif"))
                  return true;
          return false;
      }
    }

    return super.getAttribute(name, obj);
  }

}
