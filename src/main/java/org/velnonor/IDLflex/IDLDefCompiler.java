package org.velnonor.IDLflex;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.velnonor.VelnonorException;
import org.velnonor.IDLflex.IRObj.IDLIterationPseudo;
import org.velnonor.IDLflex.IRObj.IDLObject;
import org.velnonor.xmlparser.IBMXMLparser;
import org.velnonor.xmlparser.XMLparser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * IDLDefCompiler implements the "standard" <em>IDLflex</em> language on Node and
 * IDLObject level.
 *
 * If implements the original functions "FILE", "IF", "SWITCH", "CALL", "GET",
 * "P" and "ERROR". Additionally, the new function "ITERATE" computes over
 * lists. The adds the "SBOX" ("save box") and "SBOXDEL" storage functions for
 * futher use by the utility. The plugin interface allows further extension of
 * the language in user code.
 *
 */
public class IDLDefCompiler
{
	private Hashtable pluginClasses;
	private Vector pluginVector;
	private IDLOutputList writerlist;
	String writepath;
	private IDLObjectVector generatePath;

	Class writerclass;
	Document mainDoc;
	Element docElement;
	Utility util;
	private IDLObject currentIDL;
	// parsers created while loading the mapping files
	Vector parsers = new Vector();

	//this hash table holds parameters
	Hashtable config;

	/**
	 * a significant DataObject on top of the stack is currently iterated over
	 */
	public IDLIterationPseudo getIterationPseudo() {
		// This scans from the top of the stack so that the innermost active ITERATE wins. It
		// returns null when no iteration is in progress.
		for (int i= generatePath.count_objects() - 1; i >= 0; i--) {
			IDLObject o = generatePath.objectAt(i);
			if (o.is_a("IDLIterationPseudo")) {
				return ((IDLIterationPseudo) o);
			}
		}
		return null;
	}

	/**
	 * start a code generation run with the specified directory and the
	 * IDLFlex function "component"
	 * 
	 * @param component
	 *            component specified
	 * @param root
	 *            root object of the code generation
	 * @param mode
	 *            overtwrite behaviour on file generation
	 * 
	 * @throws IDLflexException
	 */
	public IDLOutputList generateCode(String component, 
									  IDLObject root, 
									  int mode)
			throws IDLflexException 
	{
		// Each run starts with a fresh output list. The FILE tags of this run open their writers
		// in it.
		writerlist = new IDLOutputList(writerclass, writepath, mode);
		if (component == null) {
			component = getRootCompiler();
		}
		push_currentIDL(root);
		// A null writer means text, GET and P output outside a FILE tag is dropped; only files
		// opened by FILE receive output.
		try {
			generateCode(component, null);
		} finally {
			generatePath.removeLastObject();	// the root leaves the path again
		}
		return writerlist;
	}

	/**
	 * start a code generation run with the given writer and the
	 * IDLFlex function "component"
	 * 
	 * @param component
	 *            component specified
	 * @param root
	 *            root object of the code generation
	 */
	public void generateCode(String component, IDLObject root, IDLWriter writer)
			throws IDLflexException {
		// Output goes to the given writer; the FILE tags of this run open their files in a fresh
		// output list.
		writerlist = new IDLOutputList(writerclass, writepath, IDLOutputList.OVERWRITE);
		push_currentIDL(root);
		try {
			generateCode(component, writer);
		} finally {
			generatePath.removeLastObject();	// the root leaves the path again
		}
	}

	/**
	 * open XML-file and parse it
	 * 
	 * @param inFilename
	 * @return Document-Object of the parsed XML-document
	 */
	private Document parseFile(String inFilename) throws VelnonorException
	{
		XMLparser parser = new IBMXMLparser(new IDLflexEntityResolver());
		parsers.addElement(parser);
		String filename = LocateFile.findFile(inFilename, LocateFile
				.getXMLSearchPath());
		if (filename == null) {
			System.err.println("file not found: " + inFilename);
			// A missing mapping or import file ends the process instead of raising an exception.
			System.exit(1);
		}
		return parser.parse(filename);
	}

