package org.velnonor.IDLflex.IRObj;

import java.util.Vector;

import org.velnonor.IDLflex.IDLflexException;

/**
 * Representation of a union definition.
 * <p>
 * The switch type is kept under the role "DISCR"; "RDISCR" gives it with
 * aliases resolved. "ELEMENTS" holds one UnionMemberObj per case label,
 * "UNIQUE" the same elements with only the first one of each member name.
 * Definitions nested in the union are kept under "MEMBER" (ContainerObj).
 */
  public class UnionObj extends ContainerObj {
      IDLObject discr;
      Vector elements = new Vector();
      /**
       * Subset of elements in first-seen order, one per member name.
       */
      Vector unique = new Vector();
      /**
       * Stored as given, of any type; null until set.
       */
      Object defdiscr;

      public IDLObject getContent(String roleName) throws IDLflexException {
          if (roleName.equalsIgnoreCase("DISCR")) return discr;
          if (roleName.equalsIgnoreCase("RDISCR")) {
              // DISCR must be set first, else this fails with NullPointerException. Example: an
              // alias A of an alias B of long gives long.
              IDLObject o = discr;
              while (o.is_a("AliasObj"))
                  o = o.getContent("RESOLVE");
              return o;
          }
          return super.getContent(roleName);
      }

      public void setContent(String roleName, IDLObject obj) throws IDLflexException {
          if (roleName.equalsIgnoreCase("DISCR")) discr = obj;
          else super.setContent(roleName, obj);
      }

      public IDLObject[] getContentList(String roleName) throws IDLflexException {
          if (roleName.equalsIgnoreCase("ELEMENTS")) return VectorToIDLObjects(elements);
          if (roleName.equalsIgnoreCase("UNIQUE")) return VectorToIDLObjects(unique);
          return super.getContentList(roleName);
      }

      /**
       * Adds a case element to the union. An element whose name is not yet
       * in "UNIQUE" is added there too, so its name must be set before.
       *
       * @param roleName "ELEMENTS"
       * @param obj A <CODE>UnionMemberObj</CODE>
       */
      public void addToContentList(String roleName, IDLObject obj) throws IDLflexException {
          if (roleName.equalsIgnoreCase("ELEMENTS")) {
              elements.addElement(obj);
              // Read after the element is already in elements: if getName throws, the element
              // stays in ELEMENTS but never enters UNIQUE.
              String name = obj.getName("name");
              // Example: cases x (label 1), x (label 2), y give three ELEMENTS and UNIQUE x, y;
              // the first x is kept.
              for (int i = 0; i < unique.size(); i++)
                  if (((IDLObject)unique.elementAt(i)).getName("name").equals(name))
                      return;
              // Reached only when no earlier name equals this one exactly; case counts, so "x" and
              // "X" both enter.
              unique.addElement(obj);
          }
          else super.addToContentList(roleName, obj);
      }

      public Object getValue(String attrName) throws IDLflexException {
          if (attrName.equalsIgnoreCase("defdiscr")) return defdiscr;
          else return super.getValue(attrName);
      }

      public void setValue(String attrName, Object obj) throws IDLflexException {
          if (attrName.equalsIgnoreCase("defdiscr")) defdiscr = obj;
          else super.setValue(attrName, obj);
      }

      /**
       * Tells whether this is a <CODE>UnionObj</CODE>.
       */
      public boolean is_a(String class_name, boolean expanded) {
           if (class_name.equalsIgnoreCase("UnionObj"))
                return true;
           if (expanded)
               return super.is_a(class_name, expanded);
           return false;
      }
  }
