package com.miretra.core.converter;

import com.miretra.core.agents.AASAPAgent;
import com.miretra.core.converter.policyparser.AASAPPolicyParser1;
import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.Identifier;
import com.miretra.core.nlp.text.DomainDefaults;
import com.miretra.core.nlp.text.Policy;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;
import com.miretra.utils.log.LogManager;

import java.io.StreamTokenizer;
import java.io.StringReader;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Loads and parses the policies of an AASAP agent and adds the parsed policies
 * to the agent's engine.
 */
public class Policies
{

  //===============================================================================================================//
  //=========================================| Attributes |========================================================//
  //===============================================================================================================//

  /** Used to parse */
  public static AASAPPolicyParser1 parser = new AASAPPolicyParser1(new StringReader(";"));

  /** Used to log info, errors, activities */
  private static LogManager logger = new LogManager(Policies.class);

  /** Resource file for exception messages */
  private static final ResourceBundle messages =
      java.util.ResourceBundle.getBundle("com.miretra.resources.ExceptionResourceBundle");

  //===============================================================================================================//
  //=========================================| Constants |=========================================================//
  //===============================================================================================================//

  /** Default parser flag.  Loading stops with an exception upon a parse error. */
  public static final int PFLAG_DEFAULT          = 0;
  /** Parser flag: do not check policies for known agents. */
  public static final int PFLAG_KNOWN_POL_AGENTS_DONT_CHK = 1;
  /** Constant defining that policy parser should not end after encountering a syntax error */
  public static final int PFLAG_LOG_CONTINUE     = 2;

  //===============================================================================================================//
  //=========================================| Other Variables |===================================================//
  //===============================================================================================================//

  /** Flag used for the parser */
  private static int parserFlag = PFLAG_DEFAULT;

  /** Used to store all the policy information that is parsed and loaded */
  private Vector policyInfos;

  /**
   *  Convenience method that calls loadPolicies:
   *
   *
   * @param tok               Not used
   * @see                     #loadPolicies
   * @param   agent             The agent the policies will be added to
   * @exception ParseException        Thrown on a parse error unless PFLAG_LOG_CONTINUE is set.  Parse errors are logged.
   */
  public void load(StreamTokenizer tok, Agent agent) throws ParseException
  {
    Vector errors = new Vector();
    Vector warnings = new Vector();

    Vector listeners = agent.getListeners();
    // Throws ClassCastException unless the agent is an AASAPAgent. The policy text always comes
    // from agent.getPolicies().
    loadPolicies((com.miretra.core.agents.AASAPAgent) agent, errors, listeners);
  }

  /**
   *  Parses the policy text specified in the agent's policy field.  Stores the results into policyInfos.
   *
   *
   * @param   agent             The agent whose policies are parsed
   * @param agentText       The agent's "Policies" textarea text.
   * @exception ParseException        Thrown on a parse error unless PFLAG_LOG_CONTINUE is set.  Parse errors are logged.
   */
  public void parseAgentProperty(Agent agent, String agentText) throws ParseException
  {
    // Parsing runs in a separate instance, so this.policyInfos is replaced only after parsing
    // returns. If a ParseException is thrown, the earlier policyInfos stays. Nothing is added to
    // the agent's engine here.
    Policies policies = new Policies();

    Vector errors = new Vector();

    Vector listeners = agent.getListeners();
    // Throws ClassCastException unless the agent is an AASAPAgent.
    policies.parsePolicies((com.miretra.core.agents.AASAPAgent) agent, errors, listeners, agentText);

    this.policyInfos = policies.policyInfos;
  }


  /**
   * The flag is static, so it applies to every Policies instance and thread. It is compared for
   * equality, not as a bit mask. Only exactly PFLAG_LOG_CONTINUE (2) stops parse errors from being
   * thrown, so a combined value such as 3 still throws. PFLAG_KNOWN_POL_AGENTS_DONT_CHK is not
   * tested in this class.
   */
  public static void setParserFlag(int pFlag)
  {
    parserFlag = pFlag;
  }

  public static int getParserFlag()
  {
    return parserFlag;
  }

  /**
   *  Convenience method that calls loadPolicies:
   *
   *
   * @param   ijaAgent        The agent the policies will be added to
   * @exception ParseException        Thrown on a parse error unless PFLAG_LOG_CONTINUE is set.  Parse errors are logged.
   */
  public void load(AASAPAgent ijaAgent) throws ParseException
  {
    Vector errors = new Vector();
    loadPolicies(ijaAgent, errors, ijaAgent.getListeners());
  }

