package org.velnonor.IDLflex.mapping;

import java.io.IOException;
import java.util.StringTokenizer;

import org.velnonor.IDLflex.IDLFileWriter;

/**
 * Re-indents generated Java text: breaks lines after ';', '{' and '}', collapses whitespace runs
 * and copies comments and literals through. The state survives between write calls.
 */
public class JavaFileWriter extends IDLFileWriter
{	static final int SKIPWS=0;	// skipping over whitespace between tokens
	static final int LINE_COMMENT=1;		// after '//'
	static final int BLOCK_COMMENT=2;		// after '/*'
	static final int BLOCK_COMMENT_STAR=3;	// after '/*' and '*'
	static final int SLASH=4;		// after '/' but not another '/' or '*' !	
    static final int NORMAL=5;		// ordinary code
    static final int STRING_LITERAL=6;	// after '"'
    static final int CHAR_LITERAL=7;	// after '''
	int indentlevel;
	int state;
	boolean last_was_newline=false;   // was the last separator a newline?
	String last="";	// the token before, whose backslashes may escape a quote
	
	public JavaFileWriter()
	{	indentlevel=0;
		state=SKIPWS;
	}

	private void indent()
	throws java.io.IOException
	{	int i;
		
		// Four columns per level, using whole tabs of eight first: level 3 gives one tab and four
		// spaces.
		for (i=indentlevel*4;i>=8;i-=8)
		{	super.write("\t");
		}
		for (;i>0;i-=1)
		{	super.write(" ");
		}
	}
	
	// an odd number of trailing backslashes escapes the character that follows
	private static boolean escapes(String s)
	{	int n=s.length();
		while (n>0 && s.charAt(n-1)=='\\') n--;
		return (s.length()-n)%2==1;
	}
	
	public void write(String str)
	throws java.io.IOException
	{	
		// Delimiters come back as one-character tokens, so any longer token is a run of other
		// characters.
		StringTokenizer tok=new StringTokenizer(str,"/*;{} \r\n\t\"'",true);
		while (tok.hasMoreTokens())
		{
			String before=last;
			str=tok.nextToken();
			last=str;
			// A long token only ends a pending '/' or '*' or leaves SKIPWS; string and comment
			// states stay.
			if (str.length()>1)
			{	// multi-character token: pass over
				if (state==BLOCK_COMMENT_STAR) // after '*'
					state=BLOCK_COMMENT;
				else if (state==SLASH)
					state=NORMAL;	// was a '/'
				else if (state==SKIPWS)
					state=NORMAL;
				super.write(str);
				continue;
				
			}
			char ch=str.charAt(0);

			// Every '\r' becomes a newline plus indent in every state, including strings and
			// comments, before the state machine sees it.
			if (ch=='\r')
			{	super.write("\n");
				indent();
				continue;
			}
			if (state==SLASH && ch!='/' && ch!='*') state=NORMAL;	// a lone '/' was no comment
			switch (state)
			{
			   case SKIPWS:
			   		if (ch == '\r') super.write("\n");	// upcoming reformat
			 		if (ch!=' ' && ch!='\t' && ch!='\r' && ch!='\n')
			 		{
			 			// Falls into NORMAL so the first non-blank character is handled there.
			 			state=NORMAL;	// fall through
			 		}
			 		else 
			 			continue;	// skip further whitespace
			
/*			
				NORMAL, either after {};\n at top level scope 
				or comment finished
*/
				case NORMAL:
				if (ch=='/')
				{	super.write(str);
					state=SLASH;
				}
			 	else if (ch==';')
			 	{	super.write(str+"\n");
			 		state=SKIPWS;
			 		indent();
			 	}
			 	else if (ch=='{')
			 	{	super.write(str+"\n");
			 		state=SKIPWS;
			 		indentlevel++;
			 		indent();
			 	}
			 	else if (ch=='}')
			 	{	indentlevel--;
			 		super.write("\n");
			 		indent();
			 		super.write("}\n");
			 		state=SKIPWS;
			 		indent();
			 	}	
			 	else if (ch ==' ' || ch=='\t' || ch=='\r' || ch=='\n')
			 	{
			 		// one is enough
			 		super.write(" ");
			 		state=SKIPWS;
			 	}
			 	else if (ch=='"')
			 	{
			 		super.write(str);
			 		state=STRING_LITERAL;	// skip until end of string...
			 	}
			 	else if (ch=='\'')
			 	{
			 		super.write(str);
			 		state=CHAR_LITERAL;	// skip until end of string...
			 	}
			 	else if (ch==';')
			 	{
			 		super.write(";\n");
			 		state=SKIPWS;
			 		indent();
			 	}
			 	else
			 	{
			 		super.write(str);
			 	}
			 	break; // NORMAL
			 	
			 	case SLASH:	// after '/'
			 		if (ch=='/')
			 			state=LINE_COMMENT;	// comment
			 		else if (ch=='*')
			 			state=BLOCK_COMMENT;	// comment
			 		super.write(str);
			 		break;

			 	case LINE_COMMENT:	// line comment
			 		// Only '\n' ends a line comment here, since '\r' is consumed above.
			 		if (ch!='\r' && ch!='\n')
			 		{	super.write(str);
			 		}
			 		else
			 		{	state=SKIPWS;
			 			super.write("\n");
			 			indent();
			 		}
			 		break;

				case BLOCK_COMMENT:	// inside block comment
			 		if (ch=='*')
			 			state=BLOCK_COMMENT_STAR;	// comment
			 		super.write(str);
			 		break;

				case BLOCK_COMMENT_STAR:	// after '*'
			 		if (ch=='/')
			 		{	
			 			super.write(str+"\n");
			 			state=SKIPWS;
			 		 	indent();
			 		}
			 		else if (ch=='*')
			 		{	super.write(str);
			 		}
			 		else
			 		{
			 			state=BLOCK_COMMENT;
			 			super.write(str);
			 		}
			 		break;
			 	
			 	case STRING_LITERAL:
			 		if (ch=='"' && !escapes(before))
			 		{
			 			state=NORMAL;
			 		}
			 		super.write(str);
			 		break;

			 	case CHAR_LITERAL:
			 		if (ch=='\'' && !escapes(before))
			 			state=NORMAL;
			 		super.write(str);
			 		break;
			 	}
			 	last_was_newline = (ch=='\n');
		}
	}
}
