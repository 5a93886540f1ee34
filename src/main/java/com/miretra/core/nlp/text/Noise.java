/*
 * Decides whether a token counts as noise during matching: a token is noise when its text is
 * shorter than a minimum length, or when its accent-free form appears in a list of noise words.
 * The list is built either from a pattern provider, whose patterns' tokens are flattened into one
 * vector, or from a plain vector of words. Both paths strip accents using the domain defaults, so
 * the defaults must be set before the list is built.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.tokenProvider.PatternsProviderInterface;

import java.util.List;
import java.util.Vector;

public class Noise implements java.io.Serializable{

  /**
   * words to ignore during matching aka noise words
   */
  private Vector noiseWords = null;

  /**
   * non-ignorable words are of length >= this parameter
   */
  private int minimumNonNoiseTokenSize = 0;

  private PatternsProviderInterface noisePatternsProvider =null;

  private DomainDefaults domainDefaults = null;

  public Noise(PatternsProviderInterface noisePatternsProvider, int minimumNonNoiseTokenSize, DomainDefaults domainDefaults){
    // Must run before the word list is built, because collectPatternWords and normalizeTokens read
    // domainDefaults to strip accents.
    initDomainDefaults(domainDefaults);
    this.minimumNonNoiseTokenSize= minimumNonNoiseTokenSize;
    this.noiseWords = collectPatternWords(noisePatternsProvider);
  }

  public Noise(Vector noiseWords, int minimumNonNoiseTokenSize, DomainDefaults domainDefaults){
    initDomainDefaults(domainDefaults);
    this.minimumNonNoiseTokenSize= minimumNonNoiseTokenSize;
    this.noiseWords= normalizeTokens(noiseWords);
  }

  public Noise(PatternsProviderInterface noisePatternsProvider, int minimumNonNoiseTokenSize){
    initDomainDefaults(DomainDefaults.getDomainDefaults());
    this.minimumNonNoiseTokenSize= minimumNonNoiseTokenSize;
    this.noiseWords = collectPatternWords(noisePatternsProvider);
  }

  public Noise(Vector noiseWords, int minimumNonNoiseTokenSize){
    initDomainDefaults(DomainDefaults.getDomainDefaults());
    this.minimumNonNoiseTokenSize= minimumNonNoiseTokenSize;
    this.noiseWords= normalizeTokens(noiseWords);
  }

  /**
   * Each element is turned into its string, wrapped in a TextToken and stored accent-free, so
   * isNoise compares like with like; a null vector fails with NullPointerException at size().
   */
  private Vector normalizeTokens(Vector words){
    Vector normNoiseWords= new Vector();
    for (int i=0; i< words.size(); i++){
      normNoiseWords.add(new TextToken(words.get(i).toString()).getWithoutAccent(domainDefaults.getDomain()));
    }
    return normNoiseWords;
  }

  /**
   * A null argument falls back to the shared defaults, so domainDefaults is never null once a
   * constructor has run.
   */
  private void initDomainDefaults(DomainDefaults domainDefaults){
    if (domainDefaults== null) {
      this.domainDefaults = DomainDefaults.getDomainDefaults();
    }else{
      this.domainDefaults = domainDefaults;
    }
  }

  /**
   * collect all words from the provider's patterns into a vector.
   */
  private Vector collectPatternWords(PatternsProviderInterface noisePatternsProvider) {
    Vector noiseWords= new Vector();
    // The provider is stored even when null, so getNoisePatternsProvider returns exactly what was
    // passed in.
    this.noisePatternsProvider = noisePatternsProvider;
    if (noisePatternsProvider == null) return noiseWords;
    List patterns = noisePatternsProvider.getPatterns(null);
    int patternsCount = patterns.size();
    // Patterns are walked from last to first, so words of later patterns come first in the vector;
    // contains in isNoise does not depend on this order.
    for (int i=patternsCount-1; i>=0; i--) {
          TokenizedText pattern = (TokenizedText) patterns.get(i);
          TextTokenBase[] tokens;
          tokens = pattern.getTextTokens();
          // A pattern whose token array is not a TextToken array adds no words at all.
          if (tokens instanceof TextToken[]) {
            for (int j=0; j < tokens.length; j++){
              noiseWords.addElement(
                ((TextToken)tokens[j]).
                  getWithoutAccent(domainDefaults.getDomain()));
            }

          }
    }
    return noiseWords;
  }

  /**
   * Returns true if the <code>token</code> is shorter than the minimum non-noise size or is a noise word.
   *
   */
  public boolean isNoise(TokenizedText token){
    if (token == null) throw new IllegalArgumentException("Null token");
    // With a minimum of 3, a two-letter token is noise whatever the word list holds; the list is
    // consulted only for tokens at least that long.
    int toklen= token.getText().toLowerCase().length();
    if (toklen < this.minimumNonNoiseTokenSize) return true;
    if (noiseWords == null) return false;
    if (noiseWords.size() == 0) return false;
    // The lookup uses the accent-free form, matching how the list entries were stored.
    return this.noiseWords.contains(token.getWithoutAccent(domainDefaults.getDomain()));
  }

  /**
   * Returns true if the <code>token</code> is shorter than the minimum non-noise size or is a noise word.
   *
   */
  public boolean isNoise(TextToken token) throws IllegalArgumentException{
    if (token == null) throw new IllegalArgumentException("Null token");
    int toklen= token.getLowerCase().length();
    if (toklen < this.minimumNonNoiseTokenSize) return true;
    if (noiseWords == null) return false;
    if (noiseWords.size() == 0) return false;
    return this.noiseWords.contains(token.getWithoutAccent(domainDefaults.getDomain()));
  }

  /**
   * Returns true if there is a noise
   */
  public boolean hasNoise(){
    // A minimum of 1 rejects only empty tokens, so the length rule counts as noise only above 1.
    return (this.minimumNonNoiseTokenSize >1 || ((noiseWords != null)&&(noiseWords.size() > 0)));
  }

  /**
   * returns minimum length of words that are not ignorable
   */
  public int getMinimumNonNoiseTokenSize() {
    return minimumNonNoiseTokenSize;
  }

  /**
   * returns the noise patterns provider as a token provider.
   */
  public TokenProvider getNoiseTokenProvider() {
    // Fails with ClassCastException if the provider is not also a TokenProvider; a null provider
    // is returned as null.
    return (TokenProvider)getNoisePatternsProvider();
  }

  /**
   *
   * @return PatternsProviderInterface
   */
  public PatternsProviderInterface getNoisePatternsProvider() {
    return noisePatternsProvider;
  }

  public Vector getNoiseWords(){
    return noiseWords;
  }

	public String toString() {
		StringBuffer sb = new StringBuffer();

		// With a minimum of 2 and words a and b the result is 2:('a','b'); without a word list
		// only the number and colon appear.
		sb.append(""+ this.minimumNonNoiseTokenSize).append(":");
        if(noiseWords != null) {
			sb.append("(");
			for (int i=0; i< noiseWords.size(); i++) {
	            if (i>0) sb.append(",");
				sb.append("'");
				sb.append(noiseWords.elementAt(i));
				sb.append("'");
			}
			sb.append(")");
		}
		return sb.toString();
    }

  }
