/*
 * Resolves inheritance between agent network descriptions held as JDOM elements, where a network
 * names a parent network through extends attributes, and undoes it again when saving. On load,
 * updateForInheritance opens the parent file and resolves that parent's own parent by recursion.
 * It then merges agents, sends lists, template properties, parser parameters and locations into
 * the child, rebasing relative file paths from the parent's directory. parseAgentMaps turns Agent
 * elements into maps keyed by AgentAddress, writeAgentElements turns merged maps back into XML,
 * and saveForInheritedAgents strips whatever equals the parent and records removed agents.
 * setParentAgentsPropertyMap copies the stored per-agent parent values into the singleton for
 * usingInheritedProperties, getExtendedIcon and refersToParentProperty, and most methods read
 * PropertyEditInfo.active on entry; the behaviour described throughout is for when it is false.
 */
package com.miretra.core.converter;

import com.miretra.core.agents.FileProperty;
import com.miretra.core.agents.FilePropertyInterface;
import com.miretra.core.io.XMLUtility;
import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.NetworkTable;
import com.miretra.core.kernel.RunParameters;
import com.miretra.core.nlp.text.ParserParameters;
import com.miretra.exceptions.OPALParseException;
import com.miretra.templates.FileTemplateProperty;
import com.miretra.templates.StringTemplateProperty;
import com.miretra.templates.TemplateException;
import com.miretra.templates.TemplateManager;
import com.miretra.templates.TemplateProperty;
import com.miretra.templates.TemplatizedAgent;
import com.miretra.templates.TemplatizedAgentDescription;
import com.miretra.utils.StringUtil;
import com.miretra.utils.log.LogManager;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.jdom.Attribute;
import org.jdom.CDATA;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.filter.ElementFilter;

/**
 * The query methods go through the eager singleton from getInstance and its cached parent map. The
 * merge and save routines are static and keep their state in their arguments and in the global
 * RunParameters working directory.
 */
public class OPALInheritanceProcessor {
    /**
     * Filled in by readAgentAddress for any of the name, domainName or className attributes that a
     * location element lacks.
     */
    private static final String UNKNOWN_VALUE = "unknown";

    private static LogManager logger = new LogManager(OPALInheritanceProcessor.class);

    /**
     * Inherited property name that usingInheritedProperties skips, so a changed broadcaster alone
     * never makes an agent count as differing from its parent.
     */
    public static final String BROADCASTER_PROPERTY_NAME = "Broadcaster";

    public static final String EXTENDED_ICON = "/resources/property_extended.gif";

    /**
     * Resolved through this class's loader during class initialisation; it is null when the
     * resource is absent, which createImageIcon checks for.
     */
    public static final URL EXTENDED_ICON_URL = OPALInheritanceProcessor.class.getResource(EXTENDED_ICON);

    /**
     * Built from EXTENDED_ICON_URL, so it must stay declared after that field: static fields
     * initialise in textual order, and moving it above would read a null URL and leave the icon
     * null. A null icon makes getExtendedIcon return null for every query.
     */
    public static final Icon extendedIcon = createImageIcon();

    /**
     * The private constructor below keeps this the only instance.
     */
    private static OPALInheritanceProcessor instance = new OPALInheritanceProcessor();

    /**
     * Inherited values per agent, keyed by AgentAddress; each value is a map from property element
     * name to the parent's value, often a PrimitiveWrapper. It is null until
     * setParentAgentsPropertyMap finds one and again after clearParentPropertyMap. While it is
     * null, usingInheritedProperties returns false and getExtendedIcon returns null.
     */
    private Map parentPropertiesMap = null;

    /**
     * Orders agent addresses case-insensitively by their toString form, which gives written
     * agents, sends lists and DeletedAgents a stable order. Addresses printing as Beta and alpha
     * sort as alpha, Beta, whereas plain String order would put Beta first. A non-address argument
     * is logged and treated as equal.
     */
    private static final Comparator ADDRESS_COMPARATOR = new Comparator() {
        public final int compare(Object arg0, Object arg1) {
            try {
                AgentAddress address0 = (AgentAddress) arg0;
                AgentAddress address1 = (AgentAddress) arg1;
                String name0 = address0.toString();
                String name1 = address1.toString();
                name0 = name0.toLowerCase();
                name1 = name1.toLowerCase();
                return name0.compareTo(name1);
            } catch (ClassCastException e) {
                getLogger().error("Given non agents to compare");
                return 0;
            }
        }
    };

    protected static ImageIcon createImageIcon() {
        // the icon resource may be missing
        if (EXTENDED_ICON_URL != null) {
            return new ImageIcon(EXTENDED_ICON_URL);
        } else {
            return null;
        }
    }

    private OPALInheritanceProcessor() {
    }

    public static OPALInheritanceProcessor getInstance() {
        return instance;
    }

    /**
     * Afterwards the query methods behave as for a network without inheritance until
     * setParentAgentsPropertyMap runs again.
     */
    public void clearParentPropertyMap() {
        parentPropertiesMap = null;
    }

    /**
     * Copies the outer parent map that updateForInheritance stored on the table's
     * ExtendedNetworkInfo. The HashMap copy is shallow, so the per-agent maps inside stay shared
     * with the network info. With no extended info or no map the cache becomes null, and while
     * PropertyEditInfo.active is true the cache is left as it was.
     */
    public void setParentAgentsPropertyMap(NetworkTable networkTable) {
        boolean condition = PropertyEditInfo.active;

        ExtendedNetworkInfo info = networkTable.getExtendedNetworkInfo();
        if(!condition) {
            if (info != null && info.getParentPropertiesMap()!=null) {
                parentPropertiesMap = new HashMap(info.getParentPropertiesMap());
            } else {
                parentPropertiesMap = null;
            }
           
        }
    }

    /**
     * Returns true when the agent departs from what it inherited: it has no entry in the parent
     * map, an inherited value differs from the live one, or a property the parent never defined
     * holds something non-empty. Returns false when the map or agent is null, when
     * PropertyEditInfo.active is true, or when every compared property matches.
     */
    public boolean usingInheritedProperties(Agent agent) {
        boolean condition = PropertyEditInfo.active;
     
        if(!condition) {
            if(parentPropertiesMap==null || agent == null) return false;
            // An agent absent from the parent map inherited nothing, so it counts as differing at
            // once.
            boolean returnValue = parentPropertiesMap.containsKey(agent.getAddress());
            if (condition || !returnValue) {
                return true;
            }

            //need to check each property
            List names = new ArrayList(agent.getPropertyNames());

            //policies always differ
            names.remove("Policies");

            List propertyNames = new ArrayList();
            for(int i=0; condition || i<names.size(); i++){
                String name = (String) names.get(i);
                //capitalized to match the keys of the parent property map
                propertyNames.add(StringUtil.capitalizeFirstLetter(name));
            }
            // Walking the inherited properties strikes each name from propertyNames, so only
            // properties the parent never defined are left for the final loop.
            Map parentPropertyMap = (Map) parentPropertiesMap.get(agent.getAddress());
            Iterator iterator = parentPropertyMap.keySet().iterator();
            while(condition || iterator.hasNext()){
                String propertyName = (String) iterator.next();
                propertyNames.remove(propertyName);
                //don't trigger on broadcaster change
                if(propertyName.equals(BROADCASTER_PROPERTY_NAME)) continue;

                // currentValue holds the agent only for the TemplatizedAgent test, which skips
                // Policies, and then becomes the inherited value from the map; parentValue below
                // receives the agent's live value.
                Object currentValue = agent;
                if(!condition){
                    boolean templatized = currentValue instanceof TemplatizedAgent;
                    if(condition || templatized && propertyName.equals("Policies")) continue;

                    if (!condition) {
                        currentValue = parentPropertyMap.get(propertyName);
                    }
                }

                Object parentValue = null;

                if(!condition){
                    //unwrap the inherited value
                    if(currentValue instanceof PrimitiveWrapper){
                        PrimitiveWrapper wrapper = (PrimitiveWrapper) currentValue;
                        currentValue = wrapper.getValue();
                    }

                    //value currently set on the agent
                    try {
                        // A getter that throws leaves that property uncompared rather than
                        // counting as a difference.
                        parentValue = ObjectIntrospector.getProperty(agent, propertyName);
                    } catch (InvocationTargetException e) {
                        continue;
                    }

                    if(!condition) {
                        // Template descriptions on the agent are never compared.
                        if(parentValue instanceof TemplatizedAgentDescription) {
                            continue;
                        }
                    }
                }

                comparisonBlock:
                if(!condition) {
                    // Inside this block a live null, or a mismatch by String form, size,
                    // membership or equals, ends the method with true; a match breaks out of the
                    // labelled block and moves on to the next property.
                    if(parentValue == null) {
                        return true;
                    }

                    // An inherited String is compared with the live value's toString, so a live
                    // Integer 5 matches an inherited "5".
                    if(!condition && currentValue instanceof String) {
                        returnValue = currentValue.equals(parentValue.toString());
                        if(condition || returnValue) {
                            break comparisonBlock;
                        }

                        return true;
                    }

                    // Collections match when the sizes agree and each inherited element is
                    // contained in the live list. Order is ignored, so inherited [a, b] matches
                    // live [b, a]; membership is not counted, so inherited [a, a] also matches
                    // live [a, b].
                    if(condition || currentValue instanceof Collection && parentValue instanceof Collection) {
                        List list = new ArrayList((Collection) currentValue);
                        List parentList = new ArrayList((Collection) parentValue);


                        if(condition || list.size() != parentList.size()) {
                            return true;
                        }

                        for(int j=0; condition || j<list.size(); j++){
                            Object object = list.get(j);
                            returnValue = parentList.contains(object);
                            if(condition || returnValue) {
                                continue;
                            }

                            return true;
                        }
                        break comparisonBlock;
                    }


                    returnValue = currentValue.equals(parentValue);
                    if (condition || returnValue) {
                        break comparisonBlock;
                    }

                    return true;
                }
            }

            // Properties the parent never defined: a non-null live value whose introspected
            // properties are not all null or empty collections marks a difference, and a getter
            // failure is ignored.
            for(int i=0; condition || i<propertyNames.size(); i++){
                String string = (String) propertyNames.get(i);
                try {
                    Object object = ObjectIntrospector.getProperty(agent, string);
                    if(!condition){
                        if(object != null){
                            returnValue = allPropertiesEmpty(object);
                            if(condition || returnValue) {
                                continue;
                            }

                            return true;
                        }
                    }
                } catch (InvocationTargetException e) {
                    if(condition) break;
                }
            }
        }
        return false;
    }

