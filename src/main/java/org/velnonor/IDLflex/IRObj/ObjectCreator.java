/*
 * Builds an IDLflex object graph from CORBA Interface Repository objects, with one wrapper per
 * repository definition kept in a static table. get looks an object up by the key from getID. On a
 * miss, create_obj picks the wrapper class from the definition kind, the wrapper is stored, and
 * init_object fills it in. init_object and its helpers call get again for containers, members and
 * referenced types, so one call wraps a whole cluster of definitions. Because the wrapper is
 * stored before it is filled, a reference back to an object still being built returns that same
 * object.
 */
package org.velnonor.IDLflex.IRObj;

import java.util.Hashtable;

import org.velnonor.IDLflex.IDLflexException;
import org.velnonor.IDLflex.Utility;
import org.omg.CORBA.AliasDef;
import org.omg.CORBA.AliasDefHelper;
import org.omg.CORBA.Any;
import org.omg.CORBA.ArrayDef;
import org.omg.CORBA.ArrayDefHelper;
import org.omg.CORBA.AttributeDef;
import org.omg.CORBA.AttributeDefHelper;
import org.omg.CORBA.AttributeMode;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ConstantDef;
import org.omg.CORBA.ConstantDefHelper;
import org.omg.CORBA.Contained;
import org.omg.CORBA.ContainedHelper;
import org.omg.CORBA.Container;
import org.omg.CORBA.ContainerHelper;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.EnumDef;
import org.omg.CORBA.EnumDefHelper;
import org.omg.CORBA.ExceptionDef;
import org.omg.CORBA.ExceptionDefHelper;
import org.omg.CORBA.FixedDef;
import org.omg.CORBA.FixedDefHelper;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.IDLTypeHelper;
import org.omg.CORBA.IRObject;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.InterfaceDefHelper;
import org.omg.CORBA.OperationDef;
import org.omg.CORBA.OperationDefHelper;
import org.omg.CORBA.OperationMode;
import org.omg.CORBA.ParameterDescription;
import org.omg.CORBA.ParameterMode;
import org.omg.CORBA.PrimitiveDef;
import org.omg.CORBA.PrimitiveDefHelper;
import org.omg.CORBA.PrimitiveKind;
import org.omg.CORBA.SequenceDef;
import org.omg.CORBA.SequenceDefHelper;
import org.omg.CORBA.StringDefHelper;
import org.omg.CORBA.StructDef;
import org.omg.CORBA.StructDefHelper;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionDef;
import org.omg.CORBA.UnionDefHelper;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.WstringDefHelper;

/**
 * <code>ObjectCreator</code> searches a local hashtable for a given IRObject and creates a cluster of new IDLObjects recursively.
 * 
 */
public class ObjectCreator {
	/**
	 * Maps the key from getID to the IDLObject already built for it. Entries are added by get and
	 * never removed, so later lookups for the same definition return the same wrapper.
	 */
	static Hashtable ht=new Hashtable();
	
	/**
	 * Picks the cache key in this order: the repository id of a Contained definition, then the
	 * TypeCode of an IDLType, then the reference itself. When a narrow or call does not fit, its
	 * exception is swallowed and the next form is tried.
	 */
	private final static Object getID(IRObject iro){
		try{
			return ContainedHelper.narrow(iro).id();
		}
		catch(Exception e1){}
		try{
			return IDLTypeHelper.narrow(iro).type();
		}
		catch(Exception e2){}
		return iro;
	}
	
	/**
	 * Returns the cached wrapper if there is one, and otherwise builds it only when init is true.
	 * With init false, a miss yields null, so a caller can test whether a definition was wrapped
	 * without creating it.
	 */
	public static IDLObject get(IRObject iro,boolean init) throws IDLflexException{
		IDLObject rv=(IDLObject)ht.get(getID(iro));
		if (rv!=null)
			return rv;
		if (init){
			rv=create_obj(iro);
			// The object goes into the table before init_object runs. Recursive get calls for its
			// container or members that lead back here then find it, rather than building a second
			// copy or recursing without end.
			if (rv!=null){
				ht.put(getID(iro),rv);
				init_object(rv,iro);
			}
			else{
				// Reached for kinds that create_obj has no case for. Nothing is cached, and null
				// goes back to the caller.
				System.err.println("ObjectCreator: create failed on "+iro);
			}
			return rv;
		}
		else
			return null;
	}

	
	/**
	 * A null reference is rejected here with an IDLflexException before any lookup.
	 */
	public static IDLObject get(IRObject iro) throws IDLflexException{
		if (iro==null){
			throw new IDLflexException("ObjectCreator: reference object is null");
		}
		return get(iro,true);
	}


