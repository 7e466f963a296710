package org.velnonor.IDLparser.tree;

import antlr.BaseAST;
import antlr.CommonAST;
import antlr.Token;
import antlr.collections.AST;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.velnonor.IDLparser.grammar.IDLClassStrings;
import org.velnonor.IDLparser.pub.IDLException;
import org.velnonor.IDLparser.pub.IDLNamed;
import org.velnonor.IDLparser.pub.IDLNode;
import org.velnonor.IDLparser.pub.IDLScopeForming;
import org.velnonor.IDLparser.pub.IDLScopeStack;
import org.velnonor.IDLparser.pub.IDLTracer;
import org.velnonor.IDLparser.pub.IDLTypedef;
import org.velnonor.IDLparser.util.IDLIterator;
import org.velnonor.IDLparser.util.IDLIteratorCreator;

/**
 * AST node that keeps back links. Only a first child stores its parent in up; each later sibling
 * stores its left neighbour instead. getFather follows left links until it reaches a node with up
 * set.
 */
public class IDLEntityNode extends CommonAST implements Cloneable, IDLNode
{
    int summe;
    int summe2;
    private boolean used = false;
    /**
     * -1 means no token line is known; printParseInfo marks such nodes with asterisks.
     */
    protected int line = -1;
    private int sequence;		// order of syntactical occurrence of node
    protected boolean visible = true;
    protected IDLScopeStack nodeScope = null;
    protected IDLScopeStack definitionScope = null;
    /**
     * Kept in step by setFirstChild, addChild and setNextSibling; clone rewires them for the
     * copied subtree.
     */
    private IDLEntityNode left = null, up = null;
    
	/**
	 * cons
	 */
	public IDLEntityNode()
	{
	}
	
	/**
	 * cons
	 * @param token
	 */
	public IDLEntityNode(Token token)
	{
		super(token);
		this.line = token.getLine();
	}

	/**
	 * (non-Javadoc)
	 * @see antlr.CommonAST#initialize(antlr.Token)
	 */
	public void initialize(Token token)
	{
		super.initialize(token);
		this.line = token.getLine();
	}	
	
	/**
	 * marks this node as used
	 *
	 */
	public void  setUsed() { used = true; }
	
	protected boolean used() { return used; }
	
	/**
	 * shadowCopy
	 * @return true if the node lives in a scope other than the one it was defined in
	 */
	protected boolean shadowCopy() {
		// Requires setScope to have run; a null definitionScope fails here.
		return( !definitionScope.equals(nodeScope) );
	}

	/**
	 * creates iterator over all children
	 * @return
	 */
	IDLIterator iterator() {
		return new IDLIterator(this);
	}
	
	/**
	 * check identifier clashes
	 * @throws IDLException
	 */			
	public void checkClashes() throws IDLException {
		if( this instanceof IDLNamed )
			LookupUtil.instance().checkNameClash( this );
		for( Iterator i = iterator(); i.hasNext(); )
			((IDLEntityNode)i.next()).checkClashes();
	}
	
	/**
	 * (non javadoc)
	 * @see org.velnonor.IDLparser.pub.IDLNode#resolveReferences()
	 */			
	public void resolveReferences() throws IDLException {
		if( IDLTracer.instance().tracing() )
			IDLTracer.instance().println("RESOLVING "+getClass().getName()+" "+getScopedName() +" in line "+getLine() );
		for( Iterator i = iterator(); i.hasNext(); )
			((IDLEntityNode)i.next()).resolveReferences();
	}

	/**
	 * (non javadoc)
	 * @see org.velnonor.IDLparser.pub.IDLNode#checkIdentifierUsage()
	 */			
	public void checkIdentifierUsage() throws IDLException {
		if( IDLTracer.instance().tracing() )
			IDLTracer.instance().println("USAGE "+getScopedName() );
		if( this instanceof IDLNamed )
			LookupUtil.instance().assertIdentNotUsed(this);
		for( IDLIterator i = iterator(); i.hasNext(); )
			((IDLEntityNode)i.next()).checkIdentifierUsage();
	}

