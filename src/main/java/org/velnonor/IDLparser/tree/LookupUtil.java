package org.velnonor.IDLparser.tree;

import antlr.collections.AST;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.velnonor.IDLparser.pub.IDLException;
import org.velnonor.IDLparser.pub.IDLInterf;
import org.velnonor.IDLparser.pub.IDLModule;
import org.velnonor.IDLparser.pub.IDLNamed;
import org.velnonor.IDLparser.pub.IDLScopeForming;
import org.velnonor.IDLparser.pub.IDLScopeStack;
import org.velnonor.IDLparser.pub.IDLStruct;
import org.velnonor.IDLparser.pub.IDLUnion;
import org.velnonor.IDLparser.pub.IDLValueType;
import org.velnonor.IDLparser.pub.LocationInfo;
import org.velnonor.IDLparser.util.IDLIterator;

/**
 * Carries out the IDL scoping rules on the tree handed over by setAST: resolves names, finds the
 * definition of forward declared interfaces and checks clashes and the redefinition of used
 * names. There is one shared instance per process; each parse sets its tree anew.
 */
public class LookupUtil
{
	/**
	 * Next number handed out by IDLEntityNode.setSequence. It only grows, so the numbers keep the
	 * source order inside every tree.
	 */
	public static int currentSequence = 0;

	/**
	 * Created on the first call of instance() and kept for the rest of the process.
	 */
	private static LookupUtil instance = null;

	/**
	 * Null until setAST; every lookup needs it set.
	 */
	private SpecNode root = null;
	/**
	 * The used names of each scope node, see usesIn; filled during checkIdentifierUsage.
	 */
	private Hashtable uses = new Hashtable();

	private LookupUtil() {
	}

	public static LookupUtil instance() {
		if( instance == null )
			instance = new LookupUtil();
		return( instance );
	}

	/**
	 * sets the tree all lookups work on
	 * @param ast
	 */
	public void setAST( SpecNode ast ) {
		root = ast;
		// The cache holds nodes of the previous tree, so it starts empty for each tree.
		uses = new Hashtable();
	}

	/**
	 * Finds the definition a used name refers to: a name starting with "::" from the root, any
	 * other in the scope of the name, then outward through the enclosing scopes; in an interface
	 * or a valuetype its inherited members count too. Only definitions before the name count, so a
	 * forward declared interface resolves to its definition once that has been given.
	 * @param name
	 * @return the definition, never null
	 * @throws IDLException if nothing is found
	 */
	public IDLEntityNode resolveReference( ScopedNameNode name ) throws IDLException {
		IDLEntityNode found = null;

		if( name.getText().startsWith("::") ) {
			ArrayList parts = new ArrayList();
			parts.add( root );
			// "::A::B" is looked up as "A::B" from the root.
			found = lookup( parts, IDLScopeStack.createStack(name.getText().substring(2),"::"), name );
		}
		else {
			IDLScopeStack nameStack = name.getScopedName();
			// The innermost scope comes first; the search goes outward and the first scope with a
			// match wins, so an inner definition hides an outer one.
			Iterator i = name.getSurroundingScopes();
			// base interface names are looked up outside the inheriting interface
			if( name.getFather() instanceof InheritNode )
				i.next();

			while( found == null && i.hasNext() ) {
				IDLEntityNode scope = (IDLEntityNode)i.next();
				found = lookup( scopeParts(scope), nameStack, name );
				// inherited members hidden by a collision
				if( found == null && scope instanceof InterfNode && nameStack.isSimpleIdentifier() )
					found = ((InterfNode)scope).resolveBaseReference( name );
				// Valuetype bases are searched for qualified names too, unlike the base interfaces
				// above.
				if( found == null && scope instanceof ValueTypeNode )
					found = lookupInBases( (ValueTypeNode)scope, nameStack, name );
			}
		}

		if( found == null )
			throw( new IDLException("error(line "+LocationInfo.getLocationInfo(name.getLine())
						  +"): name not found - "+name.getText()) );

		// an inherited copy stands for its definition in the base interface
		if( found.shadowCopy() ) {
			// If the original cannot be found, the copy itself is returned.
			IDLEntityNode original = root.getDescendantByAbsoluteName(
				found.getDefinitionScope().append(IDLScopeStack.createStack(found.getText(),"::")) );
			if( original != null )
				found = original;
		}
		return( found );
	}

