/*
 * Turns OPAL XML documents into running agent networks held in a NetworkTable. openOpal parses a
 * file and rewrites old-style agent elements. The root's locale and CoreVersion are then applied,
 * agents are built by reflection from their Properties elements and added to the table, wired by
 * their SendsTo or ListensTo elements, adjusted by version fixes and started. Two layouts are
 * handled: agents with an AgentAddress child take a separate path that also installs policies,
 * while the rest go through OPALInheritanceProcessor. All state is static, including the version
 * read from the last loaded document that every olderThanVersion check reads, so successive loads
 * share it; only the single-argument loadFromXMLFile calls reset() to clear other classes' caches
 * first.
 */
package com.miretra.core.converter;

import com.miretra.core.agents.AASAPAgent;
import com.miretra.core.agents.ActuationAgent;
import com.miretra.core.agents.BaseComponentNetworkAgent;
import com.miretra.core.agents.ComponentNetworkAgent;
import com.miretra.core.agents.ComponentNetworkInfo;
import com.miretra.core.agents.FileProperty;
import com.miretra.core.agents.InteractionAgent;
import com.miretra.core.agents.LogAgent;
import com.miretra.core.agents.UnknownAgent;
import com.miretra.core.agents.UserAgent;
import com.miretra.core.io.WindowConsoleIOMode;
import com.miretra.core.io.XMLUtility;
import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.Domain;
import com.miretra.core.kernel.Listener;
import com.miretra.core.kernel.MessageContent;
import com.miretra.core.kernel.NetworkTable;
import com.miretra.core.kernel.RunParameters;
import com.miretra.core.library.MessageLibrary;
import com.miretra.core.messages.GetMessage;
import com.miretra.core.messages.InterpretItMessage;
import com.miretra.core.messages.SetMessage;
import com.miretra.core.nlp.text.DomainDefaults;
import com.miretra.core.nlp.text.FileBasedSynonymTable;
import com.miretra.core.nlp.text.ParserParameters;
import com.miretra.dbExtensions.DBConnection;
import com.miretra.exceptions.NetworkException;
import com.miretra.exceptions.OPALParseException;
import com.miretra.liveInterpretation.CacheDatabaseMatcher;
import com.miretra.liveInterpretation.LiveInterpretationAgent;
import com.miretra.serviceProviders.ServiceProvidersActuationAgent;
import com.miretra.serviceProviders.XMLWebReturnFieldInfo;
import com.miretra.templates.BooleanTemplateProperty;
import com.miretra.templates.StringTemplateProperty;
import com.miretra.templates.TemplateManager;
import com.miretra.templates.TemplateProperty;
import com.miretra.templates.TemplatizedAgent;
import com.miretra.utils.BusyFlag;
import com.miretra.utils.DirectoryUtil;
import com.miretra.utils.log.LogManager;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * This class provides static methods for loading MIRETRA OPAL files into
 * agent networks. It does not instantiate but serves as a utility class.
 */

public class OPALConverter {
	protected static Vector messageTypes = new Vector();
	protected static Agent currentAgent = null;
	protected static Agent currentListenee = null;
	protected static String currentDomain = null;
	protected static Listener currentListener = null;
	protected static MessageContent currentMessageContent = null;
	protected static String currentAgentPackage = "com.miretra.core.agents";
	protected static String currentMessagePackage = "com.miretra.core.library.MessageLibrary";

	/**
	 * Holds the agent/policy pairs collected by readAgentsFromElement, each agent followed by its
	 * unescaped policy text; addPolicies reads them back, and storeAgentsCache replaces the
	 * content on every addressed load.
	 */
	private static Vector agentCache = new Vector();	

	private static int majorVersion = 1;
	private static int minorVersion = 0;
	private static int patchVersion = 0;
	private static int buildNumber = 0;
	
	/**
	 * Template names compared with TemplatizedAgent.getTemplateName() in applyVersionFixes to
	 * decide which library-copy templates receive added properties.
	 */
	public static final String COMMAND_TEMPLATE = "command.template";
	public static final String OBJECT_TEMPLATE = "object.template";
	public static final String FIELD_TEMPLATE = "field.template";
	public static final String SYSTEM_TEMPLATE = "system.template";
	public static final String RELATION_TEMPLATE = "relation.template";
    public static final String COMPONENT_PROXY_TEMPLATE ="componentProxy.template";
    public static final String BOOLEAN_FIELD_TEMPLATE ="booleanField.template";
	/**
	 * Localized exception texts; the OPAL_MISSING_ELEMENT key supplies the message when a document
	 * has no agent list.
	 */
	public final static ResourceBundle errorResources = ResourceBundle
			.getBundle("com.miretra.resources.ExceptionResourceBundle");	
	private static LogManager logger = new LogManager(OPALConverter.class);
	/**
	 * Older tag name, used as the fallback when neither IsTemplateLibraryCopy nor
	 * IsComponentLibraryCopy is present.
	 */
	private static final String IS_LIBRARY_COPY = "IsLibraryCopy" ;
	
		
	
	/**
	 * 
	 * @param opalFilePath is the relative or absolute path of the opal file 
	 * to be loaded.
	 * @return a NetworkTable object.
	 * @throws OPALParseException
	 * @see NetworkTable
	 */
	public static NetworkTable loadFromXMLFile(String opalFilePath)throws OPALParseException  {
        
        
		// When PropertyEditInfo.active is true, the working directory and the shared caches are
		// left as they are, and only the two-argument load runs.
		boolean optimized0 = PropertyEditInfo.active ;		
		
		// The directory part of the OPAL path becomes the run's working directory and is passed
		// on, so relative file references inside the agents are taken against it.
		String workingDir = DirectoryUtil.getDirectory(opalFilePath);
       
		if (!optimized0) {
			if (workingDir != null && workingDir.length() > 0) {     
				// The global working directory is changed only while the workingDirectoryBusyFlag
				// is held, and the flag is freed right after the change.
				BusyFlag.workingDirectoryBusyFlag.getBusyFlag();
				RunParameters.setWorkingDirectory(workingDir);
				BusyFlag.workingDirectoryBusyFlag.freeBusyFlag();
			} 			
		
        	// Clears state left by an earlier load before the new network is built; the
        	// two-argument overload does not do this, so calling it directly keeps the earlier
        	// caches.
        	reset();

		}


		return loadFromXMLFile(opalFilePath, workingDir);
        
	}
	
	/**
	 * Clears the static stores that a load fills in other classes: loaded top agents, domain
	 * defaults, synonym tables, the cache matcher's cache, templatized agents and the inheritance
	 * processor's parent property map. Database connections are closed rather than cleared. Call
	 * it before loading an unrelated network so nothing from the previous one is carried over.
	 */
	public static void reset() {
		ComponentNetworkAgent.clearLoadedTopAgents();
        DomainDefaults.clearDomainDefaults();
        FileBasedSynonymTable.clearSynonymStore();
        DBConnection.closeAllConnections();
        CacheDatabaseMatcher.getCacheUpdater().clearCache();
        TemplateManager.getInstance().clearTemplatizedAgents();
        OPALInheritanceProcessor.getInstance().clearParentPropertyMap();
	}
	
