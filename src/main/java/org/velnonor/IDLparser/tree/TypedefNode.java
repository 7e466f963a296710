/*
 * Node for a typedef whose first child is the aliased type. getEffectiveType, matchValue and
 * getTypeId all pass straight through to that child. A chain of typedefs is therefore followed
 * through repeated getEffectiveType calls until a node returns itself. getIDLType, by contrast,
 * returns the child as written.
 */
package org.velnonor.IDLparser.tree;

import antlr.Token;

import org.velnonor.IDLparser.grammar.IDLTokenTypes;
import org.velnonor.IDLparser.pub.IDLException;
import org.velnonor.IDLparser.pub.IDLNode;
import org.velnonor.IDLparser.pub.IDLType;
import org.velnonor.IDLparser.pub.IDLTypedef;

/**
 * Used as the type of nodes representing types in the AST.<br>
 */

public class TypedefNode extends IDLEntityNode implements IDLTypedef
{
  public TypedefNode()
  {
  }

  public TypedefNode(Token t)
  {
    super(t);
  }

  // IDLEntityNode Interface

  public int getType()
  {
    return IDLTokenTypes.TYPEDEF;
  }

  //
  // IDLTypedef interface
  //

  public String getName()
  {
    return getText();
  }

  public IDLType getIDLType()
  {
    return (IDLType) getFirstChild();
  }

  //
  // IDLType interface
  //

  public IDLType getEffectiveType() throws IDLException
  {
    return ((IDLType) getFirstChild()).getEffectiveType();
  }

  public Object matchValue(IDLNode node) throws IDLException
  {
    return ((IDLType) getFirstChild()).matchValue(node);
  }

  public int getTypeId()
  {
    return ((IDLType) getFirstChild()).getTypeId();
  }
}
