/*
 * Holds the digit count and scale of an IDL fixed type as ints. They can be read as decimal text
 * through getName or as an Integer through getValue, key names are matched ignoring case, and
 * other keys pass to IDLObject.
 */
package org.velnonor.IDLflex.IRObj;

import org.velnonor.IDLflex.IDLflexException;

/**
 * IRObj implementation for IDL "fixed" constructs.<P>
 */
public class FixedObj extends IDLObject {

    private int digits;
    private int scale;


    public String getName(String n) throws IDLflexException {
        if (n.equalsIgnoreCase("digits")) {
            return ""+digits;
        }
        if (n.equalsIgnoreCase("scale")) {
            return ""+scale;
        }
        return super.getName(n);
    }

    public Object getValue(String n) throws IDLflexException {
        if (n.equalsIgnoreCase("digits")) {
            return new Integer(digits);
        }
        if (n.equalsIgnoreCase("scale")) {
            return new Integer(scale);
        }
        return super.getValue(n);
    }

    /**
     * Values for digits and scale must be Integer, or the cast fails.
     */
    public void setValue(String n,Object o) throws IDLflexException {
        if (n.equalsIgnoreCase("digits")) {
            digits = ((Integer)o).intValue();
        } else if (n.equalsIgnoreCase("scale")) {
            scale = ((Integer)o).intValue();
        } else {
            super.setValue(n,o);
        }
    }

    /**
     * Without deep, only "FixedObj" matches; with deep, the superclass is asked as well.
     */
    public boolean is_a(String s,boolean deep) {
        if (s.equalsIgnoreCase("FixedObj")) {
            return true;
        }
        if (deep) {
            return super.is_a(s,deep);
        }
        return false;
    }
}
