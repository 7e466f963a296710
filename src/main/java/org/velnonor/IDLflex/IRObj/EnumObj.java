/*
 * Represents an enumerated type whose members sit in a Vector under the role "MEMBER", with a
 * static helper that reads an enum's integer value from a CORBA Any. valueFromAny first extracts
 * an object from the Any and calls its public no-argument "value" method by reflection. If
 * extraction throws, it calls "value" on the Any itself instead. Either route must return an
 * Integer; reflection failures end in IDLflexException.
 */
package org.velnonor.IDLflex.IRObj;

import java.lang.reflect.Method;
import java.util.Vector;

import org.velnonor.IDLflex.Debug;
import org.velnonor.IDLflex.IDLflexException;
import org.omg.CORBA.Any;

public class EnumObj extends IDLObject {

  Vector members = new Vector();

  public static final int valueFromAny(Any any) throws IDLflexException {
        org.omg.CORBA.Object obj;
        try {
            obj = any.extract_Object();
        } catch (Exception exc) {
            //if test above fails we're probably running on ORBacus, so:
            Object anObj;
            try {
               // getMethod finds public methods only, inherited ones included, and invoke passes
               // no arguments.
               Method aMeth = any.getClass().getMethod("value");
               anObj = aMeth.invoke(any);
            } catch (Exception exc2) {
                exc.printStackTrace();
                // The printed stack trace is the first failure, from extract_Object, not the
                // reflective one.
                throw new IDLflexException("EnumObj.valueFromAny: failed to extract value from any!"+"\n(tried both JavaORB and ORBacus compatible method!");
            }
            // This cast lies outside any try, so a non-Integer result escapes as
            // ClassCastException rather than IDLflexException.
            Integer toInt = (Integer)anObj;
            Debug.print(Debug.INFO, Debug.IRO, " valueFromAny: result is "+toInt.intValue());
            return toInt.intValue();
        }
        // try to call "{return value}" as a test for the corresponding java enum class, e.g. "Manager.value"
        try {
           Class cls = obj.getClass();
           System.err.println("obj="+obj+"  class="+cls);
           Method aMeth = cls.getMethod("value");
           Object anObj = aMeth.invoke(obj);
           // Here a wrong return type is caught below and turned into IDLflexException.
           Integer toInt = (Integer)anObj;
           Debug.print(Debug.INFO, Debug.IRO, " valueFromAny: result is "+toInt.intValue());
           return toInt.intValue();
        } catch (Exception exc) {
            exc.printStackTrace();
            throw new IDLflexException("EnumObj.valueFromAny: failed to extract value from any!"+"\n(tried both JavaORB and ORBacus compatible method!");
        }
  }



   public IDLObject[] getContentList(String roleName) throws IDLflexException {
          // Members come back in the order addToContentList stored them, since a Vector keeps
          // insertion order.
          if (roleName.equalsIgnoreCase("MEMBER")) return VectorToIDLObjects(members);
          else return super.getContentList(roleName);
      }

  /**
   * Adds a member to an enumerated type.
   *
   * @param roleName "MEMBER"
   * @param obj An <CODE>EnumMemberObj</CODE>
   */
  public void addToContentList(String roleName, IDLObject obj) throws IDLflexException {
          // Any IDLObject is accepted, and adding the same object twice stores it twice.
          if (roleName.equalsIgnoreCase("MEMBER")) members.addElement(obj);
          else super.addToContentList(roleName, obj);
      }

  /**
   * Tells whether this is an enumerated type.
   */
  public boolean is_a(String class_name, boolean expanded) {
           if (class_name.equalsIgnoreCase("EnumObj"))
                return true;
           if (expanded)
               return super.is_a(class_name, expanded);
           return false;
      }

  }