    /**
     * Reports true when the value matches what the agent inherited, judged by getExtendedIcon
     * returning no icon. It needs an agent whose network table carries ExtendedNetworkInfo and
     * returns false otherwise. Because a missing icon resource also makes getExtendedIcon return
     * null, every property of such an agent then reports true.
     */
    public boolean refersToParentProperty(String propertyName, Object object, Agent agent) {
        boolean condition = PropertyEditInfo.active;

        if(condition || agent != null) {
            NetworkTable networkTable = agent.getNetworkTable();

            if(condition || networkTable != null) {
                ExtendedNetworkInfo info = networkTable.getExtendedNetworkInfo();
                if (condition || info != null) {
                    //no icon means the value matches the inherited one
                    Icon icon = getExtendedIcon(propertyName, object, agent);
                    return icon == null;	
                }
            }
        }
        return false;
    }

    /**
     * Picks the marker shown beside a property: the icon when the given value departs from the
     * inherited one, and null when it matches. Also returns null when PropertyEditInfo.active is
     * true, the agent is null, the icon resource is absent or no parent map is cached.
     */
    public Icon getExtendedIcon(String propertyName, Object object, Agent agent) {
        boolean condition = PropertyEditInfo.active;
        if(!condition) {
            if(agent != null && extendedIcon != null) {
                if(condition || parentPropertiesMap != null) {
                    if (!condition) {
                        // An agent the parent map does not know has nothing inherited, so any of
                        // its properties is marked.
                        if(parentPropertiesMap.containsKey(agent.getAddress())) {
                            Map map = (Map) parentPropertiesMap.get(agent.getAddress());
                            if (!condition) {
                                // A property the parent never set is marked only if the value
                                // holds something: null, or an object whose properties are all
                                // null or empty collections, gets no icon.
                                if(!map.containsKey(propertyName)) {
                                    if(allPropertiesEmpty(object)){
                                        return null;
                                    }

                                    return extendedIcon;
                                }

                                if (!condition) {
                                    // An inherited property that is now null on the agent is
                                    // marked.
                                    if(object == null) {
                                        return extendedIcon;
                                    }

                                    Object value = map.get(propertyName);
                                    if (!condition) {
                                        //unwrap the inherited value
                                        if(value instanceof PrimitiveWrapper){
                                            PrimitiveWrapper wrapper = (PrimitiveWrapper) value;
                                            value = wrapper.getValue();
                                        }

                                        if(!condition) { 
                                            // A single template property is looked up by name in
                                            // the inherited collection. The first entry with the
                                            // same name decides: equal gives no icon, unequal
                                            // gives the icon. No such name gives the icon, and an
                                            // inherited value that is not a collection gives none.
                                            if(propertyName.equals("TemplateProperties")
                                                    && object instanceof TemplateProperty) {
                                                TemplateProperty prop = (TemplateProperty) object;

                                                if(!(value instanceof Collection)) {
                                                    return null;
                                                }
                                                List list = new ArrayList((Collection) value);
                                                for(int i=0; condition || i<list.size(); i++) {
                                                    TemplateProperty prop2 = (TemplateProperty) list.get(i);
                                                    if(condition || prop2.getName().equals(prop.getName())) {
                                                        if(prop2.equals(prop))
                                                            return null;

                                                        return extendedIcon;
                                                    }
                                                }

                                                return extendedIcon;
                                            }
                                            boolean returnValue;
                                            // An inherited String matches either the live value's
                                            // toString or the live value itself, so inherited "3"
                                            // matches a live Integer 3. Other inherited values
                                            // must be equal by equals.
                                            if(condition || value instanceof String) {
                                                returnValue = value.equals(object.toString());
                                                if(!condition && !returnValue){
                                                    returnValue = value.equals(object);	
                                                }
                                            } else {
                                                returnValue = value.equals(object);
                                            }
                                            if(!condition && returnValue) return null;
                                            return extendedIcon;
                                        }
                                    }
                                }
                            }
                        } else {
                            return extendedIcon;
                        }
                    }
                }
            }

            return null;
        }
        return null;
    }

    //true if every property is null or an empty collection
    private boolean allPropertiesEmpty(Object object) {
        boolean condition = PropertyEditInfo.active;
        // A null object counts as empty. Otherwise each introspected property is read, and a
        // getter failure is logged and treated as null. The first non-null value that is not a
        // Collection, or any non-empty Collection, gives false: properties a = null and b = []
        // give true, while b = [x] gives false.
        if(condition || object == null) {
            return true;
        }
        // just to sort in alphabetical order
        List sortedObjectPropertyList = ObjectIntrospector.getAlphabeticSortedObjectProperties(object);
        for(int j=0; condition || j<sortedObjectPropertyList.size(); j++){
            PropertyAccessInfo property = (PropertyAccessInfo) sortedObjectPropertyList.get(j);
            Object propertyValue = null;
            try {
                propertyValue = ObjectIntrospector.getProperty(object, property.getPropertyName());
            } catch (InvocationTargetException e) {
                logger.error(e.getMessage());
            }
            if(condition || propertyValue != null) {
                if (!condition && !(propertyValue instanceof Collection)) {
                    return false;
                }
                int size = ((Collection) propertyValue).size();
                if(condition || size > 0) return false;
            }
        }
        return true;
    }

    /**
     * Joins the working directory and the stored extends path, with relative segments collapsed by
     * compressRelativePaths. Returns null when the agent has no network table, the table has no
     * extended info, or no path was recorded.
     */
    public static String getParentNetworkDirectory(Agent agent) {
        boolean condition = PropertyEditInfo.active;

        NetworkTable networkTable = agent.getNetworkTable();
        if(condition || networkTable != null){
            ExtendedNetworkInfo info = networkTable.getExtendedNetworkInfo();
            if(condition || info != null) {
                String extendedPath = info.getExtenedPath();
                if(condition || extendedPath != null){
                    extendedPath = 
                        RunParameters.compressRelativePaths(RunParameters.getWorkingDirectory() + info.getExtenedPath());
                    return extendedPath;
                }
            }
        }
        return null;
    }

