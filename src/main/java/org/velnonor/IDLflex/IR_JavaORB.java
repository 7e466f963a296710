/*
 * Builds a CORBA interface repository from one IDL file using JavaORB. It starts a BOA, registers
 * a repository object under "IRRoot", parses the file with JavaORB's IDL parser and copies the
 * parse result into the repository; cleanup does nothing.
 */
package org.velnonor.IDLflex;

import JavaORB.CORBA.ORBSingleton;
import JavaORB.compiler.IdlCompiler;
import JavaORB.compiler.object.IdlObject;
import JavaORB.compiler.parser.IdlParser;
import JavaORB.ir.IR;
import JavaORB.ir.RepositoryImpl;
import JavaORB.ir.idlToIR;

import org.omg.CORBA.Repository;

/**
 * Interface repository implementation for IDLflex using JavaORB.
 */
public class IR_JavaORB implements IRBase {

    public Repository create_repository(String fileNameIDL) throws Throwable {
        // The BOA is kept in IR's static field, where the connect and obj_is_ready calls below
        // read it.
        IR._boa = ((ORBSingleton) ORBSingleton.init( new String[0], null )).BOA_init(new String[0]);
        RepositoryImpl repository = new RepositoryImpl();
        IR._boa.connect( repository, "IRRoot" );
        IR._boa.obj_is_ready(repository);
	
        IdlCompiler.packageName = "corba_pkg";
        IdlParser parser = new IdlParser();
        idlToIR ir2corba = new idlToIR();
	
        IdlCompiler.verbose = true;
        IdlCompiler.analyse_arguments( new String[0] );
        IdlCompiler.map_all = true;
        IdlObject result = parser.compile_idl( fileNameIDL );
	
        // A parse error is raised to the caller.
        if( IdlParser.totalError != 0 ){
            System.err.println( "there are errors in IDL file..." );
            System.err.println( "No IDL definitions added !" );
            throw new IDLflexException( "there are errors in IDL file " + fileNameIDL );
        }
        // Reached only when the parse counted no errors, so a failed file never adds definitions
        // to the repository.
        ir2corba.addIDLData(result, repository);
        return repository;
    }
	
    public void cleanup() {}
}
