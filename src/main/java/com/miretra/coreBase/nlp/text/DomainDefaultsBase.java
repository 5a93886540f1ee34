package com.miretra.coreBase.nlp.text;

import com.miretra.coreBase.nlp.text.action.ActuationBaseInterface;
import com.miretra.coreBase.nlp.text.claim.MatchCriteriaBase;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;
import com.miretra.coreBase.nlp.text.matcher.TokenMatcherBase;

import java.util.Hashtable;

/**
 * DomainDefaults are used to hold defaults values for properties and parameters of the system.
 *
 * Some values always have reasonable defaults, while others depend on a particular domain.
 * For the values that do not have defaults, this class allows a domain to plug in appropriate values.
 *
 * The getParameter and setParameter methods use a parameter name to identify parameters, and
 * the default value/property storage is effectively a key-value map.
 */


public abstract class DomainDefaultsBase {

  // parameterName-parameterValue
  protected Hashtable parameters = new Hashtable();

  protected String[]               joins     = null;
  protected TextTokenizerInterface tokenizer = null;
  
 
  /**
   * Returns the text "Unknown Property" instead of null for a null or unset name. A non-String
   * value stored under the name throws ClassCastException on the cast.
   */
  protected String getParameter(String parameterName) {
    String parameterValue = "Unknown Property";
    if (parameterName!=null) {
      parameterValue = (String) parameters.get(parameterName);
      if (parameterValue==null)
        parameterValue = "Unknown Property";
    }
    return parameterValue;
  }


  protected int getParameterInt(String parameterName, int defaultValue) {
    int intParameter = defaultValue;
    try {
      // "Unknown Property" and any other non-integer text fail to parse and fall back to the
      // default. For example, an unset "Recursive Claim Limit" gives 30.
      intParameter = Integer.parseInt(getParameter(parameterName));
    }
    catch (NumberFormatException e) {}
    return intParameter;
  }
  

  /**
   * A null name or value is ignored, so a parameter cannot be cleared through this method.
   */
  protected void setParameter(String parameterName, Object parameterValue) {
    if (parameters==null)
      parameters = new Hashtable();
    if (parameterName!=null && parameterValue!=null)
      parameters.put(parameterName, parameterValue);
  }

  public Object getParameterObject(String parameterName, Object defaultValue)
  {
	  // A null name makes Hashtable.get throw NullPointerException. A value of the wrong type
	  // makes the typed getters below throw ClassCastException.
	  Object object = parameters.get(parameterName);
	  if (object != null)
		  return object;
	  return defaultValue;
  }
  // Common getter methods for parameter values.
  
  public char [] getAlphabet () {
    return (char []) (getParameterObject("Alphabet", ParserParametersBase.DEFAULT_ALPHABET));
  }
  
  public char [] getSymbol () {
	return (char []) (getParameterObject("Symbols", ParserParametersBase.DEFAULT_SYMBOLS));
  }
  
  public char [] getNumeric () {
	return (char []) (getParameterObject("Numeric", ParserParametersBase.DEFAULT_NUMBERS));
  }
  
  public String getCommonFileName() {
    return getParameter("Common");
  }
  

  public int getComputationalExplosionThreshold() {
    return getParameterInt("Computational Explosion", 12);
  }
  

  public int getRecursiveConditionClaimLimit() {
    return getParameterInt("Recursive Claim Limit", 30);
  }
  

  public int getComboConditionClaimLimit() {
    return getParameterInt("Combo Claim Limit", 50);
  }
  

  public MatchCriteriaBase getMatchCriteria () {
    return ((MatchCriteriaBase) getParameterObject("Match Criteria", 
    		        ParserParametersBase.DEFAULT_MATCH_CRITERIA));
  }

  
  public MatchConstraintsBase getDefaultMatchConstraints () {
    // Each call returns clone() of the stored or default constraints, not the instance itself.
    return (MatchConstraintsBase) ((MatchConstraintsBase) getParameterObject
  		     ("Match Constraints", ParserParametersBase.DEFAULT_MATCH_CONSTRAINTS)).clone();  
  }
    

  public int getDefaultCommonTokenMaxLength() {
    // A default of 0 is used when "Common word length" is unset.
    return getParameterInt("Common word length", 0);
  }
  

  public int getSubstringThreshold() {
    return getParameterInt("SubstringThreshold", 80);  	
  }
  

  public int getSubstringLeastLength() {
    return getParameterInt("SubstringLeastLength", 4);
  }

  
  public TokenMatcherBase [] getTokenMatchers() {
    return (TokenMatcherBase []) getParameterObject("Matchers", ParserParametersBase.DEFAULT_TOKEN_MATCHERS);
  }
    

  public String[] getJoins() {
    return joins;
  }
  

  public TextTokenizerInterface getTokenizer() {
    return ParserParametersBase.getTokenizer();
  }
  

  public abstract ActuationBaseInterface getNewActuationBase();
}
