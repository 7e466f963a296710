package org.velnonor.IDLparser.tree;

import antlr.Token;

import java.util.ArrayList;
import java.util.Iterator;

import org.velnonor.IDLparser.grammar.IDLClassStrings;
import org.velnonor.IDLparser.grammar.IDLTokenTypes;
import org.velnonor.IDLparser.pub.IDLException;
import org.velnonor.IDLparser.pub.IDLInterf;
import org.velnonor.IDLparser.pub.IDLNode;
import org.velnonor.IDLparser.pub.IDLScopeStack;
import org.velnonor.IDLparser.pub.IDLTracer;
import org.velnonor.IDLparser.pub.IDLType;
import org.velnonor.IDLparser.pub.LocationInfo;
import org.velnonor.IDLparser.util.IDLIterator;

public class InterfNode extends IDLEntityNode implements IDLInterf
{	
    private boolean inherit = false;			// is this an interface that inherits?
    private boolean forwardDecl = false;		// is this interface a forward declaration?
    private boolean localif = false;			// is this a local interface?
    private boolean abstractif = false;			// is this an abstract interface?
    private boolean inherited = false;			// shows whether the inherited members are built in

	/**
	 * cons
	 */
	public InterfNode() {
	}

	/**
	 * cons
	 * @param token
	 */
	public InterfNode(Token token) {
		super(token);
		this.line=token.getLine();
	}
	
	/**
	 * copy the visible members of all direct base interfaces into this interface
	 * @throws IDLException
	 */
	private void inherit() throws IDLException {
		// inherited makes this run at most once successfully, although resolveReferences and
		// resolveBaseReference both call it.
		if( forwardDecl ) return;
		if( inherited ) return;
		if( !inherit ) return;

		IDLIterator i=iterator();

		IDLEntityNode childbaseif;
		// With the inherit flag set, the first child must be the base list.
		childbaseif = (IDLEntityNode)i.next();
	
		if( !(childbaseif instanceof InheritNode) )
	        throw( new IDLException("error(line "+LocationInfo.getLocationInfo(this.getLine())
						  +") : interface "+this.getScopedName() 	
						  +" expected inheritance specification - found "+childbaseif.getClass().getName()+" "+childbaseif.getScopedName() ) );
		 	 
		// inherit
		
		IDLEntityNode baseif;		
		
		IDLIterator j=childbaseif.iterator();
		ArrayList baseifs = new ArrayList();
		
		while( j.hasNext() ) {
			IDLEntityNode bifentry = (IDLEntityNode)j.next();
			// Reads each base's resolved reference, so the base list must be resolved before this
			// runs.
			baseif = ((ScopedNameNode)bifentry).getReference();

			if( baseif == null || !(baseif instanceof InterfNode) )
				throw( new IDLException("error(line "+LocationInfo.getLocationInfo(bifentry.getLine())
							 +"): "+bifentry.getScopedName()+" is not a valid interface to inherit from.") );

			if( ((InterfNode)baseif).forwardDecl() )
				throw( new IDLException("error(line "+LocationInfo.getLocationInfo(this.getLine())
							 +"): "+baseif.getScopedName()+" is just a forward declaration (line "+
							 LocationInfo.getLocationInfo(baseif.getLine())+"), not a valid base interface") );

			// Only direct self-inheritance is detected here, by comparing scoped names.
			if( baseif.getScopedName().equals(this.getScopedName()) )
				throw( new IDLException("error(line "+LocationInfo.getLocationInfo(this.getLine())
							 +"): "+this.getScopedName()+" may not inherit from itself") );

			// The same base listed twice in one inheritance list is rejected.
			if( baseifs.contains(baseif) )
				throw( new IDLException("error(line "+LocationInfo.getLocationInfo(this.getLine())
							  +") : "+this.getScopedName()+" can't inherit from "+bifentry.getScopedName()+" twice") ); 
		   	 
			baseifs.add(baseif);
			
			for( Iterator k = ((InterfNode)baseif).getVisibleMembers(); k.hasNext(); )
				inheritMember( (IDLEntityNode)k.next() );
		}

		// Set only after every base succeeded; an exception leaves it false.
		inherited = true;
	}	

