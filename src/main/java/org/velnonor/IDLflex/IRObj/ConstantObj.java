package org.velnonor.IDLflex.IRObj;

import org.velnonor.IDLflex.IDLflexException;

/**
 * Constant node: its type under role "BASE" and its value under the attribute "value".
 */
public class ConstantObj extends IDLObject {
      IDLObject basis;
      Object value;

      /**
       * Retrieves a <CODE>ConstantObj</CODE>'s value.
       */
      public Object getValue(String attrName) throws IDLflexException {
          // Returns the object exactly as stored, with no type check or conversion. It is null
          // until set.
          if (attrName.equalsIgnoreCase("value")) return value;
          else return super.getValue(attrName);
      }

      /**
       * Returns the basis of a <CODE>ConstantObj</CODE>.
       */
      public IDLObject getContent(String roleName) throws IDLflexException {
          if (roleName.equalsIgnoreCase("BASE")) return basis;
          else return super.getContent(roleName);
      }

      /**
       * Sets a <CODE>ConstantObj</CODE>'s value.
       *
       * @param attrName The name of the attribute (only "value")
       * @param value The value
       */
      public void setValue(String attrName, Object value) throws IDLflexException {
          // Any object type is accepted, including null. Nothing checks it against basis.
          if (attrName.equalsIgnoreCase("value")) this.value = value;
          else super.setValue(attrName, value);
      }

      /**
       * Sets the basis of a <CODE>ConstantObj</CODE>.
       *
       * @param roleName The name of the attribute (only "BASE")
       * @param obj The basis (another <CODE>IDLObject</CODE>).
       */
      public void setContent(String roleName, IDLObject obj) throws IDLflexException {
          if (roleName.equalsIgnoreCase("BASE")) basis = obj;
          else super.setContent(roleName, obj);
      }

      /**
       * Tells whether this is a <CODE>ConstantObj</CODE>.
       */
      public boolean is_a(String class_name, boolean expanded) {
           if (class_name.equalsIgnoreCase("ConstantObj"))
                return true;
           if (expanded)
               return super.is_a(class_name, expanded);
           return false;
      }
  }
