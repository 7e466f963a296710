/*
 * Node for an operation's raises clause, whose children are ScopedNameNodes. resolveReferences
 * runs the superclass pass, then requires each name's target to be an IDLExcept or IDLNative,
 * failing with an IDLException that cites both lines. getExceptions returns the referenced nodes
 * in child order; it depends on that resolution, because getReference throws for an unresolved
 * name.
 */
package org.velnonor.IDLparser.tree;

import antlr.Token;

import java.util.ArrayList;
import java.util.Iterator;

import org.velnonor.IDLparser.grammar.IDLTokenTypes;
import org.velnonor.IDLparser.pub.IDLExcept;
import org.velnonor.IDLparser.pub.IDLException;
import org.velnonor.IDLparser.pub.IDLNative;
import org.velnonor.IDLparser.pub.IDLRaises;
import org.velnonor.IDLparser.pub.IDLTracer;
import org.velnonor.IDLparser.pub.LocationInfo;
import org.velnonor.IDLparser.util.IDLIterator;

/**
 * Used as the type of raises nodes in the AST.
 */

public class RaisesNode extends IDLEntityNode implements IDLRaises
{
  public RaisesNode(Token t)
  {
    super(t);
    this.line = t.getLine();
  }

  // IDLEntityNode Interface

  public int getType()
  {
    return IDLTokenTypes.RAISES;
  }

  public void resolveReferences() throws IDLException
  {
    if (IDLTracer.instance().tracing())
    {
      IDLTracer.instance().println(
        "RESOLVING raises node " + getScopedName() + " in line "
        + getLine());
    }

    // Done before the checks because getReference below throws for any name whose
    // resolveReferences has not yet run.
    super.resolveReferences();

    for (IDLIterator i = iterator(); i.hasNext();)
    {
      ScopedNameNode nameNode = (ScopedNameNode) i.next();
      IDLEntityNode refNode = nameNode.getReference();

      // A null target never reaches this test, since getReference already threw "name not found".
      if (!(
          (refNode instanceof IDLExcept)
          || (refNode instanceof IDLNative)))
      {
        throw new IDLException(
            "error(line "
            + LocationInfo.getLocationInfo(nameNode.getLine())
            + "): not an exception "
            + nameNode.getText()
            + " - found "
            + refNode.getClass().getName()
            + " in line "
            + LocationInfo.getLocationInfo(refNode.getLine()));
      }
    }
  }

  //
  // IDLRaises interface
  //

  public Iterator getExceptions() throws IDLException
  {
    // A new list is built on each call, so removing through the returned iterator leaves the
    // children unchanged.
    ArrayList list = new ArrayList();

    for (IDLIterator i = iterator(); i.hasNext();)
    {
      ScopedNameNode nameNode = (ScopedNameNode) i.next();
      list.add(nameNode.getReference());
    }

    return list.iterator();
  }
}
