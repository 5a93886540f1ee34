/*
 * Serializes an agent network into a JDOM tree. networkToXMLElement walks each domain, sorts its
 * agents by lower-cased address string, and adds an Agent element for every agent that is not a
 * component agent. Each Agent element holds the agent's introspected properties, written
 * recursively by propertyToXMLElement, followed by one SendsTo element per channel key listing
 * receiver addresses. Properties of classes ObjectIntrospector knows become escaped CDATA text, or
 * a typed list of Value elements for collections; other values recurse into nested Properties
 * elements. A property whose getter throws or whose class cannot be loaded is logged and dropped.
 */
package com.miretra.core.converter;

import com.miretra.core.io.XMLUtility;
import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.Domain;
import com.miretra.core.kernel.NetworkTable;
import com.miretra.templates.TemplatizedAgent;
import com.miretra.utils.log.LogManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.jdom.CDATA;
import org.jdom.Element;

/**
 * This class provides methods that allow an Agent Network
 * to be serialized into XML.
 * 
 *
 */
public class OPALGenerator {

  public static final String NETWORK_TAG = "MiretraAgentNetwork";
  public static final String NETWORK_DEFAULTS = NETWORK_TAG + "Defaults";
  public static final String LOCALE = "locale";
  /**
   * Tag names derived from NETWORK_TAG, so this one is "MiretraAgentNetworkAgentList".
   */
  public static final String AGENT_LIST_TAG = NETWORK_TAG + "AgentList";
  public static final String DELETED_AGENTS_TAG = "DeletedAgents";
  public static final String TOP_AGENT = "TopAgent";
  public static final String AGENT_TAG = "Agent";
  public static final String EXTENDS_PATH = "extendsPath";
  public static final String EXTENDS_OPAL = "extendsOPAL";
  public static final String EXTENDS_LIBRARY = "extendsLibrary";
  public static final String PROPERTIES_TAG = "Properties";
  public static final String PROPERTY_TYPE_TAG = "Type";
  public static final String LISTENS_TO_TAG = "ListensTo";
  public static final String SENDS_TO_TAG = "SendsTo";
  public static final String AGENT_ADDRESS_TAG = "AgentAddress";
  public static final String MESSAGE_TYPE_TAG = "messageType";
  public static final String CORE_VERSION = "CoreVersion";
    public static final String SDK_Version = "SDKVersion";

  public static final String ADDRESS = "Address";
  public static final String VALUE_TAG = "Value";
  public static final String NAME_ATT = "name";
  public static final String CLASS_ATT = "className";
  public static final String DOMAIN_ATT = "domainName";

  public static final String CLASS_NAME =
    com.miretra.core.converter.OPALGenerator.class.getName();

  /**
   * Logged text is this prefix, the offending name, then propertyNamesHintMessage.
   */
  private static final String invalidPropertyNameMessage =
    "Invalid Property Name: ";
  private static final String propertyNamesHintMessage =
    " Method getPropertyNames should return property names as Vector of Strings.";
  private static LogManager logger = new LogManager(
    com.miretra.core.converter.OPALGenerator.class);

  /**
   * This method returns the array of agents - ordered by their address
   * strings
   * @param toOrder an array of agents
   * @return ordered list of agents
   */
  public static List getOrderedAgents(Agent[] toOrder) {
    // A null array gives an empty list rather than null, so callers can loop without a check.
    if (toOrder == null) {
      return new ArrayList();
    }

    // Copies into a Vector so the Vector overload does the sorting.
    Vector toOrderV = new Vector();

    for (int i = 0; i < toOrder.length; i++) {
      toOrderV.add(toOrder[i]);
    }
    List ordered = getOrderedAgents(toOrderV);
    return ordered;
  }

  /**
   * This method returns the vector of agents - ordered by their address
   * strings
   * @param toOrderV a vector of agents
   * @return ordered list of agents
   */
  public static List getOrderedAgents(Vector toOrderV) {
    if (toOrderV == null) {
      return new ArrayList();
    }

    // Sorts a copy, leaving the caller's Vector in its order; lower-casing in the comparator
    // orders addresses "Beta" and "alpha" as alpha, then Beta.
    ArrayList orderedList = new ArrayList(toOrderV);
    Collections.sort(orderedList, agentOrderComparator);
    return orderedList;
  }

