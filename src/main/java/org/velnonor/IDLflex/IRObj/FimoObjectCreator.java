/*
 * Builds IDLObject descriptors from the parser's IDL nodes and keeps one descriptor per node key
 * in a static cache, so repeated and recursive references share one object. Callers use get, which
 * resolves scoped names and forward interface declarations and then checks the cache. On a miss,
 * create_obj picks the descriptor class and init_object fills it. A new object is cached before
 * init_object runs, so a node reached again while filling, such as an enclosing container, returns
 * the half-built object instead of recursing forever. init_object sets the common data, walks
 * module and spec definitions with mode 2, and dispatches to the per-kind helpers, which call get
 * again for referenced types.
 */
package org.velnonor.IDLflex.IRObj;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Hashtable;
import java.util.Iterator;

import org.velnonor.IDLflex.IDLflexException;
import org.velnonor.IDLparser.pub.IDLArray;
import org.velnonor.IDLparser.pub.IDLAttr;
import org.velnonor.IDLparser.pub.IDLBaseType;
import org.velnonor.IDLparser.pub.IDLCase;
import org.velnonor.IDLparser.pub.IDLConstDef;
import org.velnonor.IDLparser.pub.IDLEnum;
import org.velnonor.IDLparser.pub.IDLExcept;
import org.velnonor.IDLparser.pub.IDLException;
import org.velnonor.IDLparser.pub.IDLFixed;
import org.velnonor.IDLparser.pub.IDLInterf;
import org.velnonor.IDLparser.pub.IDLModule;
import org.velnonor.IDLparser.pub.IDLNamed;
import org.velnonor.IDLparser.pub.IDLNative;
import org.velnonor.IDLparser.pub.IDLNode;
import org.velnonor.IDLparser.pub.IDLOpDecl;
import org.velnonor.IDLparser.pub.IDLParamDecl;
import org.velnonor.IDLparser.pub.IDLPreproc;
import org.velnonor.IDLparser.pub.IDLRaises;
import org.velnonor.IDLparser.pub.IDLScopedName;
import org.velnonor.IDLparser.pub.IDLSequence;
import org.velnonor.IDLparser.pub.IDLSpec;
import org.velnonor.IDLparser.pub.IDLString;
import org.velnonor.IDLparser.pub.IDLStruct;
import org.velnonor.IDLparser.pub.IDLTypeDecl;
import org.velnonor.IDLparser.pub.IDLTypedef;
import org.velnonor.IDLparser.pub.IDLUnion;
import org.velnonor.IDLparser.pub.IDLValueType;
import org.velnonor.IDLparser.tree.IDLEntityNode;
import org.velnonor.IDLparser.tree.LookupUtil;

/**
 * All around Java implementation of an idlcontainer, which can be filled from the parserinfos
 * from an arbitrary I/F definition file.
 * These information can be get back through the generic info interface defined in IDLObject and
 * its derivated classes.  
 */
public class FimoObjectCreator {

    /**
     * When true, creation and initialisation steps are traced on standard error; it changes no
     * results.
     */
    private static boolean verbose = false;
    /**
     * Shared descriptor cache keyed by getID. Entries are only ever added in this class, so a node
     * seen once returns the same object on every later cached lookup.
     */
    static Hashtable ht = new Hashtable();

    /**
     * Derives the cache key: the scoped name for named nodes, a prefixed type name for base types,
     * otherwise the node itself. Each cast picks the case by failing, so an exception moves on to
     * the next kind.
     */
    private static Object getID(IDLNode n) {
        try {
            // for most of the types, we can use the scoped name for getting
            // the correct object
            return ((IDLNamed)n).getScopedName();
        } catch (Exception e) {
            try {
                // the base types have no (unique) scoped name...
                IDLBaseType bt = (IDLBaseType) n;
                // All occurrences of one base type share a key, so every "long" maps to a single
                // PrimitiveObj; the prefix keeps these keys apart from scoped names.
                return "__BASETYPE__"+bt.getName();
            } catch (Exception e2) {
                // Unnamed nodes are keyed on the node object itself, so only an equal node finds
                // the entry again.
                return n;
            }
        }
    }

