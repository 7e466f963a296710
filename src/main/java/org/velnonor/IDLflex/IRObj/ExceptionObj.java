package org.velnonor.IDLflex.IRObj;

import java.util.Vector;

import org.velnonor.IDLflex.IDLflexException;

/**
 * Representation of an exception definition. Its elements are kept
 * under the role "ELEMENTS".
 * <p>
 * ExceptionObj is sub-class of ContainerObj: the getContentList and
 * addToContentList methods are shared by ContainerObj and ExceptionObj but
 * for different roles ("ELEMENTS" vs. "MEMBER").
 */
  public class ExceptionObj extends ContainerObj {
      /**
       * Kept apart from the inherited members, so "ELEMENTS" and "MEMBER" give two independent
       * lists.
       */
      Vector elements = new Vector();
      public IDLObject[] getContentList(String roleName) throws IDLflexException {
          // Only "ELEMENTS" is handled here. "MEMBER" falls through to ContainerObj.
          if (roleName.equalsIgnoreCase("ELEMENTS")) return VectorToIDLObjects(elements);
          else return super.getContentList(roleName);
      }

      /**
       * Adds a member to the <CODE>ExceptionObj</CODE>.
       *
       * @param roleName "ELEMENTS"
       * @param obj The object to add to the ExceptionObj.
       */
      public void addToContentList(String roleName, IDLObject obj) throws IDLflexException {
          if (roleName.equalsIgnoreCase("ELEMENTS")) elements.addElement(obj);
          else super.addToContentList(roleName, obj);
      }

      /**
       * Tells whether this <CODE>IDLObject</CODE> is an instance of
       * <CODE>ExceptionObj</CODE> or merely has <CODE>ExceptionObj</CODE> as
       * base class.
       *
       * @param class_name The name of a class (e.g. "ExceptionObj").
       * @param expanded Specified whether the check should extend to base classes.
       */
      public boolean is_a(String class_name, boolean expanded) {
           if (class_name.equalsIgnoreCase("ExceptionObj"))
                return true;
           // With expanded true, the chain also answers true for "ContainerObj".
           if (expanded)
               return super.is_a(class_name, expanded);
           return false;
      }
  }
