/*
 * Matches tokens by lower-case text, or by their accent-free form under a domain when the
 * inherited ignoreAccents flag is set.
 */
package com.miretra.core.nlp.text;

import com.miretra.core.kernel.Domain;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.matcher.TokenMatcherBase;

import java.io.Serializable;

public class TokenMatcher extends TokenMatcherBase
    implements Serializable {

  protected Domain domain;

  public TokenMatcher(Domain domain) {
    this(false, domain);
  }

  public TokenMatcher(boolean ignoreAccents, Domain domain) {
    super(ignoreAccents);
    this.domain = domain;
  }

  protected String getMatchString(TextTokenBase token) {
    if (ignoreAccents) {
      // The token must be a TextToken here, since only that type computes accent-free text for a
      // domain.
      return ((TextToken)token).getWithoutAccent(domain);
    }
    return token.getLowerCase();
  }
}