	/**
	 * Chooses the wrapper class from the definition kind alone and leaves every field for
	 * init_object. Any kind without a case here returns null.
	 */
	private final static IDLObject create_obj(IRObject iro){
		IDLObject rv=null;
		switch (iro.def_kind().value()){
			case DefinitionKind._dk_Alias :
				rv=new AliasObj();
				break;
			case DefinitionKind._dk_Array :
				rv=new ArrayObj();
				break;
			case DefinitionKind._dk_Attribute :
				rv=new AttributeObj();
				break;
			case DefinitionKind._dk_Constant :
				rv=new ConstantObj();
				break;
			case DefinitionKind._dk_Repository :
				rv=new ContainerObj();
				break;
			case DefinitionKind._dk_Enum :
				rv=new EnumObj();
				break;
			case DefinitionKind._dk_Exception :
				rv=new ExceptionObj();
				break;
			case DefinitionKind._dk_Fixed :
				rv=new FixedObj();
				break;
			case DefinitionKind._dk_Interface :
				rv=new InterfaceObj();
				break;
			case DefinitionKind._dk_Module :
				rv=new ModuleObj();
				break;
			case DefinitionKind._dk_Operation :
				rv=new OperationObj();
				break;
			case DefinitionKind._dk_Primitive :
				// The repository models unbounded string and wstring as primitive kinds, so they
				// get a StringObj, like the bounded dk_String and dk_Wstring kinds. Every other
				// primitive gets a PrimitiveObj.
				PrimitiveDef pr=PrimitiveDefHelper.narrow(iro);
				if (pr.kind()==PrimitiveKind.pk_string){
					rv=new StringObj();
				}
				else if (pr.kind()==PrimitiveKind.pk_wstring){
					rv=new StringObj();
				}
				else{
					rv=new PrimitiveObj();
				}
				break;
			case DefinitionKind._dk_Sequence :
				rv=new SequenceObj();
				break;
			case DefinitionKind._dk_String :
				rv=new StringObj();
				break;
			case DefinitionKind._dk_Struct :
				rv=new StructObj();
				break;
			case DefinitionKind._dk_Typedef :
				rv=new TypedefObj();
				break;
			case DefinitionKind._dk_Union :
				rv=new UnionObj();
				break;
			case DefinitionKind._dk_Wstring :
				rv=new StringObj();
				break;
		}
		return rv;		
	}


	/**
	 * Direct base interfaces go to BASE and each contained definition goes to MEMBER. Because
	 * contents gets false as its second argument, inherited definitions are not excluded. Each
	 * base lookup is cast to InterfaceObj, so a base must map to that class.
	 */
	private final static void init_interface_object(IDLObject rv,IRObject iro)throws IDLflexException{
		InterfaceDef def=InterfaceDefHelper.narrow(iro);
		InterfaceDef[] base=def.base_interfaces();
		for (int i=0;i<base.length;i++){
			rv.addToContentList("BASE",(InterfaceObj)get(base[i]));
		}
		Contained[] ele=def.contents(DefinitionKind.dk_all,false);
		for (int i=0;i<ele.length;i++){
			rv.addToContentList("MEMBER",get(ele[i]));
		}	
		TypeCode tc = def.describe_interface().type;
        
		boolean abstractIf = false;
        
        // An object reference TypeCode means a plain interface and an abstract-interface TypeCode
        // means an abstract one. Any other kind prints a warning and leaves abstractif false.
        if(tc.kind() == TCKind.tk_objref){
            abstractIf = false;
        }
        else if(tc.kind() == TCKind.tk_abstract_interface){
            abstractIf = true;
        }
        else{
            System.err.println("InterfaceDef is neither tk_objref nor tk_abstract_interface");
        }
        
		rv.setAttribute("abstractif",abstractIf);
	}
	
	/**
	 * Unbounded strings store bound -1. In StringObj, setValue("bound") sets is_bound to true, so
	 * the flag is set after the value.
	 */
	private final static void init_string_obj(IDLObject rv,IRObject iro,boolean bound,boolean wide)throws IDLflexException{
		rv.setAttribute("wide",wide);		
		// For string<20> the call is (true,false): bound is stored as 20 and the flag ends true.
		// For the plain string primitive the call is (false,false): -1 is stored, and the last
		// line sets the flag back to false.
		if (bound){
			if (wide){
				rv.setValue("bound",new Integer(WstringDefHelper.narrow(iro).bound()));
			}
			else{
				rv.setValue("bound",new Integer(StringDefHelper.narrow(iro).bound()));
			}
		}
		else{
			rv.setValue("bound",new Integer(-1));
		}	
		rv.setAttribute("bound",bound);
	}
	
