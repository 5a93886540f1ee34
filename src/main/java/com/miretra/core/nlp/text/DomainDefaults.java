package com.miretra.core.nlp.text;

import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.Broadcaster;
import com.miretra.core.kernel.Domain;
import com.miretra.core.kernel.NetworkTable;
import com.miretra.core.kernel.RunParameters;
import com.miretra.core.nlp.text.matcher.FuzzyMatcher;
import com.miretra.core.nlp.text.matcher.FuzzyStringComparer;
import com.miretra.coreBase.nlp.text.DomainDefaultsBase;
import com.miretra.coreBase.nlp.text.TextTokenizerInterface;
import com.miretra.coreBase.nlp.text.action.ActuationBaseInterface;
import com.miretra.coreBase.nlp.text.matcher.TokenMatcherBase;
import com.miretra.utils.log.LogManager;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.text.Collator;
import java.text.MessageFormat;
import java.text.RuleBasedCollator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

/**
 * A DomainDefaults is a collection of parameters specific to domains.
 * It is obtained by the factory methods and created and stored when called the first time.
 * Valid parameters can be set in a .xml file containing an Element from a JDOM tree.
 *
 */
public class DomainDefaults extends DomainDefaultsBase implements Serializable {
	private static final LogManager log = new LogManager(DomainDefaults.class);

	private static final ResourceBundle resourceBundle =
		ResourceBundle.getBundle("com.miretra.resources.ExceptionResourceBundle");

	/**
	 * Whether newly created domain defaults are kept in the store.
	 */
	private static boolean storingEnabled = true;
	private static HashMap domainDefaultsStore = new HashMap();

	private static Domain unknownDomain = new Domain("_UNKNOWN_");
	
	static {
		createDomainDefaults (unknownDomain, RunParameters.getWorkingDirectory(), null);
	}

	/**
	 * Gets the global static default domain.
	 */
	public static synchronized Domain getDefaultDomain() {
		return unknownDomain;

	}

	/**
	 * Gets the global static domain default for the default domain.
	 */
	public static synchronized DomainDefaults getDomainDefaults() {
		return getDomainDefaults(unknownDomain);
	}

	/**
	 * If true, turns on storing of domain defaults.
	 */
	public static synchronized void setStoringDefaults (boolean b) {
		storingEnabled = b;
	}

	/**
	 * Removes a list of DomainDefaults, identified by their domain.
	 */
	public static void removeDomainDefaults (List list) {
		int i, size;

		for (i = 0, size = list.size(); i < size; i++) {
			// Every entry must be a Domain, or the cast throws ClassCastException; null entries
			// are ignored.
			removeDomainDefault ((Domain) list.get (i));
		}
	}
	
	/**
	 * Removes a DomainDefault, identified by its domain.
	 */
	public static synchronized void removeDomainDefault (Domain domain) {

		// This is logged before the null check, so a null domain is logged too.
		log.debug ("removing stored domain " + domain);
		if (domain == null) {
			return;
		}
		domainDefaultsStore.remove(domain);
	}
	
	/**
	 * Removes domain default, if no agents belong to the domain.  This is 
	 * done by looking up each stored domain in the given NetworkTable.  If the 
	 * domain is not present, it is removed.  If the domain has no agents, it
	 * is removed.  The default domain is always kept.
	 * @see com.miretra.core.kernel.NetworkTable#removeUnusedDomains
	 */
	public static synchronized void removeUnsedDomains (NetworkTable netTab) {
		Domain domain, curr;
		Iterator iter = domainDefaultsStore.keySet().iterator();
		List temp = new ArrayList();

		// Keys to drop are collected first and removed after the loop. Removing from the HashMap
		// while iterating its key set would make the iterator throw
		// ConcurrentModificationException.
		while( iter.hasNext() ){
			domain = (Domain)iter.next();
			// The default domain is never removed here.
			if ( !domain.equals( unknownDomain ) ) {
				curr = netTab.getDomain( domain );
				// A domain is dropped both when the network table does not know it and when it has
				// no agents.
				if ( curr == null || curr.getAgents().length == 0 ) {
					temp.add( domain );
				}
			}
		}
		for( int i=0; i<temp.size(); i++ ) {
			removeDomainDefault( (Domain)temp.get(i) );
		}
		if( temp.size() > 0 ) {
			iter = domainDefaultsStore.keySet().iterator();
			log.debug( "There are " + domainDefaultsStore.keySet().size() + " domains left: " );
			while( iter.hasNext() ) {
				log.debug( iter.next().toString() );
			}
			// The network table is pruned only when at least one domain default was removed.
			netTab.removeUnusedDomains();
		}
	}
	
	/**
	 * Returns a list of domains for which there are corresponding domain defaults.
	 */
	public static synchronized List getDomains() {
		List domains = new ArrayList();
		// This returns a copy of the keys; later changes to the store do not affect it.
		for (Iterator iter = domainDefaultsStore.keySet().iterator(); iter.hasNext();) {
			domains.add (iter.next());
		}
		return domains;
	}

