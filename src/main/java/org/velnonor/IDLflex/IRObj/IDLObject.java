package org.velnonor.IDLflex.IRObj;

import java.util.Iterator;
import java.util.Vector;

import org.velnonor.IDLflex.IDLflexException;
import org.velnonor.IDLflex.IRObj.util.IDLIteratorUtil;

/**
 * Base class of all repository objects.
 */

public class IDLObject {

  //
  // The following are package private.

  IDLObject defined_in;
  String name = "";		// Use empty string by default
  String fullname; // not used at present
  String id = null;
  String prefix; // updated by setName
  String version = null;
  Object defkind;

  /**
   * Every element must be an IDLObject or the cast fails with ClassCastException; an empty vector
   * gives an empty array, never null.
   */
  public IDLObject[] VectorToIDLObjects (Vector v) {
    int sz = v.size();
    IDLObject[] l = new IDLObject[sz];
    for(int i = 0; i < sz; i++)
      l[i] = (IDLObject)v.elementAt(i);
    return l;
  }



  /**
   * Lookup is case-insensitive, so "DefKind" and "defkind" both reach the same field.
   */
  public Object getValue (String name) throws IDLflexException {
    if(name.equalsIgnoreCase("defkind"))
      return defkind;
    throw new IDLflexException("IDLObject: getValue: value" + name
		  + " does not exist!");
    // no other values are defined in IDLObject
  }

  public String getName (String name) throws IDLflexException {
    if( this.name == null ) {
      System.err.println("DEBUG: IDLObject:getName:: name==null");
    }
    if(name.equalsIgnoreCase("name")) {
      return this.name;
    } 
    else if(name.equalsIgnoreCase("fullname")) {
      // TO DO: clean-up and check if fullname implementation is correct!
      return (defined_in == null ? this.name :
	      defined_in.getName("fullname") + "::" + this.name); 
    } 
    else if (name.equalsIgnoreCase("nameforid")) {
      // An explicit prefix replaces the whole container path, so an object with prefix "p" and
      // name "I" yields "p/I" however deeply it is nested.
      if (prefix != null)
        return (this.name != null && !this.name.equals("") ?
                prefix + '/' + this.name : prefix);
      // With no prefix the path is built recursively from the containers, joined by '/', and an
      // empty container path adds no leading slash.
      if (defined_in == null)
        return this.name;
      else
        {
          String container_name = defined_in.getName("nameforid");
          return (container_name == null || container_name.equals("") ?
                  this.name : container_name + '/' + this.name);
        }
    } 
    else if(name.equalsIgnoreCase("id")) {
      // Once built or set, the id is cached and later changes to name, prefix or version no longer
      // affect it.
      if (id != null)
	return id;
      else {
	/* create it, using the following structure:
	 * IDL <colon> nameforid <colon> version
	 * Return the result
          */
	StringBuffer idbuffer = new StringBuffer();
	idbuffer.append("IDL:");
	// Example: name "I" inside container "M", no prefix, no version gives "IDL:M/I:1.0".
	idbuffer.append(getName("nameforid"));
	idbuffer.append(":");
	if(version != null)
	  idbuffer.append(version);
	else
	  idbuffer.append("1.0");

	// Caching the id here also blocks later setName calls for "id" and "version", which refuse to
	// run once id is non-null.
	id = idbuffer.toString();

	return id;
      }
    }
    else if(name.equalsIgnoreCase("version")) {
      // An unset version reads as "1.0", the same default used when building the id.
      if (version != null)
	return version;
      else
	return "1.0";
    } 
    else if(name.equalsIgnoreCase("prefix")) {
      return prefix;
    } 
    else
      throw new IDLflexException("IDLObject getName: invalid name: " + name);
  }



  /**
   * IDLObject defines no boolean attributes, so every spec is rejected; subclasses handle theirs
   * and fall back here.
   */
  public boolean getAttribute (String spec) throws IDLflexException {
    throw new IDLflexException("getAttribute: invalid spec: " + spec);
  }


  /**
   * The only content IDLObject keeps is its enclosing container; null means top level.
   */
  public IDLObject getContent (String spec) throws IDLflexException {
    if (spec.equalsIgnoreCase("CONTAINER")) {
      return defined_in;
    } else
      throw new IDLflexException("IDLObject: getContent: no such spec: " + spec 
		    + " in " + this);
  }


  /**
   * Throwing here is what iterator() relies on to detect objects without a MEMBER list.
   */
  public IDLObject[] getContentList (String spec) throws IDLflexException {
    throw new IDLflexException("IDLObject: getContentList: no such spec: "
		  + spec + " in " + this);
  }


