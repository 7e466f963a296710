package org.velnonor.IDLparser.util;

import antlr.collections.AST;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the children of an AST node, first child first. Each next() follows the sibling
 * link of the child returned before, so children appended during the iteration are reached too.
 */
public class IDLIterator implements Iterator
{
	private AST parent;
	private AST current = null;		// child returned last, null before the first next()

	public IDLIterator(AST parent)
	{
		this.parent = parent;
	}

	private AST following()
	{
		// Before the first next(), iteration starts at the parent's first child.
		if( current == null )
			return parent.getFirstChild();
		return current.getNextSibling();
	}

	public boolean hasNext()
	{
		return( following() != null );
	}

	public Object next()
	{
		// The next child is looked up again rather than cached, so siblings linked in after
		// hasNext() are still reached.
		AST node = following();
		if( node == null )
			throw new NoSuchElementException();
		current = node;
		return( node );
	}

	public void remove()
	{
		throw new UnsupportedOperationException();
	}
}
