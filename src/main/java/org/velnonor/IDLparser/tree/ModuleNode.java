package org.velnonor.IDLparser.tree;

import java.util.Iterator;

import org.velnonor.IDLparser.grammar.IDLTokenTypes;
import org.velnonor.IDLparser.pub.IDLModule;

/**
 * Module node whose children are the module's definitions, preprocessor lines included. A
 * reopened module is one more ModuleNode of the same name.
 */
public class ModuleNode extends IDLEntityNode
    implements IDLModule
{
    public int getType()
    {
        return IDLTokenTypes.MODULE;
    }

    /**
     * All children in tree order, so preprocessor lines come along with the definitions. The
     * definitions of a reopened module sit under its other ModuleNode, not here.
     */
    public Iterator getDefinitions()
    {
        return iterator();
    }

    public String getName()
    {
        return getText();
    }
}