	/**
	 * Erases all domain defaults that are not in the given list.
	 * @param domains a List of Domains, any domain in it is saved 
	 * @see com.miretra.core.nlp.text.DomainDefaults#removeDomainDefaults 
	 */
	public static synchronized void restoreDomains (List domains) {
		List list = new ArrayList();
		// Removal is deferred for the same reason as in removeUnsedDomains. Unlike that method,
		// the default domain is also removed here when it is not in the list; getDomainDefaults
		// builds it again on the next request.
		for (Iterator iter = domainDefaultsStore.keySet().iterator(); iter.hasNext();) {
			Domain domain = (Domain) iter.next();
			boolean inDomains = domains.contains (domain);

			/* If it is NOT in the list, it needs to be removed. */
			if (!inDomains) {
				list.add (domain);
			}
		}
		removeDomainDefaults (list);
	}

	/**
	 * Gets the global static domain default for the domain of an agent address,
	 * or for the default domain if the address is null.
	 */
	public static synchronized DomainDefaults getDomainDefaults(AgentAddress agentAddress) {
		if(agentAddress == null) {
			return getDomainDefaults(unknownDomain);
		}
		// A new Domain built from the name is used as the key. It finds a stored entry only if
		// Domain's equals and hashCode match by name.
		return getDomainDefaults (new Domain(agentAddress.getDomainName()));
	}

	/**
	 * Gets the global static domain default for a domain.
	 */
	public static synchronized DomainDefaults getDomainDefaults(Domain domain) {
		if(domain == null)
			domain = unknownDomain;

		/* If there already is a DomainDefaults in the store, return that one. */
		if (domainDefaultsStore.containsKey (domain)) {
			return (DomainDefaults) domainDefaultsStore.get (domain);
		}

		/* Otherwise, create, store and return. */
		DomainDefaults domainDefaults =
			new DomainDefaults(domain, RunParameters.getWorkingDirectory(), null);
		// When storing is disabled, every call builds a new instance and reads the parameter file
		// again.
		if (storingEnabled) {
			log.debug ("creating new local domain in store: "+domain);
			domainDefaultsStore.put (domain, domainDefaults);
		}
		return domainDefaults;
	}

	/**
	 * Returns true if domain defaults are stored for the given domain.
	 */
	public static synchronized boolean hasDomainDefault(Domain domain){
		if (domain == null)
			return false;
		// This returns false for domains whose defaults were made while storing was disabled.
		if (domainDefaultsStore.containsKey (domain)) {
			return true;
		}
		return false;
	}	

	/**
	 * Creates a new domain default in the domain of a given agent address.
	 * @see DomainDefaults#createDomainDefaults(Domain, String, Element)
	 */
	public static synchronized DomainDefaults createDomainDefaults(AgentAddress agentAddress,
			String agentNetworkLocation, Element domainDefaultsElement) {
		if(agentAddress == null)
		{		
			log.error ("Given null agent address - returning default DomainDefaults");	
			return getDomainDefaults();
		}

		return createDomainDefaults (new Domain(agentAddress.getDomainName()), agentNetworkLocation,
				domainDefaultsElement);
	}

	/**
	 * Creates a new domain default, or gets the existing one.
	 * To set the parameters, create or obtain a JDOM Element tree for the root
	 * of the xml element "MiretraAgentNetworkDefaults" and set domainDefaultsElement
	 * to that. Set it to null to read
	 * agentNetworkLocation/properties/ParserParameters_[locale].xml or
	 * agentNetworkLocation/properties/ParserParameters.xml. If neither can be read,
	 * the settings of ParserParameters are used.
	 */
	public static synchronized DomainDefaults createDomainDefaults(Domain domain,
			String agentNetworkLocation, Element domainDefaultsElement) {
		if(domain == null)
		{		
			log.error ("Given null domain - returning default DomainDefaults");	
			return getDomainDefaults();
		}

		if(agentNetworkLocation == null)
		{		
			log.error ("Given null location - returning default DomainDefaults");	
			return getDomainDefaults();
		}

		// An existing entry is returned as is, and the given location and element are ignored.
		if (domainDefaultsStore.containsKey (domain)) {
			return (DomainDefaults) domainDefaultsStore.get (domain);
		}

		DomainDefaults domainDefaults =
			new DomainDefaults(domain, agentNetworkLocation, domainDefaultsElement);
		if (storingEnabled) {
			domainDefaultsStore.put (domain, domainDefaults);
			log.debug ("creating new domain "+domain+" in "+agentNetworkLocation);
		}
		return domainDefaults;
	}

	/**
	 * Clears the domain default store and recreates the defaults of the default domain.
	 */
	public static void clearDomainDefaults() {
		domainDefaultsStore.clear();
		// The default domain is built again right after clearing, so it is back in the store
		// whenever storing is enabled.
		createDomainDefaults(unknownDomain, RunParameters.getWorkingDirectory(), null);
		Broadcaster.clear(); // reset broadcast registry as well
	}

	private Domain domain;

	private String location = null;
	
	private transient Constructor actuationConstructor  =  null;


	/**
	 * Returns the directory where you can find the properties and xsls
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * Returns the domain for which this has been created
	 */
	public Domain getDomain() {
		return domain;
	}

	/**
	 * contructors are private, please use getDomainDefaults or createDomainDefaults
	 */
	private DomainDefaults(Domain domain, String agentNetworkLocation,
			Element domainDefaultsElement) {
		setLocation(agentNetworkLocation);
		this.domain = domain;
		loadParameters(domainDefaultsElement);
	}
	

