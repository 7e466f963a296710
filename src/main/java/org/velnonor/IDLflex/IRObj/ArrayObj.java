package org.velnonor.IDLflex.IRObj;

import org.velnonor.IDLflex.IDLflexException;

/**
 * Array node. The element type is under role "BASE", and "length" and "bound" both read and write
 * the one len field.
 */
public class ArrayObj extends IDLObject {
      IDLObject basis;
      int len;

      /**
       * Gets the value of the attribute
       *
       * @param attrName The name of the attribute ("length" or "bound")
       * @return The value of the attribute
       */
      public String getName(String attrName) throws IDLflexException {
          // The superclass receives this lowercased name, not the caller's original spelling.
          String attrNameSmall = attrName.toLowerCase();
          // Length as a decimal string, e.g. len 10 gives "10". Before any setValue it is "0".
          if (attrNameSmall.equals("length") || attrNameSmall.equals("bound"))
              return len+"";
          else return super.getName(attrNameSmall);
      }

      /**
       *  Gets The value of the attribute
       *
       *  @param attrName The name of the attribute ("length" Or "bound")
       *  @return The value of the attribute
       */
      public Object getValue(String attrName) throws IDLflexException {
          if (attrName.equalsIgnoreCase("length") || attrName.equalsIgnoreCase("bound"))
              return new Integer(len);
          else return super.getValue(attrName);
      }

      /**
       * Says if this is a bounded array.
       *
       * @param attrName "bound"
       * @return <CODE>true</CODE> if array is bounded.
       */
      public boolean getAttribute(String attrName) throws IDLflexException {
          // Every array reports itself as bounded, whatever len holds, even 0.
          if (attrName.equalsIgnoreCase("bound")) return true;
          else return super.getAttribute(attrName);
      }

      /**
       * Gets array's base object.
       *
       * @param roleName "BASE"
       * @return Base object
       */
      public IDLObject getContent(String roleName) throws IDLflexException {
          if (roleName.equalsIgnoreCase("BASE")) return basis;
          else return super.getContent(roleName);
      }

      /**
       * Sets array's length.
       *
       * @param attrName The name of the attribute ("length" Or "bound")
       * @param value The value af the length
       */
      public void setValue(String attrName, Object value) throws IDLflexException {
          // value must be an Integer. Any other type throws ClassCastException, and null throws
          // NullPointerException.
          if (attrName.equalsIgnoreCase("length") || attrName.equalsIgnoreCase("bound"))
              len = ((Integer)value).intValue();
          else super.setValue(attrName, value);
      }

      /**
       * Sets array's base object.
       *
       * @param roleName "BASE"
       * @param obj Base object
       */
      public void setContent(String roleName, IDLObject obj) throws IDLflexException {
          if (roleName.equalsIgnoreCase("BASE")) basis = obj;
          else super.setContent(roleName, obj);
      }

      /**
       * Tells whether this is an array.
       */
      public boolean is_a(String class_name, boolean expanded) {
           if (class_name.equalsIgnoreCase("ArrayObj"))
                return true;
           if (expanded)
               return super.is_a(class_name, expanded);
           return false;
      }
  }