	/**
	 * Stores the name of the primitive's TCKind constant as the object's name; for example, a long
	 * primitive is named "tk_long". PrimitiveObj.getAttribute answers tk-prefixed keys by
	 * comparing them with this name. A kind outside the list gets a marker name that holds its
	 * numeric value, instead of raising an exception.
	 */
	private final static void init_primitive(IDLObject rv,IRObject iro)throws IDLflexException{
		int tk=PrimitiveDefHelper.narrow(iro).type().kind().value();
		String val="";
		switch (tk){
			case TCKind._tk_void :
				val="tk_void";
				break;
			case TCKind._tk_short :
				val="tk_short";
				break;
			case TCKind._tk_long :
				val="tk_long";
				break;
			case TCKind._tk_ushort :
				val="tk_ushort";
				break;
			case TCKind._tk_ulong :
				val="tk_ulong";
				break;
			case TCKind._tk_float :
				val="tk_float";
				break;
			case TCKind._tk_double :
				val="tk_double";
				break;
			case TCKind._tk_boolean :
				val="tk_boolean";
				break;
			case TCKind._tk_char :
				val="tk_char";
				break;
			case TCKind._tk_octet :
				val="tk_octet";
				break;
			case TCKind._tk_longlong :
				val="tk_longlong";
				break;
			case TCKind._tk_ulonglong :
				val="tk_ulonglong";
				break;
			case TCKind._tk_longdouble :
				val="tk_longdouble";
				break;				
			case TCKind._tk_wchar :
				val="tk_wchar";
				break;
			case TCKind._tk_fixed :
				val="tk_fixed";
				break;
			case TCKind._tk_wstring :
				val="tk_wstring";
				break;
			case TCKind._tk_string :
				val="tk_string";
				break;
			case TCKind._tk_any :
				val="tk_any";
				break;
			case TCKind._tk_objref :
				val="tk_objref";
				break;
			case TCKind._tk_TypeCode :
				val="tk_TypeCode";
				break;				
			default:
				val="##UNSUPPORTED PRIMITIVE TCKIND VALUE "+tk+"##";
				break;
		}
		rv.setName("name",val);
	}
	
	/**
	 * Builds one ParameterObj per parameter description. These are not cached in the table; only
	 * their types are, through get. Each parameter gets one direction attribute set true, its type
	 * as BASE and the operation as CONTAINER, and is appended to PARAM in the order params
	 * returns. Raised exceptions go to EXCEPT, the result type goes to RETURN, and oneway is true
	 * only for OP_ONEWAY.
	 */
	private final static void init_operation(IDLObject rv,IRObject iro) throws IDLflexException{
		OperationDef opdef=OperationDefHelper.narrow(iro);
		ParameterDescription[] paramdesc=opdef.params();
		for (int i=0;i<paramdesc.length;i++){
			ParameterObj co=new ParameterObj();
			co.setName("name",paramdesc[i].name);
			if (paramdesc[i].mode.equals(ParameterMode.PARAM_IN))
				co.setAttribute("inarg",true);
			else if (paramdesc[i].mode.equals(ParameterMode.PARAM_OUT))
				co.setAttribute("outarg",true);
			else if (paramdesc[i].mode.equals(ParameterMode.PARAM_INOUT))
				co.setAttribute("inoutarg",true);
			co.setContent("BASE",get(paramdesc[i].type_def));
			co.setContent("CONTAINER",rv);
			rv.addToContentList("PARAM",co);
		}
		ExceptionDef[] exdef=opdef.exceptions();
		for (int i=0;i<exdef.length;i++){
			rv.addToContentList("EXCEPT",get(exdef[i]));
		}
		rv.setContent("RETURN",get(opdef.result_def()));
		rv.setAttribute("oneway",opdef.mode().equals(OperationMode.OP_ONEWAY));
	}
	
