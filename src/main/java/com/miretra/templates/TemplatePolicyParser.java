package com.miretra.templates;

import com.miretra.core.kernel.AgentAddress;
import com.miretra.utils.log.LogManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * A helper class to parse a policy template token by token. Use the method
 * <code>parseNextPolicy</code> to obtain a parsed policy.
 * 
 */
public class TemplatePolicyParser {

    protected Map properties;

    protected TokenManager tokenManager;

    protected TemplatizedAgent agent;

    protected String policies;

    /**
     * Token index where the current policy begins. expandPolicy re-reads from here once per child.
     */
    protected int policyStartTokenIndex;

    protected Token policyName;

    // The { separating the event condition from the event action
    protected Token policyConditionEnd;

    // The : separating the policy name from the policy
    protected Token policyNameSeperator;

    protected boolean collapsed;

    /**
     * Names of collapsed policies parsed so far. Unlike the other state, init never clears it, so
     * a collapsed policy can be referenced by name only from policies parsed after its
     * declaration.
     */
    protected List collapsedPolicies;

    /**
     * Resolved lazily by getChildren and then kept for the parser's lifetime. init does not reset
     * it.
     */
    protected List children;

    protected boolean logWarns;

    protected boolean useFullAgentNames = false;

    public static final String POLICY_SEPERATOR = ";";

    public static final String POLICY_NAME_SEPERATOR = ":";

    public static final String THIS = "this";

    public static final String DOT = ".";

    public static final String CURRENT = DOT;

    public static final String OTHERS = "#";

    public static final String CHILDREN = "children";

    public static final String START_ARGUMENT_LIST = "(";

    public static final String END_ARGUMENT_LIST = ")";

    public static final String OPEN_BRACKET = "[";

    public static final String CLOSE_BRACKET = "]";

    public static final String ITERATION_INDICATOR = ":";

    public static final String ITERATE = "op";

    public static final String DEFAULT_CONDITION_OP = "|";

    public static final String DEFAULT_ACTION_OP = ",";

    public static final String POLICY_CONDITION_END_SYMBOL = "{";

    public static final String ELEMENT_END = "}";

    /**
     * Kinds of children reference returned by detectChildrenReference.
     */
    protected final int NONE = 0;

    protected final int ALL_AGENTS = 1;

    protected final int CURRENT_AGENT = 2;

    protected final int NON_CURRENT_AGENTS = 3;

    protected static LogManager log = new LogManager(
            TemplatePolicyParser.class);

    public TemplatePolicyParser(TokenManager tokenManager, List properties,
            TemplatizedAgent defaultAgent, boolean logWarns) {
        // Properties are keyed by name. If two properties share a name, the later one in the list
        // wins.
        this(tokenManager, toPropertyMap(properties), defaultAgent, logWarns);
    }

    public TemplatePolicyParser(TokenManager tokenManager, Map properties,
            TemplatizedAgent defaultAgent) {
        this(tokenManager, properties, defaultAgent, true);
    }

    public TemplatePolicyParser(TokenManager tokenManager,
            Map properties, TemplatizedAgent defaultAgent, boolean logWarns) {
        this.tokenManager = tokenManager;
        this.properties = properties;
        this.collapsedPolicies = new ArrayList();
        this.agent = defaultAgent;
        this.logWarns = logWarns;
        // defaultAgent must not be null. Its setting decides whether addresses are written as full
        // strings or as plain names.
        this.useFullAgentNames = defaultAgent.getUseFullAgentNames();
        init();
    }

    /**
     * Initialize parser state
     */
    protected void init() {
        collapsed = false;
        policyName = null;
        policyNameSeperator = null;
        policyConditionEnd = null;
        policyStartTokenIndex = tokenManager.getTokenIndex();
    }