	/**
	 * Reads the XML representation of MIRETRA OPAL from a file and returns
	 * an instantiation of the represented agent network.
	 * 
	 * @param opalFilePath is the relative or absolute path of the opal file 
	 * to be loaded.
	 * @param workingDirectory is the working directory of this opal file.
	 * @return a NetworkTable object.
	 * @throws OPALParseException
	 * @see NetworkTable
	 */
	public static NetworkTable loadFromXMLFile(String opalFilePath, String workingDirectory)throws OPALParseException {

	    Document doc = null;
	    NetworkTable output = new NetworkTable();
	    Element agentListElement = null;
		Element defaultsElement = null;
        boolean optimized0 = PropertyEditInfo.active ;

		// openOpal has already upgraded old-style agent elements in the returned document.
		doc = openOpal(opalFilePath);
		// The defaults element may be absent, in which case null is passed on as is.
		defaultsElement = doc.getRootElement().getChild("MiretraAgentNetworkDefaults");
        // The locale is set before any agent is built, so the agents created below are made while
        // the document's locale is the default.
        setLocale(doc) ; 
		
		agentListElement = doc.getRootElement().getChild("MiretraAgentNetworkAgentList");
		if (!optimized0) {
			// A document without an agent list is rejected instead of producing an empty network.
			if (agentListElement == null)
				throw new OPALParseException(errorResources.getString("OPAL_MISSING_ELEMENT") + ": " + "MiretraAgentNetworkAgentList" );		
			// The empty table made above is filled and returned; when PropertyEditInfo.active is
			// true, that empty table is returned unchanged.
			output = loadNewNetworkFromXMLElement(output, agentListElement, workingDirectory, defaultsElement);
		}	
	    // References to the parsed tree are dropped before garbage collection is requested, so the
	    // tree can be collected along with the call.
	    doc = null;
	    agentListElement = null;
		defaultsElement = null;
	    Runtime.getRuntime().gc();
		return output;
	

	}
	/**
	 * Opens an XML OPAL file.
	 * 
	 * @param opalFilePath is the path of an XML OPAL file.
	 * @return and XML Document.
	 * @throws OPALParseException
	 * @see Document
	 */
	public static Document openOpal(String opalFilePath) throws OPALParseException{
		// A non-validating builder; external general and parameter entities are switched off, so
		// entity declarations in the file cannot pull in other files.
		SAXBuilder listReader = new SAXBuilder(false);
		// external entities are not resolved
		listReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		listReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = null ;
		try {        
			doc = listReader.build(new File(opalFilePath)); 
		}
		catch (Exception e) {
		    // The cause's message is preferred when there is one, otherwise the exception's own
		    // message is used; any build failure, including a missing file, becomes an
		    // OPALParseException.
		    Throwable ex = e.getCause() ;
		    if (ex == null) ex =e ;
			throw new OPALParseException(ex.getMessage());
		}
		// Old-style agent elements are rewritten in place before the document is returned, so
		// callers see the current layout; a document without an agent list passes null here and is
		// left alone.
		backwardCompatabilityUpdates(doc.getRootElement().getChild("MiretraAgentNetworkAgentList")) ;
		return doc ;
	}
	
    /**
     * Updates the document if this document is constructed with older versions of 
     * the platform.
     *
     * @param el is the agent list element of the document.
     */
    public static void backwardCompatabilityUpdates(Element el) {
        boolean optimized0 = PropertyEditInfo.active ;
        if (!optimized0) {
            if (el==null)
                return ;
        }
        
        // Each child is one agent element, and the upgrades below edit its Properties child in
        // place.
        List agentList = el.getChildren();
          
            for (int i = 0; i < agentList.size(); i++) {
            
            Element propElement = ((Element)agentList.get(i)).getChild("Properties");
            if (!optimized0) {
                if (propElement == null) {
                    continue;
                }
            }
            // The agent class named by the Type attribute; agents without that attribute are left
            // unchanged.
            String type = propElement.getAttributeValue("Type");
            if (!optimized0) {
                if (type == null) {
                    continue ;
                }
            }
            Object inst = null ;
            try {
                // An instance is created only so that instanceof can choose which upgrades apply.
                // It needs a public no-arg constructor; otherwise the agent is skipped.
                inst = Class.forName(type).newInstance() ;
                // a LogAgent subscribes itself to the shared channels; this instance only serves the
                // type tests below, so it leaves them
                if (inst instanceof LogAgent) ((LogAgent) inst).removeListensTo((LogAgent) inst) ;
            } catch (Exception e) {
                // agents that cannot be instantiated are left unchanged
                continue ;
            }
            // ConfigFile is tried first and DictionaryFile second; the tag name is kept so that
            // the matching child can be removed later.
            String configTag ="ConfigFile" ;
            Element configFile = propElement.getChild(configTag) ;
            if (!optimized0) {
                if (configFile == null) {
                    configTag  ="DictionaryFile" ;
                    configFile = propElement.getChild(configTag);
                }
            }
            Element properties = null ;
            if (!optimized0) {
                // For library agents the old tag is dropped. If no ConfigInfo element exists yet,
                // one is built from a FileProperty whose source is the old tag's text, so
                // ConfigFile words.txt becomes a ConfigInfo of type FileProperty with source
                // words.txt.
                if (configFile != null && inst instanceof LibraryAgent) {
                    propElement.removeChild(configTag);                
                    properties = propElement.getChild("ConfigInfo") ;
                    if (!optimized0) {
                        if (properties == null) {
                            FileProperty fp = new FileProperty() ;
                            fp.setSource(configFile.getText()) ;
                            properties = OPALGenerator.propertyToXMLElement(fp);
                            Element fpe = new Element("ConfigInfo") ;
                            fpe.setAttribute("Type",FileProperty.class.getName())  ;
                            fpe.addContent(properties) ;
                            propElement.addContent(fpe) ;
                        }
                    
                        // Both branches go on with the Matchers element, which the
                        // live-interpretation step reads next.
                        properties = propElement.getChild("Matchers");
                    }
                } else 
                    properties = propElement.getChild("Matchers");
            }
                   
            if (!optimized0) {
                // Matchers, then Properties, lists the matcher entries; each entry's own
                // Properties child may hold a NoiseFile.
                if (properties!= null && inst instanceof LiveInterpretationAgent) {
                    properties = properties.getChild("Properties") ;
                    if (properties != null) {
                        List props = properties.getChildren() ;
                        for (int j = 0; j < props.size() && !optimized0; j++) {
                            Element event = ((Element)props.get(j)).getChild("Properties");
                            if (!optimized0) {
                                if (event != null) {
                                    Element noiseFile = event.getChild("NoiseFile") ;
                                    if (noiseFile != null) {
                                        // a noise file stored as a string becomes a file property
                                        type = String.class.getName();
                                        if (!optimized0) {
                                            // Only a NoiseFile typed as java.lang.String is
                                            // converted. Its type becomes FileProperty, and its
                                            // text, held in the reused variable type, becomes the
                                            // source of a nested FileProperty. An entry already
                                            // typed otherwise moves on to the next entry.
                                            if (type.equals(noiseFile.getAttributeValue("Type"))) {
                                                noiseFile.setAttribute("Type", FileProperty.class.getName()) ;
                                                type = noiseFile.getText() ;
                                            } else 
                                                continue ;
                                        }
                                        String filePath = type ;
                                        // The old text is removed before the FileProperty element
                                        // is added, so the element holds only the nested property.
                                        noiseFile.removeContent();
                                        FileProperty fp = new FileProperty() ;
                                        fp.setSource(filePath) ;
                                        noiseFile.addContent(OPALGenerator.propertyToXMLElement(fp)) ;
                                    }
                                }
                            }
                        }
                    }
                // configFile is reused for the next check, the TemplateName tag; both branches
                // load it.
                configFile = propElement.getChild("TemplateName") ;
                } else 
                    configFile = propElement.getChild("TemplateName") ;
            }

            if (!optimized0) {
                // For templatized agents, TemplateName and a library-copy flag become one
                // TemplateInfo FileProperty. The flag comes from IsTemplateLibraryCopy, or else
                // IsLibraryCopy, and is true only when its trimmed text is true in any letter
                // case.
                if (configFile != null && inst instanceof TemplatizedAgent) {
                    Element templateName = configFile ;
                    propElement.removeChild("TemplateName") ;
                    configFile = propElement.getChild("IsTemplateLibraryCopy") ;
                    boolean isLib = false ;
                    if (!optimized0) {
                        if (configFile != null) {
                            propElement.removeChild("IsTemplateLibraryCopy") ;
                            isLib = Boolean.valueOf(configFile.getTextTrim()).booleanValue() ;
                        } else {
                            configFile = propElement.getChild(IS_LIBRARY_COPY) ;
                            if (configFile != null) {
                                propElement.removeChild(IS_LIBRARY_COPY) ;
                                isLib = Boolean.valueOf(configFile.getTextTrim()).booleanValue() ;
                            }
                        }
                        // An existing TemplateInfo takes precedence: the old tags are still
                        // removed, but no second element is added.
                        configFile = propElement.getChild("TemplateInfo");
                    }
                    if (!optimized0) {
                        if (configFile == null) {
                            FileProperty fp = new FileProperty() ;
                            fp.setSource(templateName.getText()) ;
                            fp.setIsLibraryCopy(isLib) ;
                            properties = OPALGenerator.propertyToXMLElement(fp);
                            Element fpe = new Element("TemplateInfo") ;
                            fpe.setAttribute("Type",FileProperty.class.getName())  ;
                            fpe.addContent(properties) ;
                            propElement.addContent(fpe) ;
                        }
                    }
                }
                // Loaded for every agent, whether or not it was templatized, so the component
                // check below sees the OpalFileName tag.
                configFile = propElement.getChild("OpalFileName") ;
            }
                
            if (!optimized0) {
                // Component network agents get a ComponentNetworkInfo FileProperty. Its name is
                // the OpalFileName text, its directory is the SubDirectory text (empty when
                // absent), and its library flag comes from IsComponentLibraryCopy or
                // IsLibraryCopy; the old tags are removed.
                if (configFile != null && inst instanceof ComponentNetworkAgent) {
                    Element opalFileName = configFile ;
                    propElement.removeChild("OpalFileName") ;
                    configFile = propElement.getChild("IsComponentLibraryCopy") ;
                    boolean isLib = false ;
                    if (!optimized0) {
                        if (configFile != null) {
                            propElement.removeChild("IsComponentLibraryCopy") ;
                            isLib = Boolean.valueOf(configFile.getTextTrim()).booleanValue() ;
                        } else {
                            configFile = propElement.getChild(IS_LIBRARY_COPY) ;
                            if (configFile != null) {
                                propElement.removeChild(IS_LIBRARY_COPY) ;
                                isLib = Boolean.valueOf(configFile.getTextTrim()).booleanValue() ;
                            }
                        }
                        
                        configFile = propElement.getChild("SubDirectory") ;
                    }
                    String subDir ="" ; 
                    if (!optimized0)
                        if (configFile != null) {
                            propElement.removeChild("SubDirectory") ;
                            subDir = configFile.getText() ;
                        }
                    if (!optimized0)
                        configFile = propElement.getChild("ComponentNetworkInfo") ;
                    if (!optimized0) {
                        if (configFile == null) {
                            FileProperty fp = new FileProperty() ;
                            fp.setName(opalFileName.getText()) ;
                            fp.setIsLibraryCopy(isLib) ;
                            fp.setDirectory(subDir) ;
                            properties = OPALGenerator.propertyToXMLElement(fp);
                            Element fpe = new Element("ComponentNetworkInfo") ;
                            fpe.setAttribute("Type",FileProperty.class.getName())  ;
                            fpe.addContent(properties) ;
                            propElement.addContent(fpe) ;
                        }
                    } 
                }
            }
            
            if (optimized0) {
                break ;
            }

        }
    }

