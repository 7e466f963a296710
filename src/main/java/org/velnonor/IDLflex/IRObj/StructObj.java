package org.velnonor.IDLflex.IRObj;

import java.util.Vector;

import org.velnonor.IDLflex.IDLflexException;

/**
 * Representation of a struct definition. Its members (StructMemberObj) are
 * kept under the role "ELEMENTS"; definitions nested in it under "MEMBER",
 * as in ExceptionObj.
 */
  public class StructObj extends ContainerObj {
      /**
       * Members stay in the order added; adding one twice lists it twice.
       */
      Vector elements = new Vector();
      public IDLObject[] getContentList(String roleName) throws IDLflexException {
          // Role names ignore case, so "elements" works too; other roles go to ContainerObj.
          if (roleName.equalsIgnoreCase("ELEMENTS")) return VectorToIDLObjects(elements);
          else return super.getContentList(roleName);
      }

      /**
       * Adds a member to the <CODE>StructObj</CODE>.
       *
       * @param roleName "ELEMENTS"
       * @param obj The object to add to the StructObj.
       */
      public void addToContentList(String roleName, IDLObject obj) throws IDLflexException {
          if (roleName.equalsIgnoreCase("ELEMENTS")) elements.addElement(obj);
          else super.addToContentList(roleName, obj);
      }

      /**
       * Tells whether this <CODE>IDLObject</CODE> is an instance of
       * <CODE>StructObj</CODE> or merely has <CODE>StructObj</CODE> as
       * base class.
       *
       * @param class_name The name of a class (e.g. "StructObj").
       * @param expanded Specified whether the check should extend to base classes.
       */
      public boolean is_a(String class_name, boolean expanded) {
           // With expanded false only "StructObj" matches; a base class name such as
           // "ContainerObj" needs expanded true.
           if (class_name.equalsIgnoreCase("StructObj"))
                return true;
           if (expanded)
               return super.is_a(class_name, expanded);
           return false;
      }
  }