    /**
     * Parse the next policy starting from the current token. The current token
     * is set to the next parsable string (i.e. a declared policy). The method
     * expands a collapsed policy immediately (using the agents linked this
     * agent).
     * 
     * 
     * @return null if the end of the token string is reached
     * @exception TemplatePropertyException
     * @exception TemplateParseException
     */
    public String parseNextPolicy() throws TemplatePropertyException,
            TemplateParseException {
        
        // Runs before the end check so that policyStartTokenIndex is the position of this policy.
        init();
        if (tokenManager.getTokenIndex() < tokenManager.size()) {
            parsePolicyName();
            convertTemplateToPolicies();
        } else {
            policies = null;
        }
        return policies;
    }

    /**
     * @exception TemplatePropertyException
     * @exception TemplateParseException
     */
    protected void convertTemplateToPolicies()
            throws TemplatePropertyException, TemplateParseException {
        if (collapsed) {
            policies = parseCollapsedTemplatePolicy();
        } else {
            policies = parseNormalTemplatePolicy();
        }
        // Both parse paths stop with the policy's ';' as the current token. This step moves past
        // it, so the next call starts at the next policy.
        tokenManager.getNextToken();
    }

    /**
     * @exception TemplatePropertyException
     * @exception TemplateParseException
     */
    protected String parseCollapsedTemplatePolicy()
            throws TemplatePropertyException, TemplateParseException {
        StringBuffer result = new StringBuffer();
        List children = getChildren();
        // With no children the policy is still emitted once, with its body replaced by false.
        if (children.size() == 0) {
            result.append(expandPolicy(null));
        }
        // Emits one expanded policy per child, concatenated. With useFullAgentNames the full
        // address string is passed on, so the comparisons against agentName in the children loops
        // use the same form.
        for (int i = 0; i < children.size(); i++) {
            AgentAddress address = (AgentAddress)children.get(i);
            String agentName = address.getName();
            if (useFullAgentNames) {
                agentName = address.toString();
            }
            result.append(expandPolicy(agentName));
        }
        return result.toString();
    }

    /**
     * @exception TemplatePropertyException
     * @exception TemplateParseException
     */
    protected String parseNormalTemplatePolicy()
            throws TemplatePropertyException, TemplateParseException {
        return parsePolicy(null);
    }

    /*
     * Replace the declared name with the agent name, replace children[.] with
     * the agent name and replace children[#] with the other agent names. If the
     * replacement list of compressed agent names is empty, replace the start of
     * the collapsed policy by false.
     */

    protected String expandPolicy(String agentName)
            throws TemplatePropertyException, TemplateParseException {
        StringBuffer result = new StringBuffer();
        // Copies any tokens before the name unchanged. The loop has no bound and relies on
        // parsePolicyName having matched policyName at or after policyStartTokenIndex.
        for (int i = policyStartTokenIndex;; i++) {
            Token token = tokenManager.getToken(i);
            if (token == policyName) {
                // Consumes the header 'name ( this . children ) :' so that body parsing starts
                // after the separator.
                tokenManager.expect(2);
                tokenManager.expect(1, START_ARGUMENT_LIST);
                tokenManager.expect(2, THIS);
                tokenManager.expect(1, ".");
                tokenManager.expect(2, CHILDREN);
                tokenManager.expect(1, END_ARGUMENT_LIST);
                tokenManager.expect(1, POLICY_NAME_SEPERATOR);
                result.append(policyName);
                break;
            }
            result.append(token.value);
        }
        // The child's name is appended to the policy name, so policy p and child a give 'pa:'.
        // With full names, child a.host also gives 'pa:' through getAgentName.
        if (agentName != null) {
            result.append(getAgentName(agentName));
        }
        result.append(policyNameSeperator);
        if (agentName == null) {
            Token token;
            // Without children the body is skipped up to its ';', leaving for example 'p:false;'.
            // Reaching the end of the tokens first is an error here, unlike in parsePolicy.
            for (;;) {
                token = tokenManager.getNextToken();
                if ((token == null) || isPolicySeperator(token)) {
                    break;
                }
            }
            if (token == null) {
                throw new TemplateParseException(
                        tokenManager.getLastToken().index, POLICY_SEPERATOR,
                        "EOF");
            }
            result.append("false;");
        } else {
            result.append(parsePolicy(agentName));
        }
        return result.toString();
    }