    /**
     * Sets the default locale to the available locale named by the "locale"
     * attribute of the document's root. If no available locale has that
     * name, the default locale is kept.
     *
     * @param doc is the OPAL document.
     */
    
    public static void setLocale(Document doc) {
    		// A missing or empty attribute leaves the default locale untouched and logs nothing.
    		String localeName = doc.getRootElement().getAttributeValue("locale");
    		setLocaleByName(localeName) ;
    }

      
    /**
     * Makes the given locale the JVM default and logs it. Returns true only when the default was
     * actually changed; null, a locale that is already the default, or a failure in
     * Locale.setDefault gives false.
     */
    public static boolean setLocale(Locale locale) {
    		boolean retval = true ;
   	    	boolean optimized0 = PropertyEditInfo.active ;				
	
    	if (!optimized0) {
    		if (locale == null) 
    			return false ;
    		// nothing to change if the locale is already the default
    		if (Locale.getDefault().equals(locale)) {
    			retval = false ;
    			logger.info("Using locale: "+Locale.getDefault()) ;
    			return retval ;
    		}

    	try {
    		retval = true ;
    		Locale.setDefault(locale) ;
    		logger.info("Using locale: "+Locale.getDefault()) ;
    	} catch (Exception e) {
    		retval = false ;
    		logger.error("Unable to set the locale to "+locale+": "+e.getMessage()) ;
    	}

    	}
    	return retval ;
    }
    
    
    /**
     * Looks for the available locale whose toString matches the name ignoring case, so en_us
     * matches en_US, and passes it to setLocale. Null or empty names return false without logging.
     * A match returns setLocale's result, so a match that is already the default also gives false.
     * No match logs an error and keeps the default.
     */
    private static boolean setLocaleByName(String name) {
    	boolean retval = false ;
     	boolean optimized0 = PropertyEditInfo.active ;				
	
    	if (!optimized0) {
    		if (name == null)
    			return retval;
    		if (name.length() == 0 )
    			return retval ;
    		Locale[] allLocales = Locale.getAvailableLocales();
    		for (int i = 0; i < allLocales.length; i++) {
    			retval = allLocales[i].toString().equalsIgnoreCase(name) ;
    			if (optimized0)
    				return retval ;
    			
    			if (retval) {
    				retval = setLocale(allLocales[i]) ;
    				return retval ;
    			}
    		}
    	}
    	retval = false ;
    	logger.error("Unsupported locale "+name+". Using the default: "+Locale.getDefault());

    	return retval ;
    }    
   /**
    * Entry point for a top-level load: parser parameters are read from the defaults element, and
    * the built network is then passed to OPALInheritanceProcessor.setParentAgentsPropertyMap.
    */
   public static NetworkTable loadNewNetworkFromXMLElement(NetworkTable networkTable,
			Element opalFragment, 
			String workingDirectory,
			Element defaultsTag) {
        boolean optimized0 = PropertyEditInfo.active ;				
        NetworkTable output = loadNetworkFromElement(networkTable, opalFragment, workingDirectory, defaultsTag, true) ;
        if (!optimized0)
            if (output != null) 
                OPALInheritanceProcessor.getInstance().setParentAgentsPropertyMap(output) ;
        return output ;
	}
	
	
	/**
	 * Runs the same build as loadNewNetworkFromXMLElement, but without reading parser parameters
	 * and without updating the inheritance processor's map.
	 */
	public static NetworkTable networkFromXMLElement(NetworkTable table, Element opalFragment, String subDirectory, Element defaults) {
        return loadNetworkFromElement(table, opalFragment, subDirectory, defaults, false) ;
	}
	
	/**
	 * Builds or rebuilds table from an agent-list element. The table is stopped first, or created
	 * when null, and started again at the end, so agents are added while it is not running.
	 * loadParameters decides whether ParserParameters are read from the defaults element.
	 */
	private static NetworkTable loadNetworkFromElement(NetworkTable table, Element opalFragment, String subDirectory, Element defaults, boolean loadParameters){

	    boolean optimized0 = PropertyEditInfo.active ;

		if (!optimized0) {
			Document doc = opalFragment.getDocument() ;
			if (!optimized0) {
				if (doc != null) {
					// Reads CoreVersion from the owning document so that every version check below
					// refers to it; a detached fragment keeps the previous version.
					setVersion(doc.getRootElement()) ;
					// Fragments whose first Agent child carries an AgentAddress take the addressed
					// layout instead.
					if (hasAddressedAgents(opalFragment))
				    	return loadNetworkFromAddressedAgents(table, opalFragment);
				}
			} 
		
			if (table != null)
				table.stop();
			else
				table = new NetworkTable();
		}
		
		List components = new ArrayList();
		
		ExtendedNetworkInfo expandedOPAL;
		try {
			// Resolves inheritance against the defaults and the sub-directory, and yields the
			// agent elements, the parser parameters and the agent element used for the top agent.
			expandedOPAL = OPALInheritanceProcessor.updateForInheritance(opalFragment, defaults, null, subDirectory, table);
		} catch (OPALParseException e) {
			logger.error(e.getMessage());
			// On an expansion error the table is started again and returned with the agents it
			// already had.
			table.start();
			return table;
		}
		// ParserParameters are loaded before the agents are created.
		if (loadParameters) {
			// When loadParameters is false, the parser parameters currently in effect are kept.
			ParserParameters.loadFromXMLElement(defaults);
		} 
		// Component network agents found here put the agents of their own networks into
		// components, and those are added only after the table has started.
		Vector agents = createAgents(expandedOPAL, subDirectory, components);
		// A NetworkException from addAgent is logged and that agent stays out of the table, but it
		// remains in agents and so still gets version fixes.
		for (int j = 0; j < agents.size() && !optimized0; j++) {
			try {
				Agent agent = (Agent)agents.elementAt(j) ;
				table.addAgent(agent) ;
				// now that the agent is in the network table it can refer to it
				agent.setNetworkTable(table) ;

			} catch (NetworkException e) { 
				logger.error(e.getMessage());
			}
		}
		
		// Wiring runs after all agents are in the table, because each SendsTo target is found by a
		// table lookup and targets not found are skipped.
		wireSendsTo(opalFragment, table);
		ParserParameters.setCommonFileTokenProvider(null);
		// Parser flag 2 is held while version fixes run, the table starts and component agents are
		// added; it goes back to 0 afterwards.
		Policies.setParserFlag(2) ;
		// Version fixes apply only to the agents created from this fragment, not to the component
		// sub-agents added below.
		initializeAgents(agents);
		table.start();
		
		// Agents from referenced component networks join the table after it has started, and they
		// are neither wired nor version-fixed here.
		for (int j = 0; j < components.size() && !optimized0; j++) {
			try {
				Agent agent = (Agent)components.get(j) ;
				
				table.addAgent(agent) ;
				// now that the agent is in the network table it can refer to it
				agent.setNetworkTable(table) ;

			} catch (NetworkException e) { 
				logger.error(e.getMessage());
			}
		}
		Policies.setParserFlag(0) ;

		// A TopAgent attribute holding a valid address overrides the table's top agent; otherwise
		// the table keeps the top agent it had.
		String topAgentName = opalFragment.getAttributeValue("TopAgent");
		if (topAgentName != null && AgentAddress.isValidAddress(topAgentName))
			table.setTopAgent(new AgentAddress(topAgentName)) ;			
	
		return table;
	}
	
