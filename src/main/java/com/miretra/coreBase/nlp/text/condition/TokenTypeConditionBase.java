package com.miretra.coreBase.nlp.text.condition;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.ParserParametersBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.TokenTypeBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.objectPools.ClaimListPool;
import com.miretra.coreBase.nlp.text.objectPools.ClaimPoolBase;

/**
 * 
 * The class takes a token type and a matching constraint and matches that token type.
 * It creates a claim for every token for which that token type is a match.
 *  
 */
public class TokenTypeConditionBase extends TerminalConditionBase {

	/**
	 * When true, the stored type is never compared and every token is a candidate. Only the
	 * constructor without a token type sets it.
	 */
	private boolean matchAnyType = false;

	/**
	 * This is the byte ID of the type, compared directly with each token's type byte.
	 */
	protected byte tokenType;

	/**
	 * Constructor which uses the default constraint
	 * @param tokenType the type of token you want to match
	 */
	public TokenTypeConditionBase(TokenTypeBase tokenType) {
		this(tokenType, ParserParametersBase.getDefaultMatchConstraints());

	}

	/**
	 * Constructor to be used when another constraint is needed.
	 * @param tokenType the type of token to be matched
	 * @param mcl the initial match constraint
	 */
	public TokenTypeConditionBase(TokenTypeBase tokenType, MatchConstraintsBase mcl) {
		super(mcl);
		this.tokenType = tokenType.getID();
	}

	/**
	 * Match any type of token
	 * @param mcl the constraint you want to use to match
	 */
	public TokenTypeConditionBase(MatchConstraintsBase mcl) {
		super(mcl);
		this.matchAnyType = true;

	}

	/**
	 * This is a hook for subclasses to reject tokens of the right type. Here every token passes.
	 */
	public boolean inRange(TextTokenBase tok) {
		return true;
	}

	/**
	 * Creates a claim for every token of the input that has the wanted
	 * type and is in range; returns null when nothing matches.
	 */
	public ClaimListBase match(InputBase cmi, ClaimManagerBase cm) {

		TextTokenBase[] toks = null;

		if (cmi == null) {
			return null;
		}

		toks = (TextTokenBase[]) cmi.getTokens();

		if (toks == null) {
			return null;
		}

		// The list is taken from the pool only on the first match, so an input with no matching
		// token returns null, not an empty list.
		ClaimListBase cl = null;
		for (int i = 0; i < toks.length; i++) {
			boolean add = true;

			// For match-any conditions the type test is skipped.
			add = matchAnyType ? true : (toks[i].getTokenTypeByte() == tokenType);

			if (add) {
				add = inRange(toks[i]);
			}

			if (add) {
				/* may require synchronization */
				if (null == cl) {
					cl = ClaimListPool.get();
				}
				// Each claim scores 100 and covers only the focus of its own token.
				ClaimBase c = ClaimPoolBase.get(cmi, toks[i].getFocusLite(), toks[i], 100);
				cl.addClaim(c);
			}

		}

		return cl;
	}

	/**
	 * TokenTypeCondition's match rule takes on the format:
	 * 
	 * TokenTypeRule ::= '/TOKEN' '(' value ')' 
	 * where value is 'WORD', 'NUMBER', 'DELIMITER' or 'SYMBOL' for the
	 * types 0, 1, 2 and 3, and the number itself for any other type.
	 * 
	 * A condition that matches any type is written as "/TOKEN" alone.
	 * 
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("/TOKEN");
		if (!matchAnyType) {
			buf.append("(");
			if (tokenType == 0) {
				buf.append("'WORD'");
			} else if (tokenType == 1) {
				buf.append("'NUMBER'");
			} else if (tokenType == 2) {
				buf.append("'DELIMITER'");
			} else if (tokenType == 3) {
				buf.append("'SYMBOL'");
			} else {
				buf.append(tokenType);
			}
			buf.append(")");
		}

		return buf.toString();
	}

	public String toLiteCode() {
		StringBuffer buf = new StringBuffer();

		buf.append("new ");
		buf.append(this.getClassName(this.getClass().getName()));

		buf.append("(");

		if (matchAnyType) {
			// the match-any constructor takes only the constraints
			buf.append(this.getMatchConstraintsLite().toLiteCode());
		} else {
			buf.append("new TokenTypeLite((byte) ");
			// The type is written as its numeric ID, not the name toString uses; for example, type 1
			// becomes (byte) 1 rather than 'NUMBER'.
			buf.append(Integer.toString(this.tokenType));
			buf.append(")");
		}

		buf.append(")");

		return buf.toString();

	}
}