    /**
     * Parse a TPL policy until a policy seperator (i.e. ';') is reached.
     * Replace [this] by the agent name. Replace Property placeholders by the
     * property values. Placeholder for children are replaced using a
     * CollapsedAgentList or the default values.
     * 
     */
    public String parsePolicy(String agentName)
            throws TemplatePropertyException, TemplateParseException {
        // Reset for each policy so that inPolicyCondition does not see a '{' from an earlier
        // policy.
        policyConditionEnd = null;
        Token token;
        StringBuffer buffer = new StringBuffer();
        while ((token = tokenManager.getCurrentToken()) != null) {
            if (isPolicySeperator(token)) {
                break;
            }
            String value = null;
            // Only word tokens can start a property or policy reference
            if (token.type == 2) {
                value = parseTemplatePropertyReference(agentName);
                if (value == null) {
                    value = parseCollapsedPolicyReference(agentName);
                }
            }
            // Any other token, or a word that is not a reference, is copied unchanged.
            if (value == null) {
                value = token.value;
                tokenManager.getNextToken();
            }
            buffer.append(value);
            // Each '{' overwrites the mark, so the last one seen divides condition from action for
            // the tokens after it.
            if (token.value.equals(POLICY_CONDITION_END_SYMBOL)) {
                policyConditionEnd = token;
            }
        }
        // The ';' is copied but left current, and the caller advances past it. If the tokens end
        // first, the result has no ';' and no error is raised.
        if (token != null) {
            buffer.append(token);
        }
        return buffer.toString();
    }

    /**
     * Replace [this] by the agent name and replace property placeholders by the
     * property values.
     * 
     * @param agentName
     * @return the property value for the template property
     * @exception TemplatePropertyException
     * @exception TemplateParseException
     */
    protected String parseTemplatePropertyReference(String agentName)
            throws TemplatePropertyException, TemplateParseException {
        // The forms are tried in this order. super.x is copied as is. this alone becomes this
        // agent's address. this.children... becomes a list of children. this.x becomes the value
        // of property x. A failed attempt returns to startIndex.
        int startIndex = tokenManager.getTokenIndex();
        try {
            tokenManager.expect(2, "super");
            tokenManager.expect(1, ".");
            Token token2 = tokenManager.expect(2);
            return "super." + token2.value;
        } catch (TemplateParseException e) {
            // not a reference to super, try this
        }
        tokenManager.getToken(startIndex);
        try {
            tokenManager.expect(2, THIS);
        } catch (TemplateParseException e) {
            tokenManager.getToken(startIndex);
            return null;
        }
        try {
            tokenManager.expect(1, DOT);
        } catch (TemplateParseException e) {
            if (useFullAgentNames) {
                return agent.getAddress().toString();
            } else {
                return agent.getAddress().getName();
            }
        }
        String result = null;
        result = parseChildrenReference(agentName);
        if (result != null) {
            return result;
        }
        // After 'this.', a token that is not a word makes expect throw, ending the parse.
        Token token = tokenManager.expect(2);
        Object value = null;
        TemplateProperty property = null;
        try {
            property = (TemplateProperty)properties.get(token.value);
        } catch (ClassCastException exception) {
            throw new TemplatePropertyException("Unknown property type",
                    token.index, token.value);
        }
        // Declared template properties take precedence over the agent's own property values.
        if (property == null) {
            value = agent.getPropertyValue(token.value);
            if (value == null) {
                throw new TemplatePropertyException("Undeclared property",
                        token.index, token.value);
            } else {
                result = getPropertyValue(value);
            }
        } else {
            result = getPropertyValue(property);
        }
        return result;
    }

