/*
 * Turns an IDL input stream into a SpecNode tree with the ANTLR lexer and parser, then runs the
 * tree's semantic passes in a fixed order: scoping, registering the tree with LookupUtil,
 * sequencing, clash checks, reference resolution and identifier-usage checks. The tree is kept in
 * a field, so the two print methods work only after parse has built one. Parse failures become
 * IDLException messages whose line number LocationInfo maps to a file and line.
 */
package org.velnonor.IDLparser;

import antlr.RecognitionException;
import antlr.TokenStreamException;
import antlr.TokenStreamRecognitionException;

import java.io.InputStream;

import org.velnonor.IDLparser.grammar.IDLLexer;
import org.velnonor.IDLparser.grammar.IDLNodeFactory;
import org.velnonor.IDLparser.grammar.IDLParser;
import org.velnonor.IDLparser.pub.IDLException;
import org.velnonor.IDLparser.pub.IDLNode;
import org.velnonor.IDLparser.pub.LocationInfo;
import org.velnonor.IDLparser.tree.LookupUtil;
import org.velnonor.IDLparser.tree.SpecNode;
import org.velnonor.IDLparser.util.IDLTreeVisitor;

/**
 * ValidatingParser parses an IDL file and checks it for
 * syntactic and semantic correctness.
 *
 */

public class ValidatingParser
{
    /**
     * Holds the last tree built by createAST; a failing createAST never assigns it, so any earlier
     * tree stays in place.
     */
    private SpecNode ast = null;
    private boolean verbose=false;

    public void setVerbose()
    {
        verbose=true;
    }

    public void printParseInfo()
        throws IDLException
    {
        if( ast == null )
            throw new IDLException( "error(ValidatingParser): no AST generated yet - cannot print parse info" );

        System.out.println( "\nPRINTING PARSE INFO..." );
        ast.printParseInfo();
    }

    public void printTreeInfo()
        throws IDLException
    {
        // The heading prints before the null check, so it still appears when the call then throws.
        System.out.println( "\nPRINTING ANTLR TREE OUTPUT..." );

        if( ast == null )
            throw new IDLException( "error(ValidatingParser): no AST generated yet - cannot print tree info" );

        IDLTreeVisitor tv = new IDLTreeVisitor();
        tv.visit( ast );
    }

    public IDLNode parse (InputStream is)
        throws IDLException
    {
        if(verbose) System.out.println ("\nParsing IDL file...");
        ast = createAST( is );

        if(verbose) System.out.println ("\nSetting scope...");
        ast.setScope();

        if(verbose) System.out.println ("\nChecking syntax...");
        // The tree is handed to the shared LookupUtil instance after setScope and before the
        // remaining passes run.
        LookupUtil.instance().setAST( ast );
        ast.setSequence();
        ast.checkClashes();
        ast.resolveReferences();
        ast.checkIdentifierUsage();

        return ast;
    }

    private SpecNode createAST( InputStream stream )
        throws IDLException
    {
        try
        {
            IDLLexer lexer = new IDLLexer( stream );

            IDLParser parser = new IDLParser( lexer );
            parser.setASTFactory( new IDLNodeFactory() );
            parser.setASTNodeType( "org.velnonor.IDLparser.tree.IDLEntityNode" );

            parser.specification();

            // The cast expects the node factory to build the specification root as a SpecNode.
            return (SpecNode) parser.getAST();
        }
        catch( RecognitionException ex )
        {
            // The raw line number is turned into a file name and local line before it goes into
            // the message.
            throw new IDLException( "parse error at line " + LocationInfo.getLocationInfo(( ex.getLine()))+ ":\n" + ex.getMessage() );
        }
        catch( TokenStreamRecognitionException ex )
        {
            throw new IDLException( "parse error at line " + LocationInfo.getLocationInfo(( ex.recog.getLine())) + ":\n" + ex.getMessage() );
        }
        catch( TokenStreamException ex )
        {
            throw new IDLException( "error while parsing: " + ex.getMessage() );
        }
    }
}