	private final static void init_union(IDLObject rv,IRObject iro) throws IDLflexException{
		UnionDef udf=UnionDefHelper.narrow(iro);
		// The discriminator type is wrapped like any other type and stored as DISCR.
		rv.setContent("DISCR",get(udf.discriminator_type_def()));
		UnionMember[] um=udf.members();
		for (int i=0;i<um.length;i++){
			UnionMemberObj umo=new UnionMemberObj();
			boolean isdef=false;
			// A label whose Any holds an octet of value 0 marks the default member. A
			// BAD_OPERATION raised while reading the label counts as not default.
			try{
				isdef = (um[i].label.type().kind().equals(TCKind.tk_octet) && 
						 um[i].label.extract_octet()==0);
			}
			catch (BAD_OPERATION e ) {
				isdef=false;
			}
			umo.setAttribute("isdefault",isdef);
			umo.setContent("CONTAINER",rv);
			// Both SUPER and CONTAINER point at the union itself, unlike struct members, whose
			// CONTAINER is the enclosing scope.
			umo.setContent("SUPER",rv);
			umo.setContent("BASE",get(um[i].type_def));
			umo.setName("name",um[i].name);
			Any label=um[i].label;
			Long discr;
			// The default member gets discriminator 0 whatever the discriminator type is. For
			// other labels, a char label 'A' gives 65 and an enum label goes through
			// EnumObj.valueFromAny. Any other kind is read as text by Utility.extractAnyValue and
			// parsed, so that text must be a decimal integer; for example, "-3" gives -3, and
			// anything else makes the Long constructor throw NumberFormatException.
			if(isdef){
				discr = new Long(0);
			}
			else{
                // chars and enumerators are extracted directly instead of through
                // Utility.extractAnyValue
                if (label.type().kind().equals(TCKind.tk_char)){
                    discr = new Long(label.extract_char());
                }else if (label.type().kind().equals(TCKind.tk_wchar)){
                    discr = new Long(label.extract_wchar());
                }else if (label.type().kind().equals(TCKind.tk_enum)){
                    discr = new Long(EnumObj.valueFromAny(label));
                }else{
                    String value = Utility.extractAnyValue(label);
                    discr = new Long(value);
                }
			}
			umo.setValue("discr",discr);
			rv.addToContentList("ELEMENTS",umo);
		}
		// defdiscr is stored as null once every member has been added.
		rv.setValue("defdiscr",null);		
	}

