// Plain stand-in for JavaORB (an ORB with its own IDL compiler and Interface Repository
// server, which no registry serves); not the real thing. Only what IR_JavaORB calls.
package JavaORB.CORBA;

import java.util.Properties;

/**
 * Stand-in for the JavaORB ORB: gives a BOA.
 */
public class ORBSingleton {

    public static ORBSingleton init(String[] args, Properties props) {
        return new ORBSingleton();
    }

    public BOA BOA_init(String[] args) {
        return new BOA();
    }
}
