package com.miretra.templates;

import com.miretra.core.kernel.RunParameters;
import com.miretra.utils.log.LogManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A class that handles inherited templates.
 * The order of policies in inherited templates is defined by the inherited templates.
 */
public class TemplateInheritanceParser {
	
	public static final String EXTENDS = "extends";
	public static final String LIBRARY = "library";
    public static final String SUPER = "SUPER_POLICY_REF_";
    public static final String UNDERSCORE = "_";
    public static final String NEW_LINE = "\n";
	private static final LogManager logger = new LogManager(TemplateInheritanceParser.class);
	
	private String directory;
	private TemplatizedAgent agent;
	private InheritanceInfo inheritanceInfo;
	
	public TemplateInheritanceParser(String directory, TemplatizedAgent agent) {
		this.directory = addFileSeparator(directory);
		this.agent = agent;
	}

    private static String addFileSeparator(String directory) {
      return RunParameters.addFileSeperator(directory);
    }
	
	/**
	 * Recursively combine the template strings of the inherited templates and the local template.
	 * 
	 * @param templateName used in error messages
	 * @return String
	 * @throws TemplatePropertyException
	 * @throws TemplateParseException 
	 * @throws TemplateInheritanceException 
	 */
	public String getFullTemplate(String templateString, String templateName) 
	throws TemplatePropertyException, TemplateParseException, TemplateInheritanceException {
		StringBuffer ret = new StringBuffer();

		Map combinedPolicies = getTemplatePolicyList(templateString, templateName);
		for (Iterator it = combinedPolicies.keySet().iterator(); it.hasNext();) {
			String policyName = (String)it.next();
			TemplatePolicy p = (TemplatePolicy)combinedPolicies.get(policyName);

			// Policies are written in the resolved map order, so the output order is the
			// inheritance order.
			ret.append(p.toString());
		}
	
		return ret.toString();
	}
	
