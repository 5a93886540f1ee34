package com.miretra.templates;

import com.miretra.core.agents.FileProperty;
import com.miretra.core.agents.XMLBasedInterpretationAgent;
import com.miretra.core.io.Context;
import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.AgentDescription;
import com.miretra.core.kernel.RunParameters;
import com.miretra.core.nlp.text.Input;
import com.miretra.core.nlp.text.action.XmlActuation;
import com.miretra.utils.log.LogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * An agent whose policies are generated from a template file. The template's property
 * declarations become the agent's template properties, and its policies are instantiated with
 * their values and with the agent's down chain agents ("children") the first time the policies
 * are asked for.
 */
public class TemplatizedAgent extends XMLBasedInterpretationAgent
{
	public static final String TEMPLATE_INFO_PROPERTY = "TemplateInfo";
	public static final String TEMPLATE_PROPERTIES_PROPERTY = "TemplateProperties";

	private static LogManager logger = new LogManager(TemplatizedAgent.class);

	/** the template file: its source relative to the template or working directory, and the library copy flag */
	protected FileProperty templateInfo = new FileProperty();

	/** true once the policies have been instantiated from the template */
	protected boolean initializedPolicies = false;

	protected List templateProperties = new ArrayList();

	/** the down chain agents, always available to the template as "children" */
	protected AgentAddressListTemplateProperty children =
		new AgentAddressListTemplateProperty(TemplatePolicyParser.CHILDREN);

	protected boolean useFullAgentNames = false;

	public TemplatizedAgent()
	{
		description = new TemplatizedAgentDescription(this);
	}

	/**
	 * Instantiates the template on the first call, then returns the policies.
	 */
	@Override
	public String getPolicies()
	{
		if (!initializedPolicies)
		{
			String templateFileName = getTemplateFileName();
			// set first: instantiating the template may ask for the policies again
			initializedPolicies = true;
			if (templateFileName.length() > 0)
			{
				TemplateManager manager = TemplateManager.getInstance();
				manager.assignTemplateToAgent(templateFileName, this);
				resetChildren();
				try
				{
					setPolicies(manager.getPolicy(this));
				}
				catch (TemplateException e)
				{
					logger.error("Unable to instantiate template " + templateFileName + " for agent "
						+ getAddress() + ": " + e.toString());
				}
			}
		}
		return super.getPolicies();
	}

	public FileProperty getTemplateInfo()
	{
		return templateInfo;
	}

	public void setTemplateInfo(FileProperty templateInfo)
	{
		if (templateInfo != null)
			this.templateInfo = templateInfo;
	}

	public String getTemplateName()
	{
		return templateInfo.getSource();
	}

	public void setTemplateName(String templateName)
	{
		templateInfo.setSource(templateName);
	}

	public boolean getIsTemplateLibraryCopy()
	{
		return templateInfo.getIsLibraryCopy();
	}

	public void setIsTemplateLibraryCopy(boolean isLibraryCopy)
	{
		templateInfo.setIsLibraryCopy(isLibraryCopy);
	}

	/**
	 * The path of the template file: in the library template directory for a library copy,
	 * otherwise relative to the network's directory. Empty when no template is set.
	 */
	public String getTemplateFileName()
	{
		String templateName = getTemplateName();
		if (templateName == null || templateName.length() == 0)
			return "";
		if (getIsTemplateLibraryCopy())
			return RunParameters.getTemplateDirectory() + RunParameters.verifyPathSeparators(templateName);
		return domainDefaults.appendWorkingDirectory(templateName);
	}

	public boolean getUseFullAgentNames()
	{
		return useFullAgentNames;
	}

	public void setUseFullAgentNames(boolean useFullAgentNames)
	{
		this.useFullAgentNames = useFullAgentNames;
	}

	/**
	 * @return the template properties, without the children
	 */
	public List getTemplateProperties()
	{
		return templateProperties;
	}

	public void setTemplateProperties(List properties)
	{
		templateProperties = new ArrayList();
		for (int i = 0; i < properties.size(); i++)
		{
			TemplateProperty property = (TemplateProperty)properties.get(i);
			if (!TemplatePolicyParser.CHILDREN.equals(property.getName()))
				templateProperties.add(property);
		}
	}

	/**
	 * @return a new map of name to property, including the children
	 */
	public Map getTemplatePropertiesMap()
	{
		Map map = new HashMap();
		for (int i = 0; i < templateProperties.size(); i++)
		{
			TemplateProperty property = (TemplateProperty)templateProperties.get(i);
			map.put(property.getName(), property);
		}
		map.put(children.getName(), children);
		return map;
	}

	public TemplateProperty getTemplateProperty(String name)
	{
		for (int i = 0; i < templateProperties.size(); i++)
		{
			TemplateProperty property = (TemplateProperty)templateProperties.get(i);
			if (property.getName().equals(name))
				return property;
		}
		return null;
	}

	/**
	 * Adds the property, replacing one of the same name.
	 */
	public void addTemplateProperty(TemplateProperty property)
	{
		TemplateProperty old = getTemplateProperty(property.getName());
		if (old != null)
			templateProperties.remove(old);
		templateProperties.add(property);
	}

	/**
	 * A template property's value wins over an agent property of the same name.
	 */
	@Override
	public Object getPropertyValue(String property)
	{
		TemplateProperty templateProperty = getTemplateProperty(property);
		if (templateProperty != null)
			return templateProperty.value;
		return super.getPropertyValue(property);
	}

	/**
	 * @return the value of the "type" template property, or "" without one
	 */
	public String getAgentType()
	{
		TemplateProperty type = getTemplateProperty(XmlActuation.TYPE_ATT_NAME);
		if (type == null || type.value == null)
			return "";
		return type.value.toString();
	}

	public ListTemplateProperty getChildren()
	{
		return children;
	}

	/**
	 * Rebuilds the children from the agents listening to this agent's InterpretIt messages.
	 */
	public void resetChildren()
	{
		List addresses = new ArrayList();
		Vector downchains = getDownchains();
		if (downchains != null)
		{
			for (int i = 0; i < downchains.size(); i++)
				addresses.add(((Agent)downchains.get(i)).getAddress());
		}
		children = new AgentAddressListTemplateProperty(TemplatePolicyParser.CHILDREN, addresses);
	}

	/**
	 * @return true if the input is read as a follow-up of the previous actuation of its chain
	 */
	protected boolean isFollowup(Input input)
	{
		Context context = input.getContext();
		if (context == null || context.getPreviousActuation() == null)
			return false;
		return context.isFollowupByDefault() || context.getFollowupTopics().size() > 0;
	}

	/**
	 * Keeps the description a TemplatizedAgentDescription of this agent.
	 */
	@Override
	public void setDescription(AgentDescription description)
	{
		TemplatizedAgentDescription templatizedDescription;
		if (description instanceof TemplatizedAgentDescription)
			templatizedDescription = (TemplatizedAgentDescription)description;
		else
		{
			templatizedDescription = new TemplatizedAgentDescription(this);
			if (description != null)
				templatizedDescription.initializeTo(description);
		}
		templatizedDescription.templatizedAgent = this;
		super.setDescription(templatizedDescription);
	}

	@Override
	public Vector getPropertyNames()
	{
		Vector names = super.getPropertyNames();
		names.addElement(TEMPLATE_INFO_PROPERTY);
		names.addElement(TEMPLATE_PROPERTIES_PROPERTY);
		return names;
	}
}
