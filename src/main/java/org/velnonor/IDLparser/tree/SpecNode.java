/*
 * Root node of a whole specification, with empty text. setScope starts from a new scope stack,
 * getModifiedScope pushes the empty text onto the stack returned by clone(), and getDefinitions
 * iterates the top-level children.
 */
package org.velnonor.IDLparser.tree;

import java.util.Iterator;

import org.velnonor.IDLparser.grammar.IDLTokenTypes;
import org.velnonor.IDLparser.pub.IDLScopeStack;
import org.velnonor.IDLparser.pub.IDLSpec;

/**
 * Used as the type of spec nodes in the AST.<br>
 */

public class SpecNode extends IDLEntityNode implements IDLSpec
{
  public String getText()
  {
    return "";
  }

  public int getType()
  {
    return IDLTokenTypes.SPEC;
  }

  protected IDLScopeStack getModifiedScope(IDLScopeStack scopeStack)
  {
    IDLScopeStack modifiedScope = (IDLScopeStack) scopeStack.clone();
    modifiedScope.push(getText());
    return modifiedScope;
  }

  // IDLEntityNode Interface

  public void setScope()
  {
    setScope(new IDLScopeStack());
  }

  public Iterator getDefinitions()
  {
    return iterator();
  }
}