	private void loadParameters (Element domainDefaultsElement) {
		/* Unless the element is set, the parameters are read from the parameter file
		 * of the current locale or else the base parameter file. If none can be read,
		 * the settings of ParserParameters are used.
		 */
		Element element = domainDefaultsElement;
		String parameterFileName;
		File parameterFile;
		if (element == null) {
			// Locale.toString gives names such as "en_US", so the first file tried is
			// ParserParameters_en_US.xml.
			String localeSuffix = "_" + Locale.getDefault().toString();
			// location ends with a file separator, as set by setLocation, so "properties" can be
			// appended directly.
			parameterFileName = location + "properties" + RunParameters.SEPERATOR + "ParserParameters"
					+ localeSuffix + ".xml";
			parameterFile = new File (parameterFileName);
			// if current language file does not exist, try base language
			if( ! parameterFile.exists()) {
				parameterFileName = location + "properties" + RunParameters.SEPERATOR + "ParserParameters"
						+ ".xml";
				parameterFile = new File (parameterFileName);
			}
			if (parameterFile.exists()) {
				// SAXBuilder(true) validates the document. An invalid file is logged and leads to
				// the next fallback rather than an exception.
				SAXBuilder builder = new SAXBuilder(true);
				// external general entities are not resolved
				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				Document doc = null;
				try {
					doc = builder.build(parameterFile);
				} catch (JDOMException je) {
					log.error ("Got error reading ParserParameters: "+je.getMessage());
				} catch (IOException ie) {
					log.error ("Got io error reading ParserParameters: "+ie.getMessage());
				}
				if (doc != null) {
					element = doc.getRootElement();
				}
			}
			if (element == null) {
				// If neither file exists or neither could be parsed, the parameters that
				// ParserParameters itself writes are used.
				element = ParserParameters.saveToXMLElement();
			}
		}

		/* Reads it from the xml file in the form
		 * <MiretraAgentNetworkDefaults
		 *   <ErrorLogger className="com.miretra.nlp.text.DefaultLogger"/>
		 *   <ComputationalExplosion threshold="128"/>
		 *   <RecursiveCondition claimLimit="8"/>
		 *   <ComboCondition claimLimit="8"/>
		 *   <SubstringConditions threshold="3" leastLength="4"/>
		 *   <CharacterEncoding encoding="UTF8"/>
		 *   <FuzzyMatchers>
		 *     <FuzzyComparer name="EditFuzzyStringComparer"/>
		 *   </FuzzyMatchers>
		 *   <Actuation class="Actuation_D"/>
		 *   <TokenMatchers value="none"/>
		 *   <Accents>
		 *     <Accent lowerLimit="\u00E8" upperLimit = "\u00EB" character = "E"/>
		 *   </Accents>
		 *   <Alphabet>
		 *     <CharacterRange lowerLimit="A" upperLimit="Z"/>
		 *   </Alphabet>
		 *   <Joins/>
		 * </MiretraAgentNetworkDefaults>
		 * If ErrorLogger exists it is ignored, logger is now NLP parameter
		 * Optional elements can be skipped, using default values then.
		 */
		Namespace ns = element.getNamespace();

		if (element.getChild("ErrorLogger", ns) != null) {
			log.warn(resourceBundle.getString("DEPRECATED_PARSER_PARAMETER_XML_ELEMENT") + ": ErrorLogger");
		}

		Element errElement = element.getChild("ComputationalExplosion", ns);
		if (errElement != null) {
			// If the element is present, the attribute is required, because getAttribute returns
			// null when it is missing. An absent element passes null so that the base class
			// applies its default.
			String strings = errElement.getAttribute("threshold").getValue();
			setParameter("Computational Explosion", strings);
		} else {
			setParameter("Computational Explosion", null);
		}

		errElement = element.getChild("RecursiveCondition", ns);
		if (errElement != null) {
			String strings  = errElement.getAttribute("claimLimit").getValue();
			setParameter("Recursive Claim Limit", strings);
		} else {
			setParameter("Recursive Claim Limit", null);
		}

		errElement = element.getChild("ComboCondition", ns);
		if (errElement != null) {
			String strings  = errElement.getAttribute("claimLimit").getValue();
			setParameter("Combo Claim Limit", strings);
		} else {
			setParameter("Combo Claim Limit", null);
		}

		Element substringElement = element.getChild("SubstringConditions", ns);
		// SubstringConditions is required, unlike the conditions above. Without it, or without
		// either attribute, getChild or getAttribute returns null and the next call throws
		// NullPointerException.
		String s = substringElement.getAttribute("threshold").getValue();
		// The substring threshold and least length are set before the token matchers are built,
		// since both loadFastTokenMatchers and the "substring" entries read them through
		// getSubstringThreshold and getSubstringLeastLength.
		setParameter("SubstringThreshold", s);
		s = substringElement.getAttribute("leastLength").getValue();
		setParameter("SubstringLeastLength", s);

		errElement = element.getChild("CharacterEncoding", ns);
		if (errElement != null) {
			String strings  = errElement.getAttribute("encoding").getValue();
			setParameter("encoding", strings);
		} else {
			setParameter("encoding", null);
		}

		// Fuzzy matchers are loaded before token matchers because a "fuzzy" TokenMatcher entry
		// takes its matcher from getFuzzyMatcher, which reads the "Fuzzy Matcher" parameter set
		// here.
		loadFuzzyMatchers (element.getChild("FuzzyMatchers", ns));
		loadActuation(element.getChild("Actuation", ns));
		// loadActuation leaves the constructor null when there is no class attribute. In that case
		// the ParserParameters default constructor is used.
		if (actuationConstructor == null) {
			actuationConstructor = ParserParameters.DEFAULT_ACTUATION_CONSTRUCTOR;
		}
		loadPriority(element.getChild("Priority", ns));

		// TokenMatchers is required. Only the value "fast" is special; "none" or any other value
		// goes to loadTokenMatchers, and with no TokenMatcher children that gives an empty matcher
		// array.
		Element tokenElement = element.getChild("TokenMatchers", ns);
		String matchers = tokenElement.getAttributeValue("value");
		if (matchers != null && matchers.equals("fast")) {
			loadFastTokenMatchers ();
		} else {
			loadTokenMatchers (tokenElement);
		}

		Element accentsElement = element.getChild("Accents", ns);
		if (accentsElement != null) {
			loadAccents (accentsElement);
		}

		char[] characters = readCharacterRanges (element.getChild("Alphabet", ns));
		setParameter("Alphabet", characters);

		characters = readCharacterRanges (element.getChild("Numeric", ns));
		setParameter("Numeric", characters);

		characters = readCharacterRanges (element.getChild("Symbols", ns));
		setParameter("Symbols", characters);

		errElement = element.getChild("Joins", ns);
		if (errElement != null) {
			joins = readJoins (errElement);
		} else {
			joins = null;
		}

		// The Tokenizer element and its className attribute are required. If the class cannot be
		// loaded, built or cast, the field is set to null and a warning is logged; no exception is
		// raised.
		String tokenizerClassName = element.getChild("Tokenizer", ns).getAttribute("className").getValue();
        try {
			tokenizer = (TextTokenizerInterface) (Class.forName(tokenizerClassName)).newInstance();
			tokenizer.setDomainDefaults(this);
		} catch  (ClassNotFoundException e) {
			MessageFormat form = new MessageFormat(resourceBundle.getString("CLASS_NOT_FOUND"));
			Object[] formArgs = new Object[]{tokenizerClassName};
			log.warn(form.format(formArgs));

			tokenizer = null;
		} catch  (InstantiationException e) {
			MessageFormat form = new MessageFormat(resourceBundle.getString("UNABLE_TO_INSTANTIATE"));
			Object[] formArgs = new Object[]{tokenizerClassName};
			log.warn(form.format(formArgs));

			tokenizer = null;
		} catch (IllegalAccessException e) {
			MessageFormat form = new MessageFormat(resourceBundle.getString("ILLEGAL_ACCESS"));
			Object[] formArgs = new Object[]{tokenizerClassName};
			log.warn(form.format(formArgs));

			tokenizer = null;
		} catch (ClassCastException e) {
			MessageFormat form = new MessageFormat(resourceBundle.getString("ILLEGAL_CLASS_CAST"));
			Object[] formArgs = new Object[]{tokenizerClassName};
			log.warn(form.format(formArgs));

			tokenizer = null;
		}
		TextInput.setTokenizer(getTokenizer());

		// grabs library root location
		Element libraryElement = element.getChild("LibraryRoot", ns);
		if( libraryElement != null ) {
			// The library directory is set on RunParameters for the whole process, so the last
			// domain loaded with a LibraryRoot decides it for all domains.
			RunParameters.setLibraryDirectory(libraryElement.getAttribute("path").getValue());
		}

	}