	/**
	 * (non javadoc)
	 * @see org.velnonor.IDLparser.pub.IDLNode#resolveReferences()
	 */			
	public void resolveReferences() throws IDLException {

		if( IDLTracer.instance().tracing() )
			IDLTracer.instance().println("RESOLVING interface "+getScopedName() +" in line "+getLine() );

		// Base names are resolved before inherit(), and the other members only after it, so they
		// can see the inherited copies.
		Iterator i = iterator();
		
		// resolve base interface references
		
		if( inherit )
			((IDLEntityNode)i.next()).resolveReferences();
				
		// calculate inheritance structure
		
		inherit();
		
		// resolve rest
	
		while( i.hasNext() )
			((IDLEntityNode)i.next()).resolveReferences();
			
		// check resolution of forward declarations
		
		if( forwardDecl ) {
			InterfNode  defn = LookupUtil.instance().lookupInterfaceDefinition( getScopedName() );
			if( defn == null )
				throw( new IDLException("error(line "+LocationInfo.getLocationInfo(this.getLine())
							 +"): unsatisfied forward declaration "+this.getScopedName()) );
			// Needs setSequence to have run: the forward declaration must come before its
			// definition in source order.
			if( defn.sequence() < this.sequence() ) 
				throw( new IDLException("error(line "+LocationInfo.getLocationInfo(this.getLine())
							 +"): forward declaration "+this.getScopedName()+" ocurred after interface definition - line "+
							 LocationInfo.getLocationInfo(defn.getLine())) );
		}
	}
	
	/**
	 * resolveBaseReference()
	 * @param name
	 * @return
	 */
	IDLEntityNode resolveBaseReference( ScopedNameNode name ) throws IDLException {
		IDLEntityNode found = null;
		
		IDLScopeStack scopedName = name.getScopedName();
		String localname = name.getLocalName();

		inherit();		// ensure inherited references have been resolved
		
		IDLIterator i = iterator();
		// A non-inheriting interface has no hidden inherited members, so nothing is found.
		if( !inherit )
			return( null );	// won't find child in this scope

        i.next();		// skip inheritance specification

		while( i.hasNext() ) {
			IDLEntityNode entry = (IDLEntityNode)i.next();
			// Only hidden members are searched; two matches mean colliding inherited members,
			// reported as ambiguous.
			if( !entry.visible() && entry.getLocalName().equals(localname) ) {
				if( found != null )
					throw( new IDLException("error(line "+LocationInfo.getLocationInfo(name.getLine())
								  +"): ambiguous reference to "+"inherited member "+scopedName+" - found in lines "+LocationInfo.getLocationInfo(found.getLine())+" and "+LocationInfo.getLocationInfo(entry.getLine())) );
				found = entry;	// inherited member found
			}
		}

		return( found );
	}

	public IDLType getEffectiveType() { return this; }

	/**
	 * matchValue
	 * @param entry
	 * @return
	 * @throws IDLException
	 */
	public Object matchValue(IDLNode entry) throws IDLException {
		// No value can ever be assigned to an interface type.
		throw( new IDLException("error(line "+LocationInfo.getLocationInfo(entry.getLine())+"): "+
	  ((IDLEntityNode)entry).getText()+" cannot be assigned to type interface "+getScopedName()) );
	}

	public int getTypeId() { return 11; }

	/**
	 * setzt das Flag für das inherit.
	 */
	public void setInherit() {inherit = true;}

    public boolean inherits() {return inherit;}

	/**
	 * setzt das Flag für das forwardDecl
	 */
	public void setForwardDecl() {forwardDecl = true;}
	/**
	 * gets die boolsche eigenschaft forwarddecl
	 */

	public boolean forwardDecl() {return forwardDecl;}
	/**
	 * Setzt localif
	 */
	public void setLocalIf() {localif = true;}
		
	/**
	 * Liefert die Ausprägung von localIf zurück
	 */

	public boolean localIf() {return localif;}
	/**
	 * Setzt die Eigenschaftsvariable abstractIf
	 */
	public void setAbstractIf() {abstractif = true;}
	/**
	 * Liefert die Ausprägung von Abstractif zurück
	 */

	public boolean abstractIf() {return abstractif;}

	/**
	 * (non javadoc)
	 * @see org.velnonor.IDLparser.pub.IDLInterf#getName()
	 */			
	public String getName() { return( this.getText() ); }
	
	/**
	 * (non javadoc)
	 * @see org.velnonor.IDLparser.pub.IDLInterf#getDirectBaseInterfaces()
	 */			
	public Iterator getDirectBaseInterfaces() throws IDLException {
		ArrayList bifs = new ArrayList();
		if( !inherit )
			return( bifs.iterator() );
		
		// An entry is null if its reference has not been resolved yet.
		for( IDLIterator i=((IDLEntityNode)getFirstChild()).iterator(); i.hasNext(); )
			bifs.add( ((ScopedNameNode)i.next()).getReference() );
			
	  	return( bifs.iterator() );
	}
	
	/**
	 * (non javadoc)
	 * @see org.velnonor.IDLparser.pub.IDLInterf#getVisibleMembers()
	 */			
	public Iterator getVisibleMembers() {
		ArrayList members = new ArrayList();

		Iterator i = iterator();

		if( inherits() )		// skip base interface declaration
			i.next();
						
		while( i.hasNext() ) {
			IDLEntityNode entry = (IDLEntityNode)i.next();
			if( entry.visible() )
				members.add( entry );
		}
		
		return( members.iterator() );
	}
	