	/**
	 * Looks a name up in the base valuetypes of value, each base before its own bases.
	 */
	private IDLEntityNode lookupInBases( ValueTypeNode value, IDLScopeStack name, ScopedNameNode user ) throws IDLException {
		IDLEntityNode found = null;
		// Depth first: for V : A, B with A : C the order is A, C, B. The test base != value skips
		// a valuetype listed as its own base.
		for( Iterator i = value.getDirectBaseValueTypes(); found == null && i.hasNext(); ) {
			IDLEntityNode base = (IDLEntityNode)i.next();
			if( base instanceof ValueTypeNode && base != value ) {
				found = lookup( scopeParts(base), name, user );
				if( found == null )
					found = lookupInBases( (ValueTypeNode)base, name, user );
			}
		}
		return( found );
	}

	/**
	 * Returns the enclosing struct or union that the element type of a sequence names, or null if
	 * it names something else.
	 * @param node the first child of a sequence, a resolved scoped name
	 * @return
	 * @throws IDLException
	 */
	public IDLEntityNode resolveRecursiveReference( IDLEntityNode node ) throws IDLException {
		// node must be a ScopedNameNode, else ClassCastException.
		IDLEntityNode ref = ((ScopedNameNode)node).getReference();

		for( Iterator i = node.getSurroundingScopes(); i.hasNext(); ) {
			IDLEntityNode scope = (IDLEntityNode)i.next();
			// Example: struct S { sequence<S> next; } gives S; a sequence of a type defined
			// elsewhere gives null.
			if( scope == ref && (scope instanceof IDLStruct || scope instanceof IDLUnion) )
				return( scope );
		}
		return( null );
	}

	/**
	 * @param name absolute name of an interface
	 * @return the interface definition (not a forward declaration) of that name, or null
	 */
	public InterfNode lookupInterfaceDefinition( IDLScopeStack name ) {
		ArrayList found = new ArrayList();
		root.addDefinedChildrenWithInvertedName( found, name.getInvertedStack() );

		for( Iterator i = found.iterator(); i.hasNext(); ) {
			Object entry = i.next();
			// The first definition wins; forward declarations are passed over.
			if( entry instanceof InterfNode && !((InterfNode)entry).forwardDecl() )
				return( (InterfNode)entry );
		}
		return( null );
	}

	/**
	 * Checks a named node against the names defined before it in the same scope: a name that
	 * differs only in case, or the same name a second time, is an error. Reopened modules and
	 * forward declarations of an interface or valuetype are no second definition. For an enum its
	 * enumerators are checked too, as they belong to the same scope.
	 * @param node
	 * @throws IDLException
	 */
	public void checkNameClash( IDLEntityNode node ) throws IDLException {
		// The innermost scope is the one the node is defined in.
		IDLEntityNode scope = (IDLEntityNode)node.getSurroundingScopes().next();
		ArrayList defs = new ArrayList();

		// All parts of a reopened module count, so a name defined in an earlier part clashes too.
		for( Iterator i = scopeParts(scope).iterator(); i.hasNext(); )
			collectDefinitions( (IDLEntityNode)i.next(), defs );

		checkClash( node, defs );
		// Enumerators belong to the enclosing scope, so each is checked against the same
		// definitions.
		if( node instanceof EnumNode )
			for( IDLIterator i = node.iterator(); i.hasNext(); )
				checkClash( (IDLEntityNode)i.next(), defs );
	}

	/**
	 * Checks that the name of a definition has not been used unqualified before, in its scope or
	 * a scope nested in it, for something outside that scope: once a name is used in a scope it
	 * may not be defined anew there.
	 * @param node
	 * @throws IDLException
	 */
	public void assertIdentNotUsed( IDLEntityNode node ) throws IDLException {
		if( node.shadowCopy() )
			return;

		IDLEntityNode scope = (IDLEntityNode)node.getSurroundingScopes().next();
		// The trailing "::" keeps "M::Ix" from matching scope "M::I".
		String inside = scope.getScopedName().toString()+"::";

		for( Iterator p = scopeParts(scope).iterator(); p.hasNext(); )
			assertNotUsedIn( (IDLEntityNode)p.next(), node, inside );
	}

	private void assertNotUsedIn( IDLEntityNode scope, IDLEntityNode node, String inside ) throws IDLException {
		String name = node.getLocalName();
		Vector candidates = (Vector)usesIn(scope).get( name );
		if( candidates == null )
			return;

		for( Iterator i = candidates.iterator(); i.hasNext(); ) {
			ScopedNameNode use = (ScopedNameNode)i.next();
			// Skipped: uses after the definition, qualified uses, and uses not resolved.
			if( use.sequence() > node.sequence() || !use.usesUnqualified(name) || use.referencedNode == null )
				continue;

			// a name found inside the scope is fine: this very definition (forward declaration,
			// reopened module) or one in a nested scope
			String used = absoluteName(use.referencedNode).toString();
			if( used.startsWith(inside) )
				continue;

			throw( new IDLException("error(line "+LocationInfo.getLocationInfo(node.getLine())
						  +"): "+name+" defined after its use in line "+LocationInfo.getLocationInfo(use.getLine())
						  +" for "+used) );
		}
	}