    /**
     * get IDLObject for referenced node.<P>
     * this function looks if the referenced node has already been
     * handled and create a new proxy object (if necessary).<P>
     *
     * operation mode:<LI>
     * <UL><B>0</B>  get the value, referenced node has to be created before calling </UL>
     * <UL><B>1</B>  get the value, create node if necessary.  <B>default</B></UL>
     * <UL><B>2</B>  add node to container list, create node if necessary.   </UL> 
     * 
     * @param reference the current node
     * @param mode operation mode
     */
    public static IDLObject get(IDLNode reference, int mode) throws IDLflexException {
        // resolve scoped names automatically
        if (reference instanceof IDLScopedName) {
            // Replaces the scoped-name reference with the node it names, and swaps a forward
            // interface declaration for its full definition so bases and members can be read. If
            // resolution throws, the message is printed and processing continues with whatever
            // reference had been reached.
            try {
                reference = ((IDLScopedName)reference).getReferencedType();
                if (reference instanceof IDLInterf) {
                    if (((IDLInterf)reference).forwardDecl()) {
                        // try to dereference to lookup corresponding definition
                        reference = LookupUtil.instance().lookupInterfaceDefinition(((IDLInterf)reference).getScopedName());
                    }
                    ((IDLInterf)reference).forwardDecl();
                }

            } catch (Exception ie) {
                System.err.println("FimoObjectCreater: get: failed to resolve scoped name!"+ie);
            }
        }

        IDLObject obj = null;
    
        // for parser nodes we do not use the cache because otherwise
        // we lead to problems
        if ((mode <= 0) || ((!(reference instanceof IDLOpDecl))
                            && (!(reference instanceof IDLParamDecl)))) {
            // Mode 0 always consults the cache. In modes 1 and 2, operation and parameter nodes
            // skip it, so each such call builds and fills a fresh object, which then overwrites
            // the cached entry at the same key.
            obj = (IDLObject)(ht.get(getID(reference)));
        }

        if (obj != null) {
            if (mode == 2) {
                init_object(obj,reference);
                return null;
            }
            return obj;
        }
    
        // Mode 0 never creates anything: an uncached node yields null.
        if (mode > 0) {
            if (verbose) {
                System.err.println("Creating: "+getID(reference));
            }
            obj = create_obj(reference);
            if (obj != null) {
                // Caching before init_object is what lets references met during filling find this
                // object. When create_obj returns null, nothing is cached, so a later get tries
                // again.
                ht.put(getID(reference),obj);
                init_object(obj,reference);
            } else {
                if (verbose) {
                    System.err.println("ObjectCreator: create failed or skipped for definition of "+reference);
                }
            }
        }
        return obj;
    }
  
    /**
     * get IDLObject for referenced node.<P>
     * NOTE: this also performs automatic dereferencing of fw refs.
     *
     */
    public static IDLObject get(IDLNode reference) throws IDLflexException {
        // Rejects null with an IDLflexException before any lookup; otherwise this is get with mode
        // 1.
        if (reference == null)
            throw new IDLflexException("ObjectCreator: reference object is null");
        return get(reference, 1);
    }