	/**
	 * Builds a table from the addressed layout. Agents come from their AgentAddress attributes,
	 * ListensTo elements wire them, and the Policies texts collected while reading are installed
	 * by addPolicies before the table starts. The parser flag is 2 while the network is read and 0
	 * at the end; addPolicies also resets it.
	 */
	private static NetworkTable loadNetworkFromAddressedAgents(NetworkTable table, Element opalFragment){

		Vector agents = null;
		boolean optimized0 = PropertyEditInfo.active ;
		
		if (table != null)
			table.stop();
		else
			table = new NetworkTable();
		Policies.setParserFlag(2) ;
		// Also refills agentCache with the agent/policy pairs that addPolicies reads later.
		agents = readAgentsFromElement(opalFragment); 	
		for (int j = 0; j < agents.size() && !optimized0; j++) 
			try {
				table.addAgent((Agent)agents.elementAt(j));
			} catch (NetworkException e) {
				logger.error(e.getMessage());
			}
		
		wireListeners(opalFragment, table);		
		ParserParameters.setCommonFileTokenProvider(null);		
		addPolicies(table, opalFragment);
		initializeAgents(agents);
		table.start();
		Policies.setParserFlag(0) ;
		
		return table;
	}

	/**
	 * Decides the layout by the first Agent child alone: true when that child has an AgentAddress
	 * child, false when it does not or when there are no Agent children.
	 */
	private static boolean hasAddressedAgents(Element opalFragment) {
	    boolean optimized0 = PropertyEditInfo.active ;				
	    Element addressElement ;
		List agents = opalFragment.getChildren("Agent") ;
		int count = agents.size() ;
		if (!optimized0) {
			if (count > 0) {
				addressElement = ((Element)agents.get(0)).getChild("AgentAddress") ;
				if (addressElement != null)
					return true ;
				else
					return false ;
			}
		}
		return count != 0;
	}

	/**
	 * Creates the agents of an OPAL fragment whose agents carry an
	 * AgentAddress element. Collected policies are stored for addPolicies.
	 */
	private static Vector readAgentsFromElement(Element opalFragment) {
		boolean optimized0 = PropertyEditInfo.active ;
		Vector agents = new Vector() ;
		Vector policies = new Vector() ;
		List agentList = opalFragment.getChildren("Agent") ;

		for (int i = 0; i < agentList.size(); i++) {
			Element agentElement = (Element)agentList.get(i);
			Element addressElement = agentElement.getChild("AgentAddress");
			// Name, class and domain come from attributes, and the class name decides which agent
			// type createAgent instantiates.
			String name = addressElement.getAttributeValue("name");
			String domainName = addressElement.getAttributeValue("domainName");
			String className = addressElement.getAttributeValue("className");
			Agent agent ;
			try {
				AgentAddress address = new AgentAddress(name, className, domainName);
				agent = createAgent(address);
				agent.setAddress(address);
			} catch (Exception e) {
				// An agent that cannot be created is reported on stderr and left out, while the
				// remaining agents are still read.
				System.err.println(e);
				continue;
			}
			Element properties = agentElement.getChild("Properties");
			if (properties != null) {
				// Each property child becomes a value through readProperty, which appends
				// agent/text pairs to policies instead of setting Policies directly.
				List propertyList = properties.getChildren();
				for (int j = 0; j < propertyList.size() && !optimized0; j++) {
					if (addressElement != null)
						readProperty((Element)propertyList.get(j), agent, policies);
				}
			}
			agents.addElement(agent);
		}
		// Replaces the shared cache with this fragment's pairs, so a later addressed load
		// overwrites them.
		storeAgentsCache(policies);
		return agents;
	}

