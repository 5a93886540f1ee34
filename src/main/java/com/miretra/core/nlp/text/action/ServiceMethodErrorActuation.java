/*
 * An ErrorActuation tagged AAP_SERVICE_METHOD_ERROR. The four-argument constructor passes the
 * description to the parent and records the agent, policy and service method as attributes on the
 * element.
 */
package com.miretra.core.nlp.text.action;

public class ServiceMethodErrorActuation extends ErrorActuation
{
    public static final String AAP_SERVICE_METHOD_ERROR = "AAP_SERVICE_METHOD_ERROR"; //$NON-NLS-1$

    public static final String AGENT_ATT            = "agent";                        //$NON-NLS-1$
    public static final String POLICY_ATT           = "policy";                       //$NON-NLS-1$
    public static final String SERVICE_METHOD_ATT   = "serviceMethod";                //$NON-NLS-1$

    public ServiceMethodErrorActuation()
    {
        super();
        setTag(AAP_SERVICE_METHOD_ERROR);
    }

    public ServiceMethodErrorActuation(String agent, String policy, String serviceMethod, String description)
    {
        super(description);
        // The tag is set after the parent constructor has run, so this tag replaces any tag set
        // there.
        setTag(AAP_SERVICE_METHOD_ERROR);

        addAttribute(AGENT_ATT, agent);

        addAttribute(POLICY_ATT, policy);

        addAttribute(SERVICE_METHOD_ATT, serviceMethod);
    }
}
