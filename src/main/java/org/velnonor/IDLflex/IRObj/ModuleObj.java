package org.velnonor.IDLflex.IRObj;

/**
 * Class that stores information about an IDL module.
 *
 * @see IDLObject
 */

public class ModuleObj extends ContainerObj {

  /* Fields come from ContainerObj. */

  public boolean is_a(String spec, boolean expand) { 
    // Supertypes, through ContainerObj, are checked only when expand is true.
    if(spec.equalsIgnoreCase("ModuleObj")) return true;
    else if (expand) return super.is_a(spec, expand);
    return false;
  }

}