	/**
	 * Instantiates one agent per expanded agent element and returns them in document order,
	 * putting an UnknownAgent placeholder in place of any that fail. Agents of referenced
	 * component networks go into subAgents, not into the result. Also registers the network's top
	 * agent with ComponentNetworkAgent when it has no ComponentNetworkInfo yet.
	 */
	public static Vector createAgents(ExtendedNetworkInfo expandedOPAL, String topDirectory, List subAgents) {
		Vector output = new Vector() ;
		Element parserParameters = expandedOPAL.getParserParameters() ;
		List agents = expandedOPAL.getAgents(); 
		List componentAgents = new ArrayList();

		for ( int i = 0 ; i < agents.size() ; i++ ){
			Element agentElement = (Element)agents.get(i);
			
			Agent agent = null;
			
			// msg starts as a fallback text and is replaced by the reason found, so the log entry
			// below names the cause.
			String msg = "unknown!";
			AgentAddress addr = null;
			
			//first get the agent's address, we need this to instantiate the right type of agent
			try {
				
				Element ele = agentElement.getChild("Properties");
				
				if (ele == null) {
					msg = "Properties tag not found!";
				} else {
					List properties = ele.getChildren();
					
					if (properties == null) {
						msg = "No properties found!";
					} else if (ele.getAttributeValue("Type") == null) {
						msg = "Property type missing!";
					} else {
						addr = createAgentAddress(agentElement);
						
						// Domain defaults for the address are created from the top directory and
						// the parser parameters before the agent is instantiated and its
						// properties are applied.
						DomainDefaults.createDomainDefaults(addr, topDirectory, parserParameters);
						
						// createAgent builds the bare agent, and then each child of Properties is
						// applied to it by reflection.
						agent = (Agent)propertiesFromXMLElement(createAgent(addr), properties);
					}
				}
			
			} catch (Exception ex) {
				msg = ex.getMessage();
			}
			
			// if, for some reason, we cannot create an actual agent we will substitute
			if (agent == null) {
				// Without an address, the placeholder is named from its index in the default
				// domain, so index 3 gives agent3. With an address, the placeholder keeps the
				// failed agent's address, so lookups by that address find an agent.
				if (addr == null) {
					logger.error("Cannot load agent (index=" + i + "), reason: " + msg);
					logger.warn("Dummy place holder created instead of agent at index " + i);
					addr = new AgentAddress("agent" + i, UnknownAgent.class.getName(), DomainDefaults.getDefaultDomain().getName());
					
				} else logger.warn("Dummy place holder created instead of " + addr);
				agent = new UnknownAgent(addr);
			}
			
			
			if (agent instanceof BaseComponentNetworkAgent) {
				componentAgents.add(agent);
			}
			
			output.addElement(agent);
		}

		// A throwaway table holds the agents only so the top agent can be resolved; errors while
		// adding to it are ignored.
		NetworkTable x = new NetworkTable();
		try {
			x.addAgents(output);
		} catch (NetworkException e) {
		}
		
		Agent topAgent = null;
		// The TopAgent attribute of the expanded agent element is used when it is a valid address
		// that is present; otherwise ComponentNetworkAgent.getTopAgent picks one from the
		// throwaway table.
		if (expandedOPAL.getAgentElement() != null && expandedOPAL.getAgentElement().getAttributeValue("TopAgent") != null) {
			String name = expandedOPAL.getAgentElement().getAttributeValue("TopAgent");
			if (name != null && AgentAddress.isValidAddress(name)) {
				topAgent = x.getAgent(new AgentAddress(name));
			}
		}
		if (topAgent == null) {
			topAgent = ComponentNetworkAgent.getTopAgent(x);
		}		
		// A ComponentNetworkInfo is registered for the top agent only once, and an existing one is
		// kept.
		if (topAgent != null && ComponentNetworkAgent.getComponentNetworkInfo(topAgent) == null) {
			ComponentNetworkAgent.addTopAgent(topAgent, new ComponentNetworkInfo(topAgent));
		}
	
		//add all agents in a referenced component network
		for (int i = 0; i < componentAgents.size(); i++) {
			BaseComponentNetworkAgent cagent = (BaseComponentNetworkAgent)componentAgents.get(i);
			Domain[] domains = cagent.getComponentNetworkTable().getDomains();
			
			if (domains != null) {
				// Each domain of the component network is compared with the domain of every
				// created agent; a clash is logged once per domain and loading continues.
				for (int index = 0; index < domains.length; index++) {
					for (int j = 0; j < output.size(); j++) {		
						if (((Agent)output.elementAt(j)).getDomainDefaults().getDomain().equals(domains[index])) {
							logger.error("Found duplicate "+ domains[index] + " in component network \"" + cagent.getName() + "\". This may cause problems in loading agents and associated files.");
							break;
						}
					}
				}
				// Only component tables that report domains contribute their agents to subAgents.
				subAgents.addAll(cagent.getComponentNetworkTable().getAllAgents());
			}
		}
		
		return output ;
	}
	/**
	 * Instantiates an object from an XML element.
	 * 
	 * @param target is the object receiving the property, or null.
	 * @param opal is a reference to the XML element.
	 * @return a newly instantiated object.
	 */
	public static Object propertyFromXMLElement(Object target, Element opal){
		boolean optimized0 = PropertyEditInfo.active ;		
		Object postProcessed = null;
		
		String name = opal.getName();
		// Element names map to property names with the first letter capitalized, so domainName
		// becomes DomainName.
		String cappedName = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		
		// properties the target does not declare are skipped
		if (target != null && target instanceof ObjectPropertiesInterface) {
			if (!optimized0) {
				// When the target lists its property names, an unlisted element is ignored, and
				// the target itself is returned instead of a new value.
				if (!((ObjectPropertiesInterface)target).getPropertyNames().contains(cappedName))
				{
					if (target instanceof XMLWebReturnFieldInfo && 
								olderThanVersion(4,6,0,30) && 
								cappedName.equals("ObjectType")) { 
						String text = XMLUtility.xmlUnescape(opal.getText().trim()) ;
						((XMLWebReturnFieldInfo)target).setFieldType(text) ;
					}

					return target ;
				}
			}
		}

		String propertyClassType = opal.getAttributeValue("Type");		

		try{
			Element propertiesTag = opal.getChild("Properties");		  
			String textContent = XMLUtility.xmlUnescape(opal.getText().trim());
						
			Class propertyClass = null ;
		
			// The Type attribute chooses the value's class; primitive type names map to primitive
			// classes and the rest go through getNonPrimitiveClass.
			if ( propertyClassType != null){
				if (ObjectIntrospector.isPrimitiveClass(propertyClassType))
					propertyClass = ObjectIntrospector.getPrimitiveClass(propertyClassType) ;
				else
					propertyClass = ObjectIntrospector.getNonPrimitiveClass(propertyClassType) ;
			}
			
			// A leaf value has no Properties child and a known class. Its String constructor, or
			// the wrapper's constructor for a primitive, receives the unescaped trimmed text, so
			// text 5 for a primitive int becomes an Integer of 5.
			if (propertiesTag == null && ObjectIntrospector.isKnownClass(propertyClass)) {
				Class[] types = {String.class} ;
				Object[] args = {textContent} ;
				Constructor cons = null ;
				if (ObjectIntrospector.isPrimitiveClass(propertyClassType))
					cons= ObjectIntrospector.getWrapperClass(propertyClass).getConstructor(types);
				else
					cons= propertyClass.getConstructor(types) ;
				
				postProcessed = ObjectIntrospector.createObject(cons,args) ;
				if (target != null) {
					// Values for a collection target are appended; otherwise the setter named by
					// cappedName is called with the declared class.
					if (target instanceof Collection) {
						((Collection)target).add(postProcessed) ;
					} else {
						ObjectIntrospector.setProperty(target, cappedName, postProcessed, propertyClass) ;
					}
				}	
							
			} else {
	
				propertiesTag = opal.getChild("Properties");
				
				// Without a Properties child, a class that cannot be built from text has no nested
				// description, so nothing is created and null is returned.
				if (propertiesTag == null) {
					logger.error("Exception in loading property:" + cappedName +" / type:" + propertyClassType+" in class " + ObjectIntrospector.getStr(target)+ ": Property tag no found!");
					return postProcessed ;
				}
	
				List propertyList = propertiesTag.getChildren() ;
					
				if (propertyList == null) {
					logger.error("Exception in loading property:" + cappedName +" / type:" + propertyClassType+" in class " + ObjectIntrospector.getStr(target) + ": Properties tag not found!");
					return postProcessed ;
				}
				
				// A composite value takes its class from the Type attribute of the Properties
				// child, not the outer one, and is built with its no-arg constructor.
				propertyClassType = propertiesTag.getAttributeValue("Type");
		
				if (propertyClassType == null) {
					logger.error("Exception in loading property:" + cappedName +" / type:" + propertyClassType+" in class " + ObjectIntrospector.getStr(target) + ":Property type not found!");
					return postProcessed ;
				}		
				
				Class cls = ObjectIntrospector.getNonPrimitiveClass(propertyClassType) ;
				Constructor cons = cls.getConstructor(null) ;
				Object child = ObjectIntrospector.createObject(cons,null) ;
				postProcessed = child ; 
				
				// Children are applied recursively before the value is attached to the target, so
				// the setter receives an already filled object.
				propertiesFromXMLElement(child, propertyList);
			
				if (target != null) {		
					if (target instanceof Collection) {
						((Collection)target).add(child) ;
					} else {
						ObjectIntrospector.setProperty(target, cappedName, child) ;
					} 		
				}
			}
			// Returns the new value, or null when building failed; errors inside the build are
			// logged, not thrown.
			return postProcessed ;
			
		} catch (java.lang.NoSuchMethodException nsme) {
			logger.error("No such method " + nsme.getMessage() + " for property:"+ cappedName +" / type:" + propertyClassType+" in class " + ObjectIntrospector.getStr(target));
			return postProcessed ;
		} catch (java.lang.reflect.InvocationTargetException ite){
			
			// Setter failures are not logged for properties that deprecatedProperty names for this
			// document's version.
			if (!deprecatedProperty(target, cappedName) )
				logger.error("Exception in loading property:" + cappedName +" / type:" + propertyClassType+" in class " + ObjectIntrospector.getStr(target) + ":" + ite.getMessage());
	

			return postProcessed ;
		}
		catch (Exception e2){
			logger.error("Exception in loading property:" + cappedName +" / type:" + propertyClassType+" in class " + ObjectIntrospector.getStr(target) + ":" + e2.getMessage());
			return postProcessed ;
		}
	}

	protected static boolean deprecatedProperty(Object agent, String propertyName) {
		boolean optimized0 = PropertyEditInfo.active ;
		boolean selected = olderThanVersion(3, 5, 0,7) ;
		
		if (!optimized0) {
			if (selected) {				
				boolean selected1 = propertyName.equals("DomainHost") ;
				if (!optimized0) {
					if (selected1)
						return true ;
					selected1 = propertyName.equals("DomainPath") ;
				}
				if (!optimized0) {
					if (selected1)
						return true ;
					selected1 = propertyName.equals("BreakPoints") ;
				}
				if (!optimized0) {
					if (selected1)
						return true ;
					selected1 = propertyName.equals("KnownIssues") ;
				}
				
				if (!optimized0) {
					if (selected1)
						return true ;
					selected1 = propertyName.equals("ExampleUsage") ;
				}
				
				if (!optimized0) {
					if (selected1)
						return true ;
					selected1 = propertyName.equals("DebugMode") ;
				}
				if (!optimized0) {
					if (selected1)
						return true ;
					selected1 = propertyName.equals("DefaultLogFileName") ;
				}
				
				if (!optimized0) {
					if (selected1)
						return true ;
				}
			}
			selected = olderThanVersion(4, 0, 2,35) ;
		}
		
		if (!optimized0) {
			if (selected) {
				if (propertyName.equals("Broadcaster"))
					return true ;
				
				if (agent instanceof UserAgent) {
					if (propertyName.equals("Activate"))
						return true ;
					if (propertyName.equals("ApplicationInteraction"))
						return true ;
				}
				
				if (agent instanceof AASAPAgent) {
					if (propertyName.equals("ExplanationFile"))
						return true ;
					if (propertyName.equals("ProfileManager"))
						return true ;
				}
				
				if (agent instanceof ActuationAgent) {
					if (propertyName.equals("Criteria"))
						return true ;
					if (propertyName.equals("Policies"))
						return true ;
				}
				
				if (propertyName.equals("ProfileManager"))
					return true ;
			}
		}
		return false ;
	}

