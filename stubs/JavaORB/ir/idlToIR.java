// Plain stand-in for JavaORB (an ORB with its own IDL compiler and Interface Repository
// server, which no registry serves); not the real thing. Only what IR_JavaORB calls.
package JavaORB.ir;

import JavaORB.compiler.object.IdlObject;

/**
 * Stand-in for JavaORB's loader of compiled IDL into a repository: adds nothing.
 */
public class idlToIR {

    public void addIDLData(IdlObject obj, RepositoryImpl repository) {
    }
}