	/**
	 * @throws IDLException
	 */
	protected void throwNotResolvedException() throws IDLException
	{
		throw new IDLException("error: before calling node specific methods to retrieve information checkIDLSyntax() must be called on the AST");
	}
		
	public int getLine() {
		return line;
	}
	
	/**
	 * 
	 * @param line
	 */
	public void  setLine(int line)
	{
	     this.line = line;
	}
	
	/**
	 * (non javadoc)
	 * @see org.velnonor.IDLparser.pub.IDLNode#setSequence()
	 */			
	public void setSequence() {
		// Pre-order numbering from a shared counter: a node always gets a lower number than its
		// descendants, and earlier siblings' subtrees come first.
		sequence = (LookupUtil.currentSequence ++);
		Iterator i = iterator();
		while( i.hasNext() )
			((IDLEntityNode)i.next()).setSequence();
	}
	
	public int sequence() {
		return sequence;
	}
	
	/**
	 * set invisible
	 *
	 */
	protected void setInvisible() {
		visible = false;
		for( IDLIterator i=iterator(); i.hasNext(); )
			((IDLEntityNode)i.next()).setInvisible();
	}
	
	/**
	 *  (non javadoc)
	 * @see org.velnonor.IDLparser.pub.IDLNode#visible()
	 */
	public boolean visible() {
		return visible;
	}
	
	/**
	 * @param scope
	 */
	protected void setScope(IDLScopeStack scope) {
		// The stack is copied because the caller keeps pushing and popping it during the walk.
		// definitionScope is fixed on the first call only, so a later call (e.g. on an inherited
		// copy) changes nodeScope alone, and shadowCopy becomes true.
		this.nodeScope = (IDLScopeStack)scope.clone();
		if( definitionScope == null )
			definitionScope = this.nodeScope;

		IDLIterator i = iterator();

		// The node itself gets the enclosing scope; only its children see its name pushed. The pop
		// below must match this push, or later siblings get a wrong scope.
		if( this instanceof IDLScopeForming ) {
			// children of a scope forming node live in its scope
			scope.push(this.getText());
		}
		
		while( i.hasNext() )
			((IDLEntityNode)i.next()).setScope(scope);

		if( this instanceof IDLScopeForming )
			scope.pop();
	}
	
	/**
	 * (non javadoc)
	 * @see org.velnonor.IDLparser.pub.IDLNode#getScope()
	 */			
	public IDLScopeStack getScope() {
		// Accessors that build names fail until setScope has run on this subtree.
		if( nodeScope == null )
			throw new RuntimeException( "error: node scope not set" );
		return (IDLScopeStack)nodeScope.clone();
	}
	
	/**
	 * (non javadoc)
	 * @see org.velnonor.IDLparser.pub.IDLNode#getDefinitionScope()
	 */			
	public IDLScopeStack getDefinitionScope() {
		return (IDLScopeStack)definitionScope.clone();
	}

	/**
	 * (non javadoc)
	 * @see org.velnonor.IDLparser.pub.IDLNode#getScopedName()
	 */			
	public IDLScopeStack getScopedName() {
		return (getScope().append(IDLScopeStack.createStack(getText(),"::")));
	}

	/**
	 * (non javadoc)
	 * @see org.velnonor.IDLparser.pub.IDLNode#getLocalName()
	 */			
	public String getLocalName() {
		return this.getText();
	}
		
	/**
 	 * (non javadoc)
	 * @see org.velnonor.IDLparser.pub.IDLNode#assignedName()
	 */			
	public String assignedName() {
		// Only a typedef parent supplies a name; any other parent, or none, gives null.
		IDLEntityNode father = getFather();
		if( father == null )
			return null;
		if( father instanceof IDLTypedef )
			return ((IDLTypedef)father).getName();
		return null;
	}
	
