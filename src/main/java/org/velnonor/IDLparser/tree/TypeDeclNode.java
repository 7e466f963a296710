package org.velnonor.IDLparser.tree;

import org.velnonor.IDLparser.grammar.IDLTokenTypes;
import org.velnonor.IDLparser.pub.IDLType;
import org.velnonor.IDLparser.pub.IDLTypeDecl;

/**
 * Used as the type of nodes representing types in the AST.<br>
 */

public class TypeDeclNode extends IDLEntityNode implements IDLTypeDecl
{
  // IDLEntityNode Interface

  public int getType()
  {
    return IDLTokenTypes.TYPE_DECL;
  }

  //
  // IDLTypeDecl interface
  //

  public String getName()
  {
    return getText();
  }

  /**
   * The first child is the declared type; a cast failure shows that the tree shape is wrong.
   */
  public IDLType getIDLType()
  {
    return (IDLType) getFirstChild();
  }
}
