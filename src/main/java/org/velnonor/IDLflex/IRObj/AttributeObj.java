/*
 * Holds one attribute definition: its type object under the role "BASE" and two flags, "public"
 * and "readonly". Each getter and setter compares the name case-insensitively and passes any other
 * name to IDLObject's method of the same kind, so unknown names get the base class's behavior.
 */
package org.velnonor.IDLflex.IRObj;

import org.velnonor.IDLflex.IDLflexException;

public class AttributeObj extends IDLObject {
      IDLObject basis;
      /**
       * Both flags start false until setAttribute sets them.
       */
      boolean is_public, is_readonly;

      /**
       * Says whether this attribute is public (not private) or readonly
       */
      public boolean getAttribute(String attrName) throws IDLflexException {
          // "PUBLIC" or "Public" take this same branch, since case is ignored.
          if (attrName.equalsIgnoreCase("public")) return is_public;
          else if (attrName.equalsIgnoreCase("readonly")) return is_readonly;
          else return super.getAttribute(attrName);
      }
      /**
       * Gets the attribute's type
       */
      public IDLObject getContent(String roleName) throws IDLflexException {
          if (roleName.equalsIgnoreCase("BASE")) return basis;
          else return super.getContent(roleName);
      }

      /**
       * Sets the public or readonly value
       */
      public void setAttribute(String attrName, boolean value) throws IDLflexException {
          if (attrName.equalsIgnoreCase("public")) is_public = value;
          else if (attrName.equalsIgnoreCase("readonly")) is_readonly = value;
          else super.setAttribute(attrName, value);
      }
      /**
       * Sets attribute's type
       */
      public void setContent(String roleName, IDLObject obj) throws IDLflexException {
          if (roleName.equalsIgnoreCase("BASE")) basis = obj;
          else super.setContent(roleName, obj);
      }

      /**
       * Tells whether this is an attribute
       */
      public boolean is_a(String class_name, boolean expanded) {
           if (class_name.equalsIgnoreCase("AttributeObj"))
                return true;
           // With expanded false, only "AttributeObj" gives true; otherwise the name is passed to
           // IDLObject's is_a.
           if (expanded)
               return super.is_a(class_name, expanded);
           return false;
      }
      public AttributeObj() {
          // getContent("BASE") returns null until setContent("BASE", obj) is called.
          basis = null;
      }
  }
