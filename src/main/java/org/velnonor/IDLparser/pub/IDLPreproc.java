/*
 * Parse tree node that exposes its text through getText.
 */
package org.velnonor.IDLparser.pub;

public interface IDLPreproc extends IDLNode
{
    String getText();
}
