/*
 * Describes an agent for display, mainly by choosing its icon path. When useDefaultIcon is true
 * and a TemplatizedAgent is attached, getIcon ignores the stored icon and derives one from the
 * agent's type property, falling back on whether the agent has a template file name; otherwise it
 * returns the stored icon. Only the constructor taking an agent attaches one, and it first runs
 * the no-argument constructor, so the default icon is stored as well.
 */
package com.miretra.templates;

import com.miretra.core.kernel.AgentDescription;
import com.miretra.core.nlp.text.action.XmlActuation;

public class TemplatizedAgentDescription extends AgentDescription {

    /**
     * Defaults to true, so an attached agent's icon is computed rather than taken from storage.
     */
    Boolean useDefaultIcon = Boolean.valueOf( true );
    TemplatizedAgent templatizedAgent = null;

    public static final String DEFAULT_TEMPLATIZED_AGENT_ICON_NAME = "/resources/templatized_agent.gif";

    public TemplatizedAgentDescription() {
	super();
	setIcon( DEFAULT_TEMPLATIZED_AGENT_ICON_NAME );
    }

    /**
     * Sets no default icon and attaches no agent, so getIcon returns whatever the superclass
     * getIcon gives.
     */
    public TemplatizedAgentDescription( String pIcon, String pFunctionality) {
	super( pIcon, pFunctionality );
    }
    
    public TemplatizedAgentDescription( TemplatizedAgent templatizedAgent) {
	this();
	this.templatizedAgent = templatizedAgent;
    }

    /**
     * If the source is itself a TemplatizedAgentDescription, its computed icon is copied, because
     * getIcon is overridden.
     */
    public void initializeTo( AgentDescription agentDescription ){
	this.setIcon( agentDescription.getIcon() );
	this.setFunctionality( agentDescription.getFunctionality() );
    }

    public Boolean getUseDefaultIcon() {
	return useDefaultIcon;
    }

    public void setUseDefaultIcon( Boolean newUseDefaultIcon ) {
	useDefaultIcon = newUseDefaultIcon;
    }

    @Override
    public String getIcon() {
	String iconName = super.getIcon();

	if( useDefaultIcon.booleanValue() ){
	    if( this.templatizedAgent != null ){
		// The type's string form is compared with each known type value; for example, a type equal
		// to the command value gives command_agent.gif.
		Object type = this.templatizedAgent.getPropertyValue( XmlActuation.TYPE_ATT_NAME );
		// A missing or unrecognized type falls back on the template file name: a non-empty name
		// gives templatized_agent.gif, and an empty name gives no_templates_agent.gif.
		if( type != null ){
		    if( type.toString().equals( XmlActuation.INTERPRETATION_TYPE_ATTRIBUTE.getValue() ) )
			iconName = "/resources/top_agent.gif";
		    else if( type.toString().equals( XmlActuation.INTENT_TYPE_ATTRIBUTE.getValue() ) )
			iconName = "/resources/system_agent.gif";
		    else if( type.toString().equals( XmlActuation.COMMAND_TYPE_ATTRIBUTE.getValue() ) )
			iconName = "/resources/command_agent.gif";
		    else if( type.toString().equals( XmlActuation.OBJECT_TYPE_ATTRIBUTE.getValue() ) )
			iconName = "/resources/object_agent.gif";
		    else if( type.toString().equals( XmlActuation.FIELD_TYPE_ATTRIBUTE.getValue() ) )
			iconName = "/resources/field_agent.gif";
		    else if( type.toString().equals( XmlActuation.RELATION_TYPE_ATTRIBUTE.getValue() ) )
			iconName = "/resources/relation_agent.gif";
		    else if( type.toString().equals( XmlActuation.COMPONENTPROXY_TYPE_ATTRIBUTE.getValue() ) )
		        iconName = "/resources/proxy_agent.gif";
		    else if( this.templatizedAgent.getTemplateFileName().length() > 0 )
			iconName = "/resources/templatized_agent.gif";
		    else 
			iconName = "/resources/no_templates_agent.gif";
		} else if( this.templatizedAgent.getTemplateFileName().length() > 0 )
		    iconName = "/resources/templatized_agent.gif"; 
		else 
		    iconName = "/resources/no_templates_agent.gif";
	    }
	}

	return iconName;
    }

}