  /**
   * Sets the value 'name' to 'value'. An attempt to set a value that
   * was not defined throws an IDLflexException.
   *
   * @param name	The name of the value to be set.
   * @param value	The value to be assigned to the named attribute.
   */
  public void setValue (String name, Object value) throws IDLflexException {
    if(name.equalsIgnoreCase("defkind")) {
      defkind = value;
    }
    else
      throw new IDLflexException("IDLObject: setValue: value" + name 
		     +" does not exist!");
  }


  public void addToValueList (String key, Object value) throws IDLflexException {
    throw new IDLflexException("IDLObject: addToValueList: value list " + key
		  + " does not exist!");
  }


  /**
   * Sets the attribute named by "name" to the string "nm".
   * Legal names include: name, id, prefix and version.
   * An attempt to set a name that was not defined throws an
   * IDLflexException, as does an attempt to reset the id or version.
   *
   * @param name	The attribute to be set.
   * @param nm		The name to be assigned to the attribute.
   */
  public void setName (String name, String nm) throws IDLflexException {
    if(name.equalsIgnoreCase("name"))
      this.name = nm;
    else if(name.equalsIgnoreCase("id")) {
      // The id may be set only once, whether explicitly or by the first getName("id").
      if (id != null)
        // Attempt to reset registered objects' id!
	throw new IDLflexException("Attempt to reset repository id!");
      else
	id = nm;
    }
    else if(name.equalsIgnoreCase("prefix")) {
      prefix = nm;
    }
    else if(name.equalsIgnoreCase("version")) {
      // The version cannot be changed after an id exists, since the cached id already embeds a
      // version, nor can it be set twice.
      if ((id != null) || (version != null))
	// Attempt to reset registered objects' version!
	throw new IDLflexException("Attempt to reset version!");
      version = nm;
    }
    else
      throw new IDLflexException("IDLObject: setName: invalid name: " + name);
  }


  /**
   * Sets the attribute named by "name" to "val". Legal values would be
   * abstract, or local for an interface object. IDLObject itself defines
   * no attributes and throws an IDLflexException.
   *
   * @param name	The attribute to be set.
   * @param val		The value to be assigned to the attribute.
   */

  public void setAttribute (String name, boolean val) throws IDLflexException {
    throw new IDLflexException("IDLObject: setAttribute: invalid spec: " + name);
  }


  public void setContent (String spec, IDLObject obj) throws IDLflexException {
    if (spec.equalsIgnoreCase("CONTAINER")) {
      defined_in = obj;
    } else
      throw new IDLflexException("IDLObject: setContent: no such spec: " + spec 
		    + " in " + this);
  }


  public void addToContentList (String key, IDLObject obj) throws IDLflexException {
    throw new IDLflexException("IDLObject: addToContentList: no such spec: " 
		  + key + " in " + this);
  }


  /**
   * Returns true if it is of the type specified by the string "class_name",
   * in the object itself. Boolean false otherwise. The classname is
   * case insensitive. Supertypes are not considered.
   * Overridden for other obj subtypes.
   *
   * @param class_name  A string uniquely identifying one of the
   * 		 IDLObj subtypes.
   */
  public boolean is_a(String class_name) {
    return is_a(class_name, false);
  }


  /**
   * Returns true if it is the type specified by the string "classname",
   * in the object itself. Boolean false otherwise. The classname is
   * case insensitive. If boolean "expanded" is true then supertypes are
   * considered.
   * Overridden for other obj subtypes.
   *
   * @param class_name A string uniquely identifying one of the
   * 		IDLObj sub-types.
   * @param expanded   Boolean indicating whether supertypes should 
   *		 be considered.
   */

  public boolean is_a(String class_name, boolean expanded) {
    // The base type matches only its own name; "expanded" does not matter at the root.
    if(class_name.equalsIgnoreCase("IDLObject"))
      return true;
    return false;
  }


  /**
   * Returns an iterator over this IDLObject and, recursively, over its
   * "MEMBER" content list, if it has one.
   *
   * @return an iterator over this and the contained objects.
   */

  public Iterator iterator() {
    // Traversal is pre-order: this object first, then each member's own subtree in list order.
    Iterator it = IDLIteratorUtil.create(this);
    
    // A subclass without a MEMBER list throws, and that is treated as having no children.
    try {
      IDLObject[] members = getContentList("MEMBER");
      for(int i = 0; i < members.length; i++) 
	it = IDLIteratorUtil.concat(it, members[i].iterator());
    } catch (IDLflexException fe) {
      // no member list, just return current it
    }

    return it;
  }


  /**
   * defined_in null marks a top-level object, which makes "fullname" and "nameforid" stop at this
   * name.
   */
  public IDLObject() {
    prefix = null;
    defined_in = null;
    defkind = null;
  }
}
