/*
 * Holds an integer count starting at zero, reports it as a string, and accepts only the "inc"
 * command.
 */
package org.velnonor.IDLflex;

public class Counter extends Plugin {
    protected int value = 0;

    public String getName(String match) {
	return String.valueOf(value);
    }

    public void execCmd(String cmd) 
	throws IDLflexException {
	if (cmd.equals("inc")) value++;
	else throw new IDLflexException("Conuter: unknown command"+cmd);
    }
}