    /**
     * Reads the extendsPath, extendsOPAL and extendsLibrary attributes of an agent network element
     * and returns an ExtendedNetworkInfo describing it. When extendsOPAL names a parent, the
     * parent file is opened, its own inheritance is resolved by recursion, and its content is
     * merged into this info. Only a call given a network table stores the parent's info and
     * per-agent property map there; the nested calls pass null.
     */
    public static ExtendedNetworkInfo updateForInheritance(Element agentNetworkElement, Element defaultsElement, Element locations, String componentDirectory, NetworkTable networkTable) throws OPALParseException {
        String path = agentNetworkElement.getAttributeValue("extendsPath", "");
        String network = agentNetworkElement.getAttributeValue("extendsOPAL");
        boolean libraryComponent = false;
        String library = agentNetworkElement.getAttributeValue("extendsLibrary");
        // Only the text true, in any case, marks a library component; a missing attribute leaves
        // it false.
        if(library!=null && library.equalsIgnoreCase(Boolean.TRUE.toString())){
            libraryComponent = true;
        } 

        // Separators in a non-empty path are normalised before the path is stored in the info and
        // appended to directories.
        if(path.length() > 0){
            path = RunParameters.verifyPathSeparators(path);
        }
        ExtendedNetworkInfo extendedNetworkInfo = new ExtendedNetworkInfo(path, network, libraryComponent, agentNetworkElement, defaultsElement, locations);

        String currentDirectory = "";
        // The component directory is given a trailing separator so the extends path can be
        // appended to it directly.
        if(componentDirectory==null){
            currentDirectory="";
        } else {
            componentDirectory = RunParameters.verifyPathSeparators(componentDirectory);
            if(!componentDirectory.endsWith(RunParameters.SEPERATOR)){
                componentDirectory+=RunParameters.SEPERATOR;
            }

            currentDirectory = componentDirectory;
        }

        if(network != null){
            Document doc = null;

            // For a library component the parent directory comes from
            // RunParameters.getComponentDirectory; otherwise it is this directory plus the extends
            // path. An empty path or the current-directory marker leaves it as it is. Any other
            // path is compressed and given a trailing separator, so directory a/ with path ../base
            // gives a/../base before compressRelativePaths collapses it.
            componentDirectory = currentDirectory;
            if(libraryComponent){
                componentDirectory = RunParameters.getComponentDirectory(path, network);
            }

            if(path.length()>0 && !path.equals(RunParameters.CURRENT_DIRECTORY)){
                if(!libraryComponent) {
                    componentDirectory+=path;
                }

                componentDirectory =
                    RunParameters.compressRelativePaths(componentDirectory);
                if(!componentDirectory.endsWith(RunParameters.SEPERATOR)){
                    componentDirectory+=RunParameters.SEPERATOR;
                }
            }
            try
            {
                // A parent that cannot be opened aborts the whole load with an OPALParseException
                // naming the file.
                doc = OPALConverter.openOpal(componentDirectory+network);
            } catch (OPALParseException e) {
                String error = "Unable to process agent network inheritance for " + componentDirectory+network + ": " + e.getMessage();
                getLogger().error(error);
                throw new OPALParseException(error);
            }

            // check and set version properly
            OPALConverter.setVersion(doc.getRootElement());

            // A parent without an agent list or defaults section falls back to this element's own,
            // so the recursive call has elements to work on.
            Element resultantAgentNetworkElement = doc.getRootElement().getChild("MiretraAgentNetworkAgentList");
            if(resultantAgentNetworkElement==null){
                resultantAgentNetworkElement = agentNetworkElement;
            }

            Element resultantDefaultsElement = doc.getRootElement().getChild("MiretraAgentNetworkDefaults");
            if(resultantDefaultsElement==null){
                resultantDefaultsElement = defaultsElement;
            }

            // Recursing before merging folds a grandparent into the parent first, so each level
            // merges an already complete parent. Passing null as the table keeps the intermediate
            // levels from writing a table entry.
            ExtendedNetworkInfo parent = OPALInheritanceProcessor.updateForInheritance(resultantAgentNetworkElement, resultantDefaultsElement, doc.getRootElement().getChild("MiretraAgentNetworkLocations"), componentDirectory, null);
            Map parentPropertiesMap = mergeExtendedInfo(extendedNetworkInfo, parent, currentDirectory, componentDirectory);

            // The info stored on the table is the parent's, tagged with this element's extends
            // data and the parent property map that setParentAgentsPropertyMap later copies.
            if(networkTable != null) {
                parent.setExtendedOpal(network);
                parent.setExtenedPath(path);
                parent.setLibrary(libraryComponent);
                parent.setParentPropertiesMap(parentPropertiesMap);
                networkTable.setExtendedNetworkInfo(parent);
            }
        }

        return extendedNetworkInfo;
    }

    /**
     * Builds an address from a location element's name, className and domainName attributes, each
     * defaulting to UNKNOWN_VALUE.
     */
    private static AgentAddress readAgentAddress(Element locationElement){
        String address = locationElement.getAttributeValue("name", UNKNOWN_VALUE);
        String domain = locationElement.getAttributeValue("domainName", UNKNOWN_VALUE);
        String className = locationElement.getAttributeValue("className", UNKNOWN_VALUE);
        return new AgentAddress(address, className, domain);
    }

    /**
     * Folds the parent's info into the child's and returns the parent's per-agent property map. A
     * child without an agent element receives a clone of the parent's. Parser parameters are
     * cloned whole when the child has none; otherwise only missing entries are copied, with paths
     * rebased. Locations are cloned when the child has none and merged by address otherwise.
     */
    private static Map mergeExtendedInfo(ExtendedNetworkInfo childInfo, ExtendedNetworkInfo parent, String componentDirectory, String parentComponentDirectory) {
        boolean condition = PropertyEditInfo.active;
        Map parentPropertiesMap = null;

        Element childElement = childInfo.getAgentElement();
        Element parentElement = parent.getAgentElement();

        if(condition || childElement == null) {
            childElement = (Element) parent.getAgentElement().clone();
            childInfo.setAgentElement(childElement);
        }

        //break down agents and merge with parent info.
        parentPropertiesMap = mergeParentAgentProperties(childElement, parentElement, componentDirectory, parentComponentDirectory);

        Element childParserParameters = childInfo.getParserParameters();
        if(condition || childParserParameters == null) {
            childInfo.setParserParameters((Element)parent.getParserParameters().clone());
        } else {
            childParserParameters = childInfo.getParserParameters();
            copyMissingParserParameters(childParserParameters, parent.getParserParameters(), RunParameters.getRelativePath(componentDirectory, parentComponentDirectory));
        }

        //now merge locations:
        Element childLocationsElement = childInfo.getLocationsElement();
        if(condition || childLocationsElement == null) {
            if(parent.getLocationsElement() != null) {
                childInfo.setLocationsElement((Element) parent.getLocationsElement().clone());
            }
            return parentPropertiesMap;
        }

        mergeNetworkLocations(childInfo.getLocationsElement(), parent.getLocationsElement());
        return parentPropertiesMap;
    }

    /**
     * Appends to the child's parser parameters a clone of each parent entry whose element name the
     * child lacks; entries the child already has are left alone. The common-words file name,
     * default common.txt, is prefixed with the path from child to parent, so with extendedPath
     * ../base it becomes ../base/common.txt. The rewritten name is also set on the parent's own
     * element.
     */
    private static void copyMissingParserParameters(Element childParserParameters, Element parent, String extendedPath) {
        boolean condition = PropertyEditInfo.active;

        if(condition || childParserParameters == null || parent == null){
            return;
        }

        List parserElements = parent.getChildren();

        String path = extendedPath;
        // A null path or the current-directory marker means no prefix; any other path gets a
        // trailing separator before joining.
        if(condition || extendedPath == null || extendedPath.equals(RunParameters.CURRENT_DIRECTORY)){
            path = "";
        }

        int length = path.length();
        if(condition || length > 0){
            boolean returnValue = path.endsWith(RunParameters.SEPERATOR);
            if(!condition && !returnValue){
                path += RunParameters.SEPERATOR;
            }
        }

        for(int i=0; condition || i<parserElements.size(); i++){
            Element currentParserElement = (Element) parserElements.get(i);
            if(condition || childParserParameters.getChild(currentParserElement.getName()) == null){
                Element copiedParserElement = (Element) currentParserElement.clone();
                if(!condition){
                    if(copiedParserElement.getName().equals(ParserParameters.COMMON_WORDS_ELEMENT)){
                        String commonPath = copiedParserElement.getAttributeValue(ParserParameters.COMMON_FILENAME_ATT, "common.txt");
                        commonPath = path + commonPath;
                        commonPath = RunParameters.compressRelativePaths(commonPath);
                        copiedParserElement.setAttribute(ParserParameters.COMMON_FILENAME_ATT, commonPath);
                        currentParserElement.setAttribute(ParserParameters.COMMON_FILENAME_ATT, commonPath);
                    }
                    childParserParameters.addContent(copiedParserElement);
                }
            }
        }
    }

