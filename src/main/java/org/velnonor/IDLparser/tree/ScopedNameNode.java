/*
 * Node for a name such as A::B::c. It is bound once to the entity it names and then answers type
 * and constant queries by delegating to that entity. resolveReferences marks the node resolved
 * before any check, skips unused nodes, rejects shadow copies and looks the name up through
 * LookupUtil. Each accessor first demands resolution and a non-null target, then checks the
 * target's kind. usesUnqualified finds relative names that mention a given identifier.
 */
package org.velnonor.IDLparser.tree;

import java.math.BigDecimal;

import org.velnonor.IDLparser.grammar.IDLTokenTypes;
import org.velnonor.IDLparser.pub.IDLException;
import org.velnonor.IDLparser.pub.IDLNode;
import org.velnonor.IDLparser.pub.IDLScopeStack;
import org.velnonor.IDLparser.pub.IDLScopedName;
import org.velnonor.IDLparser.pub.IDLTracer;
import org.velnonor.IDLparser.pub.IDLType;
import org.velnonor.IDLparser.pub.IDLTypeUtil;
import org.velnonor.IDLparser.pub.LocationInfo;

/**
 * Used as the type of nodes representing scoped names in the AST.<br>
 */

public class ScopedNameNode extends IDLEntityNode implements IDLScopedName
{
  /**
   * Set only through setScopeResolution; this class reports the flag but never acts on it.
   */
  private boolean scopeResolution = false;
  /**
   * Package-visible together with referencedNode; resolved true with referencedNode null means the
   * lookup found nothing or the node was skipped as unused.
   */
  boolean resolved = false;
  IDLEntityNode referencedNode = null;

  public int getType()
  {
    return IDLTokenTypes.SCOPED_NAME;
  }

  // IDLNode Interface

  /**
   * Returns the unqualified name.
   */

  public String getLocalName()
  {
    // For "::A::B::c" lastIndexOf returns 6, so substring(8) yields "c"; a name without "::" is
    // returned whole.
    int index = getText().lastIndexOf("::");

    if (index == -1)
    {
      return getText();
    }

    return getText().substring(index + 2);
  }

  public IDLScopeStack getScopedName()
  {
    return IDLScopeStack.createStack(getText(), "::");
  }

  // IDLEntityNode Interface

  // do not call the superclass.
  public void resolveReferences() throws IDLException
  {
    if (IDLTracer.instance().tracing())
    {
      IDLTracer.instance().println(
        "RESOLVING scoped name " + getScopedName() + " in line "
        + getLine());
    }

    // Makes a repeat call a no-op, so each name is looked up at most once; the trace line above is
    // still printed each time.
    if (resolved){
        return;
    }

    // Set before the unused and shadow checks, so an unused node counts as resolved with no
    // target, and its accessors report "not found" or "unknown" rather than "not resolved".
    resolved = true;

    if (!used())
    {
      return;
    }

    if (shadowCopy())
    {
      throw new IDLException(
          "error (line "
          + LocationInfo.getLocationInfo(getLine())
          + "): scoped name "
          + getScopedName()
          + " resolved in shadow node");
    }

    // A null result is kept; each accessor turns it into its own error only when asked.
    referencedNode = LookupUtil.instance().resolveReference(this);
  }

  //
  // IDLScopedName interface

  /**
   * Returns the referenced node.
   */

  public IDLEntityNode getReference() throws IDLException
  {
    if (!resolved)
    {
      throwNotResolvedException();
    }

    if (referencedNode == null)
    {
      throw new IDLException(
          "error"
          + "(line "
          + LocationInfo.getLocationInfo(getLine())
          + "): name not found - "
          + getText());
    }

    return referencedNode;
  }

  public void setScopeResolution()
  {
    scopeResolution = true;
  }

  public boolean scopeResolution()
  {
    return scopeResolution;
  }

  //
  // IDLType interface
  //

  public IDLType getReferencedType() throws IDLException
  {
    if (!resolved)
    {
      throwNotResolvedException();
    }

    if (referencedNode == null)
    {
      throw new IDLException(
          "error"
          + "(line "
          + LocationInfo.getLocationInfo(getLine())
          + "): unknown type "
          + getText());
    }

    // Unlike getEffectiveType, this returns the target itself, so a typedef comes back as the
    // typedef rather than its underlying type.
    if (!(referencedNode instanceof IDLType))
    {
      throw new IDLException(
          "error"
          + "(line "
          + LocationInfo.getLocationInfo(getLine())
          + "): not a type: "
          + getText());
    }
    else
    {
      return (IDLType) referencedNode;
    }
  }