    // This routine creates an instance of the corresponding Java
    // descriptor object.
    private static IDLObject create_obj(IDLNode r) {
        // Maps the node's class to an empty descriptor of the matching kind. The instanceof tests
        // run in the listed order and the first match wins; a null result means no descriptor, and
        // get then caches nothing.
        if (verbose) {
            System.err.println("FimoObjectCreator::create_object: called with type "+r);
            System.err.println("class is "+r.getClass().getName());
        }    
        IDLObject o = null;
        if (r instanceof IDLArray) {
            o = new ArrayObj();
        } else if (r instanceof IDLAttr) {
            o = new AttributeObj();
        } else if (r instanceof IDLConstDef) {
            o = new ConstantObj();
        } else if (r instanceof IDLExcept) {
            o = new ExceptionObj();
        } else if (r instanceof IDLInterf) {
            o = new InterfaceObj();
        } else if (r instanceof IDLModule) {
            o = new ModuleObj();
        } else if (r instanceof IDLOpDecl) {
            o = new OperationObj();
        } else if (r instanceof IDLTypedef) {
            o = new AliasObj();
        } else if (r instanceof IDLStruct) {
            o = new StructObj();
        } else if (r instanceof IDLUnion) {
            o = new UnionObj();
        } else if (r instanceof IDLEnum) {
            o = new EnumObj();
        } else if (r instanceof IDLBaseType) {
            o = new PrimitiveObj();
        } else if (r instanceof IDLString) {
            o = new StringObj();
        } else if (r instanceof IDLSequence) {
            o = new SequenceObj();
        } else if (r instanceof IDLSpec) {
            o = new ContainerObj();
        } else if (r instanceof IDLFixed) {
            o = new FixedObj();            
        } else if (r instanceof IDLTypeDecl){
            // IDLTypeDecl is the parent of all exception/struct members
            // if this line is reached, we have an unhandled subtype of it!
            System.err.println("ERROR: IDLTypeDecl not yet handled for "+((IDLTypeDecl)r).getName()+" -- "+((IDLTypeDecl)r).getScopedName());
            // Reaching here means an IDLTypeDecl of a kind that no earlier branch matched. The
            // stack trace is printed and null is returned, so the node gets no descriptor.
            try {
                throw new RuntimeException("und raus hier...");
            } catch (Exception e) {
                // for debugging
                e.printStackTrace();
                return null;
            }
        } else if (r instanceof IDLValueType) {
            o  = new ValueTypeObj();
        } else if (r instanceof IDLNative) {
            o = new NativeObj();
        } else {
            // Any other node class yields null, with output only when verbose is set.
            if (verbose) {
                System.err.println("FimoObjectCreator::create_object: unknown object type "+r);
                System.err.println("class is "+r.getClass().getName());
            }
            return null;
        }
        return o;
    }

    // Fills an interface object with its base interfaces and members.
    private static void init_interface_object(IDLObject o,IDLNode r) throws IDLflexException {
		// Forward declarations stop after the name and container set by init_object, since their
		// bases and members cannot be read.
		IDLInterf intf = (IDLInterf)r;
        if (intf.forwardDecl()) {
            // return immediately to avoid "NullPointerExceptions"
            return;
        }
        // Each direct base is fetched through get, so bases are the shared cached InterfaceObjs.
        // An IDLException drops all the remaining bases without a message.
        try {
            for (Iterator i=intf.getDirectBaseInterfaces(); i.hasNext();) {
                IDLInterf i1 = (IDLInterf)i.next();
                o.addToContentList("BASE",(InterfaceObj)get(i1));
            }
        } catch (IDLException e) {
            // base interfaces not available, skip them
        }

        // locally definded members (w/o inherited ones!)
        for(Iterator i=intf.getLocallyDefinedMembers(); i.hasNext();) {
            // MEMBER holds only the members declared in this interface, with preprocessor lines
            // skipped. A member whose get returns null is reported but is still added as null.
            IDLNode e = (IDLNode)i.next();
            if (e instanceof IDLPreproc)
                continue; // preprocessor lines between members are no members
            IDLObject object = get(e);
            if (object == null) {
                System.err.println("FIMO: iobj is null for member "+e);
            }
            o.addToContentList("MEMBER",object);
        }

        // visible members
        for(Iterator i=intf.getVisibleMembers(); i.hasNext();) {
            // ALLMEMBER receives every node from getVisibleMembers except preprocessor lines, with
            // no null check.
            IDLNode e = (IDLNode)i.next();
            if (e instanceof IDLPreproc)
                continue;
            IDLObject object = get(e);
            o.addToContentList("ALLMEMBER",object);
        }
        o.setAttribute("abstract",intf.abstractIf());

        o.setAttribute("local",intf.localIf());
    }

