// Plain stand-in for JavaORB (an ORB with its own IDL compiler and Interface Repository
// server, which no registry serves); not the real thing. Only what IR_JavaORB calls.
package JavaORB.compiler.parser;

import java.io.FileReader;
import java.io.IOException;

import JavaORB.compiler.object.IdlObject;

/**
 * Stand-in for the JavaORB IDL parser: it only reads the file, and counts
 * an error in totalError when it cannot.
 */
public class IdlParser {

    public static int totalError = 0;

    public IdlObject compile_idl(String fileName) {
        try {
            new FileReader(fileName).close();
        } catch (IOException e) {
            System.err.println("cannot read " + fileName + ": " + e.getMessage());
            totalError++;
        }
        return new IdlObject();
    }
}