  public static Element networkToXMLElement(NetworkTable network) {
    Element theRoot = new Element(AGENT_LIST_TAG);

    AgentAddress topAgent = network.getTopAgent();
    // The TopAgent attribute is written only when the network has a top agent.
    if(topAgent!=null){
    	theRoot.setAttribute(TOP_AGENT,topAgent.toString());
    	}

    Domain[] domains = network.getDomains();
    //To order the agents (by their address) - regardless what is
    //the network's data structure
    List orderedD;
    if (domains != null)
      for (int i = 0; i < domains.length; i++) {
        // Each Domain returned by getDomains is looked up again through getDomain before its
        // agents are read.
        orderedD = getOrderedAgents(
          network.getDomain(domains[i]).getAgents());
        if (orderedD != null) {
          for (int j = 0; j < orderedD.size(); j++) {
            Agent a = (Agent) orderedD.get(j);
            // Component agents get no Agent element of their own.
            if (!a.isComponentAgent()) {
              theRoot.addContent(agentToXMLElement(a));
            }

          }
        }
      }

    //convertor backward compatability updates
    OPALConverter.backwardCompatabilityUpdates(theRoot);

    // The returned tree has already been passed through
    // OPALConverter.backwardCompatabilityUpdates.
    return theRoot;
  }

  /**
   * The collection's runtime class is recorded so the same type can be rebuilt. String elements go
   * into CDATA as they are; null elements produce no Value; any other element is passed to
   * propertyToXMLElement.
   */
  public static void collectionToXMLElement(Element root,
    Collection source) {
    // The Type attribute records the runtime collection class, for example java.util.Vector.
    Element toOut = new Element(PROPERTIES_TAG);
    toOut.setAttribute(PROPERTY_TYPE_TAG, source.getClass().getName());
    Object o;
    for (Iterator i = source.iterator(); i.hasNext();) {
      Element elem = new Element(VALUE_TAG);
      o = i.next();
      if (o == null)
        continue;
      // Non-string elements nest a full Properties element carrying its own Type attribute;
      // strings put the Type attribute on the Value element itself.
      if (!(o instanceof java.lang.String))
        elem.addContent(propertyToXMLElement(o));
      else {
    	elem.setAttribute(PROPERTY_TYPE_TAG, o.getClass().getName());
        elem.addContent(new CDATA((String) o));
      }
      toOut.addContent(elem);
    }
    root.addContent(toOut);
    return;
  }

  public static Element agentToXMLElement(Agent agent) {
    Element agentXML = new Element(AGENT_TAG);

    Element agentPropertiesXML;
    // Properties come first and SendsTo elements after, which fixes the child order of each Agent
    // element.
    agentPropertiesXML = propertyToXMLElement(agent);

    if (agentPropertiesXML != null) {
      agentXML.addContent(agentPropertiesXML);
    }

    // add the sendsTo field
    addSendsToElements(agent, agentXML);

    return agentXML;
  }

