/*
 * Node for a string or wstring type; the two are told apart only by the node text. An optional
 * constant bound sits as the first child. After the superclass pass, resolveReferences evaluates
 * that bound as a number and checks it with assertPositiveIntValue. matchValue asks a constant
 * node for its string value under this node's type id and accepts it only if it fits the bound.
 */
package org.velnonor.IDLparser.tree;

import antlr.Token;

import java.math.BigDecimal;

import org.velnonor.IDLparser.grammar.IDLTokenTypes;
import org.velnonor.IDLparser.pub.IDLConst;
import org.velnonor.IDLparser.pub.IDLException;
import org.velnonor.IDLparser.pub.IDLNode;
import org.velnonor.IDLparser.pub.IDLScopeStack;
import org.velnonor.IDLparser.pub.IDLString;
import org.velnonor.IDLparser.pub.IDLTracer;
import org.velnonor.IDLparser.pub.IDLType;
import org.velnonor.IDLparser.pub.LocationInfo;

/**
 * Used as the type of (w)string nodes in the AST.<br>
 */

public class StringNode extends IDLEntityNode implements IDLString
{
  private boolean resolved = false;
  private BigDecimal length = null;

  public StringNode()
  {
  }

  public StringNode(Token t)
  {
    super(t);
    line = t.getLine();
  }

  // IDLEntityNode Interface

  public int getType()
  {
    return IDLTokenTypes.STRING;
  }

  public IDLScopeStack getScopedName()
  {
    return IDLScopeStack.createStack("string","::");
  }

  public void resolveReferences() throws IDLException
  {
    if (IDLTracer.instance().tracing())
    {
      IDLTracer.instance().println("RESOLVING string in line " + getLine());
    }

    super.resolveReferences();

    if (getFirstChild() != null)
    {
      length = ((IDLConst) getFirstChild()).numberValue();
      LookupUtil.assertPositiveIntValue(length, getLine());
    }

    resolved = true;
  }

  //
  // IDLString interface
  //

  public int getLength() throws IDLException
  {
    if (!resolved)
    {
      throwNotResolvedException();
    }

    if (length == null)
    {
      // Zero means unbounded, since a missing bound child leaves length null.
      return 0;
    }

    return length.intValue();
  }

  public boolean isWide()
  {
    return getText().equals("wstring");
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
    // ask the node for the string value
    String str = ((IDLConst) node).stringValue(this.getTypeId());

    // An unbounded string accepts a value of any length.
    if (length == null)
    {
      return str;
    }
    else
    {
      // With a bound of 5, "hello" (5) passes because compareTo returns 0, while "hello!" (6)
      // fails. The length counted is String.length(), in UTF-16 units.
      if (length.compareTo(new BigDecimal((double) str.length())) >= 0)
      {
        return str;
      }
      else
      {
        // and sorry, the string is too long
        throw new IDLException(
            "error(line "
            + LocationInfo.getLocationInfo(node.getLine())
            + "): "
            + ((IDLEntityNode) node).getText()
            + " cannot be assigned to string type of length "
            + length);
      }
    }
  }

  public int getTypeId()
  {
    // ScopedNameNode.stringValue compares this id against the constant's own effective type id, so
    // the text decides which constants fit.
    if (getText().equals("wstring"))
    {
      return 13;
    }
    else
    {
      return 12;
    }
  }
}
