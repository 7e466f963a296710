/*
 * Builds small read-only iterators: one that yields a single IDLObject, and one that chains two
 * iterators so the first is drained before the second starts. Neither iterator supports remove,
 * which always throws UnsupportedOperationException.
 */
package org.velnonor.IDLflex.IRObj.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.velnonor.IDLflex.IRObj.IDLObject;

public class IDLIteratorUtil
{	
	/** returns an Iterator over just one element */
	public static Iterator create(final IDLObject finalObj)
	{
		return new Iterator() {
			private IDLObject obj=finalObj;
			public final boolean hasNext()
			{ if (obj==null) return false;
			  return true;
			}
			public final Object next() throws NoSuchElementException
			{ if (obj==null)
				throw new NoSuchElementException();
			  IDLObject obj2=obj;
			  // Clearing the field makes the iterator one-shot: after the first next, hasNext is
			  // false and a second next throws. A null argument gives an iterator that is empty
			  // from the start.
			  obj=null;
			  return obj2;	
			}
			public final void remove() throws UnsupportedOperationException
			{ throw new UnsupportedOperationException();
			}
		};
	}
	
	public static Iterator concat(final Iterator first, final Iterator second)
	{
		return new Iterator() {
			public final boolean hasNext()
			{ if (first.hasNext()) return true;
			  if (second.hasNext()) return true;
			  return false;
			}
			public final Object next() throws NoSuchElementException
			{ if (first.hasNext()) 
			  	return first.next();
			  if (second.hasNext()) 
			  	return second.next();
			  throw new NoSuchElementException();
			}
			public final void remove() throws UnsupportedOperationException
			{ throw new UnsupportedOperationException();
			}
		};
	}
}