	/**
	 * Sets one property of an addressed agent from an element whose propertyType attribute names a
	 * class with a String constructor. If the value cannot be built, it falls back to the trimmed
	 * text as a String. Policies elements are not set; instead they are appended to
	 * addressedThreads as the pair agent, unescaped text.
	 */
	public static void readProperty(Element opal , Agent temp, Vector addressedThreads){
		
		Class cls = null;
		Object postProcessed = null;
		
		String name = opal.getName();
		
		try{
			// A missing propertyType attribute or constructor lands in the fallback; cls then
			// stays null, or holds the class if only the constructor was missing.
			cls = ObjectIntrospector.getNonPrimitiveClass(opal.getAttribute("propertyType").getValue());
			Constructor cons = cls.getConstructor(new Class[]{String.class}) ;
			postProcessed = ObjectIntrospector.createObject(cons, new Object[]{opal.getText().trim()}) ;
		}
		catch (Exception e2){
			postProcessed = new String(opal.getText().trim()) ;
		}

		// When no agent is given, one is made from an address element, or from a placeholder
		// address for any other element.
		if (temp == null) {
			try {
				if (name.equalsIgnoreCase("address")) {
					AgentAddress address = (AgentAddress) postProcessed;
					temp = createAgent(address);
				} else {
					logger.error("Error in setting agent's property: agent address not found!");
					temp = createAgent(new AgentAddress("unknown parent", "unknown parent", "unknown"));
				}
			} catch (NetworkException ne) {
				// If createAgent fails, a plain Agent carries the address instead.
				temp = new Agent();
				if (postProcessed instanceof AgentAddress)
					temp.setAddress((AgentAddress) postProcessed);
				else
					temp.setAddress(new AgentAddress("unknown parent", "unknown parent", "unknown"));
			}
		}

		try {
			// policies are collected as agent/policy pairs and installed later
			if (!name.equals("Policies")) {
				// The setter is chosen by element name and cls, and cls is null when the class
				// could not be resolved.
				ObjectIntrospector.setProperty(temp, name, postProcessed, cls);
			} else {
				addressedThreads.addElement(temp);
				addressedThreads.addElement(XMLUtility.xmlUnescape(opal.getText().trim()));
			}
		} catch (Exception ex) {
			logger.error("Error in setting agent's property, property name: "+ name);
		}

	}

	private static Vector getStoredAgents() {
		
		return agentCache;
	}
	

	/**
	 * Copies the pairs into agentCache in the same order, clearing earlier contents first.
	 */
	private static void storeAgentsCache(Vector agents) {
		boolean optimized0 = PropertyEditInfo.active ;		

		if (!optimized0) {
			if (!(agentCache == null || agentCache.size() <= 0)) {
				agentCache.removeAllElements();
			}
		}
		for (int k = 0; !optimized0 && k < agents.size(); k++)
			agentCache.add(k, agents.elementAt(k));
			
	}

	/**
	 * Gives each addressed agent found in both the table and the stored pairs its policy text,
	 * pretty-printed by Util.policyPrettyPrint, and then starts it. Only the first stored pair for
	 * an agent is used, because indexOf finds the first match. An agent that is not an AASAPAgent
	 * fails the cast, and the error is logged.
	 */
	private static void addPolicies(NetworkTable table, Element opalFragment) {

		
		boolean optimized0 = PropertyEditInfo.active ;		
	
		Agent temp;
		String policies;
		
		if (!optimized0) {
			Vector agents = getStoredAgents();
			if (table == null || agents == null || agents.size() == 0)
				return ;
			List agentList = opalFragment.getChildren("Agent") ;
					
			for (int i = 0; i < agentList.size() && !optimized0; i++) {
				Element ele = ((Element)agentList.get(i)).getChild("AgentAddress");
				String name = ele.getAttributeValue("name");
				String domainName = ele.getAttributeValue("domainName");
				String cn = ele.getAttributeValue("className");		
				// The agent is looked up again by its address attributes, and Vector.contains
				// matches it against the stored agents by equals.
				temp = table.getAgent(new AgentAddress(name, cn,domainName)) ;
				try {
					if (agents.contains(temp)) {
						// the stored vector holds each agent followed by its policies
						Object obj = agents.elementAt(agents.indexOf(temp) + 1);
						policies = (String)obj;
						((AASAPAgent)temp).setPolicies(Util.policyPrettyPrint(policies)); 
						((AASAPAgent)temp).start();
					}
				} catch (Exception e) {
					logger.error("Error in setting the policy property, " + e.getMessage());
				}
			}
			// The parser flag is reset here, and the caller resets it again after starting the
			// table.
			Policies.setParserFlag(0) ;
		}
		
		
		
	}

	/**
	 * Applies the version fixes to each agent in list order.
	 */
	private static void initializeAgents( Vector agents ){
		boolean optimized0 = PropertyEditInfo.active ;		
		for (int i=0; !optimized0 && i< agents.size(); i++)
			applyVersionFixes( (Agent)agents.elementAt(i) ) ;
	}

    
	/**
	 * For each Agent element, each ListensTo child names a message type and the agents it is heard
	 * from; every named agent found in the table adds this agent as a listener for that message.
	 * Pairs where either agent is missing from the table are skipped.
	 */
	private static void wireListeners(Element opalFragment, NetworkTable table) {
		Agent listener;
		Agent listenee;
		MessageContent mC;
        
		boolean optimized0 = PropertyEditInfo.active ;		
        
		Element listenerElement ;
		Element agentAddress ;
		List messagesHandledList ;
		List agentAddressList ;
		
		List agentList = opalFragment.getChildren("Agent") ;

		int i = 0;
		while (i < agentList.size()) {
			listenerElement = (Element)agentList.get(i);
			agentAddress = listenerElement.getChild("AgentAddress");
			listener = table.getAgent(new AgentAddress(agentAddress.getAttributeValue("name"),agentAddress.getAttributeValue("className"),agentAddress.getAttributeValue("domainName"))) ;
			
			messagesHandledList = listenerElement.getChildren("ListensTo") ;
			for (int j = 0; j < messagesHandledList.size() && !optimized0; j++) {
				// The message type is looked up by name in the MessageLibrary, and one content
				// object serves all addresses under this ListensTo.
				mC = MessageLibrary.getMessage(((Element)messagesHandledList.get(j)).getAttributeValue("messageType"));
				agentAddressList = ((Element)messagesHandledList.get(j)).getChildren("AgentAddress") ;
				for (int k = 0; k < agentAddressList.size(); k++) {	
					agentAddress = ((Element)agentAddressList.get(k));
					listenee = table.getAgent(new AgentAddress(agentAddress.getAttributeValue("name"),agentAddress.getAttributeValue("className"),agentAddress.getAttributeValue("domainName"))) ;
					if (!optimized0)
						if (listenee != null)
							if (listener != null)
								listenee.addListener(listener, mC);
				}
			}
			i++;
		}
	}

	/**
	 * Wires the SendsTo elements of each agent: the sending agent adds each target found in the
	 * table as a listener for the named message, the reverse direction of ListensTo. Agents
	 * without a readable address, or absent from the table, are skipped.
	 */
	private static void wireSendsTo(Element opalFragment, NetworkTable table) {
	
		boolean optimized0 = PropertyEditInfo.active ;
		Agent listener;
		Agent listenee;
		List agentList = null;
                                           
		MessageContent mc;
		
		Element listenerElement ;
		AgentAddress agentAddress ;

		List messagesHandledList ;
		List addressList ;
			
		agentList = opalFragment.getChildren("Agent") ;

		int i = 0;
		while (i < agentList.size()) {
			
			listenerElement = (Element)agentList.get(i);
			
			agentAddress = OPALConverter.createAgentAddress((Element)agentList.get(i));
			if (agentAddress != null) {
				
				listener = table.getAgent(agentAddress) ;
				
				if(listener == null) {
					i++;
					continue;
				}

				messagesHandledList = listenerElement.getChildren("SendsTo") ;
				for (int j = 0; j < messagesHandledList.size(); j++) {
	
					mc = MessageLibrary.getMessage(((Element)messagesHandledList.get(j)).getAttributeValue("messageType"));
					// Every child of SendsTo is taken as a target address element, whatever its
					// name.
					addressList = ((Element)messagesHandledList.get(j)).getChildren() ;
		
					for (int k = 0; k < addressList.size() && !optimized0; k++) {
						// Old address layouts are upgraded first, and then the generic property
						// reader builds the element into an AgentAddress; null means it could not
						// be built.
						AgentAddress listenenAgentAddress = (AgentAddress)propertyFromXMLElement(null, upgradeAddressElement((Element)addressList.get(k)));
						if (listenenAgentAddress == null) {							
							logger.error("Error in wiring agents. A listener to " + mc.getClass().getName() + " not found in " + listener.getAddress().toString() + ".");
							continue;
						}
						listenee = table.getAgent(listenenAgentAddress) ;
						if (!optimized0)
							if (listenee != null && listener !=null)
								listener.addListener(listenee, mc);
					}
					
					if (olderThanVersion(3,5,0,34) && listener instanceof AASAPAgent) {							
						Vector subscribers = listener.getListenersTo(MessageLibrary.getMessage(InterpretItMessage.class.getName())) ;
						if (subscribers != null) {
							for (int k = 0; !optimized0 && k < subscribers.size(); k++)
								listener.addListener((Agent)subscribers.get(k), MessageLibrary.getMessage(GetMessage.class.getName())) ;
						}
						subscribers = listener.getListenersTo(MessageLibrary.getMessage(InterpretItMessage.class.getName())) ;
						if (subscribers != null) {
							for (int k = 0; !optimized0 && k < subscribers.size(); k++)
								((Agent)subscribers.get(k)).addListener(listener, MessageLibrary.getMessage(SetMessage.class.getName())) ;
						}
					}
				}
			}
	        
			i++;
		}		
	}

