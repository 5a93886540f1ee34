package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.claim.ConnectionBase;
import com.miretra.coreBase.nlp.text.condition.BinaryConditionBase;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;
import com.miretra.coreBase.nlp.text.condition.XORConditionBase;
import com.miretra.utils.log.LogManager;

/**
 * Implementa una condizione con variabile.
 */

public class VariableCondition extends BinaryConditionBase {
  int minCount;
  int maxCount;
  protected static LogManager log = new LogManager(VariableCondition.class);
  /**
   * Default constraints used by the constructor that takes no matchConstraints.
   */
  public final static MatchConstraintsBase MATCH_CONSTRAINTS = new MatchConstraintsBase(false,
      true, true, ConnectionBase.ADJACENT);
  NLTPConditionBase condition = null;
  Noise noise;
  private String variableName;
  
  
  /**
   * Costruisce una condizione di variabile, cioe' una equivalente di **X dello Squirrel.
   *
   * @param condizione1 primo operando dell'and tra variabile e l'insieme di condizioni da soddisfare.
   * @param condizione2 secondo operando dell'and tra variabile e l'insieme di condizioni da soddisfare.
   */
  public VariableCondition(NLTPConditionBase condizione1,
                           NLTPConditionBase condizione2, String name, int minCount, int maxCount, Noise noise) {
      // A copy, since a boolean operand sets the connection type of the constraints it is given.
      this(condizione1, condizione2, (MatchConstraintsBase) MATCH_CONSTRAINTS.clone(),name,minCount,maxCount,noise);
      }

  /**
   * Costruisce una condizione di variabile, cioe' una equivalente di **X dello Squirrel.
   *
   * @param condizione1 primo operando dell'and tra variabile e l'insieme di condizioni da soddisfare.
   * @param condizione2 secondo operando dell'and tra variabile e l'insieme di condizioni da soddisfare.
   * @param matchConstraints vincoli da rispettare durante il match delle due condizioni.
   */
  public VariableCondition(NLTPConditionBase condizione1,
                           NLTPConditionBase condizione2,
                           MatchConstraintsBase matchConstraints , String name, int minCount, int maxCount, Noise noise) {
    super(condizione1, condizione2, matchConstraints);
    this.minCount = minCount;
    this.maxCount = maxCount;
    this.noise = noise;
    variableName = name;
    /* un operando opzionale diventa uno xor tra la variante con la condizione figlia e quella senza operando */
    if (condizione1 instanceof OptionalCondition) {
    	// Each branch is a new VariableCondition, so an optional condizione2 is expanded inside it
    	// too. Two optional operands give four combinations, with null for an absent operand.
    	condition = new XORConditionBase(
    		new VariableCondition(((OptionalCondition) condizione1).getChildCondition()
    		, condizione2, matchConstraints, name, minCount, maxCount, noise), new VariableCondition(null
    		, condizione2, matchConstraints, name, minCount, maxCount, noise));
    }
    else if (condizione2 instanceof OptionalCondition) {
    	condition = new XORConditionBase(
    		new VariableCondition(condizione1, ((OptionalCondition) condizione2).getChildCondition()
    		, matchConstraints, name, minCount, maxCount, noise), new VariableCondition(condizione1,null, matchConstraints, name, minCount, maxCount, noise));
    }
    else {
        // With no optional operand, VariableConditionBase does the matching with the same
        // settings.
        condition = new VariableConditionBase(condizione1, condizione2,
                matchConstraints,name,minCount,maxCount , noise);
    }
  }


  /**
   * Effettua la ricerca di tutti i matching delle sotto-condizioni all'interno
   * dell'insieme degli input fornito.
   *
   * @param inputSet insieme degli input, in cui ricercare i match.
   *
   * @return l'eventuale match, null se non trovato.
   */
  @Override
  public ClaimListBase match(InputBase inputSet,ClaimManagerBase claimManager) {
    // Matching is delegated entirely to the condition built in the constructor; null means no
    // match.
    ClaimListBase claims = condition.match(inputSet,claimManager);
    if (claims!=null && log.isDebugEnabled()) {
    	StringBuffer sb = new StringBuffer("These variables were created: ");
    	for (int i=0;i<claims.size();i++) {
    		Claim claim = (Claim) claims.getClaimLite(i);
    		if(i>0) sb.append(", ");
    	    sb.append(claim.getVariableLite().toString());
    	    // Logging inside the loop writes the growing list once per claim, so three claims give
    	    // three lines.
    	    log.debug(sb.toString());
    	}
    }
    return claims;
  }
  
  @Override
  public String toString() {
      return condition.toString();
  }
}
