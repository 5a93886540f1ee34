package com.miretra.coreBase.nlp.text.condition;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.TokenizedTextInterface;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.claim.ConnectionBase;
import com.miretra.coreBase.nlp.text.matcher.TokenMatcherBase;
import com.miretra.coreBase.nlp.text.tokenProvider.PatternsProviderInterface;

import java.util.List;

/**
 * Leaf condition that matches token patterns from a patterns provider against the input tokens,
 * using token matchers. The claims of the tokens of one pattern are joined under
 * productConstraints.
 */
public class TokenConditionBase extends TerminalConditionBase {

    protected PatternsProviderInterface patternProvider;
    /**
     * Joins the claims of consecutive pattern tokens; a copy of the constructor's constraints,
     * kept apart from matchConstraints, which parent conditions may change.
     */
    protected MatchConstraintsBase productConstraints;
    /**
     * Whether claims on common (noise) words are dropped in partial pattern matches.
     */
    protected boolean hasNoise;

    private TokenMatcherBase[] matchers;

    /**
     * @param patternProvider the patterns to match; may be null for subclasses that keep their own
     */
    public TokenConditionBase(MatchConstraintsBase mc, TokenMatcherBase[] matchers,
            PatternsProviderInterface patternProvider, boolean hasNoise) {
        super(mc);
        this.matchers = matchers;
        this.patternProvider = patternProvider;
        this.hasNoise = hasNoise;
        productConstraints = (MatchConstraintsBase) mc.clone();
    }

    /**
     * Tokens must be adjacent and in order, as for ConstantTokenConditionBase.
     */
    public TokenConditionBase(TokenMatcherBase[] matchers,
            PatternsProviderInterface patternProvider, boolean hasNoise) {
        this(new MatchConstraintsBase(false, true, true, ConnectionBase.ADJACENT),
                matchers, patternProvider, hasNoise);
    }

    public TokenMatcherBase[] getMatchers() {
        return matchers;
    }

    /**
     * The claims of every pattern of the provider (OR); null when none matches. Patterns must
     * match whole unless the provider allows partial matches.
     */
    public ClaimListBase match(InputBase input, ClaimManagerBase manager) {
        if (input == null || input.getTokens() == null || patternProvider == null) return null;
        List patterns = patternProvider.getPatterns(input);
        if (patterns == null) return null;

        ClaimListBase disjuncts = null;
        for (int i = 0; i < patterns.size(); i++) {
            TokenizedTextInterface pattern = (TokenizedTextInterface) patterns.get(i);
            ClaimListBase conjuncts = patternProvider.matchWholePattern()
                    ? matchAllTokens(pattern, pattern, input, true)
                    : matchAnySignificantTokens(pattern, pattern, input, true);
            if (conjuncts == null) continue;
            if (disjuncts == null)
                disjuncts = conjuncts;
            else
                disjuncts.addClaims(conjuncts);
        }
        return disjuncts;
    }

    /**
     * Every token of pattern must match somewhere in the input (AND); the per-token claims are
     * joined by innerProduct under productConstraints. A pattern token that does not reach past
     * the previous token's highest focus is skipped. Null when the pattern does not match.
     */
    protected ClaimListBase matchAllTokens(TokenizedTextInterface target,
            TokenizedTextInterface pattern, InputBase input, boolean trimPatterns) {
        if (pattern == null) return null;
        TextTokenBase[] patternTokens = pattern.getTextTokens();
        ClaimListBase conjunctiveClaims = null;
        for (int i = 0; i < patternTokens.length; i++) {
            if (i > 0 && patternTokens[i].getFocusLite().size() > 0) {
                while (i < patternTokens.length && patternTokens[i].getFocusLite().getHighestFocus()
                        <= patternTokens[i - 1].getFocusLite().getHighestFocus()) {
                    i++;
                }
                if (i == patternTokens.length) return conjunctiveClaims;
            }
            ClaimListBase disjunctiveClaims = null;
            for (int j = 0; j < input.getTextTokens().length; j++) {
                ClaimListBase matches = matchTokens(target, pattern, i, input, j, trimPatterns);
                if (matches == null) continue;
                if (disjunctiveClaims == null)
                    disjunctiveClaims = matches;
                else
                    disjunctiveClaims.addClaims(matches);
            }
            if (disjunctiveClaims == null || disjunctiveClaims.size() == 0) return null;
            conjunctiveClaims = ClaimListBase.innerProduct(conjunctiveClaims, disjunctiveClaims,
                    productConstraints);
            if (conjunctiveClaims == null || conjunctiveClaims.size() == 0) return null;
        }
        return conjunctiveClaims;
    }

    /**
     * Partial match: the claims of each pattern token that matches, alone and joined with the
     * claims of the earlier tokens under productConstraints. With hasNoise, a claim on a common
     * word never stands alone, but it still joins its neighbours, so "Tom the Hanks" is claimed
     * whole. Null when no significant token matches.
     */
    protected ClaimListBase matchAnySignificantTokens(TokenizedTextInterface target,
            TokenizedTextInterface pattern, InputBase input, boolean trimPatterns) {
        if (pattern == null) return null;
        TextTokenBase[] inputTokens = input.getTextTokens();
        ClaimListBase result = null;
        for (int i = 0; i < pattern.getTextTokens().length; i++) {
            ClaimListBase significant = new ClaimListBase();
            ClaimListBase common = new ClaimListBase();
            for (int j = 0; j < inputTokens.length; j++) {
                ClaimListBase matches = matchTokens(target, pattern, i, input, j, trimPatterns);
                if (matches == null) continue;
                for (int k = 0; k < matches.size(); k++) {
                    ClaimBase claim = matches.getClaimLite(k);
                    if (hasNoise && isCommon(claim, inputTokens[j]))
                        common.addClaim(claim);
                    else
                        significant.addClaim(claim);
                }
            }
            ClaimListBase next = new ClaimListBase();
            if (result != null) {
                next.addClaims(result);
                next.addClaims(ClaimListBase.innerProduct(result, significant, productConstraints));
                next.addClaims(ClaimListBase.innerProduct(result, common, productConstraints));
            }
            next.addClaims(significant);
            if (next.size() > 0) result = next;
        }
        return result;
    }

    /**
     * Applies each matcher to pattern token patternIndex and input token position; every claim
     * records the target and the matched pattern. Null when nothing matches.
     */
    protected ClaimListBase matchTokens(TokenizedTextInterface target,
            TokenizedTextInterface pattern, int patternIndex, InputBase input, int position,
            boolean trimPatterns) {
        TokenMatcherBase[] matchers = getMatchers();
        if (matchers == null || position >= input.getTextTokens().length) return null;
        ClaimListBase claims = null;
        for (int j = 0; j < matchers.length; j++) {
            ClaimBase claim = matchers[j].match(pattern.getTextTokens()[patternIndex],
                    input.getTextTokens()[position], input);
            if (claim == null) continue;
            if (claims == null) claims = new ClaimListBase();
            claims.addClaim(claim);
            claim.setTarget(target);
            claim.setMatched(pattern);
        }
        return claims;
    }

    /**
     * Whether the claim's matched pattern or matched input text is noise for the provider.
     */
    protected boolean isCommon(ClaimBase claim, TextTokenBase inputToken) {
        return patternProvider != null
                && (patternProvider.isNoise(claim.getMatchedPatternList())
                        || patternProvider.isNoise(claim.getMatchedInputList()));
    }
}
