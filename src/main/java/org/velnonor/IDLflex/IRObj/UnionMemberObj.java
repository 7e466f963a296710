package org.velnonor.IDLflex.IRObj;

import org.velnonor.IDLflex.IDLflexException;

/**
 * Representation of one case label of a union: the union under "SUPER"
 * (and "CONTAINER"), the case type under "BASE", the label as the value
 * "discr" (a Long) and the attribute "isdefault" for the default label.
 */
  public class UnionMemberObj extends IDLObject {
      /**
       * Set only through setContent("SUPER"); null before that.
       */
      IDLObject parent;
      IDLObject base;
      /**
       * Null until setValue("discr") stores a label; getValue returns it as stored.
       */
      Long discr;
      boolean isdefault;

      public IDLObject getContent(String roleName) throws IDLflexException {
          // Role names ignore case; any other role goes to IDLObject.
          if (roleName.equalsIgnoreCase("SUPER")) return parent;
          if (roleName.equalsIgnoreCase("BASE")) return base;
          return super.getContent(roleName);
      }

      public void setContent(String roleName, IDLObject obj) throws IDLflexException {
          if (roleName.equalsIgnoreCase("SUPER")) parent = obj;
          else if (roleName.equalsIgnoreCase("BASE")) base = obj;
          else super.setContent(roleName, obj);
      }

      /**
       * @param attrName "discr"
       * @return The label value as a <CODE>Long</CODE>.
       */
      public Object getValue(String attrName) throws IDLflexException {
          if (attrName.equalsIgnoreCase("discr")) return discr;
          else return super.getValue(attrName);
      }

      public void setValue(String attrName, Object obj) throws IDLflexException {
          // A value that is not a Long throws ClassCastException, not IDLflexException; null is
          // accepted.
          if (attrName.equalsIgnoreCase("discr")) discr = (Long)obj;
          else super.setValue(attrName, obj);
      }

      public boolean getAttribute(String spec) throws IDLflexException {
          // False until setAttribute("isdefault", true).
          if (spec.equalsIgnoreCase("isdefault")) return isdefault;
          else return super.getAttribute(spec);
      }

      public void setAttribute(String spec, boolean val) throws IDLflexException {
          if (spec.equalsIgnoreCase("isdefault")) isdefault = val;
          else super.setAttribute(spec, val);
      }

      /**
       * Tells whether this is a <CODE>UnionMemberObj</CODE>.
       */
      public boolean is_a(String class_name, boolean expanded) {
           // With expanded false only "UnionMemberObj" matches.
           if (class_name.equalsIgnoreCase("UnionMemberObj"))
                return true;
           if (expanded)
               return super.is_a(class_name, expanded);
           return false;
      }
  }
