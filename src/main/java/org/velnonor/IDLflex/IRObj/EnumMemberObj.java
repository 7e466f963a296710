package org.velnonor.IDLflex.IRObj;

import org.velnonor.IDLflex.IDLflexException;

/**
 * Representation of an Enum member instance.
 */
  public class EnumMemberObj extends IDLObject {
      /**
       * Back reference to the owning enum, exposed under role "SUPER" rather than "BASE".
       */
      IDLObject parent;
      int value;

      /**
       * Returns an <CODE>EnumMemberObj</CODE>'s value as a string.
       *
       * @param attrName "value"
       * @return The numeric value in decimal notation.
       */
      public String getName(String attrName) throws IDLflexException {
          // Decimal form of the value, e.g. 2 gives "2". It is "0" before any setValue.
          if (attrName.equalsIgnoreCase("value")) return value+"";
          else return super.getName(attrName);
      }

      /**
       * Gets an <CODE>EnumMemberObj</CODE>'s value.
       *
       * @param attrName "value"
       * @return The value of an <CODE>EnumObject</CODE>.
       */
      public Object getValue(String attrName) throws IDLflexException {
          // Boxes the stored int, so callers get an Integer, matching what setValue requires.
          if (attrName.equalsIgnoreCase("value")) return new Integer(value);
          else return super.getValue(attrName);
      }

      /**
       * Gets the corresponding enum class.
       */
      public IDLObject getContent(String roleName) throws IDLflexException {
          if (roleName.equalsIgnoreCase("SUPER")) return parent;
          else return super.getContent(roleName);
      }

      /**
       * Sets the corresponding value.
       */
      public void setValue(String attrName, Object obj) throws IDLflexException {
          // obj must be an Integer. Other types throw ClassCastException, and null throws
          // NullPointerException.
          if (attrName.equalsIgnoreCase("value")) value = ((Integer)obj).intValue();
          else super.setValue(attrName, obj);
      }
      /**
       * Sets the corresponding enum class.
       */
      public void setContent(String roleName, IDLObject obj) throws IDLflexException {
          if (roleName.equalsIgnoreCase("SUPER")) parent = obj;
          else super.setContent(roleName, obj);
      }

      /**
       * Tells wether this is an instance of <CODE>EnumMemberObj</CODE>
       */
      public boolean is_a(String class_name, boolean expanded) {
           if (class_name.equalsIgnoreCase("EnumMemberObj"))
                return true;
           if (expanded)
               return super.is_a(class_name, expanded);
           return false;
      }

  }