    /**
     * Return the property value. Surrounds values of type String with '...'
     * and escapes backslashes and quotes.
     * 
     * @param value
     */
    protected String getPropertyValue(Object value) {
        if (value instanceof String) {
            // Backslashes are doubled before quotes are escaped, so the backslashes added for
            // quotes are not doubled again. For example, it's \ becomes 'it\'s \\'.
            String escaped = value.toString().replaceAll("\\\\", "\\\\\\\\")
                    .replaceAll("'", "\\\\'");
            return "'" + escaped + "'";
        } else {
            return value.toString();
        }
    }

    /**
     * Return the property value. Surrounds values of a
     * StringTemplateProperty with '...' and escapes backslashes and quotes.
     * 
     * @param block
     */
    protected String getPropertyValue(TemplateProperty block) {
        // Same quoting rule as getPropertyValue(Object), applied only to StringTemplateProperty
        // values.
        if (block instanceof StringTemplateProperty) {
            String escaped = block.value.toString().replaceAll("\\\\",
                    "\\\\\\\\").replaceAll("'", "\\\\'");
            return "'" + escaped + "'";
        } else {
            return block.value.toString();
        }
    }

    /**
     * @param agentName
     * @exception TemplateParseException
     * @exception TemplatePropertyException
     */
    protected String parseChildrenReference(String agentName)
            throws TemplateParseException, TemplatePropertyException {
        StringBuffer buffer = new StringBuffer();
        String listOperator = null;
        // This token is kept only to give a position in errors.
        Token token = tokenManager.skipCommentsAndWhiteSpace();
        int type = detectChildrenReference();
        // An ':op(...)' operator may follow children and children[#], never children[.].
        if (type == ALL_AGENTS || type == NON_CURRENT_AGENTS) {
            listOperator = parseListOperator();
        }
        switch (type) {
        case CURRENT_AGENT:
            if (!collapsed) {
                throw new TemplatePropertyException(
                        "Reference to children[.] is only allowed in collapsed policies"
                                , token.index, CHILDREN);
            } else {
                buffer.append(agentName);
            }
            break;
        case NON_CURRENT_AGENTS:
            if (!collapsed) {
                throw new TemplatePropertyException(
                        "Reference to children[#] is only allowed in collapsed policies"
                                , token.index, CHILDREN);
            }
            // With fewer than two children there may be no other agent
            if (getChildren().size() < 2) {
                if (inPolicyCondition()) {
                    buffer.append("false");
                } else {
                    buffer.append("''");
                }
            }
            // falls through to list the remaining children
        case ALL_AGENTS:
            // With no children, a condition gets false and an action gets '' instead of an empty
            // list.
            if (getChildren().size() < 1) {
                if (inPolicyCondition()) {
                    buffer.append("false");
                } else {
                    buffer.append("''");
                }
                break;
            }
            // The default join is '|' in a condition and ',' in an action. With children a, b, c
            // and agentName b, children[#] in a condition gives 'a|c', and children gives 'a|b|c'.
            if (listOperator == null) {
                if (inPolicyCondition()) {
                    listOperator = DEFAULT_CONDITION_OP;
                } else {
                    listOperator = DEFAULT_ACTION_OP;
                }
            }
            boolean isFirst = true;
            for (int i = 0; i < getChildren().size(); i++) {
                String childName = ((AgentAddress)getChildren().get(i))
                        .getName();
                if (useFullAgentNames) {
                    childName = (((AgentAddress)getChildren().get(i)))
                            .toString();
                }
                if (type == ALL_AGENTS || !childName.equals(agentName)) {
                    if (!isFirst) {
                        buffer.append(listOperator);
                    } else {
                        isFirst = false;
                    }
                    buffer.append(childName);
                }
            }
            break;
        }
        // Null tells the caller that nothing was produced here, so it goes on to read a property
        // name.
        if (buffer.length() == 0) {
            return null;
        } else {
            return buffer.toString();
        }
    }

