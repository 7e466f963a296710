package org.velnonor.IDLparser.pub;

import java.util.Iterator;

/**
 * All nodes of the IDL parse tree have this interface
 */
public interface IDLNode
{
    int getLine();

    Iterator getUsedDescendants();

    /**
     * Both scopes are IDLScopeStack values; compare them with equals, which compares their
     * "::"-joined text.
     */
    public IDLScopeStack getScope();

    public IDLScopeStack getDefinitionScope();

    /**
     * The name the node will carry in the generated Java and CORBA
     * interface repository code.
     */
    String assignedName();

    public boolean visible();

}