	/**
	 * Resolve inheritance by combining the policies in the local template to the policies of
	 * the inherited templates.
	 * 
	 * The order of the inherited policies is kept. Local policies that override inherited
	 * ones must appear in the same relative order as in the inherited template, otherwise
	 * the order of the generated policies is undefined and an exception is thrown.
	 * 
	 * @param fullTemplateName used in error messages
	 * @return Map<id,TemplatePolicy>
	 * @throws TemplateParseException 
	 * @throws TemplateInheritanceException 
	 */
	public Map getTemplatePolicyList(String templateString, String fullTemplateName)
	throws TemplatePropertyException, TemplateParseException, TemplateInheritanceException {
		// An empty template yields an empty map. As a parent it contributes no policies, and
		// getFullTemplate returns "".
		if (templateString == null || templateString.length() == 0) {
			logger.error("empty template");
			return new LinkedHashMap();
		}
		templateString = templateString.trim();
		TemplateTokenizer tk = new TemplateTokenizer(templateString);
		TokenManager tokenManager = tk.tokenManager;
		
		// This must run before parsePolicies. It consumes the extends header and the properties
		// from the token stream and sets inheritanceInfo as a side effect.
		getLocalProperties(tokenManager);
		Map inheritedPolicies = null;
		if (inheritanceInfo != null) {
			// The child parser is rooted at the inherited template's directory, so any extends in
			// that template resolves relative to it.
			TemplateInheritanceParser tip = new TemplateInheritanceParser(inheritanceInfo.getDirectory(), agent);
			
			String inheritedTemplateString;
			
			try {
	            inheritedTemplateString = TemplateManager.getInstance().getTemplateString(inheritanceInfo.getTemplateName());
		    } catch (IOException e) {
			    throw new TemplateInheritanceException("Unable to load inherited template " + inheritanceInfo.getTemplateName());
		    }
			// Each level resolves its own parent first, so the policy order comes from the root of
			// the chain.
			inheritedPolicies = tip.getTemplatePolicyList(inheritedTemplateString, inheritanceInfo.getTemplateName());
		}
		Map localPolicies = parsePolicies(tokenManager);
		
		/* if there are no inherited templates than only need the ordered local policies */
		if (inheritedPolicies == null) return localPolicies;
		
		// The one local iterator is shared across the whole inherited loop. Each override consumes
		// every local policy before it, and those go into the result ahead of the override. This
		// is why local overrides must follow the inherited order.
		Iterator itLocal = localPolicies.keySet().iterator(); 
		/* UndefinedOrder<string id, policy> */
		Map undefinedOrder = new LinkedHashMap();
		for(Iterator it = inheritedPolicies.keySet().iterator();it.hasNext();) {
			String policyName = (String)it.next();
			TemplatePolicy inheritedPolicy = (TemplatePolicy)inheritedPolicies.get(policyName);
			if (localPolicies.containsKey(inheritedPolicy.getName())) {
				TemplatePolicy localPolicy = null;
				while(itLocal.hasNext()) {
					localPolicy = (TemplatePolicy)localPolicies.get(itLocal.next());
					if (localPolicy.getName().equals(inheritedPolicy.getName())) {
						break;
					}
					/* local policies before the overriding one are added in their local order */
					undefinedOrder.put(localPolicy.getName(), localPolicy);
				}
				
				// localPolicy stays null only when the local iterator was already exhausted. The
				// local policy of that name was then consumed earlier, which is an ordering error.
				{
					// A null or different name here means the loop ran through the remaining local
					// policies without meeting the override, because it was consumed earlier.
					// Example: inherited A,B with local B,A,X reaches B with only X left.
					if (localPolicy == null || localPolicy.getName().equals(inheritedPolicy.getName()) == false) {
						throw new TemplateInheritanceException(
						  "The ordering of inherited policies is inconsisent" +
						  " and so the order of the generated policies is undefined." + 
						  " The policy causing the ordering error is \"" + inheritedPolicy.getName() + "\""
						  + ", in the template " + fullTemplateName);
					}
					
					TemplatePolicy finalPolicy;
                    if (localPolicy.containsSuperReference()) {
                        // Need to put the old policy in the list and replace
                        //  the inherited with a different policy name.
  						String superReferenceName = 
                            generateSuperReferenceName(inheritedPolicy.getName(), 
                                localPolicies, 
                                inheritedPolicies, 
                                undefinedOrder);

                        // Put the original inherited policy in with the new name
                        TemplatePolicy inheritedCopy = 
                          inheritedPolicy.getCopy(superReferenceName);
                        // The renamed copy of the inherited policy is inserted just before the
                        // overriding policy. The rewritten super references therefore point at a
                        // policy that is also emitted.
                        undefinedOrder.put(superReferenceName, inheritedCopy);

                        // Replace the inherited references
	  					localPolicy.replaceSuperReferences(superReferenceName);
                        finalPolicy = localPolicy;
                    } else {
					    finalPolicy = localPolicy;
                    }
					undefinedOrder.put(finalPolicy.getName(), finalPolicy);
				}
			} else {
				undefinedOrder.put(inheritedPolicy.getName(), inheritedPolicy);
			}
		}
		/* the local policies that are left are not inherited and have an undefined order */ 
		while(itLocal.hasNext()) {
			TemplatePolicy localPolicy = (TemplatePolicy)localPolicies.get(itLocal.next());
			undefinedOrder.put(localPolicy.getName(), localPolicy);
		}
		
		return undefinedOrder;
	}
	
	private String generateSuperReferenceName(
	  String inheritedPolicyName, 
	  Map localPolicies, 
	  Map inheritedPolicies, 
	  Map undefinedOrder) {
		
		// First, construct the base SUPER ref name
		String superReferenceName = SUPER + 
		  inheritedPolicyName;
		// Keep incrementing the POLICY_REF_X number until
		//  we are sure there is no name in any of the 
		//  other lists with that name
		int numIncrements = 1;
		// All three maps are checked because entries from any of them can end up in the output.
		// Example: for "greet", the names tried are SUPER_POLICY_REF_greet, then
		// SUPER_POLICY_REF_1_greet, then SUPER_POLICY_REF_2_greet.
		while (localPolicies.containsKey(superReferenceName) ||
		  inheritedPolicies.containsKey(superReferenceName) ||
		  undefinedOrder.containsKey(superReferenceName)) {
			superReferenceName = SUPER + 
			  numIncrements + UNDERSCORE + inheritedPolicyName;
			numIncrements++;
		}
		return superReferenceName;
	}
	