  /**
   *  Parses a single condition by wrapping it into a temporary policy.
   *
   *
   * @param   agent            The agent whose domain defaults and listeners are used for parsing
   * @param   condition        Text of the condition
   * @return                   The parsed condition, or null if the text did not yield exactly one policy
   * @exception ParseException        Thrown on a parse error unless PFLAG_LOG_CONTINUE is set.  Parse errors are logged.
   */
  public synchronized NLTPConditionBase parseCondition(
    AASAPAgent agent,
    String condition)
  throws ParseException
  {
    Vector errors = new Vector();

    // !!! hack for parser to parse condition fragment
    String tmpPolicyID = "tmp" + new Identifier();
    // The grammar accepts whole policies, so the fragment gets a generated ID and a closing
    // semicolon. For example, condition 'hello' becomes "tmp" + id + ": 'hello';".
    String parseString = tmpPolicyID + ": " + condition + ";";

    // This also replaces this.policyInfos with the info of the temporary policy, and nothing is
    // added to the engine. With PFLAG_LOG_CONTINUE a failed parse can yield no policy, which
    // returns null below.
    Object result = parsePolicies(agent, errors, agent.getListeners(), parseString);

    if (PropertyEditInfo.active == false)
    {
      if (((Vector)result).size() != 1)
      {
        return null;
      }

      result = ((Vector)result).elementAt(0);
    }

    Policy rule = (Policy)result;

    return rule.getCondition();
  }

  /**
   *  Parses the agent's policies and adds them to the agent's engine.  Parse errors are logged and,
   *  unless PFLAG_LOG_CONTINUE is set, thrown.
   *
   *
   * @param   agent            The agent the policies will be added to
   * @param   errors            Vector passed to the parser for errors
   * @param listeners              Listeners of the agent
   * @exception ParseException        Thrown on a parse error unless PFLAG_LOG_CONTINUE is set.  Parse errors are logged.
   */
  public synchronized void loadPolicies(com.miretra.core.agents.AASAPAgent agent, Vector errors, Vector listeners) throws ParseException
  {
    String thePolicies = agent.getPolicies();
    Vector rules = new Vector();

    synchronized (AASAPPolicyParser1.class)
    {

    // The parser is reached through static members and is shared by all instances. It is reset
    // with this text and the agent's domain defaults before each parse.
    com.miretra.core.converter.policyparser.AASAPPolicyParser1.ReInit(new StringReader(thePolicies), agent.getDomainDefaults());

    // reset the policyInfos array, since it's a instance variable
    policyInfos = new Vector();

    try
    {
      com.miretra.core.converter.policyparser.AASAPPolicyParser1.setPolicyString(thePolicies);
      // The parser fills policyInfos and rules as it goes. If it fails while PFLAG_LOG_CONTINUE is
      // set, whatever it had put into rules before the error is still added to the engine below.
      com.miretra.core.converter.policyparser.AASAPPolicyParser1.policy_rules(agent, errors, listeners, policyInfos, rules);
    }
    catch (com.miretra.core.converter.policyparser.ParseException pe)
    {
      // catch the parser error.
      logger.error(agent.toString() + ": Policy Name: \"" + com.miretra.core.converter.policyparser.AASAPPolicyParser1.getPolicyName() + "\" " + pe.getMessage());

      // Any flag other than PFLAG_LOG_CONTINUE rethrows as java.text.ParseException with offset 0.
      // getPolicyName() names the policy the parser was in when it failed.
      if (parserFlag != PFLAG_LOG_CONTINUE)
      {
        throw new ParseException("Error detected while loading policy.\n" +
                                 "Policy name: \"" + com.miretra.core.converter.policyparser.AASAPPolicyParser1.getPolicyName() + "\" " +
                                 pe.getMessage(), 0);
      }
    }
    catch (com.miretra.core.converter.policyparser.TokenMgrError e)
    {
      // TokenMgrError is an Error, not an exception, so it needs its own catch. It is logged and
      // rethrown under the same flag rule as syntax errors.
      logger.error(agent.toString() + ": Policy Name: \"" + com.miretra.core.converter.policyparser.AASAPPolicyParser1.getPolicyName() + "\" " +
                   "Lexical Error in policy: " + e.getMessage());

      if (parserFlag != PFLAG_LOG_CONTINUE)
      {
        throw new ParseException("Lexical Error detected while loading policy.\n" + "Policy name: \"" + com.miretra.core.converter.policyparser.AASAPPolicyParser1.getPolicyName() + "\"\n" + e.getMessage(), 0);
      }
    }
    }

    // add the policy to the agent.
    for (int i = 0; i < rules.size(); i++)
    {
      // Policies are added in the order the parser produced them.
      Policy pol = (Policy)rules.elementAt(i);

      // Add policy
      agent.getEngine().addPolicy(pol);
    }

    // This runs after the policies are added and only logs warnings, so unknown characters never
    // stop loading.
    warnUnknownCharacters(agent);
  }