  /**
   * Each property comes from ObjectIntrospector in alphabetical order and becomes a child element
   * named after the property with a Type attribute; the outer element is named propsType and typed
   * with the object's runtime class.
   */
  public static Element propertyToXMLElement(Object agent,
    String propsType) {
    Iterator iPropertyNames = ObjectIntrospector.
      getAlphabeticSortedObjectProperties(agent).iterator();
    String property;
    Object propValue;
    Element myProperty = null;
    Element elem = new Element(propsType);
        elem.setAttribute(PROPERTY_TYPE_TAG, agent.getClass().getName());

    PropertyAccessInfo pai;

    while (iPropertyNames.hasNext()) {
      pai = (PropertyAccessInfo) iPropertyNames.next();
      property = pai.getPropertyName();
      propValue = null;

      // A getter that throws is logged and its value treated as null, so the property is left out.
      try {
        propValue = ObjectIntrospector.getProperty(agent, property);
      }
      catch (InvocationTargetException exception) {
        logger.error(exception.getMessage());
      }

      if (propValue != null) {
        // String values are typed as java.lang.String even when the declared class is wider, such
        // as Object; otherwise the declared class from PropertyAccessInfo is used.
        String propType = "";
        if (propValue instanceof String)
          propType = String.class.getName();
        else
          propType = pai.getPropertyClass().getName();

        Class propType2 = null;

        // Primitive type names such as "int" cannot go through Class.forName, so
        // ObjectIntrospector maps them to their classes.
        if (ObjectIntrospector.isPrimitiveClass(propType))
          propType2 = ObjectIntrospector.getPrimitiveClass(propType);
        else {
          try {
            propType2 = Class.forName(propType);
          }
          catch (ClassNotFoundException exception1) {
            logger.error(exception1.getMessage());
            // An unloadable class is logged and the property is skipped entirely.
            continue;
          }
        }

        myProperty = new Element(property);

        myProperty.setAttribute(PROPERTY_TYPE_TAG, propType);

        if (ObjectIntrospector.isKnownClass(propType2)) {
          // A collection of a known class becomes a nested typed Properties list rather than text.
          if (propValue instanceof Collection) {
            collectionToXMLElement(myProperty, (Collection) propValue);
          }
          else if (pai.getPropertyName().equals("Policies") &&
            TemplatizedAgent.class.isAssignableFrom(pai.getOwnerClass())) {
            // policies of templatized agents are left without content
            ;
          }
          else
            myProperty.addContent(new CDATA(
              XMLUtility.xmlEscape(propValue.toString())));
        }
        else {
          // Classes ObjectIntrospector does not know recurse, so a nested bean becomes a
          // Properties element inside the property element.
          Element toRet = propertyToXMLElement(propValue);
          myProperty.addContent(toRet);
        }

        // A property with a null value produces no element.
        elem.addContent(myProperty);
      }
    }
    return elem;
  }

  public static Element agentPropertiesToXMLElements(Agent aAgent) {
    return agentPropertiesToXMLElements(aAgent, PROPERTIES_TAG);
  	}

  /**
   * Unlike propertyToXMLElement, only names listed by getPropertyNames are written, and always as
   * escaped text; the address is written first as a nested Address element typed with its runtime
   * class.
   */
  public static Element agentPropertiesToXMLElements(Agent aAgent,
    String propsType) {
    Vector propertyNames = aAgent.getPropertyNames();
    Element propertiesRoot = new Element(propsType);
        propertiesRoot.setAttribute(PROPERTY_TYPE_TAG, aAgent.getClass().getName());

    // the agent's address
    Element addressElem = new Element(ADDRESS);
    addressElem.setAttribute(PROPERTY_TYPE_TAG,aAgent.getAddress().getClass().getName());
    addressElem.addContent(propertyToXMLElement(aAgent.getAddress(), PROPERTIES_TAG));
    propertiesRoot.addContent(addressElem);

    // With no listed names only the Address element is produced.
    if (propertyNames != null && propertyNames.size() != 0) {
      Map agentPropertiesMap = ObjectIntrospector.getObjectPropertiesMap(
        aAgent);

      // iterate through all the property names
      for (int i = 0; i < propertyNames.size(); i++) {
        Object temp = propertyNames.elementAt(i);

        // Null or non-String entries are logged with the hint and skipped.
        if (temp == null) {
          logger.error(invalidPropertyNameMessage + null +
            propertyNamesHintMessage);
          continue;
        }

        if (temp instanceof String != true) {
          logger.error(invalidPropertyNameMessage + temp.toString() +
            propertyNamesHintMessage);
          continue;
        }

        String property = (String) temp;

        // Names are trimmed before use; a name that is empty after trimming makes charAt(0) throw
        // StringIndexOutOfBoundsException.
        property = property.trim();
        // the properties map is keyed by names with an upper case first character
        String propertyKey = Character.toUpperCase(property.charAt(0)) +
          property.substring(1);

        // check if the property name appears as a property in the agent object
        if (agentPropertiesMap.containsKey(propertyKey)) {
          // the property value
          Object propValue = null;

          try {
            // The getter is called with the trimmed name in its given case, such as "timeout",
            // while the map lookup used "Timeout".
            propValue = ObjectIntrospector.getProperty(aAgent, property);
          }
          catch (InvocationTargetException exception) {
            logger.error(exception.getMessage());
          }

          if (propValue != null) {
            Element elem = new Element(property);
            String propType = "";
            if (propValue instanceof String)
              propType = String.class.getName();
            else
              propType =
                ( (PropertyAccessInfo) agentPropertiesMap.get(propertyKey)).
                getPropertyClass().getName();

            elem.setAttribute(PROPERTY_TYPE_TAG, propType);
            elem.addContent(new CDATA(XMLUtility.xmlEscape(propValue.
              toString())));
            propertiesRoot.addContent(elem);
          }
        }
        else {
          // Names not found among the introspected properties are logged without the hint.
          logger.error(invalidPropertyNameMessage + property);
        }
      }
    }
    return propertiesRoot;
  }