	/**
	 * insert recursively all files listed in IMPORT-Tags into specified
	 * Document
	 * 
	 * @param doc
	 *            Main-Document (already parsed)
	 */
	private void insertIncludedFiles(Document doc) throws VelnonorException {
		Vector sl = new Vector();
		Vector el = new Vector();
		Element docElement = doc.getDocumentElement();
		NodeList nodes = docElement.getChildNodes();
		int len = nodes.getLength();

		// IMPORT elements are collected first and removed afterwards, because removing them while
		// walking the live NodeList would shift the indexes.
		for (int i = 0; i < len; i++) {
			Node node = nodes.item(i);
			if (node.getNodeName().equals("IMPORT")) {
				Element e = (Element) node;
				sl.add(e.getAttribute("NAME"));
				el.add(node);
			}
		}

		{
			Enumeration e = el.elements();
			while (e.hasMoreElements())
				docElement.removeChild((Node) e.nextElement());
		}

		{
			Enumeration e = sl.elements();
			while (e.hasMoreElements()) {
				String inclFilename = (String) e.nextElement();
				Document inclDoc = parseFile(inclFilename);
				// Included files are expanded first, so imports nested to any depth end up
				// inlined. Their content is appended after all existing children of the root.
				insertIncludedFiles(inclDoc); // recursive
				Element docElement2 = inclDoc.getDocumentElement();
				NodeList nodes2 = docElement2.getChildNodes();
				for (int i = 0, len2 = nodes2.getLength(); i < len2; i++) {
					// importNode is needed because these nodes belong to a different Document. The
					// deep copy brings their subtrees along.
					docElement.appendChild
						(doc.importNode(nodes2.item(i), true));
				}
			}
		}
	}

	/**
	 * IDLflex mapping constructor
	 *
	 * load XML-mapping file
	 *
	 */
	public IDLDefCompiler(Hashtable config) throws IDLflexException
	{
		this.generatePath = new IDLObjectVector();
		this.pluginVector = new Vector();
		this.pluginClasses = new Hashtable();

		this.config = config;

		//***set write path
		this.writepath = (String) this.config.get("DEF:WRITEPATH");

		if (this.writepath == null) {
			// Without DEF:WRITEPATH, files are written relative to the working directory.
			this.writepath = ".";
		}

		try {
			this.mainDoc = this.parseFile((String)this.config.get("IDLflexMapping"));
			this.insertIncludedFiles(this.mainDoc);
		}
		catch (VelnonorException e) { 
			throw new IDLflexException("Error while parsing mapping: " + e.getMessage()); 
		}

		this.docElement = this.mainDoc.getDocumentElement();

		{  // create Utility instance

			String utilityClassName = "";
			try {
				if (this.docElement == null)
					throw new IDLflexException("*** " + "empty XML document" + "\n");

				// The UTILITY and WRITER attributes of the root element name the classes that are
				// loaded by reflection. The utility receives this compiler in init.
				utilityClassName = this.docElement.getAttribute("UTILITY");

				Class utilityClass = Class.forName(utilityClassName);

				this.util = (Utility)utilityClass.newInstance();
				this.util.init(this);
			}
			catch (Exception e) {
				e.printStackTrace();
				throw new IDLflexException("*** Cannot create instance of"
								+ "specified UTILITY class '"
								+ utilityClassName + "'" + "\n"
								+ e.toString());
			}
		}

		try {
			this.writerclass = Class.forName(this.docElement.getAttribute("WRITER"));
		}
		catch (Exception e) {
			throw new IDLflexException("*** Cannot load WRITER class:" + "\n"
									   + e.toString());
		}
	}

	/**
	 * register a plugin class under the given name
	 */
	public void registerPlugin(String name, String classname)
	{
		try {
			Class pluginClass = Class.forName(classname);
			// Names are stored lower-cased, so plugin types are matched case-insensitively.
			this.pluginClasses.put(name.toLowerCase(), pluginClass);
		}
		catch (Exception e) {
			System.err.println("registerPlugin: class " + classname + " not found.");
		}
	}

	/**
	 * get name for Root Compiler
	 *
	 * @return String with name of Rootcompiler
	 */
	public String getRootCompiler()
	{
		if (this.docElement == null)
			return null;

		return this.docElement.getAttribute("ROOT");
	}

