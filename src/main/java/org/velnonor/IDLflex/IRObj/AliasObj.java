package org.velnonor.IDLflex.IRObj;

import org.velnonor.IDLflex.IDLflexException;

/**
 * Alias node with one base object. Role names are matched without regard to case, and a null role
 * name throws NullPointerException.
 */
public class AliasObj extends IDLObject {
      IDLObject base;

      /**
       * Returns the base object being aliased.
       *
       * @param roleName "BASE" or "RESOLVE"
       * @return base
       */
      public IDLObject getContent(String roleName) throws IDLflexException {
          // "RESOLVE" and "BASE" read the same field, so either role returns the same object.
          if (roleName.equalsIgnoreCase("RESOLVE")) return base;
          if (roleName.equalsIgnoreCase("BASE")) return base;
          return super.getContent(roleName);
      }
      /**
       * Sets the base object being aliased.
       *
       * @param roleName "BASE" or "RESOLVE"
       * @param obj base
       */
      public void setContent(String roleName, IDLObject obj) throws IDLflexException {
          // Setting either role replaces the one shared base, so the last write wins.
          if (roleName.equalsIgnoreCase("BASE")) base = obj;
          else if (roleName.equalsIgnoreCase("RESOLVE")) base = obj;
          else super.setContent(roleName, obj);
      }

      /**
       * Says if this is an aliasObj
       */
      public boolean is_a(String class_name, boolean expanded) {
           if (class_name.equalsIgnoreCase("AliasObj"))
                return true;
           if (expanded)
               return super.is_a(class_name, expanded);
           else return false;
      }
  }
