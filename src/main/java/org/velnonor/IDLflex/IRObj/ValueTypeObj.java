package org.velnonor.IDLflex.IRObj;

import java.util.Vector;

import org.velnonor.IDLflex.IDLflexException;

/**
 * Class that stores information about an IDL <code>valuetype</code>.
 * <p>
 * A value type specification contains:
 * <ul>
 * <li>A list of its base value types ("BASE")
 * <li>A list of the interfaces it supports ("SUPPORTS")
 * <li>A list of all its members ("MEMBER")
 * <li>A list of all its members, including all inherited members ("ALLMEMBER")
 * <li>The attributes abstract, custom, boxed and truncatable
 * </ul>
 * @see IDLObject
 */

public class ValueTypeObj extends IDLObject {
  Vector baseValueTypes;
  Vector supportedInterfaces;
  Vector members;
  Vector allMembers;
  /**
   * Holds the attribute "abstract", which is a Java keyword and so cannot be the field name.
   */
  boolean abstractvt;
  boolean custom;
  boolean boxed;
  boolean truncatable;

  public boolean getAttribute (String spec) throws IDLflexException {
    if (spec.equalsIgnoreCase("abstract"))
      return abstractvt;
    else if (spec.equalsIgnoreCase("custom"))
      return custom;
    else if (spec.equalsIgnoreCase("boxed"))
      return boxed;
    else if (spec.equalsIgnoreCase("truncatable"))
      return truncatable;
    else
      return super.getAttribute(spec);
  }


  public IDLObject[] getContentList (String spec) throws IDLflexException {
    // ALLMEMBER is not derived from BASE and MEMBER; it holds only what was added under it.
    if (spec.equalsIgnoreCase("BASE"))
      return VectorToIDLObjects(baseValueTypes);
    else if (spec.equalsIgnoreCase("SUPPORTS"))
      return VectorToIDLObjects(supportedInterfaces);
    else if (spec.equalsIgnoreCase("MEMBER"))
      return VectorToIDLObjects(members);
    else if (spec.equalsIgnoreCase("ALLMEMBER"))
      return VectorToIDLObjects(allMembers);
    else
      return super.getContentList(spec);
  }


  public void setAttribute (String spec, boolean val) throws IDLflexException {
    if (spec.equalsIgnoreCase("abstract"))
      abstractvt = val;
    else if (spec.equalsIgnoreCase("custom"))
      custom = val;
    else if (spec.equalsIgnoreCase("boxed"))
      boxed = val;
    else if (spec.equalsIgnoreCase("truncatable"))
      truncatable = val;
    else
      super.setAttribute(spec, val);
  }


  public void addToContentList (String spec, IDLObject obj) throws IDLflexException {
    // MEMBER and ALLMEMBER are filled separately; adding to one does not add to the other, and
    // duplicates are kept.
    if (spec.equalsIgnoreCase("BASE"))
      baseValueTypes.addElement(obj);
    else if (spec.equalsIgnoreCase("SUPPORTS"))
      supportedInterfaces.addElement(obj);
    else if (spec.equalsIgnoreCase("MEMBER"))
      members.addElement(obj);
    else if (spec.equalsIgnoreCase("ALLMEMBER"))
      allMembers.addElement(obj);
    else
      super.addToContentList(spec, obj);
  }


  public boolean is_a(String spec, boolean expand) { 
    // The name test ignores case; base class names match only with expand true.
    if(spec.equalsIgnoreCase("ValueTypeObj"))
      return true;
    else if (expand)
      return super.is_a(spec, expand);
    return false;
  }


  /**
   * Constructor.
   */

  public ValueTypeObj() {
    // All four lists exist from construction, so getContentList never sees null for these roles.
    baseValueTypes = new Vector();
    supportedInterfaces = new Vector();
    members = new Vector();
    allMembers = new Vector();
  }

}
