package org.velnonor.IDLflex;

import java.util.Vector;

import org.velnonor.IDLflex.IRObj.IDLObject;
import org.omg.CORBA.DefinitionKind;

/**
* this class is used in the resolving process
*/

public
class UtilityResolvedPath
{
	/**
	 * Each element is an Object[2] of {name String, IDLObject}, in order from outermost to
	 * innermost.
	 */
	public Vector	v;

	// add an object under its own name (default name = "")
	public
	void add(IDLObject _obj)
	{
		String name = "";
		try
		{
			name = _obj.getName("name");
		}catch(IDLflexException exc) { /* use name = "" */ }

		add(name, _obj);
	}

	// add an object with name
	public
	void add(String _name, IDLObject _obj)
	{
		Object[] elem = new Object[2];
		elem[0] = _name;
		elem[1] = _obj;
		v.addElement(elem);
	}

	// add an object with name in FRONT
	public
	void add0(String _name, IDLObject _obj)
	{
		Object[] elem = new Object[2];
		elem[0] = _name;
		elem[1] = _obj;
		v.insertElementAt(elem, 0);
	}

	public
	int length()
	{
		return v.size();
	}

	public
	String name(int idx)
	{
		Object[] elem = (Object[])(v.elementAt(idx));
		return (String)(elem[0]);
	}

	public
	IDLObject obj(int idx)
	{
		Object[] elem = (Object[])(v.elementAt(idx));
		return (IDLObject)(elem[1]);
	}

	public
	DefinitionKind defkind(int idx)
	{
		// The definition kind of a model object is its "defkind" value.
		try
		{
			return (DefinitionKind)(obj(idx).getValue("defkind"));
		}catch(IDLflexException exc) { return null; }
	}

	public
	String toString()
	{
		String res = "";
		for (int i=0; i<v.size(); i++)
		{
			// Every name gets a leading colon, e.g. ":org:omg:Foo". An empty path gives "".
			res = res + ':' + name(i);
		}
		return res;
	}

	public
	UtilityResolvedPath()
	{
		v = new Vector();
	}

	public
	UtilityResolvedPath(UtilityResolvedPath _urp)
	{
		if (_urp == null)
		{
			v = new Vector();
		} else
		{
			// The copy is shallow. The Vector is new, but the Object[] elements are shared with
			// the source.
			v = (Vector)(_urp.v.clone());
		}
	}
}
