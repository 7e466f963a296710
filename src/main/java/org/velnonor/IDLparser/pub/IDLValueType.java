package org.velnonor.IDLparser.pub;

import java.util.Iterator;

/**
 * Interface for value type declaration.
 *
 */
public interface IDLValueType extends IDLScopeForming, IDLNamed, IDLType, IDLNode
{
    /**
     * @return the name of the value type.
     */
    String getName();


    /**
     * @return true if this is a forward declaration, false otherwise.
     */
    boolean forwardDecl();

    /**
     * Flags for the IDL valuetype forms: abstract, custom, and boxed, where a valuetype wraps a
     * single type.
     */
    boolean abstractvalue();

    boolean custom();

    boolean boxed();

    /**
     * returns a list of all directly supported base valuetypes (only valuetypes, single inheritance)
     * as ScopedName objects.
     *
     * @exception IDLException a compilation problem regarding the IDL
     * specification.
     */
    Iterator getDirectBaseValueTypes()
        throws IDLException;

    /**
     * returns the supported interfaces as an Iterator.
     */
    Iterator getSupportedInterfaces();

    /**
     * Returns a list of all non inherited declarations with
     * the exception that interfaces are directly loaded.
     *
     */
    Iterator getVisibleMembers();

    /**
     * @return a list of all members that are defined like they are
     * defined in IDL. Interfaces are NOT included.
     */
    Iterator getLocallyDefinedMembers();
}