    /**
     * Mirrors the interface case for value types: bases go under BASE, supported interfaces under
     * SUPPORTS, then local and visible members. Unlike the interface case, preprocessor nodes are
     * not filtered, and a failed base lookup prints its stack trace.
     */
    private static void init_valuetype_object(IDLObject o,IDLNode r) throws IDLflexException {
		IDLValueType valType = (IDLValueType)r;
        if (valType.forwardDecl()) {
            // return immediately to avoid "NullPointerExceptions"
            return;
        }
        
        try {
            for (Iterator i=valType.getDirectBaseValueTypes(); i.hasNext();) {
                o.addToContentList("BASE",(ValueTypeObj)get((IDLValueType)i
                        .next()));
            }
        } catch (IDLException e) {
            e.printStackTrace();
        }
        
        for(Iterator i=valType.getSupportedInterfaces(); i.hasNext();) {
            o.addToContentList("SUPPORTS",(InterfaceObj)get((IDLInterf)i.next()));
        }
        
        // locally definded members (w/o inherited ones!)
        for(Iterator i=valType.getLocallyDefinedMembers(); i.hasNext();) {
            IDLNode e = (IDLNode)i.next();
            IDLObject object = get(e);
            o.addToContentList("MEMBER",object);
        }

        // visible members
        for(Iterator i=valType.getVisibleMembers(); i.hasNext();) {
            IDLNode e = (IDLNode)i.next();
            IDLObject object = get(e);
            o.addToContentList("ALLMEMBER",object);
        }
        // abstract, custom and boxed are copied from the parser's flags.
        o.setAttribute("abstract", valType.abstractvalue());
        o.setAttribute("custom", valType.custom());
        o.setAttribute("boxed", valType.boxed());
        o.setAttribute("truncatable", false);
    }

    /**
     * Stores the bound for bounded strings as the parser's length, left unset if that lookup
     * throws, and stores -1 otherwise; the bound attribute mirrors the flag. Example: string<20>
     * stores 20 with bound true, while an unbounded string stores -1 with bound false.
     */
    private static void init_string_obj(IDLObject o,IDLNode r,boolean bound, boolean wide) throws IDLflexException {
        if (bound) {
            IDLString str = (IDLString)r;
            try {
                o.setValue("bound",new Integer(str.getLength()));
            } catch (IDLException e) {
                // length not available, leave bound unset
            }
        } else {
            o.setValue("bound",new Integer(-1));
        }        
        o.setAttribute("bound",bound);
        o.setAttribute("wide",wide);
    }

    /**
     * Builds a type-kind name from the base type's name. The multiword names, Object and ValueBase
     * get fixed names, and everything else is "tk_" plus the name, so "boolean" becomes
     * "tk_boolean". This runs after init_object's generic name step, so its value is the final
     * "name".
     */
    private static void  init_primitive(IDLObject o,IDLNode r) throws IDLflexException {
        IDLBaseType t = (IDLBaseType)r;
        String type = t.getName();
        String name = "";

        if (type.equals("unsigned_long")) {
            name = "tk_ulong";
        } else if (type.equals("unsigned_short")) {
            name = "tk_ushort";
        } else if (type.equals("long_long")) {
            name = "tk_longlong";
        } else if (type.equals("unsigned_long_long")) {
            name = "tk_ulonglong";
        } else if (type.equals("long_double")) {
            name = "tk_longdouble";
        } else if (type.equals("Object")) {
            name = "tk_objref";
        } else if (type.equals("ValueBase")) {
            name = "tk_value";
        } else {
            name = "tk_"+t.getName();
        }
        o.setName("name",name);
    }

    /**
     * Fills an operation: one ParameterObj per parameter, the raised exceptions under EXCEPT, and
     * the result type under RETURN.
     */
    private static void init_operation(IDLObject o,IDLNode r) throws IDLflexException {
        IDLOpDecl op = (IDLOpDecl)r;
        o.setAttribute("oneway",op.isOneway());
    
        for (Iterator i=op.getParams(); i.hasNext();) {
            IDLParamDecl pd = (IDLParamDecl) i.next();
            // Parameters are built directly rather than through get, so each operation owns its
            // own parameter objects and they never enter the cache.
            IDLObject jpd = new ParameterObj();
            jpd.setName("name",pd.getName());
      
            String dir = pd.getAttribute();
            // At most one of inarg, outarg and inoutarg is set per parameter. Any other direction
            // text is reported and leaves all three unset.
            if (dir.equals("in")) {
                jpd.setAttribute("inarg",true);
            } else if (dir.equals("out")) {
                jpd.setAttribute("outarg",true);
            } else if (dir.equals("inout")) {
                jpd.setAttribute("inoutarg",true);
            } else {
                System.err.println("init_operation: unkown attr "+dir);
            }
            jpd.setContent("BASE",get(pd.getIDLType()));
            // The parameter's container is the operation itself, not the enclosing interface.
            jpd.setContent("CONTAINER",o);
            o.addToContentList("PARAM",jpd);
        }
	
        // exceptions
        IDLRaises raises = op.getRaises();
        // exc stays null when there is no raises clause or its list cannot be read, and then no
        // EXCEPT entries are added.
        Iterator exc = null;
        try {
            if (raises != null) {
                exc = raises.getExceptions();
            }  
        } catch (IDLException e) {
            // no exceptions available
        }

        if (exc != null) {
            while (exc.hasNext()) { // this handles all members of this level
                IDLExcept ex = (IDLExcept) exc.next();
                o.addToContentList("EXCEPT",get(ex));
            }
        }

        // return values
        o.setContent("RETURN",get(op.getIDLType()));
    }