	/**
	 * resolve alias declarations to their content
	 * @return the Object that the alias points to (or n if n is
	 *    not an alias)
	 */
	private IDLObject remove_alias(IDLObject n)
	{
		while (n.is_a("AliasObj")) {
			try {
				n = n.getContent("RESOLVE");
			} catch (IDLflexException x) {
				break;	// unresolvable: n stays the alias
			}
		}
		return n;
	}

	/**
	 * split up an if condition TYPE = xxx | xxx| ... | xxx as used in
	 *    CASE, SWITCH, FILE and IF
	 *
	 * @return the different alternative strings as andividual
	 *    elements of a vector
	 */
	private Vector splitIfCondition(String type)
	{
		Vector v = new Vector();

		int sep;
		// For example, "A|B|!C" gives ["A", "B", "!C"]. A string with no separator gives a single
		// element, and a trailing "|" adds an empty last element.
		while((sep = type.indexOf("|")) >= 0) {
			v.addElement(type.substring(0, sep));
			type = type.substring(sep + 1);
		}

		v.addElement(type);
		return v;
	}

	/**
	 * check whether the Program Model Object n belongs to one
	 * of the types listed in IDL tag type
	 */
	private boolean checkType(IDLObject n, String type)
	{
		// split up type-definition by checking for "seperators" and load it into vector 
		Vector t = splitIfCondition(type);

		// The alternatives are OR-ed, and the first one that holds returns true. "!X" holds when n
		// is not an X.
		for (int i = 0; i < t.size(); i++) {
			String typeString = (String)t.elementAt(i);
			// boolean auf false setzen
			boolean neg = false;

			if (typeString.startsWith("!")) {
				neg = true;
				typeString = typeString.substring(1);
			}

			// wenn typeString mit resolve beginnt (im Navigate zum naechsten Str,Uni,etc.

			if (typeString.toLowerCase().startsWith("resolve.")) {
				// This replaces n itself, so the alias-resolved object is also used for every
				// later alternative in the same condition.
				n = this.remove_alias(n);
				// Strips the eight characters of "resolve.", so "resolve.StructObj" tests
				// StructObj.
				typeString = typeString.substring(8);
			}

			// wenn typeString "TypedefObj" ist, handle dies explizit
			boolean res;
			if (typeString.equalsIgnoreCase("TypedefObj")) {
				res = n.is_a("UnionObj") ||
					  n.is_a("StructObj") ||
					  n.is_a("AliasObj")  || 
					  n.is_a("EnumObj");
			}
			// ansonsten mache das normal
			else {
				res = n.is_a(typeString);
			}

			// Negation
			if (neg) {
				res = !res;
			}
			if (res) {
				return true;
			}
		}
		return false;
	}

	/**
	 * check whether the Program Model Object n has one
	 * of the attributes listed in IDL tag cond
	 */
	private boolean checkAttr(IDLObject n, String cond)
			throws IDLflexException
	{
		// split up cond-definition by checking for "seperators" and load it into vector 
		Vector c = splitIfCondition(cond);

		for (int i = 0; i < c.size(); i++) {
			String attrString = (String)c.elementAt(i);
			boolean neg = false;

			// Negation-Hack....
			if (attrString.startsWith("!")) {
				neg = true;
				attrString = attrString.substring(1);
			}

			// alle attribute sind logisch miteinander "ver-Odert"

			if (attrString.toLowerCase().startsWith("resolve.")) {
				// As in checkType, the resolved object is kept for the remaining alternatives.
				n = this.remove_alias(n);
				attrString = attrString.substring(8);
			}

			boolean res = util.getAttribute(attrString, n);

			if (neg)
				res = !res; // Negation

			if (res) // already one condition is true --> break loop and return true
				return true;
		}

		return false;
	}

	/**
	 * check an If Condition
	 *
	 * conditions are needed in if and switch
	 */
	int checkIf(Element n)
			throws IDLflexException 
	{
		// TYPE takes precedence over COND. A missing attribute reads as "", so an element needs at
		// least one of the two non-empty.
		String typestring = n.getAttribute("TYPE");
		if (!typestring.equals("")) {
			if (checkType(currentIDL, typestring)) {
				return 1;
			} else {
				return 0;
			}
		} else {
			String cond = n.getAttribute("COND");
			if (!cond.equals("")) {
				if (checkAttr(currentIDL, cond)) {
					return 1;
				} else {
					return 0;
				}
			} else {
				throw new IDLflexException("condition with " 
							+ "neither TYPE nor COND");
			}
		}
	}

