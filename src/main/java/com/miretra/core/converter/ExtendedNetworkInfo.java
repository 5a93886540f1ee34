/*
 * Holds, as one object, the details of an extended network: a path, an OPAL string, a library
 * flag, three JDOM elements and a map of parent properties. Fields are filled by either
 * constructor or by setters and read back by getters. getAgents reads the Agent children of the
 * agent element, so the agent element must be set before it is called.
 */
package com.miretra.core.converter;

import java.util.List;
import java.util.Map;

import org.jdom.Element;

/*
Used as an intermediate object to hold extended network information
*/
public class ExtendedNetworkInfo {
	private String extenedPath;
	private String extendedOpal;
	private boolean library = false;
	private Element agentElement;
	private Element locationsElement;
	private Element parserParameters;
  private Map parentPropertiesMap;

	/**
	 * Leaves the three elements and the parent properties map null, so getAgents throws
	 * NullPointerException until setAgentElement is called.
	 */
	public ExtendedNetworkInfo(String extenedPath, String extendedOpal, boolean library) {
		this.extenedPath=extenedPath;
		this.extendedOpal=extendedOpal;
		this.library = library;
	}

	/**
	 * The parameter order puts parserParameters before locationsElement, unlike the field order.
	 */
	public ExtendedNetworkInfo(String extenedPath, String extendedOpal, boolean library, Element agentElement, Element parserParameters, Element locationsElement) {
		this.extenedPath=extenedPath;
		this.extendedOpal=extendedOpal;
		this.library = library;
		this.agentElement=agentElement;
		this.parserParameters=parserParameters;
		this.locationsElement=locationsElement;
	}
	public Element getAgentElement() {
		return agentElement;
	}
	public void setAgentElement(Element element) {
		agentElement = element;
	}

	public Element getParserParameters() {
		return parserParameters;
	}
	public void setParserParameters(Element element) {
		parserParameters = element;
	}

	/**
	 * Returns the agent element's children tagged OPALGenerator.AGENT_TAG ("Agent") as the raw
	 * List JDOM gives.
	 */
	public List getAgents(){
		return agentElement.getChildren(OPALGenerator.AGENT_TAG);
	}

	public Element getLocationsElement(){
		return locationsElement;
	}
	public void setLocationsElement(Element element) {
		locationsElement = element;
	}
	public String getExtendedOpal(){
		return extendedOpal;
	}
	public String getExtenedPath(){
		return extenedPath;
	}
	public void setExtendedOpal(String string) {
		extendedOpal = string;
	}
	public void setExtenedPath(String string) {
		extenedPath = string;
	}
  public Map getParentPropertiesMap() {
    return parentPropertiesMap;
  }
  public void setParentPropertiesMap(Map parentPropertiesMap) {
    this.parentPropertiesMap = parentPropertiesMap;
  }
  public boolean isLibrary() {
    return library;
  }
  public void setLibrary(boolean library) {
    this.library = library;
  }
}