  /**
   *  Parses the given policy text and returns the parsed policies.  The policy infos are stored into policyInfos.
   *
   *
   * @param   agent            The agent whose domain defaults are used for parsing
   * @param   errors            Vector passed to the parser for errors
   * @param   warnings          Listeners of the agent, passed to the parser
   * @param   theText           Text of the policies
   * @return                    Vector of the parsed policies
   * @exception ParseException        Thrown on a parse error unless PFLAG_LOG_CONTINUE is set.  Parse errors are logged.
   */
  public synchronized Vector parsePolicies(AASAPAgent agent, Vector errors, Vector warnings, String theText) throws ParseException
  {
    // policyInfos is reset before parsing, so after a logged failure it holds only what was
    // collected up to the error.
    policyInfos = new Vector();
    Vector rules = new Vector();

    synchronized (AASAPPolicyParser1.class)
    {
    com.miretra.core.converter.policyparser.AASAPPolicyParser1.ReInit(new StringReader(theText), agent.getDomainDefaults());

    try
    {
      com.miretra.core.converter.policyparser.AASAPPolicyParser1.setPolicyString(theText);
      com.miretra.core.converter.policyparser.AASAPPolicyParser1.policy_rules(agent, errors, warnings, policyInfos, rules);
    }
    catch (com.miretra.core.converter.policyparser.ParseException pe)
    {
      // catch the parser error.
      logger.error(agent.toString() + ": Policy Name: \"" + com.miretra.core.converter.policyparser.AASAPPolicyParser1.getPolicyName() + "\" " + pe.getMessage());

      if (parserFlag != PFLAG_LOG_CONTINUE)
      {
        throw new ParseException("Error detected while loading policy.\n" +
                                 "Policy name: \"" + com.miretra.core.converter.policyparser.AASAPPolicyParser1.getPolicyName() + "\" " +
                                 pe.getMessage(), 0);
      }
    }
    catch (com.miretra.core.converter.policyparser.TokenMgrError e)
    {
      logger.error(agent.toString() + ": Policy Name: \"" + com.miretra.core.converter.policyparser.AASAPPolicyParser1.getPolicyName() + "\" " + "Lexical Error in policy: " + e.getMessage());

      if (parserFlag != PFLAG_LOG_CONTINUE)
      {
        throw new ParseException("Lexical Error detected while loading policy.\n" + "Policy name: \"" + com.miretra.core.converter.policyparser.AASAPPolicyParser1.getPolicyName() + "\"\n" + e.getMessage(), 0);
      }
    }
    }

    // The rules are only returned, and callers decide whether to add them to an engine. After a
    // logged error the list can be partial or empty.
    return rules;
  }

  /** Returns policyInfos */
  public Vector getPolicyInfos()
  {
    return policyInfos;
  }

  /** Logs a warning for every character in the policy conditions that is outside the agent's character ranges */
  private void warnUnknownCharacters(AASAPAgent agent)
  {
    // There is nothing to check when no policies have been parsed on this instance.
    if (policyInfos == null)
    {
      return;
    }

    if (agent == null)
    {
      return;
    }

    AgentAddress agentAddress = agent.getAddress();
    // An agent without an address is reported with an empty name instead of failing.
    String curAgentName = "";

    if (agentAddress != null)
    {
      curAgentName = agentAddress.getName();
    }

    DomainDefaults defaults = agent.getDomainDefaults();

    for (int i = 0; i < policyInfos.size(); i++)
    {
      PolicyInfo polInfo = (PolicyInfo)policyInfos.elementAt(i);

      String polId = polInfo.getPolicyID();
      // A missing ID is reported as an empty string.
      if (polId == null)
      {
        polId = "";
      }

      // check the condition part for unknown characters
      StringBuffer buf = new StringBuffer();
      if (polInfo.getCondition() != null)
      {
        buf.append(polInfo.getCondition());
      }
      // Only the condition text is checked; actions and other metadata are not.
      char[] tempArray = buf.toString().toCharArray();

      for (int j = 0; j < tempArray.length; j++)
      {
        // A character passes if it is whitespace or lies in the alphabet, numeric or symbol range
        // of the agent's domain defaults. Each offending occurrence is logged, so a bad character
        // appearing three times gives three warnings.
        if (! Character.isWhitespace(tempArray[j]) &&
            ! com.miretra.core.nlp.text.TextInput.isAlphabet(defaults.getAlphabet(), tempArray[j]) &&
            ! com.miretra.core.nlp.text.TextInput.isAlphabet(defaults.getNumeric(), tempArray[j]) &&
            ! com.miretra.core.nlp.text.TextInput.isAlphabet(defaults.getSymbol(), tempArray[j])
          )
        {
          MessageFormat messageForm = new MessageFormat(messages.getString("CHARACTER_RANGE_ERROR"));
          // Arguments fill {0}, {1} and {2} of the pattern: the quoted character, the policy ID
          // and the agent name, in that order.
          Object[] msgParams = {
            new String("\'" + tempArray[j] + "\'"),
            polId,
            curAgentName};
          logger.warn(messageForm.format(msgParams));
        }
      }
    }
  }
}