	/**
	 * retrieve the component named by compname
	 */
	Element getComponentElement(String compname)
			throws IDLflexException 
	{
		if (this.docElement != null) {
			for (Node n = this.docElement.getFirstChild();
			n != null;
			n = n.getNextSibling()) {
				if (n.getNodeName().equals("COMPONENT")
						&& ((Element) n).getAttribute("NAME")
							.equals(compname)) {
					return ((Element) n);
				}
			}
		}
		throw new IDLflexException("Component " 
					+ compname + " does not exist!");
	}

	/**
	 * search for Node whose name is specified by mainTag and whose
	 * attribute NAME is specified by spec
	 */
	Element getBasicElement(String mainTag, String spec)
	{
		if (this.docElement == null)
			return null;

		for (Node n = this.docElement.getFirstChild();
	    n != null;
	    n = n.getNextSibling()) 
		{
			if (n.getNodeName().equals(mainTag)) {
				Element e = (Element) n;
				// An empty or null spec returns the first element with the tag, whatever its NAME.
				if (spec == null || spec.equals(""))
					return e;
				if (e.getAttribute("NAME").equals(spec))
					return e; // welcher attributname auch immer genutzt wird
			}
		}

		// no entry for spec
		return null;
	}

	/**
	 * Get String representation of a mapping table.
	 *
	 * @param name name of table
	 * @return String[] containing all Strings
	 */
	public final String[] getTable(String name) 
	{
		// search for TABLE NODES with specified name
		Element n = getBasicElement("TABLE", name);

		if (n == null)
			return null;

		// The table text is taken from the first child only, which is expected to be a CDATA
		// section.
		Node content = n.getFirstChild(); //nur Node, kein Element, da dies ein CDATA-Node ist.
		String separator = n.getAttribute("SEPARATOR");
		String s = content.getNodeValue();

		StringTokenizer st = new StringTokenizer(s, separator);

		// StringTokenizer skips empty tokens, so repeated separators produce no empty entries.
		// Each entry is trimmed.
		String[] table = new String[st.countTokens()];

		for (int i = 0; st.hasMoreTokens(); i++)
		{
			table[i] = st.nextToken().trim(); //at this place, cut every whitespace of the border
		}

		return table;
	}

	/**
	 * Get Hashtable of MAP instructions from a MAPTABLE
	 *
	 * @param name name of MAPTABLE
	 * @return Hashtable mapping TAG (key) to MAP (value)
	 */
	public final Hashtable getMapTable(String name) 
	{
		Element tblElem = getBasicElement("MAPTABLE", name);

		if (tblElem == null)
			return null;

		Node child = tblElem.getFirstChild();
		Hashtable h = new Hashtable();

		while (child != null) 
		{
			if (child.getNodeName().equals("MAP")) 
			{
				Element el = (Element) child;
				// When two MAP entries share a TAG, the later one overwrites the earlier.
				h.put(el.getAttribute("TAG"), el.getAttribute("MAP"));
			}
			child = child.getNextSibling();
		}
		return h;
	}

	/**
	 * initialize a new output file
	 */
	private void fileTagHandler(Node c, String spec)
		throws IDLflexException
	{
		String filename = util.getName(spec, currentIDL);

		Debug.print(Debug.TRACE, Debug.IDLflex, "Creating " + filename);

		// open the stream
		IDLWriter saveWriter;
		try {
			// The file is named by the SPEC name resolved for the current object, and the object's
			// id is passed along with it.
			saveWriter = writerlist.open(filename, currentIDL.getName("id"), "");
		} 
		catch (IDLflexException e) 
		{
			throw new IDLflexException("*** Cannot create " + "file writer" + " for file '"
											+ filename + "'" + "\n"
											+ e.toString());
		}

		// The reference object is saved here and restored in the finally block, so nested FILE
		// tags leave the outer file's reference object intact even when generation fails.
		IDLObject saveReferenceObject = util.getReferenceObject();
		util.setReferenceObject(currentIDL);

		// continue code generation
		try {
			generateCode(c, saveWriter);
			try {
				saveWriter.close();
			} 
			catch (Exception e) 
			{
				throw new IDLflexException("*** Cannot close " + "file writer"
												+ "for file '" + filename + "'"
												+ "\n"
												+ e.toString());
			}
		} 
		finally {
			// restore reference object; a failed generation closes the file too
			util.setReferenceObject(saveReferenceObject);
			try { saveWriter.close(); } catch (Exception e) {}
		}
	}

