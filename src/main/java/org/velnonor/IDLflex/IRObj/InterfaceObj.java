package org.velnonor.IDLflex.IRObj;

import java.util.Vector;

import org.velnonor.IDLflex.IDLflexException;

/**
 * Class that stores information about an IDL <code>interface</code>.
 * <p>
 * An interface specification contains:
 * <ul>
 * <li>A list of the base interfaces
 * <li>A list of the transitive closure of base interfaces
 * <li>Attributes specifying whether the interface is abstract or local
 * <li>A list of all its members (attribs, ops, fwd interfs, ...)
 * <li>A list of all its members, including all inherited members
 * </ul>
 * @see IDLObject
 */

public class InterfaceObj extends IDLObject {
  Vector baseInterfaces;
  Vector allBaseInterfaces;
  Vector members;
  Vector allMembers;
  boolean abstractif;
  boolean localif;

  /**
   * Retrieves the attribute specified. Throws IDLflexException if the
   * attribute name is not definted. Return value is <code>true</code> if
   * the interface is abstract (or local, respectively), false otherwise.
   *
   * @param	spec	The name of the attribute, either <code>abstractif</code>
   *                    or <code>abstract</code> for "abstract", or
   *                    <code>local</code> for "local".
   */

  public boolean getAttribute (String spec) throws IDLflexException {
    // "abstractif" and "abstract" are aliases for the same flag.
    if (spec.equalsIgnoreCase("abstractif"))
      return abstractif;
    else if (spec.equalsIgnoreCase("abstract"))
      return abstractif;
    else if (spec.equalsIgnoreCase("local"))
      return localif;
    else
      return super.getAttribute(spec);
  }


  public IDLObject getContent (String spec) throws IDLflexException {
    return super.getContent(spec);
  }


  /**
   * Each call returns a new array copied from the vector, so changing the array leaves the stored
   * list untouched.
   */
  public IDLObject[] getContentList (String spec) throws IDLflexException {
    if (spec.equalsIgnoreCase("BASE"))
      return VectorToIDLObjects(baseInterfaces);
    else if (spec.equalsIgnoreCase("ALLBASE"))
      return VectorToIDLObjects(allBaseInterfaces);
    else if (spec.equalsIgnoreCase("MEMBER"))
      return VectorToIDLObjects(members);
    else if (spec.equalsIgnoreCase("ALLMEMBER"))
      return VectorToIDLObjects(allMembers);
    else
      return super.getContentList(spec);
  }


  /**
   * Sets the attribute specified. Throws IDLflexException if the
   * attribute name is not definted. "val" should be <i>true</i> if the
   * interface is to be set abstract, <i>false</i> otherwise.
   *
   * @param spec	The name of the attribute - "abstract" or "local".
   * @param val		A boolean value indicating the new setting.
   */

  public void setAttribute (String spec, boolean val) throws IDLflexException {
    // Both "abstractif" and "abstract" set the same flag, in step with getAttribute.
    if (spec.equalsIgnoreCase("abstractif"))
      abstractif = val;
    else if (spec.equalsIgnoreCase("abstract"))
      abstractif = val;
    else if (spec.equalsIgnoreCase("local"))
      localif = val;
    else
      super.setAttribute(spec, val);
  }


  public void addToContentList (String spec, IDLObject obj) throws IDLflexException {
    if (spec.equalsIgnoreCase("BASE")) {
      // The direct base is recorded, and the base plus its own ALLBASE list are merged into the
      // transitive list with duplicates skipped. A base must therefore answer ALLBASE, or this
      // throws after the direct base is already stored.
      baseInterfaces.addElement(obj);
      // add the base and its bases to our all base list as well...
      if(!allBaseInterfaces.contains(obj))
	allBaseInterfaces.add(obj);
      IDLObject[] xs = obj.getContentList("ALLBASE");
      for(int i = 0; i < xs.length; i++)
	if(!allBaseInterfaces.contains(xs[i])) 
	  allBaseInterfaces.addElement(xs[i]);
    } else if (spec.equalsIgnoreCase("ALLBASE")) {
      System.err.println("InterfaceObj: WARNING: addToContentList called with ALLBASE argument!\n");
      // ALLBASE is normally kept by the BASE branch; adding here directly skips the duplicate
      // check.
      allBaseInterfaces.addElement(obj);
    } else if (spec.equalsIgnoreCase("MEMBER")) {
      members.addElement(obj);
    } else if (spec.equalsIgnoreCase("ALLMEMBER"))
      allMembers.addElement(obj);
    else
      super.addToContentList(spec, obj);
  }


  public boolean is_a(String spec, boolean expand) { 
    String lcName = spec.toLowerCase();
    // The spec is lower-cased before matching, and only the lower-cased form is passed on to
    // super.
    if(lcName.equalsIgnoreCase("interfaceobj"))
      return true;
    else if (expand)
      return super.is_a(lcName, expand);
    // Without expand only the exact type matches, so an InterfaceObj does not report itself as an
    // IDLObject.
    return false;
  }


  /**
   * Constructor.
   */

  public InterfaceObj() {
    // All four lists start empty so getContentList and addToContentList never see null.
    baseInterfaces = new Vector();
    allBaseInterfaces = new Vector();
    members = new Vector();
    allMembers = new Vector();
  }

}