	/**
	 * @return the used names in scope and its nested scopes by their first component, the one
	 * that is looked up unqualified
	 */
	private Hashtable usesIn( IDLEntityNode scope ) {
		// Built once per scope and kept until the next setAST.
		Hashtable byName = (Hashtable)uses.get( scope );
		if( byName == null ) {
			byName = new Hashtable();
			addUses( scope, byName );
			uses.put( scope, byName );
		}
		return( byName );
	}

	private void addUses( IDLEntityNode scope, Hashtable byName ) {
		for( Iterator i = scope.getUsedDescendants(); i.hasNext(); ) {
			Object entry = i.next();
			if( !(entry instanceof ScopedNameNode) )
				continue;
			// Filed under the first component: a use of "A::B" is found under "A".
			Object first = ((ScopedNameNode)entry).getScopedName().firstElement();
			Vector v = (Vector)byName.get( first );
			if( v == null ) {
				v = new Vector();
				byName.put( first, v );
			}
			v.add( entry );
		}

		ArrayList defs = new ArrayList();
		collectDefinitions( scope, defs );
		for( Iterator i = defs.iterator(); i.hasNext(); ) {
			IDLEntityNode nested = (IDLEntityNode)i.next();
			// Shadow copies are skipped, so names used in inherited members do not count.
			if( nested instanceof IDLScopeForming && !nested.shadowCopy() )
				addUses( nested, byName );
		}
	}

	/**
	 * @param value
	 * @param line
	 * @throws IDLException if value is not a positive integer
	 */
	public static void assertPositiveIntValue( BigDecimal value, int line ) throws IDLException {
		// compareTo ignores scale: 3.0 passes, 2.5 fails as it rounds down to 2; 0 and negatives
		// fail on signum.
		if( value.signum() <= 0 || value.setScale(0, BigDecimal.ROUND_DOWN).compareTo(value) != 0 )
			throw( new IDLException("error(line "+LocationInfo.getLocationInfo(line)
						  +"): "+value+" is not a positive integer") );
	}

	/**
	 * Looks up a name in one scope.
	 * @param parts the nodes forming the scope
	 * @param name the name relative to the scope
	 * @param user the node using the name
	 * @return the definition found before user, the interface or valuetype definition rather than
	 * its forward declaration; null if none
	 */
	private IDLEntityNode lookup( List parts, IDLScopeStack name, IDLEntityNode user ) {
		ArrayList found = new ArrayList();
		addDefinitions( parts, name, found );
		IDLEntityNode result = choose( found, user );
		if( result != null )
			return( result );

		// enumerators and types defined inside a typedef or a member are not direct children of
		// their scope node
		IDLScopeStack prefix = (IDLScopeStack)name.clone();
		// The popped component is matched against local names; the rest, if any, names the scopes
		// to search inside parts.
		String local = (String)prefix.pop();
		List scopes = parts;
		if( !prefix.isEmpty() ) {
			scopes = new ArrayList();
			addDefinitions( parts, prefix, scopes );
		}

		ArrayList defs = new ArrayList();
		for( Iterator i = scopes.iterator(); i.hasNext(); ) {
			IDLEntityNode scope = (IDLEntityNode)i.next();
			// Only definitions that form a scope are searched; a prefix that resolves to anything
			// else adds nothing.
			if( scope instanceof IDLScopeForming )
				collectDefinitions( scope, defs );
		}

		found.clear();
		for( Iterator i = defs.iterator(); i.hasNext(); ) {
			IDLEntityNode entry = (IDLEntityNode)i.next();
			if( entry.getLocalName().equals(local) )
				found.add( entry );
		}
		return( choose(found, user) );
	}

	/**
	 * Adds the visible definitions named name relative to the scope formed by parts.
	 */
	private void addDefinitions( List parts, IDLScopeStack name, List result ) {
		IDLScopeStack inverted = name.getInvertedStack();

		for( Iterator i = parts.iterator(); i.hasNext(); )
			for( IDLIterator j = ((IDLEntityNode)i.next()).iterator(); j.hasNext(); )
				((IDLEntityNode)j.next()).addDefinedChildrenWithInvertedName( result, inverted );
	}

	private IDLEntityNode choose( List found, IDLEntityNode user ) {
		IDLEntityNode result = null;

		for( Iterator i = found.iterator(); i.hasNext(); ) {
			IDLEntityNode entry = (IDLEntityNode)i.next();
			if( !definedBefore(entry, user) )
				continue;
			// The first definition before user is kept unless it is a forward declaration and a
			// later one is not.
			if( result == null || forwardDecl(result) && !forwardDecl(entry) )
				result = entry;
		}
		return( result );
	}