	/**
	 * find plugin object with specified name
	 */
	public Plugin getPlugin(String name) throws IDLflexException {
		// The search runs from the end, so the most recently created plugin with a given name is
		// found. DEL removes that one.
		for (int i = this.pluginVector.size() - 1; i >= 0; --i) {
			Plugin p = (Plugin) this.pluginVector.elementAt(i);
			if (p.name.equalsIgnoreCase(name))
				return p;
		}
		throw new IDLflexException("plugin object with name " 
					+ name + " does not exist!");
	}

	/**
	 * handler for PLUGIN foreign code merging
	 */
	private void pluginTagHandler(Node c, IDLObject o)
			throws IDLflexException 
	{
		String pluginName = ((Element) c).getAttribute("ID").toLowerCase();
		String pluginOP = ((Element) c).getAttribute("OP").toLowerCase();
		// A bare "NEW" is shorthand for a plugin of type counter. The type is lower-cased to match
		// the keys stored by registerPlugin.
		if (pluginOP.equalsIgnoreCase("NEW")) {
			pluginOP = "NEW:Counter";
		}

		if (pluginOP.toUpperCase().startsWith("NEW:")) 
		{
			// create object of the given plugin class
			String pluginType = pluginOP.substring(4).toLowerCase();
			Class pluginClass = (Class)this.pluginClasses.get(pluginType);
			Plugin p;
			try {
				p = (Plugin)pluginClass.newInstance();
				p.name = pluginName;
			} 
			catch (Exception e) 
			{
				throw new IDLflexException("creating plugin object "
											+ pluginName + " (" + pluginOP
											+ ") failed.");
			}
			this.pluginVector.addElement(p);
		} 
		else if (pluginOP != null) 
		{
			// search for plugin object
			Plugin p = getPlugin(pluginName);
			// Any OP other than NEW or DEL is passed to the plugin as a command.
			if (pluginOP.equalsIgnoreCase("DEL")) {
				this.pluginVector.removeElement(p);
			} else {
				p.execCmd(pluginOP);
			}
		}
	}

	/**
	 * Generate Code for first IDL Tag in component specified by TAGidl
	 */
	private void generateCode(String component, IDLWriter w)
			throws IDLflexException
	{
		Debug.print(Debug.TRACE, Debug.IDLflex, "generateCode called for " + component);
		generateCode(getComponentElement(component).getFirstChild(), w);
	}

	/**
	 * resolving the get-parameter specified by prefix
	 */
	private static IDLObject resolveObject(IDLObject oo,
										   String prefix)
			throws IDLflexException
	{
		IDLObject n = oo;

		while(true) {
			// For a prefix like "a.b", getContent("a") is resolved on oo and then getContent("b")
			// on that result. A null at any step throws.
			int sep = prefix.indexOf(".");
			IDLObject nn = 
				sep >= 0? 
					(n.getContent(prefix.substring(0, sep)))
					: (n.getContent(prefix));
			if (nn == null) {
				throw new IDLflexException("resolveObject: " 
						+ "reached null Object while resolving prefix " + prefix
						+ " on " + n.getName("id") + "/" + n + "");
			}
			n = nn;
			if (sep < 0)
				break;
			prefix = prefix.substring(sep + 1);
		}
		// return final derivation
		return n;
	}

	/**
	 * resolve (possibly generic) OBJ specification
	 */
	private IDLObject resolveOBJattr(Element n, IDLObject o)
			throws IDLflexException
	{
		String obj = n.getAttribute("OBJ");
		if (obj == null || obj.equals(""))
			return o;

		// UPPER refers to the object one level above the top of the generation path rather than to
		// a content name.
		if (obj.equals("UPPER")) {
			return generatePath.getUpperObject(1); // anzahl der stufen nach oben
		}

		return resolveObject(o, obj);
	}

