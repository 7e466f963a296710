package org.velnonor.IDLparser.util;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.velnonor.IDLparser.tree.IDLEntityNode;

/**
 * Builds iterators over tree nodes: an empty one, one over a single node, and ones that put a
 * node before other iterators or chain a list of iterators one after the other.
 */
public class IDLIteratorCreator
{
	/** returns an Iterator without elements */
	public static Iterator createEmpty()
	{
		return new Iterator() {
			public boolean hasNext()
			{ return false;
			}
			public Object next() throws NoSuchElementException
			{ throw new NoSuchElementException();
			}
			public void remove() throws UnsupportedOperationException
			{ throw new UnsupportedOperationException();
			}
		};
	}

	/** returns an Iterator over just one node */
	public static Iterator create(final IDLEntityNode node)
	{
		return new Iterator() {
			// Cleared after the one element, so a second next() throws. A null node gives an empty
			// iterator.
			private IDLEntityNode next = node;
			public boolean hasNext()
			{ return next != null;
			}
			public Object next() throws NoSuchElementException
			{ if (next == null)
				throw new NoSuchElementException();
			  IDLEntityNode res = next;
			  next = null;
			  return res;
			}
			public void remove() throws UnsupportedOperationException
			{ throw new UnsupportedOperationException();
			}
		};
	}

	/** returns node followed by all elements of rest */
	public static Iterator create(final IDLEntityNode node, final Iterator rest)
	{
		return new Iterator() {
			private Iterator first = create(node);
			public boolean hasNext()
			{ return first.hasNext() || rest.hasNext();
			}
			public Object next() throws NoSuchElementException
			{ if (first.hasNext())
				return first.next();
			  // Once both are used up, rest.next() throws NoSuchElementException itself.
			  return rest.next();
			}
			public void remove() throws UnsupportedOperationException
			{ throw new UnsupportedOperationException();
			}
		};
	}

	/** returns node followed by the elements of each iterator in iterators, in list order */
	public static Iterator create(IDLEntityNode node, List iterators)
	{
		// The list is chained first, then node is put in front of the chain.
		return create(node, create(iterators));
	}

	/** returns the elements of each iterator in iterators, in list order */
	public static Iterator create(final List iterators)
	{
		return new Iterator() {
			private Iterator lists = iterators.iterator();
			// Starts as an empty iterator so that the first hasNext() moves to the first list
			// entry with no null check.
			private Iterator current = createEmpty();
			public boolean hasNext()
			{ // skip exhausted iterators
			  // A loop rather than an if, so any run of empty iterators is skipped. Each list
			  // entry must be an Iterator, or the cast fails.
			  while (!current.hasNext() && lists.hasNext())
				current = (Iterator)lists.next();
			  return current.hasNext();
			}
			public Object next() throws NoSuchElementException
			{ if (!hasNext())
				throw new NoSuchElementException();
			  return current.next();
			}
			public void remove() throws UnsupportedOperationException
			{ throw new UnsupportedOperationException();
			}
		};
	}
}
