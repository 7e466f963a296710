package org.velnonor.IDLflex.IRObj;

/** 
 * Pseudo object used to support iteration over the contents of a container.
 * */
public class IDLIterationPseudo extends IDLObject {

    /**
     * current index
     * */
    public int index;

    /**
     * number of elements
     * */
    public int count;

    /**
     * Matches only its own name. The deep flag is ignored, so this never reports itself as any
     * base type.
     */
    public boolean is_a(String s,boolean deep) {
        if (s.equalsIgnoreCase("IDLIterationPseudo")) {
            return true;
        }
        return false;
    }
}