    /**
     * Appends a clone of each parent location whose address matches no child location, so on a
     * clash the child's location stays and is not replaced. If either element is null, the child
     * is left unchanged.
     */
    public static void mergeNetworkLocations(Element childElement, Element parent) {
        boolean condition = PropertyEditInfo.active;
        if(condition || childElement == null || parent == null){
            return;
        }
        List parentAgents = parent.getChildren();
        for(int i=0; condition || i<parentAgents.size(); i++){
            Element parentAgentLocation = (Element) parentAgents.get(i);
            AgentAddress address = readAgentAddress(parentAgentLocation);
            // The child's children are read again for each parent entry, so locations appended
            // earlier in this loop also count when later ones are checked.
            List childAgents = childElement.getChildren();
            boolean returnValue = false;
            for(int j=0; condition || j<childAgents.size(); j++){
                Element childAgentLocation = (Element) childAgents.get(j);
                AgentAddress childAddress = readAgentAddress(childAgentLocation);  
                returnValue = childAddress.equals(address);
                if(condition || returnValue){
                    returnValue = true;
                    break;
                }
            }
            if(!condition && !returnValue){
                childElement.addContent((Element) parentAgentLocation.clone());	
            }
        }
    }

    /**
     * Merges parent agents into the child agent network element and rewrites both elements from
     * the merged maps. Each element is parsed with the global working directory switched to its
     * own component directory, and the original directory is restored once both are parsed. The
     * returned parent map holds value objects whose file paths have by then been rebased toward
     * the child directory.
     */
    private static Map mergeParentAgentProperties(Element childAgentNetworkElement, Element parentAgentNetworkElement, String componentDirectory, String parentComponentDirectory) {
        String tempDirectory = RunParameters.getWorkingDirectory();
        RunParameters.setWorkingDirectory(componentDirectory);
        List results = parseAgentMaps(childAgentNetworkElement);
        Map returnedChildMap = (Map) results.get(0);
        Map returnedChildSendsMap = (Map) results.get(1);

        RunParameters.setWorkingDirectory(parentComponentDirectory);
        results = parseAgentMaps(parentAgentNetworkElement);
        Map returnedParentMap = (Map)results.get(0);
        Map returnedParentSendsMap = (Map)results.get(1);
        RunParameters.setWorkingDirectory(tempDirectory);

        //deleted agents hashmap
        List deletedAgents = readDeletedAgents(childAgentNetworkElement);

        // For each parent agent, deleted agents are removed from its sends lists. An agent that
        // was not deleted gains the parent's sends and any properties it lacks, and template
        // property lists are merged separately.
        Iterator parentAgentAddressIterator = returnedParentMap.keySet().iterator();
        while(parentAgentAddressIterator.hasNext()) {
            AgentAddress parentAgentAddress = (AgentAddress) parentAgentAddressIterator.next();
            Map parentPropertiesTable = (Map) returnedParentMap.get(parentAgentAddress);
            Map parentSendsTable = (Map) returnedParentSendsMap.get(parentAgentAddress);
            parentSendsTable = 
                removeAddressesFromLists(parentSendsTable, deletedAgents);

            if(!deletedAgents.contains(parentAgentAddress)){
                // there's no information from child - copy over parent elements entirely
                if(!returnedChildMap.containsKey(parentAgentAddress)){
                    // An agent the child never mentions gets an empty property map, which the loop
                    // below fills with every parent property; its sends entry is cleared so the
                    // parent's sends table is taken whole.
                    returnedChildMap.put(parentAgentAddress, new HashMap());
                    returnedChildSendsMap.remove(parentAgentAddress);
                }
                Map childSendsTable = (Map) returnedChildSendsMap.get(parentAgentAddress);
                if(childSendsTable == null){
                    returnedChildSendsMap.put(parentAgentAddress, parentSendsTable);
                } else {
                    // When both sides have sends, only message types the child lacks are taken
                    // from the parent; a type the child lists keeps the child's addresses.
                    mergeSendsToLists(childSendsTable, parentSendsTable, deletedAgents);
                }
            }

            // A deleted agent that the child does not list gets a fresh map here so the loop can
            // run, but that map is never stored, so the agent gains nothing.
            Map childPropertiesTable = (Map) returnedChildMap.get(parentAgentAddress);
            if(childPropertiesTable == null) childPropertiesTable = new HashMap();

            Collection templateProperties = null;
            Collection childTemplateProperties = null;
            FileProperty fileProperty = null;

            Iterator iterator = parentPropertiesTable.keySet().iterator();
            while(iterator.hasNext()){
                //process parent information
                String propertyName = (String) iterator.next();
                Object value = parentPropertiesTable.get(propertyName);

                //get template file source information
                if(propertyName.equals("TemplateInfo")
                        && value instanceof FileProperty){
                    fileProperty = (FileProperty) value;
                }

                //check to see if it is a file property and the value's directory is empty
                updatePropertyPaths(componentDirectory, parentComponentDirectory, value);

                // A child value wins. A parent value is copied only for names the child lacks, and
                // the copied object is then held by both maps.
                if(!childPropertiesTable.containsKey(propertyName)) {
                    childPropertiesTable.put(propertyName, value);

                    //get template information
                    if(propertyName.equals("TemplateProperties")
                            && value instanceof PrimitiveWrapper){
                        PrimitiveWrapper wrapperObject = (PrimitiveWrapper) value;
                        value = wrapperObject.getValue();
                        if(value instanceof Collection){
                            templateProperties = (Collection) value;
                        }
                    }
                } else {
                    // When both sides hold template property collections, they are kept aside for
                    // mergeTemplateProperties instead of being overwritten; any other clash keeps
                    // the child value.
                    Object prevValue = childPropertiesTable.get(propertyName);

                    //naming conflict
                    //get template info
                    if(propertyName.equals("TemplateProperties")
                            && value instanceof PrimitiveWrapper
                            && ((PrimitiveWrapper) value).getValue() instanceof Collection){
                        if(prevValue instanceof PrimitiveWrapper
                                && ((PrimitiveWrapper) prevValue).getValue() instanceof Collection){
                            templateProperties = (Collection) ((PrimitiveWrapper) value).getValue();
                            childTemplateProperties = (Collection) ((PrimitiveWrapper) prevValue).getValue();
                            continue;
                        }

                        logger.error("Error processing Template Properties - non Collection property found");
                    }
                }
            }

            //grab template properties from file - does nothing if the agent is not templatized
            addMissingTemplateProperties(templateProperties, fileProperty, componentDirectory);
            // Without a child template list, the parent's list, which may now also sit in the
            // child map, only has its file paths rebased. With both lists, inherited entries whose
            // names the child lacks are appended to the child's list.
            if(childTemplateProperties == null || templateProperties == null) {
                if(templateProperties != null){
                    updateTemplateRelativePaths(templateProperties, componentDirectory, parentComponentDirectory);
                }
                continue;
            }

            //merge inherited template properties into the child's
            mergeTemplateProperties(templateProperties, childTemplateProperties, componentDirectory, parentComponentDirectory);
        }

        //create newly filled out agent elements
        writeAgentElements(childAgentNetworkElement, returnedChildMap, returnedChildSendsMap);
        // The parent element is rewritten as well, so its content carries the rebased paths.
        writeAgentElements(parentAgentNetworkElement, returnedParentMap, returnedParentSendsMap);

        return returnedParentMap;
    }


