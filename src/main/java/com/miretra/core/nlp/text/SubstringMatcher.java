/*
 * Supplies the text that the base substring matcher compares for a token: its accent-free form
 * from the domain when accents are ignored, otherwise its lower-case form.
 */
package com.miretra.core.nlp.text;

import com.miretra.core.kernel.Domain;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.matcher.SubstringMatcherBase;

import java.io.Serializable;

/**
 * Class that checks to see if a TextTokenBase is a substring of another
 * TextToken.
 */
public class SubstringMatcher extends SubstringMatcherBase implements Serializable {
    protected Domain domain;

    /**
     * Accents count unless the four-argument constructor says otherwise.
     */
    public SubstringMatcher(int threshold, int commonWordThreshold, Domain domain) {
        this(threshold, commonWordThreshold, false, domain);
    }


    public SubstringMatcher(int threshold, int commonWordThreshold, boolean ignoreAccents, Domain domain) {
        super(threshold, commonWordThreshold, ignoreAccents);
        this.domain = domain;
    }

    @Override
    protected String getMatchString(TextTokenBase given) {
        if (ignoreAccents) {
            // When accents are ignored the token must be a TextToken, because the accent-free form
            // is read through TextToken with the domain.
            return ((TextToken) given).getWithoutAccent(domain);
        } else {
            return given.getLowerCase();
        }
    }
}