	/**
	 * A definition counts for a use after it; a definition that encloses the use only if it
	 * forms a scope (a module, interface, struct, ... is known from its head on).
	 */
	private boolean definedBefore( IDLEntityNode entry, IDLEntityNode user ) {
		// Equal numbers mean the same node, so a node never resolves to itself.
		if( entry.sequence() >= user.sequence() )
			return( false );
		// A scope-forming entry counts inside its own body, so struct S { sequence<S> next; }
		// finds S.
		if( entry instanceof IDLScopeForming )
			return( true );

		// the numbers are given in pre-order, so the last node of entry's subtree has the
		// highest number in it
		IDLEntityNode last = entry;
		// Example: entry 10 with last descendant 14: a user numbered 12 lies inside it and fails,
		// 15 passes.
		while( last.getFirstChild() != null ) {
			AST child = last.getFirstChild();
			while( child.getNextSibling() != null )
				child = child.getNextSibling();
			last = (IDLEntityNode)child;
		}
		return( user.sequence() > last.sequence() );
	}

	private static boolean forwardDecl( IDLEntityNode node ) {
		return( (node instanceof IDLInterf && ((IDLInterf)node).forwardDecl())
			|| (node instanceof IDLValueType && ((IDLValueType)node).forwardDecl()) );
	}

	/**
	 * @return the nodes forming the scope of node: every part of a reopened module, else node
	 */
	private List scopeParts( IDLEntityNode node ) {
		ArrayList found = new ArrayList();
		ArrayList parts = new ArrayList();

		// Every module of the same absolute name is a part; other nodes are their own only part.
		if( node instanceof IDLModule )
			root.addDefinedChildrenWithInvertedName( found, node.getScopedName().getInvertedStack() );

		for( Iterator i = found.iterator(); i.hasNext(); ) {
			Object entry = i.next();
			if( entry instanceof IDLModule )
				parts.add( entry );
		}
		// The node itself is always a part, even when the search by name missed it.
		if( !parts.contains(node) )
			parts.add( node );
		return( parts );
	}

	/**
	 * Adds the visible definitions in the scope of node: named descendants that are not inside a
	 * nested scope, and the enumerators of its enums.
	 */
	private void collectDefinitions( IDLEntityNode node, List result ) {
		for( IDLIterator i = node.iterator(); i.hasNext(); ) {
			IDLEntityNode child = (IDLEntityNode)i.next();
			// An invisible child is skipped with its whole subtree.
			if( !child.visible() )
				continue;
			// Under an enum every child counts, named or not: these are the enumerators.
			if( child instanceof IDLNamed || node instanceof EnumNode )
				result.add( child );
			// Typedefs and members are searched into; nested scopes are not, as their names are
			// not visible here.
			if( !(child instanceof IDLScopeForming) )
				collectDefinitions( child, result );
		}
	}

	private void checkClash( IDLEntityNode node, List defs ) throws IDLException {
		String name = node.getLocalName();

		for( Iterator i = defs.iterator(); i.hasNext(); ) {
			IDLEntityNode other = (IDLEntityNode)i.next();
			// each pair is reported at the later of the two
			if( other.sequence() >= node.sequence() || !other.getLocalName().equalsIgnoreCase(name) )
				continue;

			// Example: "Foo" after "foo" fails here, before the module and forward declaration
			// checks.
			if( !other.getLocalName().equals(name) )
				throw( new IDLException("error(line "+LocationInfo.getLocationInfo(node.getLine())
							  +"): "+name+" and "+other.getLocalName()+" in line "+LocationInfo.getLocationInfo(other.getLine())
							  +" - names differ in case") );

			if( node instanceof IDLModule && other instanceof IDLModule )
				continue;
			// A forward declaration and a definition pass only with the same node class; a forward
			// interface and a valuetype of that name still clash.
			if( (forwardDecl(node) || forwardDecl(other)) && node.getClass() == other.getClass() )
				continue;

			throw( new IDLException("error(line "+LocationInfo.getLocationInfo(node.getLine())
						  +"): "+name+" already defined in line "+LocationInfo.getLocationInfo(other.getLine())) );
		}
	}

	/**
	 * The scoped name of an enumerator is just its text; its scope is that of its enum.
	 */
	private static IDLScopeStack absoluteName( IDLEntityNode node ) {
		if( node instanceof ScopedNameNode )
			return( node.getScope().append(IDLScopeStack.createStack(node.getText(),"::")) );
		return( node.getScopedName() );
	}
}
