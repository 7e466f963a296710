/*
 * Tree node for an interface's inheritance list; its children name the base interfaces.
 */
package org.velnonor.IDLparser.tree;

import org.velnonor.IDLparser.grammar.IDLTokenTypes;

public class InheritNode extends IDLEntityNode {
	public String getText() {return "inherit"; }
	public int getType() {return IDLTokenTypes.INHERIT;}	
}