	/**
	 * check the object's full name against the configured include
	 * and exclude ID lists
	 */
	private boolean checkIncludeExclude(IDLObject o) throws IDLflexException 
	{
		String classOnImport = o.getName("fullname");
		if (classOnImport == null || classOnImport.equals("")) {
			// no filtering on elements without name
		    return true;
		}

		// Names are normalised to a leading "::" so they compare as absolute names against the
		// prefixes in the include and exclude lists.
		if (!classOnImport.startsWith("::"))
			classOnImport = "::" + classOnImport;

		Vector include = (Vector) config.get("IDLflexIncludeID");
		if (include == null) {
			include = new Vector();
		}

		// An empty or absent include list admits everything. A module is also kept when an include
		// entry starts with its name, so with include "::A::B" the enclosing module "::A" still
		// passes and can be descended into.
		int includesize = include.size();
		int i;
		for (i = 0; i < includesize; i++) {
			if (classOnImport.startsWith((String) include.elementAt(i))
					|| (((String) include.elementAt(i)).startsWith(classOnImport) &&
					// klappt nur bei Modulle
					o.is_a("ModuleObj"))) 
			{
				break;
			}
		}
		if (includesize > 0 && i >= includesize) {
			Debug.print(Debug.TRACE, Debug.IDLflex, "not including " + classOnImport);
			return false;
		}

		Vector exclude = (Vector) config.get("IDLflexExcludeID");
		if (exclude == null) {
			exclude = new Vector();
		}
		int excludesize = exclude.size();
		for (i = 0; i < excludesize; i++) {
			// Exclusion is by prefix and is checked after inclusion, so an excluded prefix wins
			// over an included one.
			if (classOnImport.startsWith((String) exclude.elementAt(i))) {
				Debug.print(Debug.TRACE, Debug.IDLflex, "rejecting " + classOnImport);
				return false;
			}
		}

		return true;
	}

	/**
	 * reverses orders
	 */
	private IDLObject[] reverselist(IDLObject[] c) {
		int len = c.length;
		// This builds a new array, so the list obtained from the object is left unchanged.
		IDLObject[] copy = new IDLObject[len];
		for (int i = 0; i < len; i++) {
			copy[i] = c[len - i - 1];
		}
		return copy;
	}

	/**
	 * find NAME= component in IDL tag ITERATE and get list of content objects
	 */
	private IDLObject[] getIterateContentList(IDLObject o,
											  String spec)
			throws IDLflexException 
	{
		IDLObject[] c;

		// specials reverse order, replace member
		int ind = spec.indexOf(":");
		// "MEMBER:reverse" splits into spec "MEMBER" and option "reverse". A colon at position 0
		// is not treated as a separator.
		String option = "";
		if (ind > 0) {
			option = spec.substring(ind + 1);
			spec = spec.substring(0, ind);
		}

		// get sequence
		if ((o.is_a("ContainerObj", false) || o.is_a("ModuleObj"))
				&& spec.equals("MEMBER")) 
		{
			// Only MEMBER lists of containers or modules are filtered through the include and
			// exclude ID lists. Other lists are returned as they are.
			c = o.getContentList(spec);
			Vector v = new Vector(c.length);
			for (int i = 0; i < c.length; i++) {
				if (checkIncludeExclude(c[i])) {
					v.addElement(c[i]);
				}
			}
			c = new IDLObject[v.size()];
			for (int i = 0; i < v.size(); i++) {
				c[i] = (IDLObject) v.elementAt(i);
			}
		} 
		else {
			c = o.getContentList(spec);
		}

		if (c != null && option.equalsIgnoreCase("reverse")) {
			c = reverselist(c);
		}

		return c;
	}

	/**
	 * resolve the OBJ attribute of a tag relative to the current object
	 */
	private IDLObject resolveOBJ(Element n)
			throws IDLflexException
	{
		return resolveOBJattr(n, currentIDL);
	}

	private void push_currentIDL(IDLObject idl) {
		generatePath.addObject(idl);
		currentIDL = idl;
	}

	private void pull_currentIDL() {
		generatePath.removeLastObject();
		// After the pop, the current object falls back to whatever is now on top. Every push must
		// be matched by exactly one pull, which is why each handler pulls in a finally block.
		currentIDL = generatePath.getLastObject();
	}

