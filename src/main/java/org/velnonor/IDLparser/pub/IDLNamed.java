package org.velnonor.IDLparser.pub;

/**
 * Interface for all entites for which a name can be provided.
 *
 */
public interface IDLNamed
{
    /**
     * returns the fully qualified IDL name of an named entity and
     * also includes its parents.
     */
    IDLScopeStack getScopedName()
        ;

    /**
     * returns the IDL identifier of a named entitty.
     */
    String getLocalName()
        ;
}