	private Map parsePolicies(TokenManager tokenManager)
	throws TemplateParseException {
		// LinkedHashMap keeps source order. A repeated policy name keeps its first position but
		// takes the later body.
		Map ret = new LinkedHashMap();
		while(tokenManager.getTokenIndex() < tokenManager.size()) {
			TemplatePolicy tp = parsePolicy(tokenManager);
			if (tp != null) {
				ret.put(tp.getName(), tp);
			}
		}
		return ret;
	}
	
	private TemplatePolicy parsePolicy(TokenManager tokenManager)
	throws TemplateParseException {
		TemplatePolicy policy = new TemplatePolicy();
		
  		String comment = tokenManager.getCommentsAndWhiteSpace();
		String name = parsePolicyName(tokenManager);
		if (name == null) return null;
				
		// Read the body before setting the fields. The token position must be past this policy
		// when parsePolicies loops.
		String policyString = readPolicyBody(tokenManager);
		
		policy.setComment(comment);
		policy.setName(name);
		policy.setPolicyString(policyString);
		return policy;
	} 
	
	private String readPolicyBody(TokenManager tokenManager) {
		StringBuffer ret = new StringBuffer();
		Token token = tokenManager.getCurrentToken();
		while(token != null) {
			ret.append(token.value);
            
            // If it is a semicolon, advance one before doing further checks
            if (token.type == 1 && 
              token.value.equals(";")) {
    			token = tokenManager.getNextToken();
                // If the next thing is the start of a policy name
                //  then we have found the end of this policy.
                //  Otherwise the policy body continues.
                if (token != null) {                
                    // parsePolicyName restores the token index on success and on failure, so it
                    // serves only as a lookahead here.
                    try {                    	                    	
                    	int indexBeforeName = tokenManager.getTokenIndex();
                        parsePolicyName(tokenManager);
                        // Put us back
                        tokenManager.getToken(indexBeforeName);
                        break;
                    } catch (TemplateParseException e) {
                    	// Not a name, continue
                    }               
                }
                // The token has already been advanced past the semicolon, so skip the advance at
                // the bottom of the loop.
                continue;
            }
			token = tokenManager.getNextToken();
		}
		
		return ret.toString();
	}
	
	protected String parsePolicyName(TokenManager tokenManager)
	throws TemplateParseException {
		/* A policy name is a word, optionally followed by (this.children), and then a colon */
		StringBuffer ret = new StringBuffer();
		int markIndex = tokenManager.getTokenIndex();
		ret.append(tokenManager.expect(2).value);
		boolean hasUiType = false;
		try {
			// A missing "(" is not an error; the name is a plain word.
			Token lparen = tokenManager.expect(1, "(");
			if (lparen != null) {
				hasUiType = true;
				ret.append(lparen.value);
			}
		} catch (TemplateParseException e1) {
			// well then we don't have a ui type
		}
		
		try {
			if (hasUiType) {
				ret.append(tokenManager.expect(2, "this").value);
				ret.append(tokenManager.expect(1, ".").value);
				ret.append(tokenManager.expect(2, "children").value);
				ret.append(tokenManager.expect(1, ")").value);
			}
			tokenManager.expect(1, ":");
		} catch (TemplateParseException e2) {
			tokenManager.getToken(markIndex);
			throw e2;
		}
		
		// Rewind even on success so callers decide how far to consume. The returned name excludes
		// the colon, for example "greet(this.children)".
		tokenManager.getToken(markIndex);
		return ret.toString();
	}

	
	/**
	 * Recursively retrieve all the properties of the template. 
	 * This includes all the properties of the inherited templates and then the local properties.
	 * 
	 * @param templateString
	 * @return List<TemplateProperty>
	 * @throws TemplatePropertyException
	 * @throws TemplateParseException
	 * @throws TemplateInheritanceException
	 */ 
	public List getTemplateProperties(String templateString) throws TemplatePropertyException, TemplateParseException, TemplateInheritanceException {
		if (templateString == null || templateString.length() <= 0) {
			logger.error("Got empty template to parse");
			return new ArrayList();
		}
		
		TemplateTokenizer tt = new TemplateTokenizer(templateString);		
		
		return getTemplateProperties(tt.tokenManager); 
	}
	