	// Hilfsroutinen fTr generateCode
	private void generateFILE(Element n, IDLWriter w)
			throws IDLflexException 
	{
		push_currentIDL(resolveOBJ(n));
		try {
			String spec = n.getAttribute("SPEC");
			fileTagHandler(n.getFirstChild(), spec);
		} finally {
			pull_currentIDL();
		}
	}

	private void generateIF(Element n, IDLWriter w)
			throws IDLflexException
	{
		push_currentIDL(resolveOBJ(n));
		try {
			if (checkIf(n) == 1) {
				generateCode(n.getFirstChild(), w);
			}
			// nichts zu tun, denn IF impliziert fort der Skript-Ablauf
		} finally {
			pull_currentIDL();
		}
	}

	private void generateSWITCH(Element n, IDLWriter w)
			throws IDLflexException
	{
		push_currentIDL(resolveOBJ(n));
		try {
			for (Node cc = n.getFirstChild(); cc != null; cc = cc.getNextSibling()) {
				String subnodename = cc.getNodeName();
				if (subnodename.equals("CASE")) {
					generatePath.addNode(cc);
					push_currentIDL(resolveOBJ((Element) cc));
					try {
						// The continue still runs the finally below, so the CASE object and node
						// are popped before the next CASE is tried.
						if (checkIf((Element) cc) != 1) {
							// try the next CASE
							continue;
						}
						Node subcc;
						try {
							subcc = ((Element) cc).getFirstChild();
						} catch (Exception e) {
							System.err.println(cc);
							e.printStackTrace();
							throw new 
							IDLflexException("getFirstChild");
						}
						generateCode(subcc, w);
					} finally {
						pull_currentIDL();
						generatePath.removeLastNode();
					}
					// The first matching CASE or the first DEFAULT ends the SWITCH. Later siblings
					// are never examined, so a DEFAULT placed before a CASE shadows it.
					return;
				} else if (subnodename.equals("DEFAULT")) {
					generatePath.addNode(cc);
					push_currentIDL(resolveOBJ((Element)cc));
					try {
						generateCode(cc.getFirstChild(), w);
					} finally {
						pull_currentIDL();
						generatePath.removeLastNode();
					}
					return;
				}
			}
		} finally {
			pull_currentIDL();
		}
	}

	private void generateCALL(Element n, IDLWriter w)
			throws IDLflexException
	{
		push_currentIDL(resolveOBJ(n));
		try {
			generateCode(n.getAttribute("NAME"), w);
		} finally {
			pull_currentIDL();
		}
	}

	private void generateITERATE(Element n, IDLWriter w)
			throws IDLflexException
	{
		push_currentIDL(resolveOBJ(n));
		try {
			String spec = n.getAttribute("NAME");
			if (spec.equals("")) {
				throw new 
					IDLflexException("ITERATE: missing NAME");
			}
			Node comp = n.getFirstChild();
			IDLObject[] c = getIterateContentList(currentIDL, spec);
			if (c == null) {
				throw new IDLflexException("ITERATE: no such spec " 
								+ spec + " in Object " 
								+ currentIDL);
			}
			IDLIterationPseudo ip = new IDLIterationPseudo();
			ip.count = c.length;
			// The pseudo object sits between the iterated container and each element. This lets
			// getIterationPseudo find it while the body runs, and ip.index tells the body which
			// element is current.
			push_currentIDL(ip);
			try {
				for (int i = 0; i < c.length; ++i) {
					ip.index = i;
					push_currentIDL(c[i]);
					try {
						generateCode(comp, w);
					} finally {
						pull_currentIDL();
					}
				}
			} finally {
				pull_currentIDL();
			}
		} finally {
			pull_currentIDL();
		}

	}

	private void generateERROR(Element n, IDLWriter w)
			throws IDLflexException
	{
		push_currentIDL(resolveOBJ(n));
		try {
			// search for error text in errortag
			String error= "";
			Node cc = n.getFirstChild();
			while (cc != null) {
				// Only direct text children form the message. Nested elements inside ERROR are
				// ignored.
				if (cc.getNodeName().equals("#text"))
					error += cc.getNodeValue();
				cc = cc.getNextSibling();
			}
			if (error.equals(""))
				error = "ERROR-Tag in xml-File without Text";
			System.err.println(currentIDL);
			System.err.println(currentIDL.getClass());
			throw new IDLflexException(error);
		} finally {
			pull_currentIDL();
		}

	}

