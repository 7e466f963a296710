/*
 * Node for a sequence type: the first child is the element type and an optional second child is a
 * constant bound. resolveReferences runs the superclass pass and then picks the element type. A
 * scoped name is first tried through LookupUtil.resolveRecursiveReference, and if that yields
 * nothing, the first child itself becomes the type. A bound is evaluated as a number and passed to
 * assertPositiveIntValue. getLength and getIDLType throw until resolution has run.
 */
package org.velnonor.IDLparser.tree;

import antlr.Token;

import java.math.BigDecimal;

import org.velnonor.IDLparser.grammar.IDLTokenTypes;
import org.velnonor.IDLparser.pub.IDLConst;
import org.velnonor.IDLparser.pub.IDLException;
import org.velnonor.IDLparser.pub.IDLNode;
import org.velnonor.IDLparser.pub.IDLScopeStack;
import org.velnonor.IDLparser.pub.IDLSequence;
import org.velnonor.IDLparser.pub.IDLTracer;
import org.velnonor.IDLparser.pub.IDLType;
import org.velnonor.IDLparser.pub.LocationInfo;

/**
 * Used as the type of sequence nodes in the AST.
 */

public class SequenceNode extends IDLEntityNode implements IDLSequence
{
  private boolean resolved = false;
  private BigDecimal length = null;
  private IDLType type = null;
  private boolean recursiveReference = false;

  public SequenceNode()
  {
  }

  public SequenceNode(Token t)
  {
    super(t);
    this.line = t.getLine();
  }

  // IDLNode Interface

  public String getText()
  {
    return "sequence";
  }

  public int getType()
  {
    return IDLTokenTypes.SEQUENCE;
  }

  public IDLScopeStack getScopedName()
  {
    return IDLScopeStack.createStack("sequence", "::");
  }

  // IDLEntityNode Interface

  public void resolveReferences() throws IDLException
  {
    if (IDLTracer.instance().tracing())
    {
      IDLTracer.instance().println(
        "RESOLVING sequence " + getScopedName() + " in line "
        + getLine());
    }

    super.resolveReferences();

    // look if is recursive reference

    if (getFirstChild() instanceof ScopedNameNode)
    {
      // This flag is reset below when the recursive lookup returns null, so it stays true only
      // when a node was actually found.
      recursiveReference = true;
      IDLEntityNode refNode =
        LookupUtil.instance().resolveRecursiveReference(
          (IDLEntityNode) getFirstChild());

      // Null passes this test and falls through to the direct path below; only a non-null node
      // that is not a type is an error.
      if (!(refNode instanceof IDLType) && (refNode != null))
      {
        throw new IDLException(
            "error (line "
            + LocationInfo.getLocationInfo(
              ((IDLEntityNode) getFirstChild()).getLine())
            + "): not a type: "
            + getFirstChild().getText());
      }

      type = (IDLType) refNode;
    }

    if (type == null)
    {
      recursiveReference = false;
      // When the first child is a ScopedNameNode, this getEffectiveType call, whose result is
      // discarded, throws at once if its target is missing or is not a type.
      type = (IDLType) getFirstChild();
      type.getEffectiveType();
    }

    if (getSecondChild() != null)
    {
      length = ((IDLConst) getSecondChild()).numberValue();
      LookupUtil.assertPositiveIntValue(length, getLine());
    }

    resolved = true;
  }

  //
  // IDLSequence interface
  //

  public int getLength() throws IDLException
  {
    if (!resolved)
    {
      throwNotResolvedException();
    }

    if (length == null)
    {
      // Zero means no bound child was given.
      return 0;
    }

    return length.intValue();
  }

  public IDLType getIDLType() throws IDLException
  {
    if (!resolved)
    {
      throwNotResolvedException();
    }

    return type;
  }

  public boolean recursiveReference()
  {
    return recursiveReference;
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
    // A sequence accepts no constant value, so every assignment attempt fails, citing the value
    // node's line.
    throw new IDLException(
        "error(line "
        + LocationInfo.getLocationInfo(node.getLine())
        + "): "
        + ((IDLEntityNode) node).getText()
        + " cannot be assigned to sequence type ");
  }

  public int getTypeId()
  {
    return 10;
  }
}