    /**
     * @return the kind of children reference found at the current token
     */
    protected int detectChildrenReference() {
        // [.] is tried before [#], and each rewinds on a mismatch. Any exception gives NONE,
        // including a '[.' or '[#' without its closing ']'.
        try {
            tokenManager.expect(2, CHILDREN);
            if (parseCollapsedCurrentElement()) {
                return CURRENT_AGENT;
            } else if (parseCollapsedOtherElements()) {
                return NON_CURRENT_AGENTS;
            } else {
                return ALL_AGENTS;
            }
        } catch (Exception e) {
            return NONE;
        }
    }

    /**
     * Parse the list opearator (CAC term) for compressing several conditions
     * into one implication. That is
     * 
     * 
     * compressedpolicyName[] : op([property|const] " * ") if ( [property|const] = children:.(op(", ")) ) then ev:action([assignments] =
     * children: op(", "));
     * 
     * @return a String identifying the operator used to generate the disjunction
     * over all reference agents starting from the current token.
     * @exception TemplateParseException
     */
    protected String parseListOperator() throws TemplateParseException {
        // Without a ':' after the reference there is no operator, and the caller picks the
        // default.
        try {
            tokenManager.expect(1, ITERATION_INDICATOR);
        } catch (TemplateParseException e) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        tokenManager.expect(2, ITERATE);
        tokenManager.expect(1, START_ARGUMENT_LIST);
        // Collects tokens of types 0, 1 and 3 up to ')'. A token of any other type stops
        // collection, and the following expect for ')' then fails.
        for (Token token = tokenManager.getCurrentToken(); token != null
                && !token.value.equals(END_ARGUMENT_LIST); token = tokenManager
                .getNextToken()) {
            if (token.type != 3 && token.type != 0 && token.type != 1) {
                break;
            }
            buffer.append(token);
        }
        tokenManager.expect(1, END_ARGUMENT_LIST);
        return buffer.toString();
    }

    /**
     * Parse a reference to an element in a CollapsedAgentList.
     * 
     * @param agentName
     * @return a String representing the names of all other collapsed agents.
     * @exception TemplatePropertyException
     * @exception TemplateParseException
     */
    protected String parseCollapsedPolicyReference(String agentName)
            throws TemplatePropertyException, TemplateParseException {
        StringBuffer buffer = new StringBuffer();
        Token token = tokenManager.getCurrentToken();
        String listOperator = null;
        // Handles 'q(this.children...)', where q is a collapsed policy declared earlier. Each
        // entry is q followed by a child name, which matches the name expandPolicy gave q's copy
        // for that child.
        if (collapsedPolicies.contains(token.value)) {
            tokenManager.getNextToken();
            tokenManager.expect(1, START_ARGUMENT_LIST);
            tokenManager.expect(2, THIS);
            tokenManager.expect(1, DOT);
            Token referenceToken = tokenManager.skipCommentsAndWhiteSpace();
            int type = detectChildrenReference();
            if (type == NONE) {
                throw new TemplateParseException(referenceToken.index
                        - referenceToken.value.length(),
                        "Expected reference to children property",
                        referenceToken.value);
            } else {
                // The ')' that closes 'this.children...' comes before the optional ':op(...)', as
                // in q(this.children[#]):op(...).
                tokenManager.expect(1, END_ARGUMENT_LIST);
            }
            if (type == ALL_AGENTS || type == NON_CURRENT_AGENTS) {
                listOperator = parseListOperator();
            }
            switch (type) {
            case CURRENT_AGENT:
                if (!collapsed) {
                    throw new TemplatePropertyException(
                            "Reference to children[.] is only allowed in collapsed policies"
                                    , referenceToken.index, CHILDREN);
                } else {
                    buffer.append(token);
                    buffer.append(getAgentName(agentName));
                }
                break;
            case NON_CURRENT_AGENTS:
                if (!collapsed) {
                    throw new TemplatePropertyException(
                            "Reference to children[#] is only allowed in collapsed policies"
                                    , referenceToken.index, CHILDREN);
                }
                // With fewer than two children there may be no other agent
                if (getChildren().size() < 2) {
                    if (inPolicyCondition()) {
                        buffer.append("false");
                    } else {
                        buffer.append("''");
                    }
                }
                // falls through to list the remaining children
            case ALL_AGENTS:
                if (getChildren().size() < 1) {
                    if (inPolicyCondition()) {
                        buffer.append("false");
                    } else {
                        buffer.append("''");
                    }
                    break;
                }
                if (listOperator == null) {
                    if (inPolicyCondition()) {
                        listOperator = DEFAULT_CONDITION_OP;
                    } else {
                        listOperator = DEFAULT_ACTION_OP;
                    }
                }
                boolean isFirst = true;
                for (int i = 0; i < getChildren().size(); i++) {
                    String otherAgentName = ((AgentAddress)getChildren().get(i))
                            .getName();
                    if (useFullAgentNames) {
                        otherAgentName = (((AgentAddress)getChildren().get(i)))
                                .toString();
                    }
                    if (type == ALL_AGENTS
                            || !otherAgentName.equals(agentName)) {
                        if (!isFirst) {
                            buffer.append(listOperator);
                        } else {
                            isFirst = false;
                        }
                        // With policy q, children a, b, c and agentName b, children[#] in an
                        // action gives 'qa,qc'.
                        buffer.append(token);
                        buffer.append(getAgentName(otherAgentName));
                    }
                }
                break;
            }
        }
        if (buffer.length() == 0) {
            return null;
        } else {
            return buffer.toString();
        }
    }