	/**
	 * Saves the domain parameters to an XML element.
	 */
	public Element saveToXMLElement() {
		Element element,tooloutelement;

		element = new Element("MiretraAgentNetworkDefaults");


		/* <RecursiveCondition claimLimit="8"/> */
		tooloutelement = new Element("RecursiveCondition");
		tooloutelement.setAttribute("claimLimit", new Integer(getRecursiveConditionClaimLimit()).toString());
		element.addContent(tooloutelement);

		/* <ComboCondition claimLimit="8"/> */
		tooloutelement = new Element("ComboCondition");
		tooloutelement.setAttribute("claimLimit", new Integer (getComboConditionClaimLimit()).toString());
		element.addContent(tooloutelement);

		/* <SubstringConditions threshold="3" leastLength="4"/> */
		tooloutelement = new Element("SubstringConditions");
		tooloutelement.setAttribute("threshold",  new Integer (getSubstringThreshold()).toString());
		tooloutelement.setAttribute("leastLength",  new Integer (getSubstringLeastLength()).toString());
		element.addContent(tooloutelement);

		/* <CharacterEncoding encoding="UTF8"/> */
		tooloutelement = new Element("CharacterEncoding");
		tooloutelement.setAttribute("encoding",  getFileEncoding ());
		element.addContent(tooloutelement);

		/* <FuzzyMatchers>
		 *   <FuzzyComparer name="EditFuzzyStringComparer"/>
		 * </FuzzyMatchers> */
		tooloutelement = toFuzzyMatchersElement();
		element.addContent(tooloutelement);

		/* <Actuation class="Actuation_D"/> */
		tooloutelement = new Element("Actuation");
		tooloutelement.setAttribute("class", getActuationClass().getName());
		element.addContent(tooloutelement);

		/* <Priority class="com.miretra.PrioritySPA"/> */
		tooloutelement = new Element("Priority");
		tooloutelement.setAttribute("class", getPriorityClass().getName());
		element.addContent(tooloutelement);

		/* <TokenMatchers><TokenMatcher type="exact"/></TokenMatchers> */
		tooloutelement = toTokenMatchersElement();
		element.addContent(tooloutelement);

		/* <Accents><Accent lowerLimit="\u00E8" upperLimit = "\u00EB" character = "E"/></Accents> */
		tooloutelement = toAccentsElement();
		element.addContent(tooloutelement);

		/* <Alphabet><CharacterRange lowerLimit="A" upperLimit="Z"/></Alphabet> */
		tooloutelement = new Element("Alphabet");
		addCharacterRanges (tooloutelement, getAlphabet());
		element.addContent(tooloutelement);

		/* <Numeric><CharacterRange lowerLimit="0" upperLimit="9"/></Numeric> */
		tooloutelement = new Element("Numeric");
		addCharacterRanges (tooloutelement, getNumeric());
		element.addContent(tooloutelement);

		/* <Symbols><CharacterRange lowerLimit="!" upperLimit="/"/></Symbols> */
		tooloutelement = new Element("Symbols");
		addCharacterRanges (tooloutelement, getSymbol());
		element.addContent(tooloutelement);

		/* <Joins/> */
		tooloutelement = toJoinsElement();
		element.addContent(tooloutelement);

		tooloutelement = new Element("Tokenizer");
		// The tokenizer returned by getTokenizer must not be null here.
		tooloutelement.setAttribute("className",  getTokenizer().getClass().getName());
		element.addContent(tooloutelement);

		tooloutelement = new Element("LibraryRoot");
		tooloutelement.setAttribute("path",RunParameters.getLibraryDirectoryName());
		element.addContent(tooloutelement);

		return element;

	}

