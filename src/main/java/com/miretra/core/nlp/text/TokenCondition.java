/*
 * Matches pattern text against input tokens, adding synonym matches on top of what the base
 * condition finds. Synonyms come from an optional synonym table merged with the patterns
 * provider's own synonym list. Whole-pattern synonyms are added only for patterns of more than one
 * token. Single-token synonyms, which may span several input tokens, are tried in matchTokens only
 * when trimPatterns is set. The synonym table is mutable state: a data-source failure drops it for
 * the rest of this object's life.
 */
package com.miretra.core.nlp.text;

import com.miretra.core.nlp.text.tokenProvider.ConstantPatternsProvider;
import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.TokenizedTextInterface;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;
import com.miretra.coreBase.nlp.text.condition.TokenConditionBase;
import com.miretra.coreBase.nlp.text.matcher.TokenMatcherBase;
import com.miretra.coreBase.nlp.text.tokenProvider.PatternsProviderInterface;
import com.miretra.exceptions.DataSourceException;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;

public class TokenCondition extends TokenConditionBase
    implements Serializable {

  /**
   * Optional extra synonym source; null means only the patterns provider's synonyms are used.
   */
  private SynonymTable synonymTable = null;

  private static LogManager logger = new LogManager(TokenCondition.class);

  public TokenCondition(TokenizedTextInterface ttext,
                        TokenMatcherBase[] matchers,
                        SynonymTable synonymTable) {
    // Wraps the tokenized text in a ConstantPatternsProvider so the provider-based constructor
    // does the rest.
    this(new ConstantPatternsProvider(ttext), matchers, synonymTable);
  }

  public TokenCondition(TokenizedTextInterface ttext,
                        TokenMatcherBase[] matchers) {
    this(ttext, matchers, null);
  }

  public TokenCondition(TextToken[] tokens,
                        TokenMatcherBase[] matchers,
                        SynonymTable st) {
    this(toTokenizedText(tokens), matchers, st);
  }

  /**
   * Appends each token's string form with no separator, then tokenizes the joined text afresh, so
   * the resulting token boundaries come from the tokenizer rather than from the array.
   */
  private static TokenizedText toTokenizedText(TextToken[] tokens) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < tokens.length; i++) {
      sb.append(tokens[i]);
    }
    return new TokenizedText(sb.toString());
  }

  public TokenCondition(PatternsProviderInterface patternsProvider,
                        TokenMatcherBase[] matchers,
                        SynonymTable synonymTable) {

    // The noise flag is taken from the provider's filterNoiseWords() rather than passed in by the
    // caller.
    super(matchers, patternsProvider,
        patternsProvider.filterNoiseWords());
    this.synonymTable = synonymTable;
  }

  public TokenCondition(PatternsProviderInterface patternsProvider,
                        boolean hasNoise,
                        TokenMatcherBase[] matchers,
                        MatchConstraintsBase mc,
                        SynonymTable synonymTable) {

    // Unlike the constructor above, the caller supplies both the noise flag and the match
    // constraints.
    super(mc, matchers, patternsProvider, hasNoise);
    this.synonymTable = synonymTable;
  }

  protected boolean isInsideInputFocus(FocusBase inputFocus,
                                       TextTokenBase token) {
    return inputFocus.includes(token.getFocusLite());
  }

  /**
   * Returns true when the provider reports either the claim's matched-pattern list or its
   * matched-input list as noise; the claim must be a Claim for the casts to succeed.
   */
  protected boolean isCommon(ClaimBase claim, TextTokenBase inputToken) {
    boolean result;
    result = patternProvider.isNoise(((Claim)claim).getMatchedPatternList());
    if (!result) {
      result = patternProvider.isNoise(((Claim)claim).getMatchedInputList());
      if (!result) {
        return false;
      }
    }
    return true;
  }

  protected ClaimListBase matchAnySignificantTokens(TokenizedTextInterface target,
                                                    TokenizedTextInterface pattern,
                                                    InputBase inputBase,
                                                    boolean trimPatterns) {

    ClaimListBase claims;

    // Synonym claims are appended to the claims the base class found; the lookup uses the whole
    // pattern text, not single tokens.
    claims = super.matchAnySignificantTokens(target, pattern, inputBase, trimPatterns);
    TextTokenBase[] patternTokens = pattern.getTextTokens();
    if (patternTokens != null && patternTokens.length > 1) {
      SynonymList synonymList = findSynonyms(inputBase, pattern.getText());
      if (synonymList == null) {
        return claims;
      }
      Synonym[] synonyms = synonymList.getSynonyms();
      for (int i = 0; i < synonyms.length; i++) {
        // Calls the base matchAllTokens instead of this override, so the synonym's own text is not
        // expanded into further synonyms.
        ClaimListBase newClaims = super.matchAllTokens(target, synonyms[i].getTokenizedText(),
            inputBase, false);
        // The base match may return null, in which case the first synonym's claims become the
        // result.
        if (claims == null) {
          claims = newClaims;
        }
        else {
          claims.addClaims(newClaims);
        }
      }
    }
    return claims;
  }

  protected ClaimListBase matchAllTokens(TokenizedTextInterface target,
                                         TokenizedTextInterface pattern,
                                         InputBase inputBase,
                                         boolean trimPatterns) {

    ClaimListBase claims;

    // Same synonym expansion as matchAnySignificantTokens, but the base result comes from an
    // all-tokens match.
    claims = super.matchAllTokens(target, pattern, inputBase, trimPatterns);
    TextTokenBase[] patternTokens = pattern.getTextTokens();
    if (patternTokens != null && patternTokens.length > 1) {
      SynonymList synonymList = findSynonyms(inputBase, pattern.getText());
      if (synonymList == null) {
        return claims;
      }
      Synonym[] synonyms = synonymList.getSynonyms();
      for (int i = 0; i < synonyms.length; i++) {
        ClaimListBase newClaims = super.matchAllTokens(target, synonyms[i].getTokenizedText(),
            inputBase, false);
        if (claims == null) {
          claims = newClaims;
        }
        else {
          claims.addClaims(newClaims);
        }
      }
    }
    return claims;
  }

  /**
   * Looks up the token in the synonym table, then merges that result with the patterns provider's
   * synonyms for the same token and input.
   */
  private SynonymList findSynonyms(InputBase inputBase, String token) {
    SynonymList user = null;

    if (synonymTable != null) {
      try {
        user = synonymTable.getSynonyms(token);
      } catch (DataSourceException e) {
        logger.info("Error in data source (Synonym table wont be used anymore): " + e.getMessage());
        // Clearing the field means every later lookup skips the table and relies on the provider
        // alone.
        synonymTable = null;
      }
    }
    return SynonymList.merge(user, patternProvider.getSynonymList(inputBase, token));
  }

  /**
   * Each matcher first compares the pattern token at patternIndex with the input token at
   * position. When trimPatterns is set, the matcher also tries each synonym of that pattern token
   * against the input tokens from position onward. A claim is recorded for every matcher that
   * succeeds, so one input token can yield several claims. Returns null when there are no matchers
   * or nothing matched.
   */
  protected ClaimListBase matchTokens(TokenizedTextInterface target,
                                      TokenizedTextInterface pattern,
                                      int patternIndex,
                                      InputBase inputBase,
                                      int position,
                                      boolean trimPatterns) {

    int i,j,k;
    ClaimBase claim;
    ClaimListBase claims = null;
    ClaimBase newClaim;
    TokenMatcherBase matchers[];
    Synonym[] synonyms;
    ClaimBase mergedClaim;
    SynonymList synonymList;
    TextToken[] replacements;

    matchers = getMatchers();
    if (matchers == null) {
      return null;
    }

    // Synonyms are looked up by the pattern token's lower-case form, once, before looping over the
    // matchers.
    synonymList = this.findSynonyms(inputBase,
        pattern.getTextTokens()[patternIndex].getLowerCase());
    for (j = 0; j < matchers.length; j++) {
      claim = null;
      // When position is past the last input token, no direct claim is attempted, and the synonym
      // check below also skips every synonym.
      if (position < inputBase.getTextTokens().length) {
        claim = matchers[j].match(pattern.getTextTokens()[patternIndex],
                                  inputBase.getTextTokens()[position],
                                  inputBase);
      }
      if (claim != null) {
        if (claims == null) {
          claims = new ClaimListBase();
        }
        claims.addClaim(claim);

        claim.setTarget(target);
        claim.setMatched(pattern);
      }

      if (!trimPatterns) {
        continue;
      }

      if (synonymList == null) {
        continue;
      }

      // for each synonym replacing this token
      synonyms = synonymList.getSynonyms();

      for (i = 0; i < synonyms.length; i++) {
        mergedClaim = null;
        replacements = synonyms[i].getTokens();

        // Example: with 5 input tokens and position 3, a synonym of 3 tokens needs indexes 3 to 5
        // and is skipped, while a synonym of 2 tokens is checked against input tokens 3 and 4.
        if (position + replacements.length > inputBase.getTextTokens().length) {
          continue;
        }

        for (k = 0; k < replacements.length; k++) {
          newClaim = matchers[j].match(replacements[k],
                                       inputBase.getTextTokens()[position + k],
                                       inputBase);

          if (newClaim == null) {
            // A single failing replacement token drops the whole synonym, so no partial claim is
            // kept.
            break;
          }

          if (mergedClaim == null) {
            mergedClaim = newClaim;
          }
          else {
            // Each further token's claim is folded into the running claim under the inherited
            // productConstraints.
            mergedClaim = Claim.merge(mergedClaim, newClaim, productConstraints);
          }

          // the merged claim is added only once every replacement
          // token has matched

          if (k != replacements.length - 1) {
            continue;
          }

          mergedClaim.setTarget(target);
          // The claim records the synonym's text as what matched, not the original pattern.
          mergedClaim.setMatched(synonyms[i].getTokenizedText());

          if (claims == null) {
            claims = new ClaimListBase();
          }
          claims.addClaim(mergedClaim);
        }
      }
    }
    return claims;
  }

  public void setSynonymTable(SynonymTable synonymTable) {
    this.synonymTable = synonymTable;
  }

  public SynonymTable getSynonymTable() {
    return synonymTable;
  }

  /**
   * Builds a TextToken, the concrete token type used throughout this package.
   */
  protected TextTokenBase getToken(String token) {
    return new TextToken(token);
  }
}