	/**
	 * Loads a sample OPAL file and opens a console window on its
	 * interaction agent.
	 */

	public static void main(String []agrs) {	
		try{
			
			// The path comes from the first argument; without one, the array access fails and the
			// generic message is printed.
			NetworkTable table = OPALConverter.loadFromXMLFile(agrs[0]);
			// The console window is bound to the network's interaction agent before it is shown
			// and starts processing.
			InteractionAgent agent = (InteractionAgent)table.getInteractionAgent();
			WindowConsoleIOMode newWindowConsole = new WindowConsoleIOMode();
			newWindowConsole.setOwningInteractionAgent(agent);
			newWindowConsole.setVisible(true);
			newWindowConsole.startProcessing();

		}

		catch(OPALParseException ope){
			System.err.println("Invalid XML OPAL file.");
		}
		
		catch(Exception e){
			System.err.println("Invalid XML OPAL file. invalid propert type." + e.getMessage());
		}
	}
	
	/**
	 * Applies each element to target in list order and returns target itself; values that fail are
	 * logged by propertyFromXMLElement and skipped.
	 */
	public static Object propertiesFromXMLElement(Object target, List opals){
		for (int i=0; i<opals.size(); i++)
			propertyFromXMLElement(target, (Element) opals.get(i));
		return target;
	}

	/**
	 * Upgrades an address element written by older versions: before 2.5.4.0
	 * its children are moved into a Properties element, and before 2.5.4.3
	 * the AgentAddress type attribute is set.
	 * @param elem is the address element.
	 * @return the upgraded element.
	 */
	private static Element upgradeAddressElement(Element elem){
		boolean optimized0 = PropertyEditInfo.active ;
		boolean selected = olderThanVersion(2,5,4, 0);
		if (!optimized0) {
			if (selected)  {
				Element returnValue = new Element("Properties");
				returnValue.setAttribute("Type", "com.miretra.core.kernel.AgentAddress") ;
				List temp = elem.getChildren();		
				int i = 0 ;
				// getChildren is a live list, so detaching a child shrinks it; i is stepped back,
				// and the loop keeps taking index 0 until every child has moved. Three children
				// take three passes, all at index 0.
				for ( ; !optimized0 && i < temp.size(); i++){
					Element child = (Element)temp.get(i);
					child.detach();
					i--;
					returnValue.addContent(child);	
				}
				// Leftover text is cleared before the new child is added, leaving elem with the
				// type attribute and one Properties child that holds the old children.
				elem.getContent().clear();
				elem.setAttribute("Type","com.miretra.core.kernel.AgentAddress");
				elem.addContent(returnValue);
			}
			selected = olderThanVersion(2,5,4, 3) ;
		}
		if (!optimized0) {
			if (selected) {
				elem.setAttribute("Type","com.miretra.core.kernel.AgentAddress");
			}
		}
		return elem;
	}
	
	/**
	 * This returns the address part of an agent listed in an OPAL file.
	 * @param ele is the agent element.
	 * @return the agent's address, or null if it cannot be read.
	 */
	public static AgentAddress createAgentAddress(Element ele) {
		
		boolean optimized0 = PropertyEditInfo.active ;		
		Element properties = ele.getChild("Properties");
		if (!optimized0) {
			if (properties != null) {
				return getAgentAddress(ele, properties);
			}
			// The whole element is written to the log so that the agent can be found in the file.
			logger.error("Agent missing element: " + "Properties" + ": " + describeElement(ele));
		}
		return null;
	}

	/**
	 * Finds the Address child of an agent's Properties, accepting the lowercase tag too, and
	 * builds it; the container is used only in the log message.
	 */
	public static AgentAddress getAgentAddress(Element container, Element properties) {
		boolean optimized0 = PropertyEditInfo.active ;		
		Element address = properties.getChild("Address"); 
		if (!optimized0) {
			if (address == null)
				address = properties.getChild("address");
		}
		if (!optimized0) {
			if (address != null)
				return getAgentAddress(address);
			logger.error("Agent missing element: " + "Address" + ": " + describeElement(container));
		}
		return null;
	}
	
	
	/**
	 * Builds the address from the element's Properties child: the class in its Type attribute is
	 * created with its no-arg constructor, and its children are applied. Returns null, after
	 * logging, when the Properties child is missing or the class cannot be created.
	 */
	public static AgentAddress getAgentAddress(Element address) {
		AgentAddress addr = null;
		Element ele = address.getChild("Properties");
	    boolean optimized0 = PropertyEditInfo.active ;
	    
		if (!optimized0) {
			if (ele != null) {
				List properties = ele.getChildren();
				String type = ele.getAttributeValue("Type");
				try{
					Class cls = ObjectIntrospector.getNonPrimitiveClass(type);
					Constructor cons = cls.getConstructor(null) ;
					Object obj = ObjectIntrospector.createObject(cons,null) ;
					obj = propertiesFromXMLElement(obj, properties);
					addr = (AgentAddress)obj;
				} catch (ClassNotFoundException cnfe){
					logger.error("Class not found " + cnfe.getMessage());
				} catch (java.lang.NoSuchMethodException nsme) {
					logger.error("No such method " + nsme.getMessage());
			
				}catch (java.lang.reflect.InvocationTargetException ite){
					logger.error(ite.getMessage());
				}
			} else
				logger.error("Agent address missing element: OPALGenerator.PROPERTIES_TAG");
		}
		return addr;
	}

	
	/**
	 * Serializes the element with the default XMLOutputter settings, for use in log messages.
	 */
	private static String describeElement(Element ele) {
		XMLOutputter outputter = new XMLOutputter();
		return outputter.outputString(ele);
	}
	
	
	/**
	 * Creates an agent of the class named in the given address, using the
	 * empty constructor or, if there is none, the deprecated
	 * (name, className, domainName) constructor.
	 * 
	 * @param addr
	 *            is the agent's address.
	 * @return the new agent with the given address.
	 * @throws NetworkException if the agent cannot be instantiated.
	 */
	public static Agent createAgent(AgentAddress addr) throws NetworkException{
		Agent output = null;
		String name = addr.getName();
		String className = addr.getClassName();
		Class objClass = null;
		Constructor construct = null;
		Object properties = null;
		// Stays null for the empty constructor; for the three-string constructor it holds name,
		// class name and domain name in that order.
		String[] params = null;
		try {
			objClass = Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			logger.error("Error creating agent '" + name + "'. Cannot instantiate: " + className + ".", cnfe);
			throw new NetworkException(cnfe.getMessage());
		} catch (LinkageError le) {
		    logger.error("Error creating agent '" + name + "'. Cannot instantiate: " + className + ".", le);
		    throw new NetworkException(le.getMessage());
		}
		try {
			// getConstructor finds only public constructors, so a class without a public no-arg
			// constructor falls back to the three-string constructor.
			construct = objClass.getConstructor(null);
		} catch (SecurityException se) {
		    logger.error("Error creating agent '" + name + "'. Cannot instantiate: " + className + ".", se);
			throw new NetworkException(se.getMessage());
		} catch (NoSuchMethodException nsme) {
		    logger.error("Error creating agent '" + name + "'. No empty constructor found when trying to instantiate: " + className + ".", nsme);
			// now try the deprecated way
			Class[] argumentClasses = {String.class, String.class, String.class};
			params = new String[]{addr.getName(), addr.getClassName(), addr.getDomainName()};
			try {
				construct = objClass.getConstructor(argumentClasses);
				logger.warn("Warning! Usage of deprecated constructor detected in " + addr.toString() + ". Please use empty constructor instead.");
			} catch (NoSuchMethodException nsme2) {
				// When neither constructor exists, the message from the first lookup is reported.
				throw new NetworkException(nsme.getMessage());
			}
		} 
		try {
			properties = ObjectIntrospector.createObject(construct, params);
		} catch (InvocationTargetException bte) {
		    // The exception thrown by the agent's constructor is logged, while the rethrown
		    // NetworkException carries the wrapper's message.
		    logger.error("Error creating agent '" + name + "'. Could not instantiate: " + className + ".", bte.getTargetException());
		    throw new NetworkException(bte.getMessage());
		}
		output = (Agent) properties;
		// The address is set on the new agent in both cases, even after the three-string
		// constructor has received its parts.
		output.setAddress(addr);
		return output;
	}

