package org.velnonor.IDLparser.util;

import org.velnonor.IDLparser.tree.IDLEntityNode;
import org.velnonor.IDLparser.tree.SpecNode;

/**
 * Prints a parse tree to System.out, one node per line, indented by its depth: the node's text,
 * its class and its line.
 */
public class IDLTreeVisitor
{
	public void visit(SpecNode spec)
	{
		visit(spec, 0);
	}

	private void visit(IDLEntityNode node, int depth)
	{
		StringBuffer out = new StringBuffer();
		// Two spaces per level; the root gets none.
		for( int i = 0; i < depth; i++ )
			out.append("  ");

		String name = node.getClass().getName();
		// Simple class name: the text after the last dot, or the whole name when there is no
		// package, since lastIndexOf gives -1.
		out.append(node.getText()).append(" (").append(name.substring(name.lastIndexOf('.') + 1))
			.append(") line ").append(node.getLine());
		System.out.println(out.toString());

		for( IDLIterator i = new IDLIterator(node); i.hasNext(); )
			visit((IDLEntityNode)i.next(), depth + 1);
	}
}
