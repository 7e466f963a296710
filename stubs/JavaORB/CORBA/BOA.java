// Plain stand-in for JavaORB (an ORB with its own IDL compiler and Interface Repository
// server, which no registry serves); not the real thing. Only what IR_JavaORB calls.
package JavaORB.CORBA;

/**
 * Stand-in for the JavaORB BOA: connecting an object does nothing.
 */
public class BOA {

    public void connect(org.omg.CORBA.Object obj, String name) {
    }

    public void obj_is_ready(org.omg.CORBA.Object obj) {
    }
}
