// Plain stand-in for JavaORB (an ORB with its own IDL compiler and Interface Repository
// server, which no registry serves); not the real thing. Only what IR_JavaORB calls.
package JavaORB.ir;

import org.omg.CORBA.*;
import org.omg.CORBA.ContainerPackage.Description;

/**
 * Stand-in for the JavaORB repository: an empty org.omg.CORBA.Repository.
 * def_kind() and contents() answer; every other operation throws NO_IMPLEMENT.
 */
public class RepositoryImpl extends org.omg.CORBA.portable.ObjectImpl implements Repository {

    public String[] _ids() { return new String[] { RepositoryHelper.id() }; }

    public DefinitionKind def_kind() { return DefinitionKind.dk_Repository; }

    /**
     * Both arguments are ignored and the result is always empty, whereas a CORBA Interface
     * Repository returns its contained definitions, filtered by limit_type.
     */
    public Contained[] contents(DefinitionKind limit_type, boolean exclude_inherited) { return new Contained[0]; }

    public void destroy() { throw new NO_IMPLEMENT(); }
    public Contained lookup(String search_name) { throw new NO_IMPLEMENT(); }
    public Contained[] lookup_name(String search_name, int levels_to_search, DefinitionKind limit_type, boolean exclude_inherited) { throw new NO_IMPLEMENT(); }
    public Description[] describe_contents(DefinitionKind limit_type, boolean exclude_inherited, int max_returned_objs) { throw new NO_IMPLEMENT(); }
    public ModuleDef create_module(String id, String name, String version) { throw new NO_IMPLEMENT(); }
    public ConstantDef create_constant(String id, String name, String version, IDLType type, Any value) { throw new NO_IMPLEMENT(); }
    public StructDef create_struct(String id, String name, String version, StructMember[] members) { throw new NO_IMPLEMENT(); }
    public UnionDef create_union(String id, String name, String version, IDLType discriminator_type, UnionMember[] members) { throw new NO_IMPLEMENT(); }
    public EnumDef create_enum(String id, String name, String version, String[] members) { throw new NO_IMPLEMENT(); }
    public AliasDef create_alias(String id, String name, String version, IDLType original_type) { throw new NO_IMPLEMENT(); }
    public InterfaceDef create_interface(String id, String name, String version, InterfaceDef[] base_interfaces) { throw new NO_IMPLEMENT(); }
    public ValueDef create_value(String id, String name, String version, boolean is_custom, boolean is_abstract, ValueDef base_value, boolean is_truncatable, ValueDef[] abstract_base_values, InterfaceDef[] supported_interfaces, Initializer[] initializers) { throw new NO_IMPLEMENT(); }
    public ValueBoxDef create_value_box(String id, String name, String version, IDLType original_type_def) { throw new NO_IMPLEMENT(); }
    public ExceptionDef create_exception(String id, String name, String version, StructMember[] members) { throw new NO_IMPLEMENT(); }
    public NativeDef create_native(String id, String name, String version) { throw new NO_IMPLEMENT(); }
    public AbstractInterfaceDef create_abstract_interface(String id, String name, String version, AbstractInterfaceDef[] base_interfaces) { throw new NO_IMPLEMENT(); }
    public LocalInterfaceDef create_local_interface(String id, String name, String version, InterfaceDef[] base_interfaces) { throw new NO_IMPLEMENT(); }
    public ExtValueDef create_ext_value(String id, String name, String version, boolean is_custom, boolean is_abstract, ValueDef base_value, boolean is_truncatable, ValueDef[] abstract_base_values, InterfaceDef[] supported_interfaces, ExtInitializer[] initializers) { throw new NO_IMPLEMENT(); }
    public Contained lookup_id(String search_id) { throw new NO_IMPLEMENT(); }
    public TypeCode get_canonical_typecode(TypeCode tc) { throw new NO_IMPLEMENT(); }
    public PrimitiveDef get_primitive(PrimitiveKind kind) { throw new NO_IMPLEMENT(); }
    public StringDef create_string(int bound) { throw new NO_IMPLEMENT(); }
    public WstringDef create_wstring(int bound) { throw new NO_IMPLEMENT(); }
    public SequenceDef create_sequence(int bound, IDLType element_type) { throw new NO_IMPLEMENT(); }
    public ArrayDef create_array(int length, IDLType element_type) { throw new NO_IMPLEMENT(); }
    public FixedDef create_fixed(short digits, short scale) { throw new NO_IMPLEMENT(); }
}