    /**
     * @param agentName
     * @return The name to use in certain parts of a policy. If
     * useFullAgentNames is true, the part of the name before the first dot is
     * returned, otherwise the name is returned unchanged.
     */
    protected String getAgentName(String agentName) {
        // With full names, 'agent.host' becomes 'agent'. A name without a dot is returned whole.
        if (!useFullAgentNames) {
            return agentName;
        } else {
            // Calculate base name
            String result = agentName;
            int index = agentName.indexOf(DOT);
            if (index != -1) {
                result = agentName.substring(0, index);
            }
            return result;
        }
    }

    /**
     * Parse the collapsing notation [.] representing the agent itself. That is
     * the name for this agent (or the other collapsed agent as specified by the
     * replacement list) will be used.
     * 
     * @return true if the goal is succeeds, i.e. if we find the string
     * [.]
     * @exception TemplateParseException
     */
    protected boolean parseCollapsedCurrentElement()
            throws TemplateParseException {
        // Returns to startIndex on a mismatch so the caller can try [#] next. Once '[.' has been
        // read, a missing ']' throws.
        int startIndex = tokenManager.getTokenIndex();
        boolean bracketFound = false;
        boolean result = false;
        try {
            tokenManager.expect(1, OPEN_BRACKET);
            bracketFound = true;
        } catch (Exception e) {
            tokenManager.getToken(startIndex);
        }
        if (bracketFound) {
            try {
                tokenManager.expect(1, CURRENT);
                result = true;
            } catch (Exception e) {
                tokenManager.getToken(startIndex);
            }
        }
        if (result) {
            tokenManager.expect(1, CLOSE_BRACKET);
        }
        return result;
    }

    /**
     * Parse the collapsing notation [#] representing all other agents. That is
     * these names will nbo be echoed in implication.
     * 
     * @return true if the goal is succeeds, i.e. if we find the string
     * [#]
     * @exception TemplateParseException
     */
    protected boolean parseCollapsedOtherElements()
            throws TemplateParseException {
        // Follows the same rewinding rule as parseCollapsedCurrentElement, for [#].
        int startIndex = tokenManager.getTokenIndex();
        boolean bracketFound = false;
        boolean result = false;
        try {
            tokenManager.expect(1, OPEN_BRACKET);
            bracketFound = true;
        } catch (Exception e) {
            tokenManager.getToken(startIndex);
        }
        if (bracketFound) {
            try {
                tokenManager.expect(1, OTHERS);
                result = true;
            } catch (Exception e) {
                tokenManager.getToken(startIndex);
            }
        }
        if (result) {
            tokenManager.expect(1, CLOSE_BRACKET);
        }
        return result;
    }