    /**
     * Stores the switch type as DISCR. Each case then adds one element per label, so a case with
     * two labels yields two UnionMemberObjs with the same name and type.
     */
    private static void init_union(IDLObject o,IDLNode r) throws IDLflexException {
        IDLUnion un = (IDLUnion)r;
        o.setContent("DISCR",get(un.getSwitchType()));
    
        for (Iterator i=un.getCases(); i.hasNext(); ) {
            IDLCase idlc = (IDLCase)i.next();
            Iterator s = null;
            // A case whose labels cannot be read is reported and skipped entirely.
            try {
                s = idlc.getDiscriminators(un.getSwitchType());
            } catch (IDLException e) {
                System.err.println("init_union: cannot get discriminator!");
                e.printStackTrace();
            }
            if (s == null) {
                continue;
            }
            while (s.hasNext()) {
                Object discr = s.next();
                UnionMemberObj m = new UnionMemberObj();
                boolean def = false;
                // The default label becomes an element with isdefault true and discr 0, so readers
                // must check isdefault to tell it apart from a real label of 0.
                if (discr.equals("default")) {
                    def = true;
                }
                m.setAttribute("isdefault",def);
                m.setContent("CONTAINER", o);
                m.setContent("SUPER", o);
                m.setContent("BASE", get(idlc.getIDLType()));
                m.setName("name", idlc.getName());
                if (def) {
                    m.setValue("discr",new Long(0));
                } else {
                    // this is needed for generic support of all kind of
                    // discriminator object types
                    long di = 0;
                    // Labels are turned into a long. Numbers keep their integer part (BigDecimal
                    // 3.7 gives 3), "TRUE" and "FALSE" give 1 and 0, and any other string gives
                    // its first character's code ("x" gives 120). An unsupported label class is
                    // reported and stored as 0.
                    if (discr instanceof BigDecimal) {
                        di = ((BigDecimal)discr).longValue();
                    } else if (discr instanceof BigInteger) {
                        di = ((BigInteger)discr).longValue();
                    } else if (discr.equals("TRUE") || discr.equals("FALSE")) {
                        // boolean labels keep their literal's text
                        di = discr.equals("TRUE") ? 1 : 0;
                    } else if (discr instanceof java.lang.String) {
                        di = (long)(((String)discr).charAt(0));
                    } else {
                        System.err.println("ERROR: unsupported union switch type "+discr.getClass().getName());
                    }
                    m.setValue("discr", new Long(di));
                }
                o.addToContentList("ELEMENTS",m);
            }
        }
        // defdiscr is always set to null here.
        o.setValue("defdiscr",null);
    }
  