	private void generateGET(Element n, IDLWriter w)
			throws IDLflexException
	{
		push_currentIDL(resolveOBJ(n));
		try {
			String spec = n.getAttribute("T");
			String result = util.getName(spec, currentIDL);
			try {
				if (w != null)
					w.write(result);
			} 
			catch (Exception e) 
			{
				throw new IDLflexException("GET(" + spec + "): " + e);
			}
		} finally {
			pull_currentIDL();
		}
	}

	private void generateSBOX(Element n, IDLWriter w)
			throws IDLflexException
	{
		push_currentIDL(resolveOBJ(n));
		try {
			String s = n.getAttribute("NAME");
			// SBOX renders its children into a string buffer instead of the current writer. The
			// result is stored under NAME and replaces any earlier entry with that name.
			IDLStringWriter w2 = new IDLStringWriter();
			generateCode(n.getFirstChild(), w2);
			try {
				w2.close();
			}
			catch (Exception e) {}
			// safe string content as intern representation
			util.savebox.put(s, w2.toString());
		} finally {
			pull_currentIDL();
		}
	}

	/**
	 * main function for IDLDef Code generation. Visit of the XML Tags
	 * will invoke the different function visit methods.
	 */
	public void generateCode(Node n, IDLWriter w)
			throws IDLflexException
	{
		Debug.print(Debug.TRACE, Debug.IDLflex, "generateCode called:");
		try {
			while (n != null) {
				Debug.print(Debug.TRACE, Debug.IDLflex, "looping: \n" +
						"current Node name is " + n.getNodeName() + "\n"
						+ "node value is " + n.getNodeValue()
						+ "\n" + "IDLObject is " + currentIDL + "\n");
				// The node stays on the path for as long as its handler runs, so an error message
				// can show which tag was active.
				generatePath.addNode(n);
	
				String c_nodename = n.getNodeName();
				if (c_nodename.equals("FILE"))
					generateFILE((Element) n, w);
		
				else if (c_nodename.equals("IF"))
					generateIF((Element) n, w);
	
				else if (c_nodename.equals("SWITCH"))
					generateSWITCH((Element) n, w);

				else if (c_nodename.equals("CALL"))
					generateCALL((Element) n, w);
		
				else if (c_nodename.equals("ITERATE"))
					generateITERATE((Element) n, w);
				
				else if (c_nodename.equals("ERROR"))
					generateERROR((Element) n, w);

				else if (c_nodename.equals("#text")) {
					String s = n.getNodeValue();
					// Whitespace-only text is still written. Only a completely empty value is
					// skipped.
					if (!s.equals("")) {
						try {
							if (w != null)
								w.write(s);
						} 
						catch (Exception e) 
						{
							throw new IDLflexException("#text: " + e.toString());
						}
					}
				} 
				else if (c_nodename.equals("GET"))
					generateGET((Element) n, w);

				else if (c_nodename.equals("P")) 
				{
					try {
						if (w != null)
							w.write("\r");
					} 
					catch (Exception e) 
					{
						throw new IDLflexException("P: " + e.toString());
					}
				} 
				else if (c_nodename.equals("SBOX")) 
				{
					generateSBOX((Element) n, w);	
				} 
				else if (c_nodename.equals("SBOXDEL")) 
				{
					// deletes data entry in saveBox
					String s = ((Element) n).getAttribute("NAME");
					util.savebox.del(s);
				} 
				else if (c_nodename.equals("PLUGIN")) 
				{	
					pluginTagHandler(n, currentIDL);
				}
				
				generatePath.removeLastNode();
				n = n.getNextSibling();
			}
		} catch(IDLflexException x) {
			// Every nested generateCode call passes through here. An exception that already
			// carries context is rethrown unchanged, so only the innermost path is recorded.
			if (x.hasContext()) {
				throw x;
			}
			else {
				// An exception without context is wrapped together with generatePath. At this
				// point the path still holds the node and object stack where the failure happened,
				// because removeLastNode is skipped on the throw path.
				throw new IDLflexException(generatePath, x.getMessage());
			}
		}
	}
}
