package com.miretra.serviceProviders;

import com.miretra.core.agents.XMLBasedActuationAgent;

/**
 * Actuation agent of service-provider networks; the version fixes of the loader set its three
 * ambiguity-hint flags.
 */
public class ServiceProvidersActuationAgent extends XMLBasedActuationAgent
{
	private Boolean updateContextForAmbiguityHint = Boolean.FALSE;
	private Boolean enableAmbiguityHint = Boolean.FALSE;
	private Boolean addAmbiguitiesToResult = Boolean.FALSE;

	public void setUpdateContextForAmbiguityHint(Boolean flag)
	{
		updateContextForAmbiguityHint = flag;
	}

	public void setEnableAmbiguityHint(Boolean flag)
	{
		enableAmbiguityHint = flag;
	}

	public void setAddAmbiguitiesToResult(Boolean flag)
	{
		addAmbiguitiesToResult = flag;
	}
}
