header {
package org.velnonor.IDLparser.grammar;

import java.util.Vector;

import org.velnonor.IDLparser.tree.*;
}

/**
 * CORBA IDL parser. It reads cpp's output and builds the tree of org.velnonor.IDLparser.tree
 * nodes through IDLNodeFactory; the shape of each construct is the one its node class reads.
 * The token types are those of the committed IDLTokenTypes, so the tokens section lists every
 * type in that order.
 */
class IDLParser extends Parser;
options {
    exportVocab = IDL;
    k = 2;
    buildAST = true;
    defaultErrorHandler = false;
}

tokens {
    MODULE = "module";
    INTERF = "interface";
    STRUCTURE = "struct";
    UNION = "union";
    ENUM = "enum";
    RAISES = "raises";
    TYPEDEF = "typedef";
    CONSTANT = "const";
    ATTRIBUTE = "attribute";
    EXCEPT = "exception";
    STRING = "string";
    FIXED = "fixed";
    WSTRING = "wstring";
    SEQUENCE = "sequence";
    CONTEXT = "context";
    NATIVE = "native";
    VALUETYPE = "valuetype";
    BASETYPE;
    SPEC;
    INHERIT;
    SUPPORT = "supports";
    ARRAY;
    CONST_EXP;
    SCOPED_NAME;
    TYPE_DECL;
    OP_DECL;
    PARAM_DECL;
    CASE_EXP;
    LITERAL;
    PREPROC;
    SEMI;
    "local";
    "abstract";
    "custom";
    PREPROC_DIRECTIVE;
    LCURLY;
    RCURLY;
    COLON;
    COMMA;
    SCOPEOP;
    ASSIGN;
    OR;
    XOR;
    AND;
    SHIFT;
    ADD_OP;
    MULT_OP;
    TILDE;
    LPAREN;
    RPAREN;
    INT;
    OCTAL;
    HEX;
    STRING_LITERAL;
    WSTRING_LITERAL;
    FIXED_PT_LITERAL;
    CHAR_LITERAL;
    WCHAR_LITERAL;
    FLOAT;
    IDENT;
    "TRUE";
    "FALSE";
    LBRACK;
    RBRACK;
    "switch";
    "case";
    "default";
    LT;
    GT;
    "readonly";
    "oneway";
    "in";
    "out";
    "inout";
    "void";
    "float";
    "double";
    "long";
    "short";
    "unsigned";
    "char";
    "wchar";
    "any";
    "Object";
    "ValueBase";
    "octet";
    "boolean";
    "public";
    "private";
    "factory";
    WS;
    SL_COMMENT;
    ML_COMMENT;
    ASCII_ALPHABETIC;
    DOT;
    NOT;
    DIV;
    STAR;
    MOD;
    ESC;
    VOCAB;
    DIGIT;
    OCTDIGIT;
    HEXDIGIT;
}

{
    /**
     * Creates a node of the given type through the factory, with text and the line of t.
     */
    private AST node(int type, String text, Token t)
    {
        AST n = astFactory.create(type, text);
        ((IDLEntityNode) n).setLine(t.getLine());
        return n;
    }

    /**
     * Makes root the parent of the sibling list children.
     */
    private AST wrap(AST root, AST children)
    {
        root.setFirstChild(children);
        return root;
    }

    /**
     * A scoped name that refers to a definition.
     */
    private AST usedName(String name, Token t)
    {
        ScopedNameNode n = (ScopedNameNode) node(SCOPED_NAME, name, t);
        n.setUsed();
        if (name.startsWith("::"))
            n.setScopeResolution();
        return n;
    }

    /**
     * The PreprocNode of a preprocessor line. Its line is set before its text, because setText
     * enters a line marker into LocationInfo with the node's line.
     */
    private AST preprocNode(Token t)
    {
        PreprocNode n = (PreprocNode) astFactory.create(PREPROC_DIRECTIVE);
        n.setLine(t.getLine());
        n.setText(t.getText());
        return n;
    }

    /**
     * A struct, union or enum defined in place of a type is referred to by name where the type
     * is needed once more.
     */
    private AST reference(AST type, Token t)
    {
        if (type instanceof StructNode || type instanceof UnionNode || type instanceof EnumNode)
            return usedName(type.getText(), t);
        return type;
    }

    /**
     * The node of one declarator: named after id, its child a copy of type, which each array size
     * in sizes (ArrayNodes holding their size) wraps, the first size outermost.
     */
    private AST declare(int nodeType, Token id, AST type, Vector sizes)
    {
        AST elem = astFactory.dup(type);
        for (int i = sizes.size() - 1; i >= 0; i--)
        {
            AST array = (AST) sizes.elementAt(i);
            array.addChild(elem);
            elem = array;
        }
        return wrap(node(nodeType, id.getText(), id), elem);
    }
}