	/**
	 * Takes the version from the root's CoreVersion attribute, and keeps the earlier version when
	 * the attribute is absent.
	 */
	public synchronized static void setVersion(Element root) {
		Attribute version = root.getAttribute("CoreVersion");
		boolean optimized0 = PropertyEditInfo.active ;
		if (!optimized0) {
			if (version == null) 
				return ;		
			setVersion(version.getValue()) ;
		}
	}
		
	/**
	 * Splits on dots and spaces into major, minor, patch and build, and absent parts keep their
	 * previous values. A patch ending in i is cut at its first i, so 4.5.0i.30 gives 4.5.0.30. A
	 * non-numeric part throws NumberFormatException, and the parts parsed before it stay set.
	 */
	public synchronized static void setVersion(String ver) {
		boolean optimized0 = PropertyEditInfo.active ;		
		StringTokenizer vers = new StringTokenizer(ver, ". ");
		boolean hasMore = vers.hasMoreElements();
		
		if (!optimized0) {
			if (hasMore) 		
				majorVersion = Integer.parseInt(vers.nextToken());

			hasMore = vers.hasMoreElements();
		}
		if (!optimized0) {
			if (hasMore) 		
				minorVersion = Integer.parseInt(vers.nextToken());

			hasMore = vers.hasMoreTokens();
		}
		if (!optimized0) {
			if (hasMore) {	
				String temp = vers.nextToken();
				if (temp.endsWith("i")) 
					temp = temp.substring(0, temp.indexOf("i"));
				patchVersion = Integer.parseInt(temp);
			}

			hasMore = vers.hasMoreTokens();
		}
						
		if (!optimized0) {
			if (hasMore)
				buildNumber = Integer.parseInt(vers.nextToken());
		}
	}

	/**
	 * Formats the current version as major.minor.patch.build, for example 4.5.0.30.
	 */
	public static String getVersion() {
		StringBuffer buff = new StringBuffer();
		buff.append(majorVersion).append('.');
		buff.append(minorVersion).append('.');
		buff.append(patchVersion).append('.');
		buff.append(buildNumber);
		
		return buff.toString();
	}
	
	public static boolean olderThanVersion(int first, int second, int third, int fourth) {
		boolean optimized0 = PropertyEditInfo.active ;		
				
		if (majorVersion < first)
			return true ;
		if (!optimized0) {
			if (majorVersion > first)
				return false ;
			if (minorVersion < second)
				return true ;
			if (minorVersion > second)
				return false ;
			if (patchVersion < third)
				return true ;
			if (patchVersion > third)
				return false ;
			return buildNumber < fourth ;
		}
		
		return false ;
	}
	

	
	private static void applyVersionFixes(Agent agent) {
		boolean optimized0 = PropertyEditInfo.active ;
		boolean selected = (agent instanceof ServiceProvidersActuationAgent) ;				
		if (!optimized0) {
			if (selected) {
				selected = olderThanVersion(4,5, 0,30) ;
			}
		}
		if (!optimized0) {
			if (selected) {
				((ServiceProvidersActuationAgent)agent).setUpdateContextForAmbiguityHint(Boolean.TRUE) ;
				((ServiceProvidersActuationAgent)agent).setEnableAmbiguityHint(Boolean.TRUE) ;
				((ServiceProvidersActuationAgent)agent).setAddAmbiguitiesToResult(Boolean.FALSE) ;
			}
			
			selected = agent instanceof AASAPAgent ;
		}
		if (!optimized0) {
			if (!selected)
				return ;
			selected = olderThanVersion(2,5,4, 0);
		}
		
		if (!optimized0) {
			if (selected) {
				((AASAPAgent)agent).setPolicies(Util.policyPrettyPrint(((AASAPAgent)agent).getPolicies())); 
			}
			selected = olderThanVersion(4, 0, 0, 0) ;
		}
		
		if (!optimized0) {
			if (selected) {
				if (agent instanceof TemplatizedAgent) {
					boolean isLibCopy = ((TemplatizedAgent)agent).getIsTemplateLibraryCopy();
					if (!optimized0) {
						if (isLibCopy) {
							if (((TemplatizedAgent)agent).getTemplateName().equals(OBJECT_TEMPLATE) ||
									((TemplatizedAgent)agent).getTemplateName().equals(COMMAND_TEMPLATE)) {
								// The property is added only when missing, so a value that was
								// already loaded is not overwritten.
								if (((TemplatizedAgent)agent).getTemplateProperty("type") == null) 
								{
									TemplateProperty property = new StringTemplateProperty("type", ""); 
									property.setConstant(true) ;								
									((TemplatizedAgent)agent).addTemplateProperty(property);
								} 
							}
						}
					}
				}
			}
			selected = olderThanVersion(4,5, 0,30) ;
		}
		if (!optimized0) {
			if (selected) {
				if (agent instanceof TemplatizedAgent) {
					boolean isLibCopy = ((TemplatizedAgent)agent).getIsTemplateLibraryCopy();
					if (!optimized0) {
						if (isLibCopy) {
							if (((TemplatizedAgent)agent).getTemplateName().equals(SYSTEM_TEMPLATE)) {
								if ( ((TemplatizedAgent) agent).getTemplateProperty("preferExplicitReferences") == null) {
									TemplateProperty property = new BooleanTemplateProperty("preferExplicitReferences");
									((TemplatizedAgent) agent).addTemplateProperty(property);
									property.setValue(Boolean.FALSE);
								} 
							} 
						}
					}
				}
			}
			selected = olderThanVersion(4,0,0, 29) ;
		}
		if (!optimized0) {
			if (selected) {
				// The remaining checks return early, so this must stay the last step.
				if (!((agent instanceof TemplatizedAgent)))
					return ;
				TemplatizedAgent ta = ((TemplatizedAgent)agent) ;
				
				boolean isLibCopy = ta.getIsTemplateLibraryCopy();
				if (!optimized0) {
					if (!isLibCopy)
						return ;
				}
				
				if (!optimized0) {	
					if (ta.getTemplateName().equals(OBJECT_TEMPLATE) ||
						ta.getTemplateName().equals(FIELD_TEMPLATE) || 
						ta.getTemplateName().equals(COMPONENT_PROXY_TEMPLATE) ) {
					}
					else
						return ;
				}
							
				TemplateProperty supportGuess = ta.getTemplateProperty("supportGuess");

				TemplateProperty supportLeftGuess = ((TemplatizedAgent) agent).getTemplateProperty("supportLeftGuess");
				TemplateProperty supportRightGuess = ((TemplatizedAgent) agent).getTemplateProperty("supportRightGuess");
				// Missing side properties are created first, so the supportGuess value can then be
				// copied into them.
				if (supportLeftGuess == null) {
					((TemplatizedAgent) agent).addTemplateProperty(new BooleanTemplateProperty("supportLeftGuess"));
					supportLeftGuess = ((TemplatizedAgent) agent).getTemplateProperty("supportLeftGuess");
				}
				if (supportRightGuess == null) {
					((TemplatizedAgent) agent).addTemplateProperty(new BooleanTemplateProperty("supportRightGuess"));
					supportRightGuess = ((TemplatizedAgent) agent).getTemplateProperty("supportRightGuess");
				}
				// Without a boolean supportGuess, both sides keep their newly made or loaded
				// values.
				if (supportGuess == null ||
					supportLeftGuess == null ||
					supportRightGuess == null )
					return ;
			
				if (!(supportGuess instanceof BooleanTemplateProperty) ||
					!(supportLeftGuess instanceof BooleanTemplateProperty) ||
					!(supportRightGuess instanceof BooleanTemplateProperty)) 
						return ;
				
				// A true supportGuess sets both sides to true; a false one sets both to false.
				if (((BooleanTemplateProperty)supportGuess).getValue()) {
					((BooleanTemplateProperty)supportLeftGuess).setValue(Boolean.TRUE);
					((BooleanTemplateProperty)supportRightGuess).setValue(Boolean.TRUE);
					return ;
				}
				
				((BooleanTemplateProperty)supportLeftGuess).setValue(Boolean.FALSE);
				((BooleanTemplateProperty)supportRightGuess).setValue(Boolean.FALSE);
			}
		}
	}
}
