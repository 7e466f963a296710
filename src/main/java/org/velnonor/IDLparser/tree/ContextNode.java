/*
 * Represents the context clause of an operation, each child being a string literal. After the base
 * class resolves references, resolveReferences scans every literal character by character,
 * allowing letters, digits, period, underscore and the double quote, and an asterisk only as the
 * last character before the closing quote. getLiterals returns the children as they are, whether
 * or not that check has run.
 */
package org.velnonor.IDLparser.tree;

import antlr.Token;

import java.util.Iterator;

import org.velnonor.IDLparser.grammar.IDLTokenTypes;
import org.velnonor.IDLparser.pub.IDLContext;
import org.velnonor.IDLparser.pub.IDLException;
import org.velnonor.IDLparser.pub.IDLTracer;
import org.velnonor.IDLparser.pub.LocationInfo;
import org.velnonor.IDLparser.util.IDLIterator;

public class ContextNode extends IDLEntityNode
    implements IDLContext
{
    public ContextNode(Token token)
    {
        super(token);
        line = token.getLine();
    }

    public int getType()
    {
        return IDLTokenTypes.CONTEXT;
    }

    public void resolveReferences() throws IDLException
    {
        if (IDLTracer.instance().tracing())
            IDLTracer.instance().println("RESOLVING context expression in line "+this.getLine());

        super.resolveReferences();

        IDLIterator iter = iterator();

        while (iter.hasNext())
            checkContextLiteral((IDLEntityNode)iter.next());
    }

    public Iterator getLiterals()
    {
        return iterator();
    }

    private void checkContextLiteral(IDLEntityNode literal) throws IDLException
    {
        char ch;
        String s = literal.getText();

        for (int i = 0; i < s.length(); i++)
        {
            ch = s.charAt(i);

            // Quotes, underscores and periods pass with no further test wherever they appear.
            if (ch != '\"' && ch != '_' && ch != '.')
            {
                // With quotes counted, "abc*" has length 6 and its asterisk at index 4 = 6 - 2, so
                // it passes; in "a*b" the asterisk sits at index 2 while 5 - 2 = 3, so it is
                // rejected.
                if (ch != '*')
                {
                    // Only ASCII ranges are tested, so letters outside ASCII are rejected.
                    if ((ch < 'a' || ch > 'z') && (ch < 'A' || ch > 'Z') && (ch < '0' || ch > '9'))
                        throw new IDLException(
                            "error(line "+LocationInfo.getLocationInfo(literal.getLine())+
                            "): strings in context expressions may only contain alphabetic, digit, period, underscore and asterisk characters");
                }
                // the literal still carries its closing quote
                else if (i != s.length() - 2)
                    throw new IDLException(
                        "error(line "+LocationInfo.getLocationInfo(literal.getLine())+
                        "): asterisk may only occur at the end of a string in context expression");
            }
        }
    }
}
