/*
 * Contract for objects that supply match patterns for an input, with synonym lookup, noise checks,
 * a whole-pattern flag and rendering as source through toLiteCode; it also extends Stoppable.
 */
package com.miretra.coreBase.nlp.text.tokenProvider;

import com.miretra.core.kernel.Stoppable;
import com.miretra.core.nlp.text.SynonymList;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.TokenizedTextInterface;
import com.miretra.coreBase.nlp.text.claim.ObjectArray;

import java.util.List;

public interface PatternsProviderInterface extends Stoppable {

    List getPatterns(InputBase input);

    SynonymList getSynonymList(InputBase input, String str);

    boolean matchWholePattern();

    boolean filterNoiseWords();

    boolean isNoise(TokenizedTextInterface token);

    boolean isNoise(ObjectArray word);

    String toLiteCode();

}
