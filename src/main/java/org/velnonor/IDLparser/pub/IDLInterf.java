package org.velnonor.IDLparser.pub;

import java.util.Iterator;

/**
 * Interface for interface.
 *
 */
public interface IDLInterf extends IDLScopeForming, IDLNamed, IDLType, IDLNode
{
    /**
     * @return the IDL identifer of the interface.
     */
    String getName();
    
    
    /**
     * @return <code>true</code> if this interface inherits from other interfaces,
     * <code>false</code> if not.
     */
    boolean inherits();
    
    /**
     * @return <code>true</code> if the interface is a forward declaration only.
     */
    boolean forwardDecl();
    
    /**
     * @return <code>true</code> if the interface is a local interface.
     */
    boolean localIf();
    
    /**
     * @return <code>true</code> if the interface is an abstract interface.
     */
    boolean abstractIf();

    /**
     * This is a list of ScopedName, not of Interface objects as you
     * might expect. This is because interfaces can be forward declared, and
     * then the IDLInterf object will not exist.
     *
     * @exception IDLException if a problem was encountered resolving an
     * ident into an IDLINterf object, or if one of the names in the list
     * does not reference an interface type.
     * @see IDLScopedName#getReferencedType()
     */
    Iterator getDirectBaseInterfaces()
        throws IDLException;

    /**
     * Returns a list of all accessible non-inherited declarations.
     *
     */
    Iterator getVisibleMembers();

    /**
     * Returns a list of all accessible inherited declarations.
     *
     */
    Iterator getVisibleInheritedMembers();

    /**
     * Returns a list of all locally defined non-inherited declarations.
     *
     */
    Iterator getLocallyDefinedMembers();

}
