package org.velnonor.IDLparser.tree;

import antlr.Token;

import org.velnonor.IDLparser.grammar.IDLTokenTypes;

/**
 * Used as the type of support nodes in the AST.
 */

public class SupportNode extends IDLEntityNode
{
  /**
   * The text is always "support", whatever the token holds.
   */
  public SupportNode(Token t)
  {
    super(t);
    this.line = t.getLine();
  }

  public String getText()
  {
    return "support";
  }

  public int getType()
  {
    return IDLTokenTypes.SUPPORT;
  }
}