  /**
   * Reports whether this unqualified name mentions name as any of its components; names
   * starting with "::" are fully qualified and never match.
   */
  boolean usesUnqualified(String name)
  {
    if (!used() || shadowCopy())
    {
      return false;
    }

    // look if scoped name starts with ::

    if (getText().startsWith("::"))
    {
      return false;
    }

    IDLScopeStack nameStack = getScopedName();

    // Every component is compared: for "A::B", both "A" and "B" match, while the fully qualified
    // "::A" never does.
    while (!nameStack.isEmpty())
    {
      if (((String) nameStack.pop()).equals(name))
      {
        return true;
      }
    }

    return false;
  }

  public IDLType getEffectiveType() throws IDLException
  {
    if (!resolved)
    {
      throwNotResolvedException();
    }

    if (referencedNode == null)
    {
      throw new IDLException(
          "error"
          + "(line "
          + LocationInfo.getLocationInfo(getLine())
          + "): unknown type "
          + getText());
    }

    if (!(referencedNode instanceof IDLType))
    {
      throw new IDLException(
          "error"
          + "(line "
          + LocationInfo.getLocationInfo(getLine())
          + "): not a type: "
          + getText());
    }
    else
    {
      return ((IDLType) referencedNode).getEffectiveType();
    }
  }

  // calls getEffectiveType()
  public Object matchValue(IDLNode node) throws IDLException
  {
    return getEffectiveType().matchValue(node);
  }

  public int getTypeId()
  {
    return 17;
  }

  //
  // IDLConst interface
  //

  public String stringValue(int typeId) throws IDLException
  {
    if (!resolved)
    {
      throwNotResolvedException();
    }

    if (referencedNode == null)
    {
      throw new IDLException(
          "error(line "
          + LocationInfo.getLocationInfo(getLine())
          + "): unknown constant "
          + getText());
    }

    if (!(referencedNode instanceof ConstDefNode))
    {
      throw new IDLException(
          "error(line "
          + LocationInfo.getLocationInfo(getLine())
          + "): not a constant: "
          + getText());
    }

    // The constant's effective type id must equal the requested id exactly. For example, a wstring
    // target (13, from StringNode) rejects a constant whose type id is 12.
    if (
      ((ConstDefNode) referencedNode)
        .getIDLType()
        .getEffectiveType()
        .getTypeId()
        != typeId)
    {
      throw new IDLException(
          "error(line "
          + LocationInfo.getLocationInfo(getLine())
          + "): "
          + getText()
          + " is not of type "
          + IDLTypeUtil.toString(typeId));
    }

    return ((ConstDefNode) referencedNode).getValue().toString();
  }

  public BigDecimal numberValue() throws IDLException
  {
    if (!resolved)
    {
      throwNotResolvedException();
    }

    if (referencedNode == null)
    {
      throw new IDLException(
          "error(line "
          + LocationInfo.getLocationInfo(getLine())
          + "): unknown constant "
          + getText());
    }

    if (!(referencedNode instanceof ConstDefNode))
    {
      throw new IDLException(
          "error(line "
          + LocationInfo.getLocationInfo(getLine())
          + "): not a constant: "
          + getText());
    }

    // Taken from the effective type, so a constant declared through a typedef is checked against
    // the type the typedef resolves to.
    int typeId =
      ((ConstDefNode) referencedNode).getIDLType().getEffectiveType()
        .getTypeId();

    // Only integer, floating point and fixed (14, 15) effective type ids accept a number, and
    // only if the stored value is a BigDecimal.
    if ((typeId == 4)
      || (typeId == 5)
      || (typeId == 14)
      || (typeId == 15))
    {
      Object value = ((ConstDefNode) referencedNode).getValue();

      if (value instanceof BigDecimal)
      {
        return (BigDecimal) value;
      }
      else
      {
        // The value is of another class under a numeric type id; this message quotes that value
        // rather than the name.
        throw new IDLException(
            "error(line "
            + LocationInfo.getLocationInfo(getLine())
            + "): constant expression "
            + value.toString()
            + " cannot be assigned to number type ");
      }
    }
    else
    {
      // Reached for any effective type id other than the four above, such as 12 or 13 from
      // StringNode.
      throw new IDLException(
          "error(line "
          + LocationInfo.getLocationInfo(getLine())
          + "): expression "
          + getText()
          + " cannot be assigned to number type ");
    }
  }
}
