/*
 * Matches a variable-length run of input tokens, optionally bounded by a left and a right child
 * condition, and returns one claim per acceptable run. The match method evaluates the children,
 * builds candidate runs that start or end at each token through the two boundary helpers, and
 * fills the gap between the two children's focuses through makeVariableClaim. Every candidate is
 * then screened against minLength, maxLength and the optional noise filter. As a last step, any
 * claim whose variable focus contains another claim's different variable is dropped.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.Util;
import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.FocusCache;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.claim.ConnectionBase;
import com.miretra.coreBase.nlp.text.claim.LeftBoundVariableBase;
import com.miretra.coreBase.nlp.text.claim.RightBoundVariableBase;
import com.miretra.coreBase.nlp.text.claim.VariableBase;
import com.miretra.coreBase.nlp.text.condition.BinaryConditionBase;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

public class VariableConditionBase extends BinaryConditionBase {

	/**
	 * Minimum number of tokens in the variable; the boundary helpers and makeVariableClaim each
	 * test it.
	 */
	int minLength;

	/**
	 * Maximum number of tokens; -1 lets the boundary helpers run to the end of the input, and
	 * makeVariableClaim skips the upper check for any value not above zero.
	 */
	int maxLength;

	/**
	 * Optional; when null, no token is ever rejected as noise.
	 */
	Noise noiseFilter;

	private String variableName;

	/** default match constraints */
	public static final MatchConstraintsBase MATCH_CONSTRAINTS =
		new MatchConstraintsBase(false, true, true, ConnectionBase.ADJACENT);

	/**
	 * Same as the full constructor, but with the default MATCH_CONSTRAINTS.
	 */
	public VariableConditionBase(NLTPConditionBase leftChild,
			NLTPConditionBase rightChild,
			String var,
			int min, int max, Noise noise) {
		this(leftChild, rightChild, MATCH_CONSTRAINTS, var, min, max, noise);
	}

	public VariableConditionBase(NLTPConditionBase leftChild,
			NLTPConditionBase rightChild,
			MatchConstraintsBase mconst,
			String var,
			int min, int max, Noise noise) {
		super(leftChild, rightChild, mconst);
		minLength = min;
		maxLength = max;
		noiseFilter = noise;
		variableName = var;
	}

    @Override
    public ClaimListBase match(InputBase input, ClaimManagerBase claimManager) {
        ClaimListBase leftMatches = null;
        if (leftChild != null)
            leftMatches = leftChild.match(input, claimManager);

        ClaimListBase rightRaw = null;
        NLTPConditionBase seg = getRightChild();
        // When both sides are the same object, the left results are reused so that child is
        // matched only once; this also sets rightRaw to null when both children are null.
        if (seg == getLeftChild())
            rightRaw = leftMatches;
        else if (rightChild != null) {
            seg = getRightChild();
            rightRaw = seg.match(input, claimManager);
        }
        if (leftMatches != null) {
            leftMatches.removeEmptyFocusClaimsLite();
            if (leftMatches.size() == 0)
                leftMatches = null;
        }
        if (rightRaw != null) {
            rightRaw.removeEmptyFocusClaimsLite();
            if (rightRaw.size() == 0)
                rightRaw = null;
        }

        // A child that is present but produced no non-empty claim makes the whole condition fail.
        ClaimListBase matchedClaims = new ClaimListBase();
        // If a child condition exists but did not match, we must bail!
        if (leftChild != null && leftMatches == null)
            return null;
        if (rightChild != null && rightRaw == null)
            return null;

        TextToken[] tokens = (TextToken[]) input.getTokens();
        ClaimListBase rsingleTokens = new ClaimListBase();
        // Left-bound candidates: a run starting at each token, in ascending start order.
        for (int i = 0; i < tokens.length; i++)
            addLeftBoundClaims(i, input, rsingleTokens);

        ClaimListBase lsingleTokens = new ClaimListBase();
        // Right-bound candidates: a run ending at each token, built from the last token back to
        // the first.
        for (int i = tokens.length - 1; i >= 0; i--)
            addRightBoundClaims(i, input, lsingleTokens);

        // Without any children, the boundary claims are the result.
        if (leftChild == null && rightChild == null) {
            matchedClaims.addClaims(rsingleTokens);
            for (int i = 0; i < lsingleTokens.size(); i++)
                matchedClaims.addElementAt(lsingleTokens.getClaimLite(i), 0);
            if (matchedClaims.size() == 0)
                return null;
            return matchedClaims;
        }

        // Only one child can be absent here, so an empty Claim stands in for it and the pairing
        // loop below still runs once per claim on the present side.
        if (leftMatches == null) {
            leftMatches = new ClaimListBase();
            leftMatches.addClaim(new Claim());
        }
        if (rightRaw == null) {
            rightRaw = new ClaimListBase();
            rightRaw.addClaim(new Claim());
        }

        for (int i = 0; i < leftMatches.size(); i++) {
            Claim lc = (Claim) leftMatches.getClaimLite(i);
            for (int j = 0; j < rightRaw.size(); j++) {
                Claim rc = (Claim) rightRaw.getClaimLite(j);
                // Pair the end of the left claim with the start of the right claim; -1 marks a
                // side with no focus, which the branches below handle.
                int lhf = lc.getFocus().getHighestFocus();
                int rlf = rc.getFocus().getLowestFocus();
                // Neither side has a focus
                if (rlf == -1 && lhf == -1) {
                    matchedClaims.addClaims(rsingleTokens);
                    continue;
                }
                // Only the left side has a focus, so the variable follows it: each left-bound run
                // is joined to lc under the match constraints.
                if (rlf == -1) {
                    if (rsingleTokens.size() <= 0)
                        continue;
                    ClaimListBase cl = new ClaimListBase();
                    cl.addClaim(lc);
                    ClaimListBase mc = ClaimListBase.innerProduct(cl, rsingleTokens, getMatchConstraintsLite());
                    matchedClaims.addClaims(mc);
                    continue;
                }
                // Only the right side has a focus, so right-bound runs that precede rc are joined
                // to it.
                if (lhf == -1) {
                    if (lsingleTokens.size() <= 0)
                        continue;
                    ClaimListBase cl = new ClaimListBase();
                    cl.addClaim(rc);
                    ClaimListBase mc = ClaimListBase.innerProduct(lsingleTokens, cl, getMatchConstraintsLite());
                    matchedClaims.addClaims(mc);
                    continue;
                }
                // Both sides have a focus: the gap between them becomes the variable, and lc, the
                // variable and rc are merged in that order; if any step fails, the pair is
                // dropped.
                Claim vc = makeVariableClaim(lhf, rlf, input);
                if (vc != null) {
                    Claim tc = Claim.merge(lc, vc, getMatchConstraintsLite());
                    if (tc != null) {
                        tc = Claim.merge(tc, rc, getMatchConstraintsLite());
                        if (tc != null) {
                            matchedClaims.addClaim(tc);
                        }
                    }
                }
            }
        }
        if (matchedClaims.size() == 0)
            return null;
        //
        // Remove a claim whose variable covers the variable of another claim.
        //
        for (int i = 0; i < matchedClaims.size(); i++) {
            VariableBase var1 = ((Claim) matchedClaims.getClaimLite(i)).getVariableLite();
            for (int j = i + 1; j < matchedClaims.size(); j++) {
                VariableBase var2 = ((Claim) matchedClaims.getClaimLite(j)).getVariableLite();
                // Keeps the narrower variable: if claim i covers tokens 2–5 and claim j covers
                // 3–4, claim i is removed and i is decremented so the claim that moved into its
                // slot is checked next.
                if (!var1.equals(var2) && var1.getFocus().includes(var2.getFocus())) {
                    matchedClaims.removeElementAt(i);
                    i--;
                    break;
                }
            }
        }

        return matchedClaims;
    }

    /**
     * Adds at most one claim, whose variable starts at token start and extends right for up to
     * maxl tokens.
     */
    private void addLeftBoundClaims(int start, InputBase input, ClaimListBase c) {
        TextToken[] tokens = (TextToken[]) input.getTokens();
        int maxl = maxLength;
        if (maxLength == -1)
            maxl = tokens.length;
        // Needs minLength tokens from start onward. For example, with 5 tokens and minLength 2,
        // start 4 leaves 1 token and yields nothing.
        if (tokens.length - start < minLength)
            return;

        if (noiseFilter != null) {
            // A noise token among the first minLength tokens rules out this start entirely.
            for (int i = start; i < start + minLength; i++) {
                if (noiseFilter.isNoise(tokens[i]))
                    return;
            }
        }

        LeftBoundVariableBase vd = new LeftBoundVariableBase();
        vd.setName(variableName);
        FocusBase sum = FocusCache.getFocus();
        int i;
        for (i = start; i < start + maxl && i < tokens.length; i++) {
            // a noise token ends the variable
            if (noiseFilter != null && i >= minLength && noiseFilter.isNoise(tokens[i]))
                break;
            vd.add(input, tokens[i].getFocusLite());
            // The claim's focus covers only the first minLength tokens, while the variable holds
            // them all. With minLength 2, maxLength 3 and start 1, the variable holds tokens 1–3
            // and the focus holds tokens 1–2.
            if (i - start < minLength)
                sum = input.getFocus(sum, tokens[i].getFocusLite());
        }
        if (vd.size() > 0) {
            Claim claim = new Claim(input,
                                    sum,
                                    vd,
                                    new TextToken(sum.toString(input.toString())),
                                    100);
            // Each boundary claim carries score 100 and is marked INEXACT_MATCH.
            claim.getConnectionLite().initType(ConnectionBase.INEXACT_MATCH);
            c.addClaim(claim);
        }
    }

    /**
     * Mirror of addLeftBoundClaims: the variable ends at token start and grows leftward.
     */
    private void addRightBoundClaims(int start, InputBase input, ClaimListBase c) {
        TextToken[] tokens = (TextToken[]) input.getTokens();
        int maxl = maxLength;
        if (maxLength == -1)
            maxl = tokens.length;
        // Needs minLength tokens ending at start. For example, minLength 2 with start 0 yields
        // nothing.
        if (start < minLength - 1)
            return;

        if (noiseFilter != null) {
            for (int i = start; i > start - minLength; i--) {
                if (noiseFilter.isNoise(tokens[i]))
                    return;
            }
        }

        RightBoundVariableBase vd = new RightBoundVariableBase();
        vd.setName(variableName);
        FocusBase sum = FocusCache.getFocus();
        int i;
        for (i = start; i > start - maxl && i >= 0; i--) {
            // a noise token ends the variable
            if (noiseFilter != null && i <= start - minLength && noiseFilter.isNoise(tokens[i]))
                break;
            vd.add(input, tokens[i].getFocusLite());
            // As on the left side, only the minLength tokens nearest start enter the claim's
            // focus.
            if (i > start - minLength)
                sum = input.getFocus(sum, tokens[i].getFocusLite());
        }
        if (vd.size() > 0) {
            Claim claim = new Claim(input,
                                    sum,
                                    vd,
                                    new TextToken(sum.toString(input.toString())),
                                    100);
            claim.getConnectionLite().initType(ConnectionBase.INEXACT_MATCH);
            c.addClaim(claim);
        }
    }

    // Note: this is based on focus -- not words in the input.
    private Claim makeVariableClaim(int lhf, int rlf, InputBase input) {
        // The arguments are focus positions, not token indices. A left end at or after the right
        // start leaves no gap, so null is returned.
        if (lhf >= rlf)
            return null;
        lhf = input.getTokenIndex(lhf);
        rlf = input.getTokenIndex(rlf);

        TextToken[] tokens = (TextToken[]) input.getTokens();
        // The gap is the tokens strictly between the two ends. A left end at token 2 and a right
        // start at token 6 give 6 - 2 - 1 = 3 tokens (3, 4, 5).
        if (maxLength > 0 && ((rlf - lhf - 1) > maxLength))
            return null;

        if (minLength > 0 && (rlf - lhf - 1) < minLength)
            return null;

        //
        // If any of the terms within the focus of this claim are
        // noisy, then we fail
        //
        if (noiseFilter != null) {
            for (int i = lhf + 1; i < rlf; i++) {
                if (noiseFilter.isNoise(tokens[i]))
                    return null;
            }
        }
        VariableBase vd = new VariableBase();
        vd.setName(variableName);
        FocusBase term = FocusCache.getFocus();
        for (int i = lhf + 1; i < rlf; i++) {
            vd.add(input, tokens[i].getFocusLite());
            term = input.getFocus(term, tokens[i].getFocusLite());
        }
        // Adjacent ends leave an empty gap and produce no claim.
        if (vd.size() == 0)
            return null;
        Claim claim = new Claim(input,
                                term,
                                vd,
                                new TextToken(term.toString(input.toString())),
                                100);
        claim.getConnectionLite().initType(ConnectionBase.INEXACT_MATCH);
        return claim;
    }

	@Override
	public String toString() {
		// Renders as left, then " ?", an optional ":name", ":(min,max)" and an optional ":noise",
		// then right.
		StringBuffer sbuf = new StringBuffer();
		if (getLeftChild() != null) {
			sbuf.append(getLeftChild().toString());
		}
		sbuf.append(" ?");
		if (variableName != null) {
			sbuf.append(":");
			sbuf.append(variableName);
		}
	        sbuf.append(":(");
		sbuf.append(minLength);
		sbuf.append(",");
		sbuf.append(maxLength);
		sbuf.append(")");
        if (noiseFilter != null) {
            sbuf.append(":");
            sbuf.append(noiseFilter.toString());
        }
		if (getRightChild() != null) {
			sbuf.append(getRightChild().toString());
		}
		return sbuf.toString();
	}

    @Override
    public String toLiteCode() {
        // Emits only the variable name, with its double quotes escaped; children, lengths and the
        // noise filter are left out.
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("new ");
        sbuf.append(getClassName(getClass().getName()));
        sbuf.append("(\"");
        sbuf.append(Util.escapeDoubleQuotes(variableName));
        sbuf.append("\")");
        return sbuf.toString();
    }
}
