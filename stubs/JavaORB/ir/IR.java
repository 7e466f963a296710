// Plain stand-in for JavaORB (an ORB with its own IDL compiler and Interface Repository
// server, which no registry serves); not the real thing. Only what IR_JavaORB calls.
package JavaORB.ir;

import JavaORB.CORBA.BOA;

/**
 * Stand-in for the JavaORB Interface Repository server: holds its BOA.
 */
public class IR {

    public static BOA _boa;
}