	/*
	 *  Load subparts
	 */

	private void loadFastTokenMatchers () {
		TokenMatcherBase[] matchers = new TokenMatcherBase[2];
		matchers[0] = new NumericMatcher(domain);
		matchers[1] = new SubstringMatcher (getSubstringThreshold(),
				getSubstringLeastLength(), domain);
		setParameter("Matchers", matchers);
	}

	/*
	 * Reads the token matcher elements and sets parameters.  XML
	 * Elements are of the form: <TokenMatcher type="exact"/> (exact
	 * match) etc.  substring type="substring" fuzzy type="fuzzy"
	 * numeric type="numeric"
	 */
	private void loadTokenMatchers(Element element) {
		List matcherList = element.getChildren("TokenMatcher", element.getNamespace());
		TokenMatcherBase[] matchers = new TokenMatcherBase[matcherList.size()];
		int i = 0;
		TokenMatcher m;
		String value;
		String param;
		for (Iterator iter = matcherList.iterator(); iter.hasNext();) {
			Element errElement = (Element) iter.next();
			// Every TokenMatcher needs a type attribute; a null value throws NullPointerException
			// on equals.
			value = errElement.getAttributeValue("type");
			param = errElement.getAttributeValue("parameter");

			if(value.equals("exact")) {
				if (param != null && param.equals("ignoreAccent")) {
					matchers[i++] = new TokenMatcher (true, domain);
				} else {
					matchers[i++] = new TokenMatcher (false, domain);
				}
			} else if(value.equals("substring")) {
				int threshold = getSubstringThreshold();
				int minlength = getSubstringLeastLength();

				if (param != null && param.equals("ignoreAccent")) {
					matchers[i++] = new SubstringMatcher (threshold, minlength, true, domain);
				} else {
					matchers[i++] = new SubstringMatcher (threshold, minlength, false, domain);
				}
			} else if(value.equals("fuzzy")) {
				// This is the object returned by getFuzzyMatcher, not one made here, so
				// setIgnoreAccents changes it for every user of that matcher.
				m = getFuzzyMatcher();
				if (param != null && param.equals("ignoreAccent")) {
					m.setIgnoreAccents(true);
				}
				matchers[i++] = m;
			} else if(value.equals("numeric")) {
				if (param != null && param.equals("ignoreAccent")) {
					matchers[i++] = new NumericMatcher (true, domain);
				} else {
					matchers[i++] = new NumericMatcher (false, domain);
				}
			} else {
				log.warn("Matcher type "+value+" is unknown.");
				// Unknown types still fill their slot with an accent-ignoring exact matcher. This
				// keeps the array length equal to the number of children, with no null entries.
				matchers[i++] = new TokenMatcher (true, domain);
			}
		}
		setParameter("Matchers", matchers);
	}

	/*
	 * Sets tokenmatcher elements to jdom elements
	 */
	private Element toTokenMatchersElement() {
		Element element =  new Element("TokenMatchers");
		TokenMatcherBase[] matchers = getTokenMatchers();
		for (int i = 0; i < matchers.length; i++) {
			Element el = new Element("TokenMatcher");
			String value = "exact";
			// Any matcher that is not numeric, substring or fuzzy is written as "exact". The
			// parameter attribute is added only for accent-ignoring matchers, which matches what
			// loadTokenMatchers reads back.
			if (matchers[i] instanceof NumericMatcher) {
				value = "numeric";
			} else if (matchers[i] instanceof SubstringMatcher) {
				value = "substring";
			} else if (matchers[i] instanceof FuzzyMatcher) {
				value = "fuzzy";
			}
			el.setAttribute("type", value);
			if (matchers[i].getIgnoreAccents() == true) {
				el.setAttribute("parameter", "ignoreAccent");
			}
			element.addContent(el);
		}
		return element;
	}

