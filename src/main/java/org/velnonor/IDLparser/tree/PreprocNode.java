/*
 * AST node for a preprocessor directive whose setText also reads preprocessor hash lines into
 * static location data in LocationInfo. The first hash line seen while LocationInfo.haupt equals
 * "leer" sets haupt from the line's third token. Each later hash line adds an IDLTokinfo to
 * LocationInfo.offsetlist, holding the file token, the line number it names and whatever getLine()
 * returns at that moment. As a scope root, setScope starts from a new stack.
 */
package org.velnonor.IDLparser.tree;

import antlr.Token;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.velnonor.IDLparser.grammar.IDLTokenTypes;
import org.velnonor.IDLparser.pub.IDLPreproc;
import org.velnonor.IDLparser.pub.IDLScopeStack;
import org.velnonor.IDLparser.pub.LocationInfo;

/**
 * Used as the type of preprocessor nodes in the AST.<br>
 * Also records file offsets in LocationInfo for correct linenumbers in error messages.
 */

public class PreprocNode extends IDLEntityNode implements IDLPreproc
{
  private String text;

  public PreprocNode()
  {
  }

  public PreprocNode(Token t)
  {
    super(t);
  }

  // IDLNode Interface

  public String getText()
  {
    return text;
  }

  public void setText(String s)
  {
    text = s;

    // Text that does not begin with "# " is only stored; a null argument fails here with
    // NullPointerException.
    if( !text.startsWith("# ") )
      return;

    StringTokenizer st = new StringTokenizer(text);
    int z;
    String name;

    // In the preprocessor output a hash line looks like this:
    //   # 47 "orb.idl"

    if( LocationInfo.haupt == "leer" )
    {
      try
      {
        st.nextToken();
        st.nextToken();
        // StringTokenizer splits only on whitespace, so for # 47 "orb.idl" this stores the third
        // token with its quotes.
        LocationInfo.haupt = st.nextToken();
      }
      catch (NoSuchElementException e)
      {
        throw new RuntimeException("PreprocNode: Unexpected hash line:\n" + text);
      }
    }
    else
    {
      try
      {
        st.nextToken();
        // A non-numeric second token throws NumberFormatException, which is not caught here and so
        // propagates unwrapped.
        z = Integer.parseInt(st.nextToken());
        name = st.nextToken();
      }
      catch (NoSuchElementException e)
      {
        throw new RuntimeException("PreprocNode: Unexpected hash line:\n" + text);
      }

      // For # 47 "orb.idl", z is 47 and name is "orb.idl" including the quotes.
      IDLTokinfo iti = new IDLTokinfo(name, z, getLine());
      LocationInfo.offsetlist.add(iti);
    }
  }

  public int getType()
  {
    return IDLTokenTypes.PREPROC_DIRECTIVE;
  }

  protected IDLScopeStack getModifiedScope(IDLScopeStack scope)
  {
    IDLScopeStack modifiedScope = (IDLScopeStack) scope.clone();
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