	/**
	 * (non javadoc)
	 * @see org.velnonor.IDLparser.pub.IDLNode#printParseInfo()
	 */			
	public void printParseInfo() {
		IDLIterator i = iterator();
		String type;

		// getType must be a valid index into classes.
		type = IDLClassStrings.classes[this.getType()];
		
		// A leading asterisk block flags an empty text, then an unknown type string, then a
		// missing line.
		if(this.getText() != null && !this.getText().equals("")){
			System.err.print("-----");
		} else {
			System.err.print("*****");
		}
		if(type == null) {
			System.err.print("*****");
		} else {
			System.err.print("-----");
		}
		if(this.getLine() != -1) {
			System.err.print("----- ");
		} else {
			System.err.print("***** ");
		}
		if(type == null) {
			System.err.println( getText()+" "+getType()+" line = "+this.getLine() );
		} else {
			System.err.println( getText()+" "+type+" line = "+this.getLine() );
		}

		while( i.hasNext() )
			((IDLEntityNode)i.next()).printParseInfo();
	}
	
	/**
	 * @return the parent node, found via the left siblings if necessary
	 */
	public  IDLEntityNode getFather()
	{
		// Walks left over all preceding siblings, so the cost grows with the child's position.
		if(up != null)
		{
			return up;
		}		
		else if(left != null)
		{
			return left.getFather();      
		}
		return null;
		
	}
	
	protected IDLEntityNode getSecondChild()
	{
		if(down == null)
		  return null;
	
  		// Null both when there are no children and when there is only one.
  		return((IDLEntityNode)down.getNextSibling());
	}
	
	/**
	 * getRight
	 * @return
	 */
	private BaseAST getRight()
	{
		return( right );
	}
	
    /**
     * setUp
     * @param up
     */
    private void setUp(AST up)
	{
	    // Null is ignored, so an existing link is never cleared here.
	    if(up == null)
	      return;
	    this.up = (IDLEntityNode)up;
	}
	
	/**
	 * @param left
	 */
	private void setLeft(AST left)
	{
		if(left == null)
		{
			return;
		}
			
		this.left = (IDLEntityNode)left;
		
	}
	
	/**
	 * @param t
	 */
	public void setFirstChild(AST t)
	{
		// Only the new first child is linked up; earlier children keep their old links.
		super.setFirstChild(t);
		if(t == null)
		{
			return;
		}
		IDLEntityNode node = (IDLEntityNode) t;
		node.setUp(this);
	}
	
	/**
	 * @param t
	 */
	public void addChild(AST t)
	{
		if(t == null)
		{
			return;
		}
		// Finds the current last child so the new child can link back to it; a first child links
		// to this node through up instead.
		BaseAST node = down; //first child
		if(node != null)
		{
			while(((IDLEntityNode) node).getRight() != null)
			{
				node = ((IDLEntityNode) node).getRight();
			}
			((IDLEntityNode) t).setLeft(node);
		}
		else
		{
			((IDLEntityNode) t).setUp(this);
		}
		super.addChild(t);
	}
	
	/**
	 * @param n
	 */
	public void setNextSibling(AST n)
	{
		super.setNextSibling(n);
		if(n == null)
		{
			return;
		}
			
		IDLEntityNode node = (IDLEntityNode) n;
		node.setLeft(this);
	}	
	
	/**
	 * make an entire deep copy of this node and downwards
	 * @return
	 * @throws CloneNotSupportedException
	 */
	public Object clone() throws CloneNotSupportedException {
		// super.clone shares down and right with the original, so the children are cloned one by
		// one and relinked. The first copy's up becomes the copy and each later copy's left is the
		// copy before it, so getFather on copies never reaches the original tree.
		IDLEntityNode copy = (IDLEntityNode)super.clone();

		IDLIterator i = iterator();

		if( i.hasNext() ) {

			copy.down = (BaseAST)((IDLEntityNode)i.next()).clone(); // deep copy first child

			IDLEntityNode sib = (IDLEntityNode)copy.down;
			while( i.hasNext() ) {
				IDLEntityNode original = (IDLEntityNode)i.next();
				// Only the first child may carry up; this clears it on every copy, and the first
				// child's up is restored after the loop.
				sib.up = null;		// rectify children of new AST
				sib.right = (BaseAST)original.clone();
				((IDLEntityNode)sib.right).left = sib;

				sib = (IDLEntityNode)sib.right;
			}
			((IDLEntityNode)copy.down).up = copy;
		}
		return( copy );
	}
	
