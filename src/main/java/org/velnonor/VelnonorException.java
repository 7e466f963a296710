/*
 * Checked exception with an optional message; the Element constructor also marks that DOM element
 * with an EXCEPTION attribute.
 */
package org.velnonor;

import org.w3c.dom.Element;

public class VelnonorException extends Exception {
    public VelnonorException() {
	super();
    }
    public VelnonorException(String msg) {
	super(msg);
    }
    public VelnonorException(Element e, String msg) {
	super(msg);
	e.setAttribute("EXCEPTION", "here");
    }
}
