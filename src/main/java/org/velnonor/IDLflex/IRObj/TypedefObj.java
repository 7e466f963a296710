package org.velnonor.IDLflex.IRObj;

/**
 * Representation of a typedef definition (DefinitionKind dk_Typedef) of an
 * Interface Repository. It is a container; its members are kept under "MEMBER".
 */
  public class TypedefObj extends ContainerObj {

      /**
       * Tells whether this is a <CODE>TypedefObj</CODE>.
       */
      public boolean is_a(String class_name, boolean expanded) {
           if (class_name.equalsIgnoreCase("TypedefObj"))
                return true;
           // Base class names match only with expanded true; the name test ignores case.
           if (expanded)
               return super.is_a(class_name, expanded);
           return false;
      }
  }
