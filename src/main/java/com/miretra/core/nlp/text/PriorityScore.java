package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.claim.PriorityScoreBase;

import java.io.Serializable;

/**
 * <B>PriorityScore</B> extends the <B>PriorityScoreBase</B> class
 *
 * @see         PriorityScoreBase
*/
public class PriorityScore extends PriorityScoreBase implements Serializable{
	/**
	 * @param p			the value to be set as priority
	 * @param f			the focus its claim has
	 */
	public PriorityScore(int p, FocusBase f) {
		// Both values go straight to PriorityScoreBase without any check here.
		super(p, f);
	}
}