	/**
	 * Recursive retrieve all the properties of the template.
	 * First get the local properties then get the inherited properties. 
	 * @param tokenManager
	 * @return all the properties that are parsed
	 * @throws TemplatePropertyException
	 * @throws TemplateParseException
	 * @throws TemplateInheritanceException
	 */ 
	protected List getTemplateProperties(TokenManager tokenManager) throws TemplatePropertyException, TemplateParseException, TemplateInheritanceException {		
		List localProperties = getLocalProperties(tokenManager);
				
		if (inheritanceInfo == null) {
			return localProperties;
		}

		/*
		 * The local properties take precedence.
		 * If the local properties are not in the inherited properties then append them.
		 */
		TemplateInheritanceParser tip = new TemplateInheritanceParser(inheritanceInfo.getDirectory(), agent);
		// This merges into localProperties in place through a parser rooted at the parent's
		// directory, which resolves the rest of the chain recursively.
		tip.mergeInheritedProperties(inheritanceInfo.getTemplateName(), localProperties);
		
		return localProperties;
	}	
	
	/**
	 * Get local properties of this template.
	 * Parsing template information:
	 *  1. get the inheritance information (use inheritanceInfo to store the info)
	 *  2. get the local properties
	 * 
	 * @param tokenManager
	 * @return the properties defined in this template
	 * @throws TemplatePropertyException
	 * @throws TemplateParseException
	 */
	protected List getLocalProperties(TokenManager tokenManager) throws TemplatePropertyException, TemplateParseException {
		List ret = new ArrayList();
       
        // The extends header comes before the properties, so it has to be consumed first. Each
        // call overwrites inheritanceInfo on this instance.
        inheritanceInfo = parseInheritanceInfo(directory, tokenManager);
		
		TemplatePropertyParser parser = new TemplatePropertyParser(tokenManager, ret, agent);
		
		// the parser adds each parsed property to the list
		while (parser.parseNextProperty() != null) {
		}
		
		return ret;
	}	
	
	/**
	 * Merge the inherited template properties with the local template properties.
	 * 
	 * If a locally defined property is equal to a property in inherited template then changes the
	 * property value (replace the inherited template property with the local)
	 * The locally defined properties take precedence.
	 * 
	 * 
	 * @param inheritedTemplatePath
	 * @param localProperties
	 * @throws TemplatePropertyException
	 * @throws TemplateParseException
	 * @throws TemplateInheritanceException
	 */
	private void mergeInheritedProperties(String inheritedTemplatePath, List localProperties) 
	throws TemplatePropertyException, TemplateParseException, TemplateInheritanceException {
		String inheritedTemplateString;
		try {
            inheritedTemplateString = TemplateManager.getInstance().getTemplateString(inheritedTemplatePath);
		} catch (IOException e) {
			throw new TemplateInheritanceException("Unable to load inherited template " + inheritedTemplatePath);
		}
		
		List inheritedProperties = getTemplateProperties(inheritedTemplateString);
		
		/* order of the property is defined by the inherited properties.
		 * if a local property is not inherited then append it at the end.	
		 * if a local property is equal to an inherited template property then set the
		 * inherited property value to the local one. 
		 */
		for (int i = 0; i < localProperties.size(); i++) {
			TemplateProperty tp = (TemplateProperty)localProperties.get(i);
			String localPropertyName = tp.getName();
			boolean isAppended = false;
			for (int j = 0; j < inheritedProperties.size(); j++) {
				TemplateProperty inheritedProperty = (TemplateProperty)inheritedProperties.get(j);
				if (localPropertyName.equals(inheritedProperty.getName())) {
					isAppended = true;
				    // Now make sure both properties have the same type;
				    // if not, keep the inherited property
				    // and log an error message
				    if (inheritedProperty.getClass().equals(
				      tp.getClass()) == false) {
				        logger.error("Unable to change the Type of Template Property \""
				   		  + localPropertyName + "\" as defined in " 
				          + inheritedTemplatePath + ". Keeping the inherited Template Property: \"" 
				          + inheritedProperty.toString()
				          + "\"");
					    break;
				    }
					inheritedProperties.set(j, tp);
					break;
				}
			}
			if (isAppended == false) {
				inheritedProperties.add(tp);
			}
		}
		
		// The caller's list is refilled in inherited order with new local properties at the end.
		// Example: inherited [a,b] with local [b',c] gives [a,b',c].
		localProperties.clear();
		localProperties.addAll(inheritedProperties);
	}
	