	/*
	 *  Reads the xml and sets parameters accordingly.
	 * XML Fuzzy matcher here
	 *   <FuzzyMatchers>
	 *     <FuzzyComparer name="EditFuzzyStringComparer"/>
	 *   </FuzzyMatchers>
	 */
	private void loadFuzzyMatchers(Element element) {
		if (element == null) {
			setParameter("Fuzzy Matcher", null);
		} else {
			FuzzyMatcher matcher = new FuzzyMatcher(domain);
			List comparerList = element.getChildren("FuzzyComparer", element.getNamespace());
			for (Iterator iter = comparerList.iterator(); iter.hasNext();) {
				Element subelement = (Element) iter.next();
				
				
				try {
					matcher.addComparer(subelement.getAttributeValue("name"));
					// This relies on addComparer appending to the end of the comparer Vector, so
					// lastElement is the comparer just added.
					FuzzyStringComparer comparer = (FuzzyStringComparer) matcher.getComparers().lastElement();
					comparer.setDomainDefaults(this);
					
					try {
						// NumberFormatException extends IllegalArgumentException, so its catch
						// must come first. Either way a bad threshold keeps the comparer's own
						// default, while the comparer itself is kept.
						String threshold = subelement.getAttributeValue("threshold");
						if ((threshold != null) && (threshold .length() > 0)) {
							comparer.setThreshold(Integer.parseInt(threshold));
						}
					} catch (NumberFormatException e) {
						// we will just set the default threshold
					} catch (IllegalArgumentException e) {
						// we will just set the default threshold
					}
					
				} catch (IllegalArgumentException e) {
					// An IllegalArgumentException from addComparer skips only this comparer; the
					// others are still added.
					log.warn (e.getMessage());				
				}				
			}
			setParameter("Fuzzy Matcher", matcher);
		}
	}

	/*
	 * Sets fuzzymatcher elements to jdom elements
	 */
	private Element toFuzzyMatchersElement() {
		Element element = new Element("FuzzyMatchers");

		Vector fuzzyComparers = getFuzzyMatcher().getComparers();

		for (Iterator iter = fuzzyComparers.iterator(); iter.hasNext();) {
			FuzzyStringComparer comp = (FuzzyStringComparer) iter.next();

			Element fuzEle = new Element("FuzzyComparer");
			fuzEle.setAttribute("name",comp.getClass().getName());

			Integer  thresholdValue = new Integer(comp.getThreshold());
			fuzEle.setAttribute("threshold",thresholdValue.toString());
			element.addContent(fuzEle);
		}
		return element;
	}

	/*
	 *  Reads the xml and sets parameters accordingly.
	 * XML Actuation class here <Actuation
	 * class="Actuation_D"/>
	 */
	private void loadActuation(Element element) {
		/* First, default */
		if (element != null && element.getAttribute("class") != null) {
			String classname = element.getAttribute("class").getValue();
			try {
				Class actuationClass = Class.forName(classname);
				setParameter("ActuationClass", actuationClass);
			} catch  (ClassNotFoundException e) {
				MessageFormat form = new MessageFormat(resourceBundle.getString("CLASS_NOT_FOUND"));
				Object[] formArgs = new Object[]{classname};
				log.warn(form.format(formArgs));
			}

			try {
				// getConstructor(null) asks for the no-argument constructor. If Class.forName
				// failed above, the ActuationClass parameter was not changed, so the constructor
				// comes from whatever class getActuationClass returns.
				actuationConstructor = getActuationClass().getConstructor(null);
			} catch  (Exception e) {
				MessageFormat form = new MessageFormat(resourceBundle.getString("UNABLE_TO_INSTANTIATE"));
				Object[] formArgs = new Object[]{classname};
				log.warn(form.format(formArgs));
			}
		} else {
			// if no class value use default
			setParameter("ActuationClass", null);
		}
	}

	/**
	 * Reads the xml and sets parameters accordingly.
	 * XML Priority class here <Priority
	 * class="com.miretra.PrioritySPA"/>
	 */
	private void loadPriority(Element element) {
		/* First, default */
		if (element != null && element.getAttribute("class") != null) {
			String classname = element.getAttribute("class").getValue();
			try {
				Class priorityClass = Class.forName(classname);
				setParameter("PriorityClass", priorityClass);
			} catch  (ClassNotFoundException e) {
				MessageFormat form = new MessageFormat(resourceBundle.getString("CLASS_NOT_FOUND"));
				Object[] formArgs = new Object[]{classname};
				log.warn(form.format(formArgs));
			}
		} else {
			// if no Priority value use default
			setParameter("PriorityClass", null);
		}

	}

	/**
	 * reads char[] from xml element. Format is:
	 * <CharacterRange lowerLimit="A" upperLimit="Z"/></Alphabet>
	 */
	private char[] readCharacterRanges(Element element) {
		List characterRanges = element.getChildren("CharacterRange", element.getNamespace());
		// Ranges are stored flat as low/high pairs. For example, A–Z and a–z give
		// {'A','Z','a','z'}, length 4. Only the first character of each attribute is used. The
		// element must not be null.
		char[] characters = new char[characterRanges.size() * 2];
		int i = 0;
		String value;
		for (Iterator iter = characterRanges.iterator(); iter.hasNext();) {
			Element errElement = (Element) iter.next();
			value = errElement.getAttribute("lowerLimit").getValue();
			characters[i++] = value.charAt(0);
			value = errElement.getAttribute("upperLimit").getValue();
			characters[i++] = value.charAt(0);
		}
		return characters;
	}

