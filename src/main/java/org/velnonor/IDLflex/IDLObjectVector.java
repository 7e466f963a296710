package org.velnonor.IDLflex;

import java.util.Vector;

import org.velnonor.IDLflex.IRObj.IDLIterationPseudo;
import org.velnonor.IDLflex.IRObj.IDLObject;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The generation path of IDLDefCompiler: a stack of the model objects being worked on and a
 * stack of the mapping tags being run. Each tag pushes the object it works on, so one object
 * often lies on the stack several times in a row.
 */
public class IDLObjectVector {
	private Vector objects = new Vector();
	private Vector nodes = new Vector();

	public void addObject(IDLObject o) {
		objects.addElement(o);
	}

	public void removeLastObject() {
		// On an empty stack this throws ArrayIndexOutOfBoundsException, as size() - 1 is -1.
		objects.removeElementAt(objects.size() - 1);
	}

	/**
	 * The object on top of the stack.
	 */
	public IDLObject getLastObject() {
		// Throws NoSuchElementException when the stack is empty.
		return (IDLObject)objects.lastElement();
	}

	public int count_objects() {
		return objects.size();
	}

	public IDLObject objectAt(int i) {
		return (IDLObject)objects.elementAt(i);
	}

	/**
	 * The object levels steps below the top object. Repeats of one object and the pseudo objects
	 * of ITERATE are not counted as levels, so inside an ITERATE one level up from an element is
	 * the object iterated over.
	 */
	public IDLObject getUpperObject(int levels) throws IDLflexException {
		IDLObject current = getLastObject();
		int steps = levels;
		// Example: objects [M, M, S, S] and levels 1: the loop skips the second S and returns M at
		// index 1. A levels of 0 or less never brings steps to 0 and ends in the exception.
		for (int i = objects.size() - 2; i >= 0; i--) {
			IDLObject o = objectAt(i);
			// Only repeats of the last counted object are skipped; an object that comes back after
			// another one counts as a new level.
			if (o == current || o instanceof IDLIterationPseudo)
				continue;
			current = o;
			if (--steps == 0)
				return o;
		}
		throw new IDLflexException("no object " + levels + " level(s) above the current one");
	}

	public void addNode(Node n) {
		nodes.addElement(n);
	}

	public void removeLastNode() {
		nodes.removeElementAt(nodes.size() - 1);
	}

	/**
	 * Two lines: the mapping tags with their attributes, then the objects (each repeat shown
	 * once), e.g.
	 * <pre>
	 * mapping path: &lt;FILE SPEC="IDL:"&gt; &lt;ITERATE NAME="MEMBER"&gt; &lt;ERROR&gt;
	 * object path: ContainerObj / ModuleObj M / [2 of 3] / StructObj S
	 * </pre>
	 */
	public String toString() {
		StringBuffer s = new StringBuffer("mapping path:");
		for (int i = 0; i < nodes.size(); i++) {
			Node n = (Node)nodes.elementAt(i);
			s.append(' ');
			if (n instanceof Element) {
				s.append('<').append(n.getNodeName());
				NamedNodeMap attrs = n.getAttributes();
				for (int j = 0; j < attrs.getLength(); j++) {
					Node a = attrs.item(j);
					s.append(' ').append(a.getNodeName()).append("=\"").append(a.getNodeValue()).append('"');
				}
				s.append('>');
			} else
				s.append(n.getNodeName());
		}
		s.append("\nobject path:");
		IDLObject last = null;
		for (int i = 0; i < objects.size(); i++) {
			IDLObject o = objectAt(i);
			// As in getUpperObject, only adjacent repeats are shown once.
			if (o == last)
				continue;
			if (last != null)
				s.append(" /");
			last = o;
			s.append(' ');
			if (o instanceof IDLIterationPseudo) {
				IDLIterationPseudo ip = (IDLIterationPseudo)o;
				// index counts from 0, so index 1 of count 3 shows as "[2 of 3]".
				s.append('[').append(ip.index + 1).append(" of ").append(ip.count).append(']');
				continue;
			}
			String cls = o.getClass().getName();
			s.append(cls.substring(cls.lastIndexOf('.') + 1));
			try {
				String name = o.getName("name");
				if (name != null && !name.equals(""))
					s.append(' ').append(name);
			} catch (IDLflexException e) {
				// no name to show
			}
		}
		return s.toString();
	}
}