specification
    : ( definition )*
      EOF!
      { #specification = #([SPEC], #specification); }
    ;

definition
    : type_dcl SEMI!
    | const_dcl SEMI!
    | except_dcl SEMI!
    | ( ( "abstract" | "local" )? "interface" ) => interf SEMI!
    | module SEMI!
    | value SEMI!
    | preproc
    ;

/**
 * The token gets no node of its own: the factory would create a PreprocNode from it, whose setText
 * would enter the line marker into LocationInfo once more, without the line.
 */
preproc!
    { Token p = LT(1); }
    : PREPROC_DIRECTIVE!
      { #preproc = preprocNode(p); }
    ;

/** A preprocessor line where the tree has no place for it (the lexer takes the line markers). */
lost_preproc!
    { Token p = LT(1); }
    : PREPROC_DIRECTIVE!
      { preprocNode(p); }
    ;

module
    : m:"module"^ id:IDENT!
      { #m.setText(id.getText()); }
      LCURLY! ( definition )+ RCURLY!
    ;

interf
    { boolean isAbstract = false, isLocal = false; }
    : ( "abstract"! { isAbstract = true; } | "local"! { isLocal = true; } )?
      i:"interface"^ id:IDENT!
      {
          InterfNode n = (InterfNode) #i;
          n.setText(id.getText());
          if (isAbstract)
              n.setAbstractIf();
          if (isLocal)
              n.setLocalIf();
      }
      ( ( interface_inheritance_spec { ((InterfNode) #i).setInherit(); } )?
        LCURLY! ( export )* RCURLY!
      | { ((InterfNode) #i).setForwardDecl(); }
      )
    ;

interface_inheritance_spec
    : c:COLON! scoped_name ( COMMA! scoped_name )*
      { #interface_inheritance_spec = wrap(node(INHERIT, "inherit", c), #interface_inheritance_spec); }
    ;

export
    : type_dcl SEMI!
    | const_dcl SEMI!
    | except_dcl SEMI!
    | attr_dcl SEMI!
    | op_dcl SEMI!
    | preproc
    ;

scoped_name!
    { StringBuffer name = new StringBuffer(); Token first = LT(1); }
    : ( SCOPEOP { name.append("::"); } )?
      id:IDENT { name.append(id.getText()); }
      ( SCOPEOP id2:IDENT { name.append("::").append(id2.getText()); } )*
      { #scoped_name = usedName(name.toString(), first); }
    ;

value
    { boolean isAbstract = false, isCustom = false; }
    : ( "abstract"! { isAbstract = true; } | "custom"! { isCustom = true; } )?
      v:"valuetype"^ id:IDENT!
      {
          ValueTypeNode n = (ValueTypeNode) #v;
          n.setText(id.getText());
          if (isAbstract)
              n.setAbstractValue();
          if (isCustom)
              n.setCustom();
      }
      ( ( value_inheritance_spec )? ( supported_interface_spec )?
        LCURLY! ( value_element[id.getText()] )* RCURLY!
      | type_spec { ((ValueTypeNode) #v).setBoxed(); }
      | { ((ValueTypeNode) #v).setForwardDecl(); }
      )
    ;

value_inheritance_spec
    : c:COLON! scoped_name ( COMMA! scoped_name )*
      { #value_inheritance_spec = wrap(node(INHERIT, "inherit", c), #value_inheritance_spec); }
    ;

supported_interface_spec
    { Token s = LT(1); }
    : "supports"! scoped_name ( COMMA! scoped_name )*
      { #supported_interface_spec = wrap(new SupportNode(s), #supported_interface_spec); }
    ;

value_element [String valueName]
    : export
    | state_member
    | init_dcl[valueName]
    ;

state_member!
    : ( "public" | "private" ) t:type_spec
      d:declarators[#t, reference(#t, LT(1)), ATTRIBUTE] SEMI
      { #state_member = #d; }
    ;

init_dcl! [String valueName]
    : f:"factory" id:IDENT
      LPAREN ( p:init_param_decls )? RPAREN
      ( r:raises_expr )? SEMI
      {
          AST n = wrap(node(OP_DECL, id.getText(), id), usedName(valueName, f));
          n.addChild(#p);
          n.addChild(#r);
          #init_dcl = n;
      }
    ;

init_param_decls
    : init_param_decl ( COMMA! init_param_decl )*
    ;

init_param_decl!
    : ( "in" )? t:param_type_spec id:IDENT
      {
          ParamDeclNode n = (ParamDeclNode) wrap(node(PARAM_DECL, id.getText(), id), #t);
          n.setAttribute("in");
          #init_param_decl = n;
      }
    ;

const_dcl
    : c:"const"^ const_type id:IDENT! ASSIGN! const_exp
      { #c.setText(id.getText()); }
    ;

const_type
    : ( floating_pt_type ) => floating_pt_type
    | integer_type
    | char_type
    | wide_char_type
    | boolean_type
    | string_type
    | wide_string_type
    | f:"fixed"! { #const_type = node(BASETYPE, "fixed", f); }
    | scoped_name
    | octet_type
    ;

const_exp
    : or_expr
    ;

or_expr
    : xor_expr ( OR^<AST=org.velnonor.IDLparser.tree.ConstExpNode> xor_expr )*
    ;

xor_expr
    : and_expr ( XOR^<AST=org.velnonor.IDLparser.tree.ConstExpNode> and_expr )*
    ;

and_expr
    : shift_expr ( AND^<AST=org.velnonor.IDLparser.tree.ConstExpNode> shift_expr )*
    ;

shift_expr
    : add_expr ( SHIFT^<AST=org.velnonor.IDLparser.tree.ConstExpNode> add_expr )*
    ;

add_expr
    : mult_expr ( ADD_OP^<AST=org.velnonor.IDLparser.tree.ConstExpNode> mult_expr )*
    ;

mult_expr
    : unary_expr ( MULT_OP^<AST=org.velnonor.IDLparser.tree.ConstExpNode> unary_expr )*
    ;

unary_expr
    : ( ADD_OP^<AST=org.velnonor.IDLparser.tree.ConstExpNode>
      | TILDE^<AST=org.velnonor.IDLparser.tree.ConstExpNode>
      )?
      primary_expr
    ;

primary_expr
    : scoped_name
    | literal
    | l:LPAREN^<AST=org.velnonor.IDLparser.tree.ConstExpNode> const_exp RPAREN!
      { #l.setText("none"); }
    ;

literal
    : INT
    | OCTAL
    | HEX
    | string_literal
    | wide_string_literal
    | FIXED_PT_LITERAL
    | CHAR_LITERAL
    | WCHAR_LITERAL
    | FLOAT
    | "TRUE"
    | "FALSE"
    ;

/** Adjacent string literals are one string: the texts are joined inside one pair of quotes. */
string_literal
    : s:STRING_LITERAL
      ( t:STRING_LITERAL!
        {
            String text = #s.getText();
            #s.setText(text.substring(0, text.length() - 1) + t.getText().substring(1));
        }
      )*
    ;

wide_string_literal
    : s:WSTRING_LITERAL
      ( t:WSTRING_LITERAL!
        {
            String text = #s.getText();
            #s.setText(text.substring(0, text.length() - 1) + t.getText().substring(2));
        }
      )*
    ;

positive_int_const
    : const_exp
    ;

type_dcl
    : typedef_dcl
    | struct_type
    | union_type
    | enum_type
    | native_dcl
    ;

/**
 * A struct, union or enum defined in a typedef comes first as a definition of its own, and the
 * typedefs refer to it by name.
 */
typedef_dcl!
    { AST ref = null; }
    : t:"typedef" ts:type_spec
      { ref = reference(#ts, t); }
      d:declarators[ref, ref, TYPEDEF]
      {
          if (ref != #ts)
          {
              #ts.setNextSibling(#d);
              #typedef_dcl = #ts;
          }
          else
              #typedef_dcl = #d;
      }
    ;

native_dcl
    : n:"native"^ id:IDENT!
      { #n.setText(id.getText()); }
    ;

type_spec
    : simple_type_spec
    | constr_type_spec
    ;

simple_type_spec
    : base_type_spec
    | template_type_spec
    | scoped_name
    ;

base_type_spec
    : ( floating_pt_type ) => floating_pt_type
    | integer_type
    | char_type
    | wide_char_type
    | boolean_type
    | octet_type
    | any_type
    | object_type
    | value_base_type
    ;

template_type_spec
    : sequence_type
    | string_type
    | wide_string_type
    | fixed_pt_type
    ;

constr_type_spec
    : struct_type
    | union_type
    | enum_type
    ;

/**
 * One node per declarator, of type nodeType: the first gets type, the later ones ref (the name
 * of a type defined in place, else type again).
 */
declarators [AST type, AST ref, int nodeType]
    : declarator[type, nodeType] ( COMMA! declarator[ref, nodeType] )*
    ;

declarator! [AST type, int nodeType]
    { Vector sizes = new Vector(); }
    : id:IDENT
      ( l:LBRACK e:positive_int_const RBRACK
        { sizes.addElement(wrap(node(ARRAY, "array", l), #e)); }
      )*
      { #declarator = declare(nodeType, id, type, sizes); }
    ;

floating_pt_type!
    { Token t = LT(1); String name = null; }
    : ( "float" { name = "float"; }
      | "double" { name = "double"; }
      | "long" "double" { name = "long_double"; }
      )
      { #floating_pt_type = node(BASETYPE, name, t); }
    ;

integer_type!
    { Token t = LT(1); String name = null; }
    : ( "short" { name = "short"; }
      | "long" ( "long" { name = "long_long"; } | { name = "long"; } )
      | "unsigned"
        ( "short" { name = "unsigned_short"; }
        | "long" ( "long" { name = "unsigned_long_long"; } | { name = "unsigned_long"; } )
        )
      )
      { #integer_type = node(BASETYPE, name, t); }
    ;

char_type!
    : t:"char" { #char_type = node(BASETYPE, "char", t); }
    ;

wide_char_type!
    : t:"wchar" { #wide_char_type = node(BASETYPE, "wchar", t); }
    ;

boolean_type!
    : t:"boolean" { #boolean_type = node(BASETYPE, "boolean", t); }
    ;

octet_type!
    : t:"octet" { #octet_type = node(BASETYPE, "octet", t); }
    ;

any_type!
    : t:"any" { #any_type = node(BASETYPE, "any", t); }
    ;

object_type!
    : t:"Object" { #object_type = node(BASETYPE, "Object", t); }
    ;

value_base_type!
    : t:"ValueBase" { #value_base_type = node(BASETYPE, "ValueBase", t); }
    ;

struct_type
    : s:"struct"^ id:IDENT!
      { #s.setText(id.getText()); }
      LCURLY! ( member | lost_preproc )+ RCURLY!
    ;

member!
    : t:type_spec d:declarators[#t, reference(#t, LT(1)), TYPE_DECL] SEMI
      { #member = #d; }
    ;

union_type
    : u:"union"^ id:IDENT!
      { #u.setText(id.getText()); }
      "switch"! LPAREN! switch_type_spec RPAREN!
      LCURLY! ( case_stmt | lost_preproc )+ RCURLY!
    ;

switch_type_spec
    : integer_type
    | char_type
    | wide_char_type
    | boolean_type
    | enum_type
    | scoped_name
    ;

/** A case: the declarator's node, its type first, then its labels. */
case_stmt!
    { Vector labels = new Vector(); }
    : ( l:case_label { labels.addElement(#l); } )+
      t:type_spec d:declarator[#t, CASE_EXP] SEMI
      {
          for (int i = 0; i < labels.size(); i++)
              #d.addChild((AST) labels.elementAt(i));
          #case_stmt = #d;
      }
    ;

case_label
    : "case"! const_exp COLON!
    | "default" COLON!
    ;

enum_type
    : e:"enum"^ id:IDENT!
      { #e.setText(id.getText()); }
      LCURLY! enumerator ( COMMA! enumerator )* ( lost_preproc )* RCURLY!
    ;

/** An enumerator is a name that is defined here, so it is not marked used. */
enumerator!
    : ( lost_preproc )* id:IDENT
      { #enumerator = node(SCOPED_NAME, id.getText(), id); }
    ;

sequence_type
    : "sequence"^ LT! simple_type_spec ( COMMA! positive_int_const )? GT!
    ;

string_type
    : "string"^ ( LT! positive_int_const GT! )?
    ;

wide_string_type
    : "wstring"^ ( LT! positive_int_const GT! )?
    ;

fixed_pt_type
    : "fixed"^ LT! positive_int_const COMMA! positive_int_const GT!
    ;

except_dcl
    : e:"exception"^ id:IDENT!
      { #e.setText(id.getText()); }
      LCURLY! ( member | lost_preproc )* RCURLY!
    ;

attr_dcl!
    { boolean readonly = false; AST n; }
    : ( "readonly" { readonly = true; } )?
      "attribute" t:param_type_spec
      d:simple_declarators[#t, ATTRIBUTE]
      {
          if (readonly)
              for (n = #d; n != null; n = n.getNextSibling())
                  ((AttrNode) n).setReadonly();
          #attr_dcl = #d;
      }
    ;

simple_declarators [AST type, int nodeType]
    : simple_declarator[type, nodeType] ( COMMA! simple_declarator[type, nodeType] )*
    ;

simple_declarator! [AST type, int nodeType]
    : id:IDENT
      { #simple_declarator = declare(nodeType, id, type, new Vector()); }
    ;

op_dcl
    { boolean oneway = false; }
    : ( "oneway"! { oneway = true; } )?
      op_type_spec id:IDENT! parameter_dcls ( raises_expr )? ( context_expr )?
      {
          OpDeclNode n = (OpDeclNode) node(OP_DECL, id.getText(), id);
          if (oneway)
              n.setOneway();
          #op_dcl = wrap(n, #op_dcl);
      }
    ;

op_type_spec
    : param_type_spec
    | v:"void"! { #op_type_spec = node(BASETYPE, "void", v); }
    ;

parameter_dcls
    : LPAREN! ( param_dcl ( COMMA! param_dcl )* )? RPAREN!
    ;

param_dcl!
    { String attribute = null; }
    : ( "in" { attribute = "in"; } | "out" { attribute = "out"; } | "inout" { attribute = "inout"; } )
      t:param_type_spec id:IDENT
      {
          ParamDeclNode n = (ParamDeclNode) wrap(node(PARAM_DECL, id.getText(), id), #t);
          n.setAttribute(attribute);
          #param_dcl = n;
      }
    ;

raises_expr
    { Token r = LT(1); }
    : "raises"! LPAREN! scoped_name ( COMMA! scoped_name )* RPAREN!
      { #raises_expr = wrap(new RaisesNode(r), #raises_expr); }
    ;

context_expr
    { Token c = LT(1); }
    : "context"! LPAREN! STRING_LITERAL ( COMMA! STRING_LITERAL )* RPAREN!
      { #context_expr = wrap(new ContextNode(c), #context_expr); }
    ;

param_type_spec
    : base_type_spec
    | string_type
    | wide_string_type
    | scoped_name
    ;


/**
 * CORBA IDL lexer for cpp's output. A line that starts with '#' is one PREPROC_DIRECTIVE token,
 * but a line marker such as # 14 "f.idl" may stand wherever a comment may: it is entered into
 * LocationInfo here and skipped.
 */
class IDLLexer extends Lexer;
options {
    exportVocab = IDL;
    k = 2;
    charVocabulary = '\3'..'\377';
    testLiterals = false;
    defaultErrorHandler = false;
}

SEMI     : ';' ;
LCURLY   : '{' ;
RCURLY   : '}' ;
COLON    : ':' ;
SCOPEOP  : "::" ;
COMMA    : ',' ;
ASSIGN   : '=' ;
OR       : '|' ;
XOR      : '^' ;
AND      : '&' ;
SHIFT    : "<<" | ">>" ;
LT       : '<' ;
GT       : '>' ;
ADD_OP   : '+' | '-' ;
MULT_OP  : '*' | '/' | '%' ;
TILDE    : '~' ;
LPAREN   : '(' ;
RPAREN   : ')' ;
LBRACK   : '[' ;
RBRACK   : ']' ;

PREPROC_DIRECTIVE
    : '#' ( ~( '\n' | '\r' ) )*
      {
          if ($getText.startsWith("# "))
          {
              PreprocNode n = new PreprocNode();
              n.setLine(getLine());
              n.setText($getText);
              $setType(Token.SKIP);
          }
      }
    ;

WS
    : ( ' '
      | '\t'
      | '\f'
      | ( "\r\n" | '\r' | '\n' ) { newline(); }
      )
      { $setType(Token.SKIP); }
    ;

SL_COMMENT
    : "//" ( ~( '\n' | '\r' ) )*
      { $setType(Token.SKIP); }
    ;

ML_COMMENT
    : "/*"
      ( options { generateAmbigWarnings = false; }
      : { LA(2) != '/' }? '*'
      | "\r\n" { newline(); }
      | '\r' { newline(); }
      | '\n' { newline(); }
      | ~( '*' | '\n' | '\r' )
      )*
      "*/"
      { $setType(Token.SKIP); }
    ;

CHAR_LITERAL
    : '\'' ( ESC | ~( '\'' | '\\' | '\n' | '\r' ) ) '\''
    ;

STRING_LITERAL
    : '"' ( ESC | ~( '"' | '\\' | '\n' | '\r' ) )* '"'
    ;

/** Identifiers and keywords; an 'L' right before a quote starts a wide char or string literal. */
IDENT
    options { testLiterals = true; }
    : ( 'L' ( '\'' | '"' ) ) =>
      'L'
      ( '\'' ( ESC | ~( '\'' | '\\' | '\n' | '\r' ) ) '\'' { $setType(WCHAR_LITERAL); }
      | '"' ( ESC | ~( '"' | '\\' | '\n' | '\r' ) )* '"' { $setType(WSTRING_LITERAL); }
      )
    | ( ASCII_ALPHABETIC | '_' ) ( ASCII_ALPHABETIC | DIGIT | '_' )*
    ;

/**
 * Numbers. The text tells the kind: a 'd' suffix a fixed-point literal, a point or exponent a
 * floating one, a leading 0 an octal one.
 */
INT
    : ( '0' ( 'x' | 'X' ) ) => '0' ( 'x' | 'X' ) ( HEXDIGIT )+ { $setType(HEX); }
    | ( ( DIGIT )+ ( '.' ( DIGIT )* )? | '.' ( DIGIT )+ )
      ( ( 'e' | 'E' ) ( '+' | '-' )? ( DIGIT )+ )?
      ( ( 'd' | 'D' ) )?
      {
          String number = $getText;
          char last = number.charAt(number.length() - 1);
          if (last == 'd' || last == 'D')
              $setType(FIXED_PT_LITERAL);
          else if (number.indexOf('.') != -1 || number.indexOf('e') != -1 || number.indexOf('E') != -1)
              $setType(FLOAT);
          else if (number.length() > 1 && number.charAt(0) == '0')
          {
              for (int i = 1; i < number.length(); i++)
                  if (number.charAt(i) > '7')
                      throw new SemanticException("invalid octal literal " + number, getFilename(), getLine(), getColumn());
              $setType(OCTAL);
          }
      }
    ;

protected ESC
    : '\\'
      ( 'n' | 't' | 'v' | 'b' | 'r' | 'f' | 'a' | '\\' | '?' | '\'' | '"'
      | ( OCTDIGIT ) ( options { warnWhenFollowAmbig = false; } : OCTDIGIT ( options { warnWhenFollowAmbig = false; } : OCTDIGIT )? )?
      | 'x' HEXDIGIT ( options { warnWhenFollowAmbig = false; } : HEXDIGIT )?
      | 'u' HEXDIGIT
        ( options { warnWhenFollowAmbig = false; } : HEXDIGIT
          ( options { warnWhenFollowAmbig = false; } : HEXDIGIT
            ( options { warnWhenFollowAmbig = false; } : HEXDIGIT )? )? )?
      )
    ;

protected ASCII_ALPHABETIC
    : 'a'..'z' | 'A'..'Z'
    ;

protected DIGIT
    : '0'..'9'
    ;

protected OCTDIGIT
    : '0'..'7'
    ;

protected HEXDIGIT
    : '0'..'9' | 'a'..'f' | 'A'..'F'
    ;