	/**
	 * add character range to element.
	 */
	private void addCharacterRanges(Element element, char[] characters) {
		// This expects the flat pair layout from readCharacterRanges, so the array length must be
		// even.
		for (int i = 0; i < characters.length; i+=2) {
			Element el = new Element ("CharacterRange");
			el.setAttribute("lowerLimit", new Character(characters[i]).toString());
			el.setAttribute("upperLimit", new Character(characters[i+1]).toString());
			element.addContent(el);
		}
	}




///////////////////////////////////////////////////////////////////////////////
//
//    COLLATORS
//
///////////////////////////////////////////////////////////////////////////////

	/**
	 * gets the collator of the default locale with primary strength, so that
	 * only base letters are significant when comparing.
	 */
	public RuleBasedCollator getCollator() {
		// Get the default collator
		RuleBasedCollator rbc = (RuleBasedCollator) Collator.getInstance();

		// Collator.getInstance returns a fresh instance, so setting the strength does not affect
		// other callers. At primary strength, "e" and "é", and "a" and "A", compare as equal.
		rbc.setStrength(Collator.PRIMARY);
		return rbc;
	}

	/**
	 * reads String[] from xml element. Format is: <Join value="das"/></Joins>
	 */
	private String[] readJoins(Element element) {
		List joins = element.getChildren("Join", element.getNamespace());
		String[] valueStore = new String[joins.size()];
		int i = 0;
		String value;
		for (Iterator iter = joins.iterator(); iter.hasNext();) {
			Element errElement = (Element) iter.next();
			value = errElement.getAttribute("value").getValue();
			valueStore[i++] = value;
		}
		return valueStore;
	}

	/**
	 * add joins to element.
	 */
	private Element toJoinsElement() {
		Element element = new Element("Joins");
		String[] joins = getJoins();
		if(joins!=null) {
			for (int i = 0; i < joins.length; i++) {
				Element el = new Element ("Join");
				el.setAttribute("value", joins[i]);
				element.addContent(el);
			}
		}

		return element;

	}

	/**
	 * get the String array corresponding to joins
	 */
	@Override
	public String[] getJoins() {
		return joins;
	}

	/**
	 * gets the current fuzzy matching used in this domain.
	 */
	public FuzzyMatcher getFuzzyMatcher() {
		return (FuzzyMatcher) getParameterObject("Fuzzy Matcher",
				ParserParameters.DEFAULT_FUZZY_MATCHER);
	}

	/**
	 * gets the current actuation class used in this domain.
	 */
	public Class getActuationClass() {
		return (Class) getParameterObject("ActuationClass", ParserParameters.DEFAULT_ACTUATION_CLASS);
	}

	/**
	 * gets the current actuation depending if this domain has changed it.
	 */
	public Constructor getActuationConstructor() {
		Constructor ac = actuationConstructor;
		if (ac != null) {
			return actuationConstructor;
		}
		ac = ParserParameters.DEFAULT_ACTUATION_CONSTRUCTOR;
		return ac;
	}

	/**
	 * gets a new actuation
	 */
	@Override
	public ActuationBaseInterface getNewActuationBase() {
		return getNewActuation ();
	}

	/**
	 * gets a new actuation
	 */
	public Actuation getNewActuation() {
		Actuation newActuation = null;
		Constructor ac = actuationConstructor;
		try {
			if (ac == null) {
				actuationConstructor = getActuationConstructor ();
			}
			newActuation = (Actuation) actuationConstructor.newInstance(null);
			newActuation.setDomainDefaults(this);
			return newActuation;
		} catch (Exception e) {
			MessageFormat form = new MessageFormat(resourceBundle.getString("UNABLE_TO_INSTANTIATE"));
			Object[] formArgs = new Object[]{getActuationClass()};
			log.warn(form.format(formArgs));
			// Clearing the constructor makes the next call fall back through
			// getActuationConstructor to the ParserParameters default. So after one failure, later
			// actuations are built from the default class.
			this.actuationConstructor = null;
			return null;
		}
	}

	/**
	 * gets the current priority used in this domain
	 */
	public Class getPriorityClass() {
		return (Class) getParameterObject("PriorityClass", ParserParameters.DEFAULT_PRIORITY_CLASS);
	}

	/**
	 * gets the Accents used in this domain.  Accents are a list of charcters
	 * to remove or lump together.
	 */
	public AccentStore[] getAccents() {
		return (AccentStore[]) getParameterObject("Accents", new AccentStore[0]);

	}

	/**
	 * gets the String associated witht the encoding
	 */
	public String getFileEncoding() {
		// "UTF8" is used when no CharacterEncoding element was read.
		return (String) getParameterObject("encoding", "UTF8");
	}
	/**
	 * gets the minimum character used by an accent
	 */
	public char getMinAccent() {
		return ((Character) getParameterObject("MinAccent",
				new Character((char) Character.MAX_VALUE))).charValue();
	}

