/*
 * Node for a struct type; its children are the members that getMembers lists, and its name is the
 * node text. It is its own effective type and reports type id 8. matchValue always throws, so no
 * constant can be assigned to a struct type.
 */
package org.velnonor.IDLparser.tree;

import antlr.Token;

import java.util.Iterator;

import org.velnonor.IDLparser.grammar.IDLTokenTypes;
import org.velnonor.IDLparser.pub.IDLException;
import org.velnonor.IDLparser.pub.IDLNode;
import org.velnonor.IDLparser.pub.IDLStruct;
import org.velnonor.IDLparser.pub.IDLType;
import org.velnonor.IDLparser.pub.LocationInfo;

/**
 * Used as the type of struct nodes in the AST.
 */

public class StructNode extends IDLEntityNode implements IDLStruct
{
  public StructNode()
  {
  }

  public StructNode(Token t)
  {
    super(t);
    this.line = t.getLine();
  }

  // IDLEntityNode Interface

  public int getType()
  {
    return IDLTokenTypes.STRUCTURE;
  }

  //
  // IDLStruct Interface
  //

  public Iterator getMembers()
  {
    // Iterates the node's own children directly, so each child counts as a member.
    return iterator();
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
        + " cannot be assigned to struct type ");
  }

  public int getTypeId()
  {
    return 8;
  }
}