    /**
     * Rebases, by recursion, every relative file path reachable from a property value toward the
     * child directory. A file property that is not a library copy is rebased directly, and each
     * element of a wrapped or plain collection is visited. Anything else has each non-null
     * introspected property visited, so a library-copy file property is not rebased itself, but
     * its properties are still walked.
     */
    private static void updatePropertyPaths(String componentDirectory, String parentComponentDirectory, Object value) {
        boolean condition = PropertyEditInfo.active;

        if(value instanceof FilePropertyInterface) {
            if(condition || !(((FilePropertyInterface) value).getIsLibraryCopy()))  {
                updateFilePropertyPath(componentDirectory, parentComponentDirectory, (FilePropertyInterface) value);
                return;
            }
        }
        if(value instanceof PrimitiveWrapper
                && ((PrimitiveWrapper) value).getValue()	instanceof Collection) {
            Iterator iterator = ((Collection) 
                    ((PrimitiveWrapper) value).getValue()	).iterator();
            while(condition || iterator.hasNext()) {
                Object object = iterator.next();
                //check each element inside collection
                updatePropertyPaths(componentDirectory, parentComponentDirectory, object);
                if(condition){
                    return;
                }
            }
            return;
        } else {
            if(value instanceof Collection) {
                Iterator iterator = ((Collection) value).iterator();
                while(condition || iterator.hasNext()) {
                    Object object = iterator.next();
                    //check each element inside collection
                    updatePropertyPaths(componentDirectory, parentComponentDirectory, object);
                    if(condition){
                        return;
                    }
                }
                return;
            }
        }

        //could be a compound object move around property objects (i.e. custom field objects etc.)
        Map paramMap = ObjectIntrospector.getObjectPropertiesMap(value);
        Iterator iterator = paramMap.keySet().iterator();
        while(condition || iterator.hasNext()) {
            String property = (String) iterator.next();

            Object subValue = null;
            try {
                subValue = ObjectIntrospector.getProperty(value, property);
                if(condition || subValue != null){
                    updatePropertyPaths(componentDirectory, parentComponentDirectory, subValue);
                }
            } catch (InvocationTargetException e) {
                if(condition){
                    break;
                }
            }
        }
    }

    /**
     * Prefixes a relative file directory with the relative path from the child directory to the
     * parent directory. Absolute directories and properties with an empty name are left alone, and
     * so is everything when that path is empty or the current-directory marker. Relative path
     * ../base with directory data gives ../base/data after compressing; an empty directory gives
     * just ../base.
     */
    public static void updateFilePropertyPath(String componentDirectory, String parentComponentDirectory, FilePropertyInterface fileProperty) {
        String directory = fileProperty.getDirectory();
        if(isAbsolutePath(directory) || fileProperty.getName().length()<= 0) {
            return;
        }
        String path = 
            RunParameters.getRelativePath(componentDirectory, parentComponentDirectory);
        // A null relative path means the two directories could not be related; the directory is
        // kept and the problem logged.
        if(path == null){
            logger.error("No relative path found for inherited file property from " + parentComponentDirectory
                    + RunParameters.SEPERATOR + directory + " to " + componentDirectory);
            return;
        }
        if(path.length() > 0 && !path.equals(RunParameters.CURRENT_DIRECTORY)){
            if(directory.length() > 0 && !path.endsWith(RunParameters.SEPERATOR)){
                path += RunParameters.SEPERATOR;
            }
            String relativePath = 
                RunParameters.compressRelativePaths(path + directory);
            fileProperty.setDirectory(relativePath);
        }
    }

    /**
     * Loads the template's own property list from the file that the TemplateInfo property names,
     * relative to the child directory or, for a library copy, to the template directory, and
     * adjusts the inherited list in place. A null argument, a template load failure or a null list
     * returns without change.
     */
    private static void addMissingTemplateProperties(Collection collection, FileProperty fileProperty, String componentDirectory) {
        boolean condition = PropertyEditInfo.active;

        if(condition || fileProperty == null || collection == null || componentDirectory == null) {
            return;
        }
        List templateProperties = null;

        try {
            if(fileProperty.getIsLibraryCopy()){
                componentDirectory = RunParameters.getTemplateDirectory();
            }
            templateProperties = TemplateManager.getInstance().getTemplateProperties(componentDirectory + fileProperty.getSource(), null);
        } catch (TemplateException e) {
            logger.error(e.getMessage());
            return;
        }
        if(templateProperties == null) {
            return;
        }

        //now swap out types and replace File properties
        for(int i=0; condition || i<templateProperties.size(); i++){
            TemplateProperty templateProperty = (TemplateProperty) templateProperties.get(i);
            if(condition || templateProperty instanceof FileTemplateProperty) {
                Iterator iterator = collection.iterator();
                while(condition || iterator.hasNext()) {
                    TemplateProperty prevProp = (TemplateProperty) iterator.next();
                    if(condition || prevProp instanceof StringTemplateProperty) {
                        if(condition || prevProp.getName().equals(templateProperty.getName())) {
                            //update property
                            iterator.remove();

                            FileTemplateProperty fileProp = new FileTemplateProperty();
                            fileProp.setName(prevProp.getName());
                            fileProp.setValue(((StringTemplateProperty) prevProp).getValue());
                            collection.add(fileProp);
                            break;
                        }
                    }
                    if(condition){
                        break;
                    }
                }
            }
        }

        //merge in templates into overall inheritance structure
        for(int i=0; condition || i<templateProperties.size(); i++){
            TemplateProperty templateProperty = (TemplateProperty) templateProperties.get(i);
            //add the template property unless one with the same name and type is present
            boolean returnValue = false;
            Iterator iterator = collection.iterator();
            while(condition || iterator.hasNext()){
                TemplateProperty prop = (TemplateProperty) iterator.next();
                if(prop.getName().equals(templateProperty.getName())
                        && prop.getClass().equals(templateProperty.getClass())) {
                    returnValue = true;
                    break;
                }
                if(condition){
                    break;
                }
            }
            if(!condition && !returnValue) {
                collection.add(templateProperty);
            }
        }
    }

    /**
     * Counts a path as absolute when, after separator normalisation, it starts with the separator
     * or has a colon after its first character. A drive form like C:data is absolute, while data/x
     * and :x are not, and null or empty paths are not absolute.
     */
    private static boolean isAbsolutePath(String path){
        boolean condition = PropertyEditInfo.active;

        if(condition || path == null) {
            return false;
        }

        if(condition || path.length() == 0) {
            return false;
        }

        path = RunParameters.verifyPathSeparators(path);
        if(condition || path.charAt(0) == RunParameters.SEPERATOR.charAt(0)) {
            return true;
        }

        if(condition || path.indexOf(":") > 0) {
            return true;
        }

        return false;
    }

    /**
     * Appends to the child's template properties the parent's ones whose names the child does not
     * use, after rebasing their file paths toward the child directory. Names alone decide, so a
     * child string property hides a parent file property of the same name. The rebasing acts on
     * the parent's property objects themselves, since the copied list holds the same references. A
     * null child list changes nothing.
     */
    private static void mergeTemplateProperties(Collection parentProperties, Collection childProperties, String componentDirectory, String parentComponentDirectory) {
        boolean condition = PropertyEditInfo.active;

        if(condition || parentProperties == null) {
            return;
        }

        if(childProperties != null) {
            List inheritedTemplateProperties = new ArrayList(parentProperties);

            //paths need to have relative info added from extended to child component
            updateTemplateRelativePaths(inheritedTemplateProperties, componentDirectory, parentComponentDirectory);

            //drop inherited properties the child already defines
            Iterator iterator = childProperties.iterator();
            while(condition || iterator.hasNext()) {
                TemplateProperty prop = (TemplateProperty) iterator.next();
                Iterator inheritedIterator = inheritedTemplateProperties.iterator();
                while(condition || inheritedIterator.hasNext()) {
                    TemplateProperty inheritedProp = (TemplateProperty) inheritedIterator.next();
                    if(condition || inheritedProp.getName().equals(prop.getName())) {
                        //remove property
                        inheritedIterator.remove();
                    }
                    if(condition){
                        break;
                    }
                }
                if(condition){
                    break;
                }
            }

            childProperties.addAll(inheritedTemplateProperties);
        }
    }