	/*
	 Checks if the given interval is in any of the given AccentStores
	 */
	private boolean isInAnyAccent(char charlow, char charhigh, AccentStore[] accents) {
		for (int i = 0; i < accents.length; i++) {
			// A null slot marks the end of the filled part of the array being built in
			// loadAccents, so the search stops there. Only the two endpoints of the new range are
			// tested.
			if (accents[i] == null) {
				return false;
			}
			if (accents[i].inRange (charlow)) {
				return true;
			}
			if (accents[i].inRange (charhigh)) {
				return true;
			}

		}
		return false;
	}
	/**
	 * removes the accents from a string.
	 */
	public String removeAccents (String string) {
		if (string == null)
			throw new IllegalArgumentException(resourceBundle.getString("ACCENT_NULL_ARGUMENT"));
		AccentStore[] accents = getAccents();
		char mintrigger = getMinAccent();
		char[] charString = string.toCharArray();
		char str;
		for (int i = 0; i < charString.length; i++) {
			// select only those not below min
			str = charString[i];
			// For example, with the lowest accent limit at U+00E8, plain 'a' (U+0061) is copied
			// without searching the ranges.
			if (str < mintrigger) {
				continue;
			}
			for (int j = 0; j < accents.length; j++) {
				if (accents[j].inRange(charString[i])) {
					charString[i] = accents[j].getUnAccented();
					break;
				}
			}
		}
		return String.copyValueOf(charString);
	}

	/**
	 * reads Accent[] from xml element. Format is:
	 *  <Accent lowerLimit="/u00E8" upperLimit = "/u00EB" character = "E"/>
	 *   </Accents>
	 */
	private void loadAccents(Element element) {
		List accents = element.getChildren("Accent", element.getNamespace());
		AccentStore[] accentStore = new AccentStore[accents.size()];
		int i = 0;
		char mintrigger = Character.MAX_VALUE;
		String value;
		char charlow, charhigh, charAccent;
		for (Iterator iter = accents.iterator(); iter.hasNext();) {
			Element errElement = (Element) iter.next();
			value = errElement.getAttribute("lowerLimit").getValue();
			charlow = value.charAt(0);
			value = errElement.getAttribute("upperLimit").getValue();
			charhigh = value.charAt(0);
			value = errElement.getAttribute("character").getValue();
			charAccent = value.charAt(0);
			// A range with reversed limits is skipped, leaving its slot null. The trim below
			// removes those slots.
			if (charhigh < charlow) {
				MessageFormat form = new MessageFormat(resourceBundle.getString("ACCENT_LIMIT_ERROR"));
				Object[] formArgs = new Object[]{new Character(charAccent)};
				log.warn(form.format(formArgs));
				continue;
			}
			// The minimum is updated only for accepted ranges. removeAccents uses it to skip every
			// character below the lowest lower limit.
			if (charlow < mintrigger) {
				mintrigger = charlow;
			}
			// Overlapping ranges are warned about but still stored. In removeAccents the earlier
			// range wins, because the loop breaks at the first match.
			if (isInAnyAccent(charlow, charhigh, accentStore)) {
				MessageFormat form = new MessageFormat(resourceBundle.getString("ACCENT_LIMIT_OVERLAP"));
				Object[] formArgs = new Object[]{new Character(charAccent)};
				log.warn(form.format(formArgs));
			}

			accentStore[i++] = new AccentStore(charAccent, charlow, charhigh);
		}
		// drop the empty slots of skipped accents
		if (i < accentStore.length) {
			AccentStore[] trimmed = new AccentStore[i];
			System.arraycopy(accentStore, 0, trimmed, 0, i);
			accentStore = trimmed;
		}
		// MinAccent is set only when an Accents element exists. Otherwise getMinAccent returns
		// Character.MAX_VALUE.
		setParameter ("MinAccent", new Character (mintrigger));
		setParameter("Accents", accentStore);
	}

	/**
	 * add Accent[] to element.
	 */
	private Element toAccentsElement() {
		Element element = new Element ("Accents");

		AccentStore[] accents = getAccents();
		for (int i = 0; i < accents.length; i+=1) {
			Element el = new Element ("Accent");

			el.setAttribute("lowerLimit", new Character(accents[i].getStartChar()).toString());
			el.setAttribute("upperLimit", new Character(accents[i].getEndChar()).toString());
			el.setAttribute("character", new Character(accents[i].getChar()).toString());
			element.addContent(el);
		}
		return element;
	}


	/**
	 * Returns with the separator in the end.
	 */
	private static String withFileSeparator (String path) {
		return RunParameters.addFileSeperator(path);
	}
	/**
	 * Sets the location from a string. If it is not an existing directory,
	 * the working directory is used instead.
	 */
	public void setLocation (String location) {
		// A null location leaves the current one unchanged.
		if(location == null)
			return;
		File directory = new File (location);

		if (directory.exists() && directory.isDirectory() ) {
			// The trailing separator lets relative names be appended directly. For example, "/net"
			// becomes "/net/", and "properties" then follows.
			this.location = withFileSeparator (location);
		} else {
			log.error ("Unable to find the directory for the DomainDefault. Given "+location+". Using workingDirectory instead.");
			this.location = withFileSeparator (RunParameters.getWorkingDirectory());
		}
	}

	/**
	 * Prepends the location of this domain to a relative path. Returns the location
	 * for a null or empty path, and the path itself if it is absolute.
	 */
	public String appendWorkingDirectory (String path) {
		String pathCheck = RunParameters.verifyPathSeparators(path);
		if (pathCheck ==  null || pathCheck.length() == 0) {
			return location;
		}

		// use the path unchanged if it is absolute
		if (RunParameters.absolutePath(pathCheck)) {
			return pathCheck;
		}

		// For example, location "/net/" and path "xsl/a.xsl" give "/net/xsl/a.xsl".
		return location+pathCheck;
	}

	/**
	 * gets the tokenizer for this domain
	 */
	@Override
	public TextTokenizerInterface getTokenizer() {
		return tokenizer != null ? tokenizer : ParserParameters.getTokenizer();
	}
}
