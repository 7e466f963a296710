package org.velnonor.IDLflex.IRObj;

/**
 * Class that stores information about an IDL <code>native</code>.
 * <p>
 * A native specification contains:
 * <ul>
 * <li>A name
 * </ul>
 * @see IDLObject
 */

public class NativeObj extends IDLObject {

  public boolean is_a(String spec, boolean expand) { 
    // Without expand only "NativeObj" matches; with it the check falls back to IDLObject.
    if(spec.equalsIgnoreCase("NativeObj")) return true;
    else if (expand) return super.is_a(spec, expand);
    return false;
  }

}
