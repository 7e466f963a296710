package org.velnonor.IDLparser.grammar;

/**
 * The tree class of each token type: classes[type] is the simple name of a class in
 * org.velnonor.IDLparser.tree, or null for a plain IDLEntityNode. IDLNodeFactory creates nodes
 * by it; RaisesNode, ContextNode and SupportNode have only a Token constructor, so the parser
 * creates those itself and their entries only name them.
 */
public class IDLClassStrings
{
    /**
     * Indexed by token type; types with no entry stay null. HEXDIGIT must be the highest type
     * given an entry, else the static block throws.
     */
    public static String[] classes = new String[IDLTokenTypes.HEXDIGIT + 1];

    static
    {
        // Names are plain strings: renaming a class in the tree package needs the entry changed
        // too, which the compiler does not check.
        classes[IDLTokenTypes.MODULE] = "ModuleNode";
        classes[IDLTokenTypes.INTERF] = "InterfNode";
        classes[IDLTokenTypes.STRUCTURE] = "StructNode";
        classes[IDLTokenTypes.UNION] = "UnionNode";
        classes[IDLTokenTypes.ENUM] = "EnumNode";
        classes[IDLTokenTypes.RAISES] = "RaisesNode";
        classes[IDLTokenTypes.TYPEDEF] = "TypedefNode";
        classes[IDLTokenTypes.CONSTANT] = "ConstDefNode";
        classes[IDLTokenTypes.ATTRIBUTE] = "AttrNode";
        classes[IDLTokenTypes.EXCEPT] = "ExceptNode";
        // STRING and WSTRING share one class, as do all literal types below.
        classes[IDLTokenTypes.STRING] = "StringNode";
        classes[IDLTokenTypes.FIXED] = "FixedNode";
        classes[IDLTokenTypes.WSTRING] = "StringNode";
        classes[IDLTokenTypes.SEQUENCE] = "SequenceNode";
        classes[IDLTokenTypes.CONTEXT] = "ContextNode";
        classes[IDLTokenTypes.NATIVE] = "NativeNode";
        classes[IDLTokenTypes.VALUETYPE] = "ValueTypeNode";
        classes[IDLTokenTypes.BASETYPE] = "BaseTypeNode";
        classes[IDLTokenTypes.SPEC] = "SpecNode";
        classes[IDLTokenTypes.INHERIT] = "InheritNode";
        classes[IDLTokenTypes.SUPPORT] = "SupportNode";
        classes[IDLTokenTypes.ARRAY] = "ArrayNode";
        classes[IDLTokenTypes.CONST_EXP] = "ConstExpNode";
        classes[IDLTokenTypes.SCOPED_NAME] = "ScopedNameNode";
        classes[IDLTokenTypes.TYPE_DECL] = "TypeDeclNode";
        classes[IDLTokenTypes.OP_DECL] = "OpDeclNode";
        classes[IDLTokenTypes.PARAM_DECL] = "ParamDeclNode";
        classes[IDLTokenTypes.CASE_EXP] = "CaseNode";
        classes[IDLTokenTypes.PREPROC_DIRECTIVE] = "PreprocNode";
        // LiteralNode tells the literal kinds apart by getType().
        classes[IDLTokenTypes.INT] = "LiteralNode";
        classes[IDLTokenTypes.OCTAL] = "LiteralNode";
        classes[IDLTokenTypes.HEX] = "LiteralNode";
        classes[IDLTokenTypes.STRING_LITERAL] = "LiteralNode";
        classes[IDLTokenTypes.WSTRING_LITERAL] = "LiteralNode";
        classes[IDLTokenTypes.FIXED_PT_LITERAL] = "LiteralNode";
        classes[IDLTokenTypes.CHAR_LITERAL] = "LiteralNode";
        classes[IDLTokenTypes.WCHAR_LITERAL] = "LiteralNode";
        classes[IDLTokenTypes.FLOAT] = "LiteralNode";
        classes[IDLTokenTypes.LITERAL_TRUE] = "LiteralNode";
        classes[IDLTokenTypes.LITERAL_FALSE] = "LiteralNode";
        // a union's default label: a plain node, named so that printParseInfo shows its class
        classes[IDLTokenTypes.LITERAL_default] = "IDLEntityNode";
    }
}
