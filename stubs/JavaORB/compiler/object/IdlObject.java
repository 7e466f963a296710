// Plain stand-in for JavaORB (an ORB with its own IDL compiler and Interface Repository
// server, which no registry serves); not the real thing. Only what IR_JavaORB calls.
package JavaORB.compiler.object;

/**
 * Stand-in for the result of the JavaORB IDL compiler: holds nothing.
 */
public class IdlObject {
}