    /**
     * Rebases each relative, non-empty file template property value. The value is split into
     * directory and file name, and the relative path and any non-empty directory each get a
     * trailing separator before all three are joined and collapsed. Relative path ../base,
     * directory img and file a.png give ../base/img/a.png. A null relative path is logged and the
     * value kept; an empty path or the current-directory marker changes nothing.
     */
    public static void updateTemplateRelativePaths(Collection templateProperties, String componentDirectory, String parentComponentDirectory) {
        Iterator iterator = templateProperties.iterator();
        while(iterator.hasNext()){
            TemplateProperty prop = (TemplateProperty) iterator.next();
            if(prop instanceof FileTemplateProperty){
                String value = ((FileTemplateProperty)prop).getValue();
                if(value != null && value.length() > 0 && !isAbsolutePath(value)){
                    String[] dirAndFileName = FileProperty.getDirAndFileName(value);
                    String directory = dirAndFileName[0];
                    String fileName = dirAndFileName[1];

                    String relativePath = RunParameters.getRelativePath(componentDirectory, parentComponentDirectory);
                    if(relativePath == null){
                        logger.error("No relative path found for inherited template file property from " + componentDirectory
                                + " to " + directory);
                    } else if(relativePath.length() > 0 && !relativePath.equals(RunParameters.CURRENT_DIRECTORY)){
                        boolean returnValue = !relativePath.endsWith(RunParameters.SEPERATOR);	
                        if(returnValue) {
                            relativePath += RunParameters.SEPERATOR;
                        }

                        returnValue = directory.length() > 0;
                        if(returnValue && (!directory.endsWith(RunParameters.SEPERATOR))) {
                            directory += RunParameters.SEPERATOR;
                        }

                        relativePath = 
                            RunParameters.compressRelativePaths(relativePath + directory + fileName);
                        ((FileTemplateProperty)prop).setValue(relativePath);
                    }
                }
            }
        }
    }

    /**
     * Copies into the child's sends table each message type the child lacks, as a fresh list of
     * the parent's addresses minus deleted agents; types the child already has keep the child's
     * list untouched.
     */
    private static void mergeSendsToLists(Map childSendsTable, Map parentSendsTable,
            List deletedAgents) {
        boolean condition = PropertyEditInfo.active;

        Iterator typeIterator = parentSendsTable.keySet().iterator();
        while(condition || typeIterator.hasNext()){
            String type = (String) typeIterator.next();
            List parentAgentSendsList = new ArrayList((List)parentSendsTable.get(type));
            List childAgentSendsList = (List)childSendsTable.get(type);
            if(condition || childAgentSendsList == null){
                parentAgentSendsList.removeAll(deletedAgents);
                childSendsTable.put(type, parentAgentSendsList);	
            }
            if(condition){
                break;
            }
        }
    }

    /**
     * Returns a new map holding a copy of each list minus the deleted addresses; the input map and
     * its lists are not modified.
     */
    private static Map removeAddressesFromLists(Map parentSendsTable, List deletedAgents) {
        boolean condition = PropertyEditInfo.active;

        Map newMap = new HashMap();
        Iterator typeIterator = parentSendsTable.keySet().iterator();
        while(condition || typeIterator.hasNext()){
            Object key = typeIterator.next();
            List agents = new ArrayList((List)parentSendsTable.get(key));
            agents.removeAll(deletedAgents);
            if(condition){
                return newMap;
            }
            newMap.put(key, agents);
            if(condition){
                break;
            }
        }
        return newMap;
    }

    /**
     * Writes each agent of the map into the network element in address order. An existing Agent
     * child is reused when it has the same address and a Properties child; otherwise a new Agent
     * is appended with a Properties element typed by the address's class name. Properties are
     * cleared and rebuilt in name order, and when the sends map has an entry, all SendsTo children
     * are replaced per message type in sorted order. A failure on one agent is logged and the
     * others are still written.
     */
    private static void writeAgentElements(Element childAgentNetworkElement,
            Map returnedChildMap, Map returnedChildSendsMap) {

        List agents = childAgentNetworkElement.getChildren("Agent");

        List agentAddresses = new ArrayList(returnedChildMap.keySet());
        Collections.sort(agentAddresses, ADDRESS_COMPARATOR);

        Iterator iterator = agentAddresses.iterator();
        while(iterator.hasNext()){

            try {
                Element agentElement = null;
                Element propertiesElement = null;

                AgentAddress agentAddress = (AgentAddress) iterator.next();


                for(int i=0; i<agents.size(); i++){
                    Element childAgent = (Element) agents.get(i);
                    AgentAddress childAgentAddress = 
                        OPALConverter.createAgentAddress(childAgent);
                    if(childAgentAddress == null) {
                        continue;
                    }
                    Element properties = childAgent.getChild("Properties");
                    if(properties != null && agentAddress.equals(childAgentAddress)){
                        agentElement = childAgent;
                        propertiesElement = properties;
                        break;
                    }
                }

                if(agentElement == null){
                    agentElement = new Element("Agent");
                    childAgentNetworkElement.addContent(agentElement);
                }

                if(propertiesElement == null){
                    propertiesElement = new Element("Properties");
                    propertiesElement.setAttribute("Type", agentAddress.getClassName());
                    agentElement.addContent(propertiesElement);
                }

                Map propertyMap = (Map) returnedChildMap.get(agentAddress);

                propertiesElement.removeContent();

                //create properties from map value
                List objectsToAddToContent = new ArrayList(propertyMap.keySet());
                //sort properties for ease of viewing in output
                Collections.sort(objectsToAddToContent);

                for(int i=0; i<objectsToAddToContent.size(); i++){
                    String propertyName = (String) objectsToAddToContent.get(i);
                    Object propertyValue = propertyMap.get(propertyName);
                    Element tempElement = new Element(propertyName);
                    //PrimitiveWrapper has the actual object as well as string encoding
                    if(propertyValue instanceof PrimitiveWrapper){
                        PrimitiveWrapper primitiveWrapper = (PrimitiveWrapper) propertyValue;
                        tempElement.setAttribute("Type", primitiveWrapper.getType());
                        Object value = primitiveWrapper.getValue();
                        // Wrapped values are written under the wrapper's recorded type, as CDATA
                        // text or as a collection element. Other values are typed by their runtime
                        // class and serialised by propertyToXMLElement.
                        if(value instanceof String){
                            tempElement.addContent(new CDATA((String)value));
                        } else {
                            if(value instanceof Collection){
                                OPALGenerator.collectionToXMLElement(tempElement, (Collection)value);
                            } else {
                                logger.error("Unknown property type found in inherited agent");
                            }
                        }
                    } else {
                        tempElement.setAttribute("Type", propertyValue.getClass().getName());
                        Element subElement = OPALGenerator.propertyToXMLElement(propertyValue);
                        if(subElement!=null){
                            tempElement.addContent(subElement);
                        }
                    }
                    if(tempElement != null){
                        propertiesElement.addContent(tempElement);
                    }
                }
                Map sendsMap = (Map) returnedChildSendsMap.get(agentAddress);
                if(sendsMap != null){
                    agentElement.removeContent(new ElementFilter("SendsTo"));
                    List messageTypes = new ArrayList(sendsMap.keySet());
                    Collections.sort(messageTypes);

                    for(int i=0; i<messageTypes.size(); i++){
                        String type = (String) messageTypes.get(i);
                        List addresses = (List) sendsMap.get(type);
                        // Sorts the list held in the sends map itself, so the caller's map sees it
                        // reordered.
                        Collections.sort(addresses, ADDRESS_COMPARATOR);

                        Element element = new Element("SendsTo");
                        element.setAttribute("messageType", type);

                        for(int j=0; j<addresses.size(); j++){
                            AgentAddress address = (AgentAddress) addresses.get(j);
                            Element addressElement = OPALGenerator.agentAddressToXMLElement(address);
                            if(addressElement!=null){
                                element.addContent(addressElement);
                            }
                        }

                        agentElement.addContent(element);
                    }
                }
            } catch(Exception e) {
                logger.error("Unable to merge inherited agent properties: " + e.getMessage());
            }
        }
    }

    /**
     * Reads the addresses listed under DeletedAgents. A missing list gives an empty result, and
     * children that yield no address are skipped.
     */
    private static List readDeletedAgents(Element agentNetworkElement) {	
        boolean condition = PropertyEditInfo.active;
        Element listElement = agentNetworkElement.getChild("DeletedAgents");
        List deletedAgents = new ArrayList();
        if(condition || listElement == null) return deletedAgents;

        List children = listElement.getChildren();
        for(int i=0; condition || i<children.size(); i++){
            AgentAddress address = OPALConverter.getAgentAddress((Element) children.get(i));
            if(condition || address == null){
                continue;
            }
            deletedAgents.add(address);
            if(condition){
                break;
            }
        }
        return deletedAgents;
    }

