/*
 * Text paired with its token array, built with the tokenizer and character classes taken from
 * ParserParameters. It can also keep the database token its text was read from. Accent-free
 * lower-case text is computed once per domain and cached until the text changes.
 */
package com.miretra.core.nlp.text;

import com.miretra.core.kernel.Domain;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.TokenizedTextBase;

import java.util.HashMap;
import java.util.Map;

public class TokenizedText
    extends TokenizedTextBase {

  /**
   * Maps each Domain to this text lower-cased with its accents removed.
   */
  private Map domainCache = new HashMap();
  private DBToken dbToken = null;


  public TokenizedText(String text) {
    textTokenizer = ParserParameters.getTokenizer();
    setText(text);
  }

  public TokenizedText(DBToken dbToken) {
    this.dbToken = dbToken;
    textTokenizer = ParserParameters.getTokenizer();
    // The database token is stored before its row text is tokenized.
    setText(dbToken.getRow());
  }

  public void setText(String text) {
    this.text = text;
    // The cache is reset so no accent-free text from the previous text survives the change.
    domainCache = new HashMap();
    textTokens = (TextTokenBase[]) textTokenizer.tokenize(
            text,
            ParserParameters.getAlphabet(),
            ParserParameters.getNumeric(),
            ParserParameters.getSymbol(),
            ParserParameters.getCommonPatternsProvider());
  }

  /**
   * Computes on the first request for a domain using that domain's defaults, then serves later
   * requests for the same domain from the cache.
   */
  public String getWithoutAccent(Domain domain) {
    if (!domainCache.containsKey(domain)) {
      String s =
          DomainDefaults.getDomainDefaults(domain).removeAccents(text.toLowerCase());
      domainCache.put(domain, s);
      return s;
    }
    return (String) domainCache.get(domain);

  }

  public DBToken getDbToken() {
    return dbToken;
  }

  public void setDbToken(DBToken dbToken) {
    this.dbToken = dbToken;
  }
}
