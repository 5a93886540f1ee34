package com.miretra.coreBase.nlp.text.condition;

import com.miretra.core.nlp.text.TokenizedText;
import com.miretra.coreBase.Util;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.ParserParametersBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.TokenizedTextInterface;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.claim.ConnectionBase;
import com.miretra.coreBase.nlp.text.claim.ObjectArray;

/**
 * ConstantTokenCondition is a condition for
 * literal string matches.  It extends TokenCondition.<p>
 * Terminal expressions are the leaves in the parse tree.  They have
 * no children.<p>
 */
public class ConstantTokenConditionBase extends TokenConditionBase {
    /**
     * ConstantTokenConditionClass.patterns is an ObjectArray
     * containing pre-scanned token sequences that represent constant
     * strings to match.<p>
     */
    protected ObjectArray patterns = new ObjectArray(false);
    
    /**
     * Shared defaults: no ambiguous matches, adjacency and ordered checks on, and connection type
     * 100000000. Instances never use this object directly.
     */
    private static final MatchConstraintsBase defaultMatchConstraints =
        new MatchConstraintsBase(false, true, true,
            ConnectionBase.ADJACENT);

    /**
     * Sets up a copy of the default constraints and the token matchers.
     */
    private ConstantTokenConditionBase() {
    	// Each instance gets its own clone, with its own cloned connection, so changing one
    	// condition's constraints never alters the shared defaults or other instances.
    	super(
                (MatchConstraintsBase)defaultMatchConstraints.clone(),
                ParserParametersBase.getTokenMatchers(), null, false);
    }
        
    /**
     * Constructor<p>
     * Constant string token conditions have no children.<p>
     * @param patternStrings is a string array of constants 
     * to match
     */
    public ConstantTokenConditionBase(String[] patternStrings) {
    	this();
    	
        // Each string is tokenized once, here, rather than on every match. An empty array leaves
        // no patterns, so match always returns null.
        for (int i = 0; i < patternStrings.length; i++) {
            patterns.addElement(new TokenizedText(patternStrings[i]));
        }
    }
    
    /**
     * Constructor<p>
     * Constant string token conditions have no children.<p>
     * @param constantString is a token-string to match
     */
    public ConstantTokenConditionBase(String constantString) {
    	this();
        // Single-pattern form; the same as passing a one-element array.
        patterns.addElement(new TokenizedText(constantString));
    }
    
    /**
     * Constructor of an constant string set if
     * you already have the constants in parsed (tokenized)
     * form
     * @param constants1 is the first array of tokenized patterns
     * @param constants2 is the second array of tokenized patterns
     */        
    public ConstantTokenConditionBase(ObjectArray constants1, ObjectArray constants2) {
    	this();
        // Patterns from constants1 come before those from constants2. Duplicates are kept and are
        // matched twice.
        patterns.addAll(constants1);
        patterns.addAll(constants2);
    }
    
    /**
	 * @return the tokenized patterns
	 */
	public ObjectArray getTokens() {
		// Returns the live list, not a copy; changes made by callers change what this condition
		// matches.
		return patterns;
	}
	
    /**
	 * @return the tokenized patterns
	 */
	public ObjectArray getPatterns() {
		// Same list as getTokens.
		return patterns;
	}
    
    /** 
     * ConstantTokenCondition.match()<p>
     * ConstantTokenCondition.match finds all claims that equal
     * one of the patterns.<p>
     * @param input is the sequence of text
     * @param manager is the claim manager
     * @return ClaimListBase containing all claims that match,
     * or null if none match.
     */
    @Override
    public ClaimListBase match(
            InputBase input, ClaimManagerBase manager) {
        // A null input or a null token array yields null, never an empty list.
        if (input == null) return null;
        TextTokenBase[] tokens = (TextTokenBase[]) input.getTokens();
        if (tokens == null) return null;
        
        ClaimListBase disjuncts = null;
        
        // Patterns are alternatives (OR): each is matched on its own and the claims are unioned.
        for (int i = 0; i < patterns.size(); i++) {
            // The same pattern is passed as both leftPattern and pattern, with isFirst true.
            ClaimListBase conjuncts = matchAllTokens(
                    (TokenizedTextInterface)patterns.elementAt(i), 
                    (TokenizedTextInterface)patterns.elementAt(i), 
                    input, 
                    true);
            if (conjuncts == null) continue;
        	// The first non-null result list becomes the accumulator, so later claims are added
        	// into a list that matchAllTokens returned.
        	if (disjuncts == null)
        		disjuncts = conjuncts;
        	else
        		disjuncts.addClaims(conjuncts);
        }
        return disjuncts;
    }
    