  public static Element propertyToXMLElement(Object src) {
    return propertyToXMLElement(src, PROPERTIES_TAG);
  }

  /**
   * Adds sendsTo information to the parent agent XML according to the following
   * structure type:
   *
   * <SendsTo messageType="message type classpath">
   *    agent address
   * </SendsTo>
   */

  private static void addSendsToElements(Agent agent, Element parent) {
    Element agentXML;

    // Channels map a message key to a Vector of receiving agents; sorting keys by class name keeps
    // the output order independent of hash table order.
    Hashtable myChannels = agent.getChannels();
    ArrayList mcKeys = new ArrayList(myChannels.keySet());
    Collections.sort(mcKeys, channelKeyComparator);

    for (int i = 0; i < mcKeys.size(); i++) {
      Object element = mcKeys.get(i);
      Vector messageReceivers = (Vector) myChannels.get(element);

      Element sendsTo = new Element(SENDS_TO_TAG);
      // The attribute records the key's class name, not the key's value.
      sendsTo.setAttribute(MESSAGE_TYPE_TAG, element.getClass().getName());

      // Receivers are sorted by address string like the network's agents.
      List messageReceivers_list = getOrderedAgents(messageReceivers);

      for (int j = 0; j < messageReceivers_list.size(); j++) {
        Agent messageGenerator = (Agent) messageReceivers_list.get(j);

        // Component receivers are left out, as in networkToXMLElement.
        if (!messageGenerator.isComponentAgent()) {

          Element agentAddressXML = agentAddressToXMLElement(
            messageGenerator);

          if (agentAddressXML != null) {
            sendsTo.addContent(agentAddressXML);
          }
          else {
            System.err.println("====null agentAddressXML====");
            System.err.println("messageGenerator=" + messageGenerator);
            System.err.println("channels=" + myChannels);
            System.err.println("element=" + element);
          }
        }
      }
      // A SendsTo element is added even when every receiver is a component agent, leaving it
      // empty.
      parent.addContent(sendsTo);
    }
  }

  public static Element agentAddressToXMLElement(Agent src) {
    return agentAddressToXMLElement(src.getAddress());
  }

  /**
   * Wraps the address's Properties element in an Address element typed with the fixed kernel
   * AgentAddress class name, whereas agentPropertiesToXMLElements uses the address's runtime
   * class.
   */
  public static Element agentAddressToXMLElement(AgentAddress src) {
    Element elem = propertyToXMLElement(src);
    Element addressElem = new Element(ADDRESS);
    addressElem.setAttribute(PROPERTY_TYPE_TAG,"com.miretra.core.kernel.AgentAddress");
    addressElem.addContent(elem);
    return addressElem;
  }

  /**
   * A non-agent argument is logged and compares equal instead of throwing.
   */
  private static final Comparator agentOrderComparator = new Comparator() {
    public final int compare(Object a, Object b) {
      Agent a1 = null, a2 = null;
      try {
        a1 = (Agent) a;
        a2 = (Agent) b;
      }
      catch (ClassCastException exception) {
        logger.error("Given non agents to compare");
        return 0;
      }
      // Case-insensitive by lower-casing both address strings; both agents must have a non-null
      // address.
      return a1.getAddress().toString().toLowerCase().compareTo(a2.
        getAddress().toString().toLowerCase());
    }
  };

  /**
   * Keys of the same class compare equal, so the stable Collections.sort keeps their key-set
   * order.
   */
  private static final Comparator channelKeyComparator = new Comparator() {
    public final int compare(Object a, Object b) {
      return a.getClass().getName().compareTo(b.getClass().getName());
    }
  };

  /**
   * Package-level access to the shared logger.
   */
  static LogManager getLogger() {
    return logger;
  }

}
