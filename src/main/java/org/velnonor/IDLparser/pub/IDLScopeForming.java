package org.velnonor.IDLparser.pub;

/**
 * This interface serves to identify all nodes that create an
 * own scope for all declarations in its scope.
 */
public interface IDLScopeForming
{
}