    /** matchAllTokens()<p>
     * <b>matchAllTokens()</b><p>
     * matchAllTokens takes an input text target 
     * and conjunctively anchors the 
     * leading edge of each token window against the 
     * input text before delegating to matchTokens for
     * the disjunctive check of all trailing edges.  A 
     * list of resulting Claims is returned.  If any
     * sub-match returns no Claims, null is returned.<p>
     * This works like "AND" (p &amp; r...).<p>
     * @param leftPattern is the pattern passed on to matchTokens
     * @param pattern is the pattern whose tokens are anchored
     * @param input is the text to match against
     * @param isFirst is passed on to matchTokens
     * @return ClaimListBase: all resultant Claims.
     */
    @Override
    protected ClaimListBase matchAllTokens(
    		TokenizedTextInterface leftPattern,
            TokenizedTextInterface pattern, 
            InputBase input, 
            boolean isFirst) {
        
        // Stays null until the first anchored token is combined in.
        ClaimListBase conjunctiveClaims = null; 
        
        ClaimListBase disjunctiveClaims;
        if (pattern != null) {
            int i = 0;
            while (i < (pattern.getTextTokens()).length) {
                 
                //Conjunctive leading-coord matching: skip tokens that
                //do not reach past the previous token's highest focus
                if (i > 0 &&
                        pattern.getTextTokens()[i].getFocusLite().size() > 0) {
                    // Skips pattern tokens that end at or before the previous token's end.
                    // Example: with highest foci 3, 3, 7, the second token is skipped and the
                    // third is anchored.
                    while (i < (pattern.getTextTokens()).length &&
                            pattern.getTextTokens()[i].getFocusLite().getHighestFocus() <=
                            pattern.getTextTokens()[i-1].getFocusLite().getHighestFocus()) {
                        i++;
                    }
                    // Reached only when i > 0, so at least one token was anchored and the list is
                    // non-empty.
                    if (i == (pattern.getTextTokens()).length){ 
                        return conjunctiveClaims;
                    } 
                }
                
                disjunctiveClaims = null;
                // The current pattern token is tried at every input position, and any position may
                // match (OR).
                for (int j = 0; j < input.getTextTokens().length; j++){
                
                    ClaimListBase matches =
                        matchTokens(
                                leftPattern, 
                                pattern, 
                                i, input, j,
                                isFirst);
                        if (matches == null) continue;
                        if (disjunctiveClaims == null)
                            disjunctiveClaims = matches;
                        else
                            disjunctiveClaims.addClaims(matches);
                }
                // If a token matches nowhere in the input, the whole pattern fails (AND).
                if (disjunctiveClaims == null ||
                        disjunctiveClaims.size() <= 0)
                    return null;
                else
                    conjunctiveClaims = ClaimListBase.innerProduct(
                            conjunctiveClaims, 
                            disjunctiveClaims,
                            productConstraints);
                // An empty product means the anchored tokens cannot be combined under
                // productConstraints, so the pattern fails.
                if ((null == conjunctiveClaims) ||
                        conjunctiveClaims.size() == 0)
                    return null;
                i++;
            }
        }
        return conjunctiveClaims;
    }
    
    /**
     * Builds Java source for a string array from each pattern's text, escaping double quotes.
     * Example: texts a b and c give new String[]{"a b","c"}.
     */
    private String getPatternsCode() {
 	   StringBuffer outstring = new StringBuffer("new String[]");
 	   outstring.append('{');
 	   for (int i=0; i<patterns.size(); i++) {
 		   TokenizedTextInterface pattern = (TokenizedTextInterface)patterns.elementAt(i);
 		   StringBuffer patternStr = new StringBuffer(pattern.getText());
 	       outstring.append('"');
 		   outstring.append(
 	    		   Util.escapeDoubleQuotes(patternStr.toString()));
 	       outstring.append('"');
 	       if (i < patterns.size()-1) {
 	       		outstring.append(',');
 	       }
 	   }
 	   outstring.append('}');
 	   return outstring.toString();
    }
	@Override
	public String toLiteCode() {
		StringBuffer strBuff = new StringBuffer();		

   		strBuff.append ("\nnew ");
		// The name is taken from the runtime class, so subclasses emit their own constructor call.
		strBuff.append (getClassName(getClass().getName()));
   		strBuff.append ('(');
   		strBuff.append (getPatternsCode());
   		strBuff.append (')');

   		return strBuff.toString();
	}
}