    /**
     * Parse the next policy name starting from the current token. The strings
     * below are accepted as policy names. (a) policyname:
     * followed by the TPL policy (b) policyname (this.children) : followed by
     * the TPL policy
     * 
     * 
     * @exception TemplateParseException
     */
    protected void parsePolicyName() throws TemplateParseException {
        try {
            // If the first token is not a word, no name is recorded and the policy is parsed as a
            // normal one.
            policyName = tokenManager.expect(2);
        } catch (TemplateParseException e) {
            return;
        }
        try {
            // A '(' after the name marks a collapsed policy. Without it, expect throws and
            // collapsed stays false. The name is registered before the rest of the header is
            // checked.
            collapsed = tokenManager.expect(1, START_ARGUMENT_LIST) != null;
            collapsedPolicies.add(policyName.value);
        } catch (Exception e) {
        }
        if (collapsed) {
            tokenManager.expect(2, THIS);
            tokenManager.expect(1, DOT);
            tokenManager.expect(2, CHILDREN);
            tokenManager.expect(1, END_ARGUMENT_LIST);
        }
        policyNameSeperator = tokenManager.expect(1, POLICY_NAME_SEPERATOR);
        // Returns to the start of the policy so the body parse re-reads the name and ':' and
        // copies them into the output.
        tokenManager.getToken(policyStartTokenIndex);
    }

    /**
     * @return true if the current token lies in the condition part of the
     * policy
     */
    protected boolean inPolicyCondition() {
        Token token = tokenManager.getCurrentToken();
        // Before any '{' has been seen, every token counts as condition. After one, only tokens
        // strictly between the ':' and the '{' do.
        if (policyConditionEnd == null) {
            return true;
        }
        if (token.index < policyConditionEnd.index
                && token.index > policyNameSeperator.index) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Initialize the list of children AgentAdresses with the contents of the
     * children property.
     * 
     * @exception TemplatePropertyException
     */
    protected List getChildren() throws TemplatePropertyException {
        // Looked up once, and later calls return the same list for all policies. Errors carry
        // position 0 because the property is not tied to a token.
        if (children == null) {
            // Resolve references to children property
            AgentAddressListTemplateProperty childrenProperty = null;
            try {
                childrenProperty = (AgentAddressListTemplateProperty)properties
                        .get(CHILDREN);
            } catch (Exception e) {
                throw new TemplatePropertyException(
                        "Wrong type for " + CHILDREN + " property", 0, CHILDREN);
            }
            if (childrenProperty != null) {
                children = childrenProperty.getValue();
            } else {
                throw new TemplatePropertyException("Expected " + CHILDREN
                        + " property", 0, CHILDREN);
            }
        }
        return children;
    }

    /**
     * Return true if <code>token</code> is a policy seperator token.
     * 
     * @param token
     * @return boolean
     */
    protected boolean isPolicySeperator(Token token) {
        if (token == null) {
            return false;
        }
        // Only a ';' of token type 1 ends a policy. A ';' inside a token of another type does not.
        if (token.type != 1) {
            return false;
        }
        if (token.value.equals(POLICY_SEPERATOR)) {
            return true;
        } else {
            return false;
        }
    }

    private final static Map toPropertyMap(List properties) {
        // Hashtable rejects null keys and values, so a property with a null name throws here.
        Map map = new Hashtable();
        for (int i = 0; i < properties.size(); i++) {
            TemplateProperty property = (TemplateProperty)properties.get(i);
            map.put(property.getName(), property);
        }
        return map;
    }
}