	/**
	 * (non javadoc)
	 * @see org.velnonor.IDLparser.pub.IDLInterf#getVisibleInheritedMembers()
	 */			
	public Iterator getVisibleInheritedMembers() {
		ArrayList members = new ArrayList();
		
		Iterator i = iterator();

		if( inherits() )		// skip base interface declaration
			i.next();

		while( i.hasNext() ) {
			IDLEntityNode entry = (IDLEntityNode)i.next();
			// Inherited copies are those whose scope was reset after copying; hidden ones are left
			// out.
			if( !entry.getDefinitionScope().equals( entry.getScope() ) && entry.visible() )
				members.add( entry );
		}

		return( members.iterator() );
	}
	
	/**
	 * (non javadoc)
	 * @see org.velnonor.IDLparser.pub.IDLInterf#getLocallyDefinedMembers()
	 */			
	public Iterator getLocallyDefinedMembers() {
		ArrayList members = new ArrayList();

		IDLIterator i = iterator();

		if( inherits() )		// skip base interface declaration
			i.next();

		while( i.hasNext() ) {
			IDLEntityNode entry = (IDLEntityNode)i.next();
			// Includes hidden members too; only the scope test applies.
			if( entry.getDefinitionScope().equals( entry.getScope() ) )
				members.add( entry );
		}
		
		return( members.iterator() );
	}

 	/**
 	 * inheritMember
	 * make sure childnode will be inherited here, exceptions if not compatible
	 * 
 	 * @param _childnode
 	 * @throws IDLException
 	 */
 	private void inheritMember(IDLEntityNode _childnode) throws IDLException{

		// Rules per existing member of the same name: a case-only difference is an error, and so
		// is a different kind. The same definition scope means it is already present, e.g. reached
		// through two bases. Operations and attributes may not collide at all. Otherwise the inherited
		// member is hidden, and so is the new copy.
		int collision=0;
		// look for existing members with the same name as childnode

		IDLEntityNode child;
		IDLIterator i=iterator();
	
		if( inherits() )		// skip base interface declaration
			i.next();

		while( i.hasNext() ) {
			child = ((IDLEntityNode)i.next());

			String iter_name    = child.getLocalName();
			String current_name = _childnode.getLocalName();
	
			if( !iter_name.toLowerCase().equals(current_name.toLowerCase()) )	// anyway different names
				continue;
				
			if( !iter_name.equals(current_name) )
				throw( new IDLException("error(line "+LocationInfo.getLocationInfo(child.getLine())+"): members "
							  +IDLClassStrings.classes[_childnode.getType()]+" "+current_name+" "+LocationInfo.getLocationInfo(_childnode.getLine())
							  +" and "+IDLClassStrings.classes[child.getType()]+" "+iter_name+" in interface "+this.getText()+" - names differ in case" ) );
					
			if( _childnode.getType()!=child.getType() )
				throw( new IDLException("error(line "+LocationInfo.getLocationInfo(_childnode.getLine())
							  +"): interface "+this.getScopedName()+" member "+current_name+" collides with member from line "+LocationInfo.getLocationInfo(child.getLine())+" (have different types)" ) );

			// same definition scope: the member is already present, e.g. inherited via another ancestor
			if( _childnode.getDefinitionScope().equals(child.getDefinitionScope()) )
				return;
	
			if( _childnode.getType()==IDLTokenTypes.OP_DECL || _childnode.getType()==IDLTokenTypes.ATTRIBUTE )		// these member kinds may never collide
				throw( new IDLException("error(line "+LocationInfo.getLocationInfo(this.getLine())
							+"): colliding members "+current_name+" "+LocationInfo.getLocationInfo(child.getLine())
							+" and "+LocationInfo.getLocationInfo(_childnode.getLine()) ) );
		
			collision = 1;//found a collision
			
			// further entries could collide with childnode as well, so may not return here
			if( !child.getDefinitionScope().equals(child.getScope()) ) {
				// hide the previously inherited member
				child.setInvisible();
			}
		}
	
		IDLEntityNode entry = null;
		try {
 			// Deep copy, so the base interface's own tree is never modified.
 			entry = (IDLEntityNode)_childnode.clone();
		}
		catch( CloneNotSupportedException e ) {
		}
		
		// a colliding member is added hidden
		if( collision != 0 )
			entry.setInvisible();

		// The clone still carries the base member's right pointer; without clearing it, addChild
		// would also append the following members of the base.
		entry.setNextSibling(null);
		// Rescopes the copy into this interface while its definition scope stays that of the base.
		// Inherited and shadow checks rely on this difference.
		entry.setScope(this.getScopedName());

		addChild(entry);
	}
}