    // This routine is separated from the get function to allow for
    // recursive definitions (two independent objects).
    private static void init_object(IDLObject o, IDLNode r) throws IDLflexException {
        // A null node is reported and left unfilled, so o keeps only what create_obj gave it.
        if (r == null) {
            System.err.println("Error: FimoObjectCreater.init_object called with node==null");
            return;
        }
        if (verbose) {
            System.err.println("FimoObjectCreator::init_object: called with type "+r);
            System.err.println("class is "+r.getClass().getName());
        }    
        try {
            // Named nodes give their local, unscoped name; other nodes fail the cast and get no
            // name here.
            o.setName("name", ((IDLNamed)r).getLocalName());
        } catch (Exception e) {
            if (verbose) {
                System.err.println(" INFO: node without name: "+o);
            }
        }
      
        // set container for all nodes where we can find one...
        try {
            // Climbs the parent chain to the nearest enclosing exception, struct, union,
            // interface, module, value type or spec, and stores its descriptor as CONTAINER,
            // creating it through get if needed. A node with no such ancestor gets no CONTAINER. A
            // node that is not an IDLEntityNode fails the cast and is reported.
            IDLEntityNode node = (IDLEntityNode)r;
            while (true) {
                node = node.getFather();
                if (node == null) {
                    break;
                }
                if (node instanceof IDLExcept) {
                    break;
                }
                if (node instanceof IDLStruct) {
                    break;
                }
                if (node instanceof IDLUnion) {
                    break;
                }
                if (node instanceof IDLInterf) {
                    break;
                }
                if (node instanceof IDLModule) {
                    break;
                }
                if (node instanceof IDLValueType) {
                    break;
                }
                if (node instanceof IDLSpec) {
                    break;
                }
            }
            if (node != null) 
                o.setContent("CONTAINER",get(node));
        } catch (Exception nocontainer) {
            System.err.println(" INFO: node without container: "+o);
        }
        
        // add iteration interface for some objects
        Iterator it = null;
        // Modules and specs list their definitions, and each one is registered through get with
        // mode 2 so that newly created children are appended to MEMBER.
        if (r instanceof IDLModule) {
            it = ((IDLModule)r).getDefinitions();
        } else if (r instanceof IDLSpec) {
            it = ((IDLSpec)r).getDefinitions();
        }
        
        if (it != null) {
            while (it.hasNext()) {
                IDLNode n = (IDLNode)it.next();
                
                // add prefix reference support to be used by some code mappings...
                if (n instanceof IDLPreproc) {
                    String s = ((IDLPreproc)n).getText();
                    
                    // strip the surrounding quotes from the prefix
                    if (s.startsWith("#pragma prefix")) {
                        String prefix = s.substring(14).trim();
                        prefix = prefix.substring(1,prefix.length()-1);
                        o.setName("prefix", prefix);
                    }
                    
                }
                
                // Mode 2 returns null for children that are already cached and for nodes
                // create_obj does not handle, so only newly created children are appended.
                IDLObject obj = get(n,2); // add children to list
                if (obj != null) {
                    o.addToContentList("MEMBER",obj);
                }
            }
        }        
    
        // These per-kind steps run after CONTAINER is set, which the enum, exception and struct
        // members copy.
        if (r instanceof IDLTypedef) {
            o.setContent("BASE",get(((IDLTypedef)r).getIDLType()));
        } else if (r instanceof IDLArray) {
            IDLArray a = (IDLArray)r;
            // The array length defaults to -1 when the parser cannot supply it.
            IDLObject base = get(a.getIDLType());
            int len = -1;
            try {
                len = a.getLength();
            } catch (IDLException e) {
                // length not available, keep -1
            }

            o.setContent("BASE",base);
            o.setValue("length",new Integer(len));
        } else if (r instanceof IDLAttr) {
            IDLAttr a = (IDLAttr)r;
            o.setContent("BASE",get(a.getIDLType()));
            o.setAttribute("readonly",a.isReadonly());
        } else if (r instanceof IDLConstDef) {
            IDLConstDef a = (IDLConstDef)r;
            IDLObject obj = null;
            try {
                obj = get(a.getIDLType());
            } catch (IDLException e) {
                System.err.println("constant: cannot get base type!!!"); 
            }
            o.setContent("BASE",obj);
            try {
                Object val = a.getValue();
                // A constant's value is kept only if it is a String, BigDecimal or BigInteger; any
                // other value class raises an IDLflexException naming the object.
                if ((val instanceof String) || (val instanceof BigDecimal) || (val instanceof BigInteger)) {
                    o.setValue("value",val);
                } else {
                    throw new IDLflexException("ERROR: Unexpected Object in constant value for "
                                               +o+": "+val+" / "+
                                               (val.getClass()));
                }
            } catch (IDLException e) {
                System.err.println("constant: cannot get value!!!"); 
            }
        } else if (r instanceof IDLEnum) {
            // Enumerators are numbered from 0 in declaration order, so for enum {A, B, C} B gets
            // 1. Each one points back to the enum through SUPER and shares the enum's container.
            IDLEnum e = (IDLEnum)r;
            Iterator i = e.getNames();
            int val = 0;
            while(i.hasNext()){
                IDLScopedName en = (IDLScopedName) i.next();
                IDLObject enm = new EnumMemberObj();
                enm.setName("name",en.getText());
                enm.setValue("value",new Integer(val++));
                enm.setContent("SUPER",o);
                enm.setContent("CONTAINER",o.getContent("CONTAINER"));
                o.addToContentList("MEMBER",enm);
            }
            return;
        } else if (r instanceof IDLExcept) {
            // Exception members become StructMemberObj entries under ELEMENTS. They are built
            // directly rather than cached, and each takes the exception's own container rather
            // than the exception itself.
            IDLExcept e = (IDLExcept)r;
            Iterator i = e.getMembers();
            while(i.hasNext()) {
                IDLTypeDecl tp = (IDLTypeDecl)i.next();
                IDLObject m = new StructMemberObj();

                m.setName("name",tp.getName());
                m.setContent("BASE",get(tp.getIDLType()));
                m.setContent("CONTAINER",o.getContent("CONTAINER"));
                o.addToContentList("ELEMENTS",m);
            }
            return;
        } else if (r instanceof IDLFixed) {
            // digits and scale come from the parser's total and fractional digit counts. If either
            // lookup fails, the message is printed and the rest of this step is skipped.
            IDLFixed fixed = (IDLFixed)r;
               try {
                 o.setValue("digits",new Integer(fixed.getTotal()));
                 o.setValue("scale",new Integer(fixed.getFractional()));
               } catch (IDLException e1) {
                 System.err.println("fixed: failed to get information!");
               }
        } else if (r instanceof IDLInterf) {
            init_interface_object(o,r);
        } else if (r instanceof IDLValueType) {
            init_valuetype_object(o,r);
        } else if (r instanceof IDLModule) {
            // do nothing
        } else if (r instanceof IDLNative) {
            System.err.println("WARNING: native statement found...");
        } else if (r instanceof IDLOpDecl) {
            init_operation(o,r);
        } else if (r instanceof IDLBaseType) {
            init_primitive(o,r);
        } else if (r instanceof IDLSequence) {
            // A positive length is stored as the bound and anything else stores 0, so unlike
            // strings an unbounded sequence is marked with 0 rather than -1.
            IDLSequence s = (IDLSequence)r;
            try {
                int len = s.getLength();
                if (len > 0) {
                    o.setValue("bound", new Integer(len));
                } else {
                    o.setValue("bound", new Integer(0));
                }
            } catch (Exception e) {
                System.err.println("sequence: getLength failed!");
            }
            try {
                o.setContent("BASE",get(s.getIDLType()));
            } catch (Exception e) {
                System.err.println("sequence: no base type!");
            }
        } else if (r instanceof IDLString) {
            // The length is read here only to decide boundedness; a failed lookup leaves -1, which
            // counts as unbounded.
            IDLString str = (IDLString)r;
            int bound = -1;
            try {
                bound = str.getLength();
            } catch (IDLException e) {
                System.err.println("incomplete string definition");
            }
            init_string_obj(o,r,bound > 0,str.isWide());
        } else if (r instanceof IDLStruct) {
            // Struct members are built the same way as exception members above.
            IDLStruct s = (IDLStruct)r;
            Iterator i = s.getMembers();
            while(i.hasNext()){
                IDLTypeDecl tp = (IDLTypeDecl)i.next();
                IDLObject m = new StructMemberObj();
                m.setName("name",tp.getName());
                m.setContent("BASE",get(tp.getIDLType()));
                m.setContent("CONTAINER",o.getContent("CONTAINER"));
                o.addToContentList("ELEMENTS",m);
            }
            return;
        } else if (r instanceof IDLTypedef) {
            // already handled above
        } else if (r instanceof IDLUnion) {
            init_union(o,r);
        }
    }    
}