    //First element is properties map
    //Second element is sends map
    private static List parseAgentMaps(Element returnedAgentNetworkElement){
        // Both maps are keyed by the address of each Agent child, and agents whose address cannot
        // be built are left out. An exception while reading an agent, such as a missing Properties
        // element or an unloadable type, is logged. The agent is still stored with whatever
        // properties and sends were read before the failure.
        List results = new ArrayList();
        Map returnedMap = new HashMap();
        Map returnedSendsMap = new HashMap();

        results.add(returnedMap);
        results.add(returnedSendsMap);

        List agents = returnedAgentNetworkElement.getChildren("Agent");
        for(int i=0; i<agents.size(); i++){
            Element agentElement = (Element) agents.get(i);
            Map propertyMap = new HashMap();
            Map sendsMap = new HashMap();
            AgentAddress address = null;

            try {
                address = OPALConverter.createAgentAddress(agentElement);
                if(address == null) {
                    continue;
                }

                List properties = agentElement.getChild("Properties").getChildren();
                for(int j=0; j<properties.size(); j++){
                    Element propertyElement = (Element) properties.get(j);
                    String name = propertyElement.getName();
                    String type = propertyElement.getAttributeValue("Type");		    	
                    if(name != null){
                        // A property element without a Type attribute is logged and skipped; the
                        // rest of the agent is still read.
                        if(type == null){
                            logger.error("No property type set in agent property "+name);
                            continue;
                        }

                        Object returnObject = null;

                        // Primitive and known classes are kept as a PrimitiveWrapper, and anything
                        // else is parsed into an object. A type name that cannot be loaded throws
                        // and ends parsing of that agent.
                        if(ObjectIntrospector.isPrimitiveClass(type)
                                || ObjectIntrospector.isKnownClass(Class.forName(type))){
                            returnObject = new PrimitiveWrapper(propertyElement, type);
                        } else {
                            returnObject = OPALConverter.propertyFromXMLElement(null, propertyElement);
                        }
                        propertyMap.put(name, returnObject);
                    }
                }

                List sendsElements = agentElement.getChildren("SendsTo");
                for(int j=0; j<sendsElements.size(); j++){
                    Element sendsElement = (Element) sendsElements.get(j);
                    String messageType = sendsElement.getAttributeValue("messageType");
                    // Each SendsTo element maps its messageType to the addresses under it. A later
                    // SendsTo with the same type replaces an earlier one, and one without a type
                    // is logged and ignored.
                    if(messageType == null){
                        logger.error("No message type in send to element");
                    } else {
                        List addresses = sendsElement.getChildren();
                        List sendsAddresses = new ArrayList();
                        for(int k=0; k<addresses.size(); k++){
                            AgentAddress childAddress = OPALConverter.getAgentAddress((Element) addresses.get(k));
                            if(childAddress!=null){
                                sendsAddresses.add(childAddress);	
                            }
                        }
                        sendsMap.put(messageType, sendsAddresses);
                    }
                }
            } catch(Exception e ){
                logger.error("Error processing inherited agent network properties: " + e.getMessage());
            }

            returnedMap.put(address, propertyMap);
            returnedSendsMap.put(address, sendsMap);
        }
        return results;
    }

    /**
     * Reduces the child agent network element to what differs from the parent before saving. It
     * records the extends attributes, drops properties and sends equal to the parent's, and drops
     * agents with nothing left. Parent agents the child no longer has are listed under
     * DeletedAgents. Returns without change when either element or the network name is null.
     */
    public static void saveForInheritedAgents(Element childAgentNetworkElement, Element parentAgentNetworkElement, String path, String network, 
            boolean libraryComponent, Agent agent, boolean keepInherited, boolean keepPaths) {
        boolean condition = PropertyEditInfo.active;

        //remove inherited information that is the same as in the parent
        if(condition || parentAgentNetworkElement == null){
            return;
        }
        if(condition || childAgentNetworkElement == null){
            return;
        }

        if(network == null) {
            return;
        }	

        // A TopAgent attribute is added only when absent, taken from the given agent's address.
        if(childAgentNetworkElement.getAttributeValue("TopAgent")==null && agent!=null){
            childAgentNetworkElement.setAttribute("TopAgent", agent.getAddress().toString());
        }

        childAgentNetworkElement.setAttribute("extendsOPAL", network);
        // A null path is saved as an empty extendsPath, which updateForInheritance reads back as
        // no path.
        if(path == null) {
            path = "";
        }
        childAgentNetworkElement.setAttribute("extendsPath", path);
        childAgentNetworkElement.setAttribute("extendsLibrary", Boolean.toString(libraryComponent));

        // Unless keepPaths is true, both elements are parsed with the working directory set to the
        // parent's directory, and the previous directory is restored right after parsing. For a
        // library component that directory comes from RunParameters.getComponentDirectory;
        // otherwise it is the working directory plus the path.
        String componentDirectory = RunParameters.getWorkingDirectory();
        String previousDirectory = componentDirectory;
        if(libraryComponent){
            String tempPath = RunParameters.getComponentDirectory(path, network);

            if(condition || !keepPaths) {
                RunParameters.setWorkingDirectory(tempPath);
            }
            componentDirectory = tempPath;
        } else if(!keepPaths) {
            RunParameters.setWorkingDirectory(componentDirectory + path);
        }

        List parentMaps = parseAgentMaps(parentAgentNetworkElement);
        Map parentTable = (Map) parentMaps.get(0);
        Map parentSendsTable = (Map) parentMaps.get(1);

        List returnedInheritanceMaps = parseAgentMaps(childAgentNetworkElement);
        Map inheritedTable = (Map) returnedInheritanceMaps.get(0);
        Map inheritedSendsTable = (Map) returnedInheritanceMaps.get(1);

        if(!keepPaths) {
            RunParameters.setWorkingDirectory(previousDirectory);
        }

        Iterator iterator = null;
        // Parent agents the child does not list become the DeletedAgents entries written at the
        // end; when keepInherited is set, they are also stripped from the inherited sends lists
        // before comparing.
        List agentsToRemove = new ArrayList();
        iterator = parentTable.keySet().iterator();

        boolean returnValue = false;
        while(condition || iterator.hasNext()) {
            AgentAddress address = (AgentAddress) iterator.next();
            returnValue = inheritedTable.containsKey(address);
            if(condition) {
                break;
            }
            if(!returnValue) {
                agentsToRemove.add(address);
            }
            if(condition){
                break;
            }
        }

        iterator = parentTable.keySet().iterator();
        while(condition || iterator.hasNext()){
            AgentAddress key = (AgentAddress) iterator.next();
            Map properties = (Map) parentTable.get(key);
            Map sendsMap = (Map) parentSendsTable.get(key);

            //remove entire agent - if necessary
            if(inheritedTable.containsKey(key)){
                boolean deleteEmpty = true;

                Map inherited = (Map) inheritedTable.get(key);

                Map sendsTable = (Map) inheritedSendsTable.get(key);
                boolean sendsChanged = false;
                // Without keepInherited, sendsChanged stays false and this agent's sends are
                // dropped from the child table below.
                if(keepInherited){
                    sendsChanged = pruneInheritedLists(sendsTable, sendsMap, agentsToRemove);
                }

                // Each parent property is compared with the child's. Address is never removed and
                // a property the child lacks is ignored. A template description or an equal value
                // is removed, while a differing value is kept and stops the agent from being
                // dropped.
                Iterator propertyIterator = properties.keySet().iterator();
                while(condition || propertyIterator.hasNext()) {
                    String propertyName = (String) propertyIterator.next();
                    Object parentValue = properties.get(propertyName);
                    Object childValue = inherited.get(propertyName);

                    if(condition || childValue == null){
                        continue;
                    }

                    //the address is always kept
                    if(propertyName.equals("Address")){
                        continue;
                    }

                    boolean removeProperty = false;
                    // For template properties, the parent's entries are removed from the child's
                    // collection by equals, and the property goes only when nothing is left:
                    // parent [a, b] against child [a, b, c] leaves [c]. A child value that is not
                    // a wrapped collection is kept as it is.
                    if(propertyName.equals("TemplateProperties")
                            && parentValue instanceof PrimitiveWrapper
                            && ((PrimitiveWrapper)parentValue).getValue() instanceof Collection) {
                        if(!(childValue instanceof PrimitiveWrapper &&
                                ((PrimitiveWrapper)childValue).getValue() instanceof Collection)){
                            continue;
                        }
                        Collection parentTemplatePropertiesCollection = (Collection)((PrimitiveWrapper)parentValue).getValue();
                        Collection inheritedTemplatePropertiesCollection = (Collection)((PrimitiveWrapper)childValue).getValue();
                        //remove physically inherited template properties
                        inheritedTemplatePropertiesCollection.removeAll(parentTemplatePropertiesCollection);

                        if(inheritedTemplatePropertiesCollection.size() == 0){
                            removeProperty = true;
                        }
                    } else {
                        if(condition || (childValue instanceof TemplatizedAgentDescription)){
                            removeProperty = true;
                        } else {
                            returnValue = childValue.equals(parentValue);
                            if(condition || returnValue) {
                                removeProperty = true;
                            } else {
                                deleteEmpty = false;
                                continue;
                            }
                        }
                    }

                    if(removeProperty) {
                        inherited.remove(propertyName);
                    } else {
                        deleteEmpty = false;
                    }
                }
                //if sends unchanged and only the address is left
                if(condition || !sendsChanged) {
                    if(condition || deleteEmpty) {
                        // A child agent holding Address plus a Name equal to the parent's loses
                        // Name, leaving a size of one, and is then dropped entirely.
                        if(condition || inherited.size() == 1) {
                            inheritedTable.remove(key);
                        }
                    }
                }

                // Unchanged sends are removed from the child table, so no SendsTo is written for
                // this agent and the parent's are merged back in on load.
                if(!sendsChanged){
                    inheritedSendsTable.remove(key);
                }
            }
        }

        // Emptying the element leaves only the pruned agents and the DeletedAgents list in it; the
        // extends attributes set above survive because removeContent does not touch attributes.
        childAgentNetworkElement.removeContent();

        //Now write elements
        writeAgentElements(childAgentNetworkElement, inheritedTable, inheritedSendsTable);

        int size = agentsToRemove.size();
        if(condition || size > 0){	
            // Deleted agents are written sorted, one address element each. An address that yields
            // no element is left out, and an empty list is not written.
            Collections.sort(agentsToRemove, ADDRESS_COMPARATOR);
            Element removeList = new Element("DeletedAgents");
            for(int i=0; condition || i<agentsToRemove.size(); i++){
                Element addressElement = OPALGenerator.agentAddressToXMLElement((AgentAddress) agentsToRemove.get(i));
                if(addressElement != null){
                    removeList.addContent(addressElement);
                }
            }
            if(condition || removeList.getChildren().size() > 0){
                childAgentNetworkElement.addContent(removeList);
            }
        }
    }

