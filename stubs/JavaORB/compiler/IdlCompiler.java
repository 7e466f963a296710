// Plain stand-in for JavaORB (an ORB with its own IDL compiler and Interface Repository
// server, which no registry serves); not the real thing. Only what IR_JavaORB calls.
package JavaORB.compiler;

/**
 * Stand-in for the JavaORB IDL compiler settings.
 */
public class IdlCompiler {

    public static String packageName;
    public static boolean verbose;
    public static boolean map_all;

    public static void analyse_arguments(String[] args) {
    }
}