	/**
	 * Parse the inheritance information ("extends [library] template;") at the
	 * current position of the token manager.
	 * 
	 * @param directory base directory of the inherited template.
	 * @param tokenManager the tokens of the template.
	 * @return the inheritance information, or null if there is none.
	 */
	public static InheritanceInfo parseInheritanceInfo(String directory, TokenManager tokenManager) {
		// Every failure path rewinds to this mark and returns null, so a malformed header is
		// treated as no inheritance.
		int tokenMark = tokenManager.getTokenIndex();
		
		Token extToken = null;
		try {
			extToken = tokenManager.expect(2);
		} catch (TemplateParseException e) {
			tokenManager.getToken(tokenMark);
			return null;
		}
		if (extToken.value.equals(EXTENDS) == false) {
			tokenManager.getToken(tokenMark);
			return null;
		}
		
		Token libToken = null;
		try {
			libToken = tokenManager.expect(2);
		} catch (TemplateParseException e2) {
			// The second token may be punctuation that starts the path rather than a word.
			try {
				libToken = tokenManager.expect(1);
			} catch (TemplateParseException e3) {
				tokenManager.getToken(tokenMark);
				return null;
			}
		}
		
		boolean isLibrary = false;
		String inheritedTemplate = "";
		
		// "library" as the second token is a flag and is not part of the path.
		if (libToken.value.equals(LIBRARY)) isLibrary = true;
		else inheritedTemplate += libToken.value;  
			
		while(true) {
			inheritedTemplate += tokenManager.getCommentsAndWhiteSpace();
			try {
				Token inheritorToken = tokenManager.expect(2);				
				inheritedTemplate += inheritorToken.value;
			} catch (TemplateParseException e) {
				try {
					Token inheritorToken = tokenManager.expect(1);
					if (inheritorToken.value.equals(";")) {
						// Words, punctuation and comments or whitespace between them are collected
						// until ';'. Example: "extends library common/base;" yields isLibrary with
						// path "common/base".
						return new InheritanceInfo(directory, inheritedTemplate.trim(), isLibrary);
					}
					inheritedTemplate += inheritorToken.value;
				} catch (TemplateParseException e1) {
					tokenManager.getToken(tokenMark);
					return null;
				}
			}
		}
	}
    static String normalizeDirectory(String directory) {
      return RunParameters.addFileSeperator(directory);
    }

    public static class InheritanceInfo {
    		/** template path with verified path separators */
    		private String templatePath = null;
    		/** directory with a trailing file separator */
    		private String directory = null;
    		private boolean isLibrary = false; 
    		public InheritanceInfo(
            String directory, 
            String templatePath, 
            boolean isLibrary) {
    			// The trailing separator lets getTemplateName join the directory and path directly.
    			this.directory = TemplateInheritanceParser.normalizeDirectory(directory);
    			this.templatePath = RunParameters.verifyPathSeparators(templatePath);
    			this.isLibrary = isLibrary;
    		}
    		public String getTemplateName() {
    			return getDirectory() + templatePath;
    		}
    		public boolean isLibrary() {
    			return isLibrary;
    		}
    		public String getDirectory() {
    			// Library templates ignore the directory they were declared from and resolve under the
    			// global template directory.
    			return isLibrary ? RunParameters.getTemplateDirectory() : directory;
    		}
    	}
}
