/*
 * Node for a union: the first child is the discriminator type and the remaining children are
 * CaseNodes. After the superclass pass, resolveReferences reduces the discriminator to its
 * effective type. It then gathers each case's labels for that type into a TreeSet and throws on
 * the first label the set already holds. getCases skips the first child so that only cases are
 * returned.
 */
package org.velnonor.IDLparser.tree;

import antlr.Token;

import java.util.Iterator;
import java.util.TreeSet;

import org.velnonor.IDLparser.grammar.IDLTokenTypes;
import org.velnonor.IDLparser.pub.IDLException;
import org.velnonor.IDLparser.pub.IDLNode;
import org.velnonor.IDLparser.pub.IDLTracer;
import org.velnonor.IDLparser.pub.IDLType;
import org.velnonor.IDLparser.pub.IDLUnion;
import org.velnonor.IDLparser.pub.LocationInfo;
import org.velnonor.IDLparser.util.IDLConstantComparator;
import org.velnonor.IDLparser.util.IDLIterator;

/**
 * Used as the type of union nodes in the AST.
 */

public class UnionNode extends IDLEntityNode implements IDLUnion
{
  private IDLType switchType = null;

  public UnionNode()
  {
  }

  public UnionNode(Token t)
  {
    super(t);
    this.line = t.getLine();
  }

  // IDLEntityNode Interface

  public int getType()
  {
    return IDLTokenTypes.UNION;
  }

  public void resolveReferences() throws IDLException
  {
    if (IDLTracer.instance().tracing())
    {
      IDLTracer.instance().println(
        "RESOLVING union " + getScopedName() + " in line " + getLine());
    }

    super.resolveReferences();

    // The switch type is read first from this iterator, so the loop below sees only case children.
    IDLIterator i = iterator();

    // switch type

    switchType = ((IDLType) i.next()).getEffectiveType();

    // cases

    TreeSet labels = new TreeSet(new IDLConstantComparator());

    while (i.hasNext())
    {
      CaseNode caseNode = (CaseNode) i.next();

      // Labels are requested for the effective switch type, so a typedef naming the discriminator
      // is already reduced here.
      for (Iterator j = caseNode.getDiscriminators(switchType); j.hasNext();)
      {
        Object label = j.next();

        // the set detects duplicates with the comparator
        if (!labels.add(label))
        {
          // The error cites the union's own line rather than the line of the duplicated case.
          throw new IDLException(
              "error(line "
              + LocationInfo.getLocationInfo(getLine())
              + ") case label "
              + label.toString()
              + " occured twice in union "
              + getScopedName());
        }
      }
    }
  }

  //
  // IDLUnion Interface
  //

  public Iterator getCases()
  {
    Iterator iter = iterator();
    iter.next(); // skip first child
    return iter;
  }

  public IDLType getSwitchType()
  {
    // Returns the child as written, which may be a typedef or scoped name, unlike the effective
    // type that switchType holds after resolution.
    return (IDLType) getFirstChild();
  }

  public String getName()
  {
    return getText();
  }

  //
  // IDLType interface
  //

  public IDLType getEffectiveType()
  {
    return this;
  }

  public Object matchValue(IDLNode node) throws IDLException
  {
    throw new IDLException(
        "error(line "
        + LocationInfo.getLocationInfo(node.getLine())
        + "): "
        + ((IDLEntityNode) node).getText()
        + " cannot be assigned to type union "
        + getScopedName());
  }

  public int getTypeId()
  {
    return 9;
  }
}