	/**
	 * Fills a freshly created wrapper in three stages. First come name, id and container for
	 * Contained definitions, then contained definitions for container kinds, then the fields for
	 * the specific kind. The wrapper is already cached, so the get calls made here may return
	 * objects that are themselves only partly filled.
	 */
	private final static void init_object(IDLObject rv,IRObject iro) throws IDLflexException{
		if (iro==null){
			System.err.println("Error: ObjectCreater.init_object called with iro==null");
			return;
		}
		// defkind keeps the DefinitionKind object itself, not its integer value.
		rv.setValue("defkind",iro.def_kind());
		try{
			Contained ic=ContainedHelper.narrow(iro);
            
            // drop a leading underscore from the name
            String name = ic.name();
            // Only one leading underscore is removed; for example, "_type" is stored as "type"
            // while the id stays unchanged.
            if(name.startsWith("_")){
                name = name.substring(1);
            }
            
			rv.setName("name",name);
			rv.setName("id",ic.id());
			// The container is fetched through get, which may build the whole enclosing chain up
			// to the repository.
			rv.setContent("CONTAINER",get(ic.defined_in()));
			// The absolute name is made to start with "::" and compared with the fullname the
			// wrapper reports. A mismatch only prints both values.
			String f1=ic.absolute_name();
			if (!f1.startsWith("::")) f1="::"+f1;
 			String f2=rv.getName("fullname");
			if (!f1.equals(f2)){
                System.err.println("init_object:WARNING: fullname mismatch?!");
                System.err.println("f1: "+f1);
                System.err.println("f2: "+f2);
            }
 		}
		catch (Exception e){
			System.err.println("init_object: no container found (harmless, no need to worry)...");
            System.err.println(e.getMessage());
 		}
		// Container kinds list their directly contained definitions under MEMBER. For structs,
		// unions and exceptions, these nested definitions are separate from the data members
		// stored under ELEMENTS below.
		switch (iro.def_kind().value()){
			case DefinitionKind._dk_Repository :
			case DefinitionKind._dk_Typedef :
			case DefinitionKind._dk_Module :
			case DefinitionKind._dk_Struct :
			case DefinitionKind._dk_Union :
			case DefinitionKind._dk_Exception :
			case DefinitionKind._dk_Value:
				Container cd=ContainerHelper.narrow(iro);
				Contained[] ele=cd.contents(DefinitionKind.dk_all,false);
				for (int i=0;i<ele.length;i++){
					rv.addToContentList("MEMBER",get(ele[i]));
				}
				break;

		}
		
		switch (iro.def_kind().value()){
			case DefinitionKind._dk_Interface :
				init_interface_object(rv,iro);
				break;
			case DefinitionKind._dk_Struct : 
				// Each struct member becomes an uncached StructMemberObj, kept in the order
				// members returns. Its CONTAINER is the struct's own container, not the struct.
				StructDef strdef=StructDefHelper.narrow(iro);
				StructMember[] sm=strdef.members();
				for (int i=0;i<sm.length;i++){
					IDLObject co=new StructMemberObj();
					co.setName("name",sm[i].name);
					co.setContent("BASE",get(sm[i].type_def));
					co.setContent("CONTAINER",rv.getContent("CONTAINER"));
					rv.addToContentList("ELEMENTS",co);
				}
				break;
			case DefinitionKind._dk_Attribute :
				AttributeDef atdef=AttributeDefHelper.narrow(iro);
				rv.setContent("BASE",get(atdef.type_def()));
				// readonly is false only for ATTR_NORMAL; any other mode makes it true.
				if (atdef.mode().equals(AttributeMode.ATTR_NORMAL))
					rv.setAttribute("readonly",false);
				else
					rv.setAttribute("readonly",true);
				break;
			case DefinitionKind._dk_Constant :
				ConstantDef codef=ConstantDefHelper.narrow(iro);
				rv.setContent("BASE",get(codef.type_def()));
				// The constant's value is kept as the repository's Any, without conversion.
				rv.setValue("value",codef.value());
				break;
			case DefinitionKind._dk_Operation :
				init_operation(rv,iro);
				break;
			case DefinitionKind._dk_Union :
				init_union(rv,iro);
				break;
			case DefinitionKind._dk_Exception :
				// Exception members are built exactly like struct members.
				ExceptionDef exdef=ExceptionDefHelper.narrow(iro);
				StructMember[] structmem=exdef.members();
				for (int i=0;i<structmem.length;i++){
					IDLObject co=new StructMemberObj();
					co.setName("name",structmem[i].name);
					co.setContent("BASE",get(structmem[i].type_def));
					co.setContent("CONTAINER",rv.getContent("CONTAINER"));
					rv.addToContentList("ELEMENTS",co);
				}
				break;
			case DefinitionKind._dk_Array :
				ArrayDef arr=ArrayDefHelper.narrow(iro);
				// The element type goes to BASE, and the fixed length is stored as an Integer
				// under length.
				IDLObject co=get(arr.element_type_def());
				int len=arr.length();
				rv.setContent("BASE",co);
				rv.setValue("length",new Integer(len));
				break;
			case DefinitionKind._dk_Alias :
				AliasDef aliasdef=AliasDefHelper.narrow(iro);
				// BASE refers to the original type, which may itself be another alias.
				IDLType original=aliasdef.original_type_def();
				rv.setContent("BASE",get(original));
				break;
			case DefinitionKind._dk_Enum :
				// Enumerators are numbered by position; for example, enum Color {RED, GREEN} gives
				// RED 0 and GREEN 1. Each has SUPER set to the enum and CONTAINER set to the
				// enum's container.
				EnumDef enumdef=EnumDefHelper.narrow(iro);
				String[] members=enumdef.members();
				for (int i=0;i<members.length;i++){
					IDLObject member=new EnumMemberObj();
					member.setName("name",members[i]);
					member.setValue("value",new Integer(i));
					member.setContent("SUPER",rv);
					member.setContent("CONTAINER",rv.getContent("CONTAINER"));
					rv.addToContentList("MEMBER",member);
				}
				break;
			case DefinitionKind._dk_Sequence :
				SequenceDef seq=SequenceDefHelper.narrow(iro);
				// An unbounded sequence has bound 0 in the repository, and SequenceObj reports
				// that as a false bound attribute.
				rv.setValue("bound",new Integer(seq.bound()));
				rv.setContent("BASE",get(seq.element_type_def()));
				break;
			case DefinitionKind._dk_String :
				// Bounded strings take their bound from the repository, while the unbounded string
				// and wstring primitives get -1.
				init_string_obj(rv,iro,true,false);
				break;
			case DefinitionKind._dk_Primitive :
				PrimitiveDef pr=PrimitiveDefHelper.narrow(iro);
				if (pr.kind()==PrimitiveKind.pk_string){
					init_string_obj(rv,iro,false,false);
				}
				else if (pr.kind()==PrimitiveKind.pk_wstring){
					init_string_obj(rv,iro,false,true);
				}
				else{
					init_primitive(rv,iro);
				}
				break;
			case DefinitionKind._dk_Wstring :
				init_string_obj(rv,iro,true,true);
				break;
			case DefinitionKind._dk_Fixed :
				FixedDef fd=FixedDefHelper.narrow(iro);
				// Digits and scale are stored as Integers; for example, fixed<9,2> gives 9 and 2.
				rv.setValue("digits",new Integer(fd.digits()));
				rv.setValue("scale",new Integer(fd.scale()));
				break;
		}
	}
}
