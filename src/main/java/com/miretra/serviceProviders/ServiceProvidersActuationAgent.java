package com.miretra.serviceProviders;

import com.miretra.core.agents.XMLBasedActuationAgent;

import java.util.Vector;

/**
 * Actuation agent that hands the interpretation to service providers and reports their
 * ambiguities as hints.
 */
public class ServiceProvidersActuationAgent extends XMLBasedActuationAgent
{
	public final static String UPDATE_CONTEXT_FOR_AMBIGUITY_HINT = "UpdateContextForAmbiguityHint";
	public final static String ENABLE_AMBIGUITY_HINT = "EnableAmbiguityHint";
	public final static String ADD_AMBIGUITIES_TO_RESULT = "AddAmbiguitiesToResult";

	private Boolean updateContextForAmbiguityHint = Boolean.FALSE;
	private Boolean enableAmbiguityHint = Boolean.FALSE;
	private Boolean addAmbiguitiesToResult = Boolean.FALSE;

	public Boolean getUpdateContextForAmbiguityHint()
	{
		return updateContextForAmbiguityHint;
	}

	public void setUpdateContextForAmbiguityHint(Boolean flag)
	{
		updateContextForAmbiguityHint = flag;
	}

	public Boolean getEnableAmbiguityHint()
	{
		return enableAmbiguityHint;
	}

	public void setEnableAmbiguityHint(Boolean flag)
	{
		enableAmbiguityHint = flag;
	}

	public Boolean getAddAmbiguitiesToResult()
	{
		return addAmbiguitiesToResult;
	}

	public void setAddAmbiguitiesToResult(Boolean flag)
	{
		addAmbiguitiesToResult = flag;
	}

	@Override
	public Vector getPropertyNames()
	{
		Vector names = super.getPropertyNames();
		names.addElement(UPDATE_CONTEXT_FOR_AMBIGUITY_HINT);
		names.addElement(ENABLE_AMBIGUITY_HINT);
		names.addElement(ADD_AMBIGUITIES_TO_RESULT);
		return names;
	}
}
