package org.velnonor.IDLflex.IRObj;

import java.util.Vector;

import org.velnonor.IDLflex.IDLflexException;

/**
 * Container node whose members, under role "MEMBER", keep their insertion order.
 */
public class ContainerObj extends IDLObject {
      Vector members = new Vector();
      public IDLObject[] getContentList(String roleName) throws IDLflexException {
          if (roleName.equalsIgnoreCase("MEMBER")) return VectorToIDLObjects(members);
          else return super.getContentList(roleName);
      }

      /**
       * Adds an object to the container.
       * @param roleName "MEMBER"
       * @param obj The object to add to the container
       */
      public void addToContentList(String roleName, IDLObject obj) throws IDLflexException {
          // There is no duplicate or null check, so the same object added twice appears twice.
          if (roleName.equalsIgnoreCase("MEMBER")) members.addElement(obj);
          else super.addToContentList(roleName, obj);
      }

      /**
       * Tells whether this is a container.
       */
      public boolean is_a(String class_name, boolean expanded) {
           if (class_name.equalsIgnoreCase("ContainerObj"))
                return true;
           if (expanded)
               return super.is_a(class_name, expanded);
           return false;
      }
  }