	/**
	 * addDefinedChildrenWithInvertedName
	 * @param result
	 * @param inverted
	 */
	void addDefinedChildrenWithInvertedName( List result, IDLScopeStack inverted ) {
		// inverted holds the name with the outermost component on top. Null or empty adds nothing.
		// For A::B::C, node A matches and pops, its child B matches and pops, and when only C
		// remains, a visible named C is added.
		if( inverted == null || inverted.isEmpty() )
			return;

		// walk along the components of inverted as long as the names match

		String name = (String)inverted.peek();	// look at next level of inverted

		if( !name.equals(this.getLocalName()) )
			return;
			
		// nodes match inverted, now test if we have reached the complete name or continue recursively
		
		if( inverted.isSimpleIdentifier() ) {
			if( visible && this instanceof IDLNamed )
				result.add( this );
			return;
		}

		inverted.pop();
		for( IDLIterator i=iterator(); i.hasNext(); )
			((IDLEntityNode)i.next()).addDefinedChildrenWithInvertedName( result, inverted );
		// Restores the consumed component so the caller's loop over siblings sees the same stack.
		inverted.push(name);		// recycle		
	}
		
	/**
	 * getSurroundingScopes()
	 * @return
	 */
	Iterator getSurroundingScopes() {

		IDLEntityNode father = getFather();
		if( father == null )
			return( IDLIteratorCreator.createEmpty() );

		// Fathers that do not form a scope are skipped; only scope-forming ancestors are
		// collected.
		Iterator fatherscopes = father.getSurroundingScopes(); // look up tree
		if( father instanceof IDLScopeForming )
			return( IDLIteratorCreator.create( father, fatherscopes ) );

		return( fatherscopes ); // father is not a scope, pass on lookup of fathers scopes
	}

	/**
	 * getUsedDescendants()
	 * @return
	 */
	public Iterator getUsedDescendants() {
		ArrayList result = new ArrayList();
		for( Iterator i = iterator(); i.hasNext(); )
			result.add( ((IDLEntityNode)i.next()).getUsedRecursive() ); 	// get used descendants
		return( IDLIteratorCreator.create(result) );
	}

	/**
	 * getUsedRecursive()
	 * @return
	 */
	private Iterator getUsedRecursive() {
		ArrayList result = new ArrayList();

		// no used descendants below this node

		if( this instanceof IDLScopeForming ) {
			if( used() && !shadowCopy() )
				return( IDLIteratorCreator.create(this) );
			else
				return( IDLIteratorCreator.createEmpty() );
		}

		// else recurse to collect used descendants

		for( Iterator i = iterator(); i.hasNext(); ) {
			IDLEntityNode child = (IDLEntityNode)i.next();
			// A scope-forming child adds only itself when used, without descending into it.
			result.add( child.getUsedRecursive() );
		}

		// Inherited copies are left out even when marked used.
		if( used() && !shadowCopy() )
			return( IDLIteratorCreator.create(this, result) );		
		else
			return( IDLIteratorCreator.create(result) );		
	}

	/**
	 * getDescendantByAbsoluteName()
	 * @return
	 */
	IDLEntityNode getDescendantByAbsoluteName( IDLScopeStack name ) {
		// Depth-first, pre-order; the first match wins. Building each scoped name needs setScope
		// to have run.
		if( getScopedName().equals(name) )
			return( this );

		for( Iterator i = iterator(); i.hasNext(); ) {
			IDLEntityNode entry = ((IDLEntityNode)i.next()).getDescendantByAbsoluteName( name ); 
			if( entry != null )
				return( entry );
		}

		return( null );		// didn't find it
	}
}
