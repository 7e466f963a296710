package org.velnonor.IDLflex;

import org.omg.CORBA.Repository;

/**
 * Interface to Interface Repository base for IDLflex.
 */
public interface IRBase {
    /**
     * Returns a repository filled with the definitions of the given IDL file.
     */
    Repository create_repository(String idlFileName) throws Throwable;
    void cleanup();
}