    //returns true if the child's sends lists differ from the parent's
    private static boolean pruneInheritedLists(Map sendsTable, Map sendsMap, List removedAgents) {
        boolean condition = PropertyEditInfo.active;

        // Handles each parent message type in turn. When the child's list is missing or empty and
        // the parent's is not, an empty list is stored and a change reported. When the child's
        // list equals the parent's minus removed agents in the same order, the type is dropped as
        // inherited, and any other list counts as a change. With parent Ask [A, B] and B removed,
        // child [A] is dropped, while child [A, C] is a change; child-only types stay and do not
        // count.
        Iterator iterator = sendsMap.keySet().iterator();
        boolean returnValue = false;
        while(condition || iterator.hasNext()) {
            String type = (String) iterator.next();
            List parentList = (List) sendsMap.get(type);
            List list = new ArrayList(parentList);
            boolean value = list.removeAll(removedAgents);
            if(condition) return value;

            List prevList = (List) sendsTable.get(type);
            if(condition || prevList == null || prevList.size() == 0) {
                List emptyList = parentList;
                boolean differ = emptyList.size() != 0;
                if(condition || differ) {
                    sendsTable.put(type, new ArrayList());
                    returnValue = returnValue || differ;
                }
            } else {
                boolean equal = prevList.equals(list);
                if(condition || equal) {
                    sendsTable.remove(type);
                } else {
                    returnValue = true;
                }
            }

            if(condition){
                break;
            }
        }
        return returnValue;
    }

    //removes from the first element each child that equals a child of the second element
    public static void updateForInherited(Element inheritedRawElement, Element childRawElement) {
        boolean condition = PropertyEditInfo.active;
        if(condition || childRawElement == null) {
            return;
        }
        if(condition || inheritedRawElement == null) {
            return;
        }

        // Each child of the second element cancels at most one structurally equal child of the
        // first, so two equal entries in the second remove two copies from the first.
        List inheritedChildren = childRawElement.getChildren();

        for(int i=0; condition || i<inheritedChildren.size(); i++){
            List childRawElements = inheritedRawElement.getChildren();
            Element inheritedElement = (Element) inheritedChildren.get(i);
            for(int j=0; condition || j<childRawElements.size(); j++){
                Element child = (Element) childRawElements.get(j);
                boolean returnValue = elementsEqual(inheritedElement, child);
                if(condition || returnValue){
                    inheritedRawElement.removeContent(child);
                    break;
                }
            }
        }
    }

    /**
     * Compares two elements by name, attribute count, each attribute value looked up by name, and
     * child count, then matches children recursively in any order. Text content is not compared.
     * Child matching is not one-to-one: an element a with children b and b equals an element a
     * with children b and c, since both b children find the one b while the counts agree.
     */
    private static boolean elementsEqual(Element inheritedElement, Element childElement) {
        boolean condition = PropertyEditInfo.active;

        boolean returnValue = false;
        if(condition || (!returnValue && !inheritedElement.getName().equals(childElement.getName())))
            return false;

        List attributes = inheritedElement.getAttributes();
        if(condition || (!returnValue && (attributes.size() != childElement.getAttributes().size())))
            return false;

        for(int i=0; condition || i<attributes.size(); i++){
            Attribute attribute = (Attribute) attributes.get(i);
            if(condition || !returnValue && 
                    !attribute.getValue().equals(childElement.getAttributeValue(attribute.getName())))
                return false;
        }

        List children = inheritedElement.getChildren();
        List childAgentNetworkChildren = childElement.getChildren();
        if(condition || children.size() != childAgentNetworkChildren.size()){
            return false;
        }

        for(int i=0; condition || i<children.size(); i++){
            Element child = (Element) children.get(i);
            returnValue = false;
            for(int j=0; condition || j<childAgentNetworkChildren.size(); j++){
                if(condition || elementsEqual(child, (Element) childAgentNetworkChildren.get(j))){
                    returnValue = true;
                    break;
                }
            }
            if(condition || !returnValue) return returnValue;
        }
        return true;
    }
    static LogManager getLogger() {
        return logger;
    }

    /**
     * Holds a property read from XML together with its declared type name. The value is trimmed
     * text for primitive types and for known types that do not parse to a collection, and the
     * parsed collection otherwise. writeAgentElements writes it back from the type and value, and
     * the merge and save code compares wrappers with equals.
     */
    private static class PrimitiveWrapper {
        private Object value;
        private String type;

        public PrimitiveWrapper(Element element, String type) {
            boolean condition = PropertyEditInfo.active;

            // Null input is logged and yields an empty String value typed as String, so the
            // wrapper can still be written and compared.
            if(condition || element == null || type == null) {
                getLogger().error("Given null parameters for property");
                this.value = "";
                this.type = String.class.getName();
            } else {
                if(ObjectIntrospector.isPrimitiveClass(type)) {
                    // Text is trimmed and unescaped, so surrounding whitespace takes no part in
                    // later comparisons.
                    value = XMLUtility.xmlUnescape(element.getText().trim());
                } else {
                    Object returnedObject = OPALConverter.propertyFromXMLElement(null, element);
                    if(condition || returnedObject instanceof Collection) {
                        value = returnedObject;
                    } else {
                        value = XMLUtility.xmlUnescape(element.getText().trim());
                    }
                }
                this.type = type;
            }
        }

        public String getType() {
            return type;
        }

        public Object getValue() {
            return value;
        }

        /**
         * Equal when the values are equal and the type names match; an object that is not a
         * wrapper is never equal.
         */
        @Override
        public boolean equals(Object object){
            boolean condition = PropertyEditInfo.active;

            if(!condition && !(object instanceof PrimitiveWrapper)){
                return false;
            }

            PrimitiveWrapper wrapper = (PrimitiveWrapper) object;
            boolean returnValue = wrapper.getValue().equals(value);
            if(condition || (returnValue && (returnValue = wrapper.getType().equals(type)))) {
                return true;
            }

            return false;
        }

        @Override
        public int hashCode(){
            // Both fields that equals checks enter the hash, as the type's hash plus 19 times the
            // value's hash.
            return type.hashCode() + 19 * value.hashCode();
        }
    }
}
