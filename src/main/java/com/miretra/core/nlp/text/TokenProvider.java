/*
 * Base for token providers in this package, adding noise-word checks on top of the inherited
 * provider behaviour. Every noise check returns false while no Noise is set, and the record
 * methods return null or empty values unless overridden.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.TokenizedTextInterface;
import com.miretra.coreBase.nlp.text.claim.ObjectArray;
import com.miretra.coreBase.nlp.text.tokenProvider.TokenProviderBase;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;
import java.util.Iterator;

public abstract class TokenProvider
    extends TokenProviderBase
    implements Serializable {

  private static LogManager logger = new LogManager(TokenProvider.class);

  protected Noise noise = null;

  public void read(Input in) {
    // Reading an input simply passes it to the inherited init.
    super.init(in);
  }

  public Iterator getRecords() {
    return null;
  }
  public TextToken[] getNextRecord(Iterator iRows) {
    return null;
  }

  public String toString() {
    return "";
  }

  public void setNoise(Noise noise) {
    this.noise = noise;
    if(noise == null)
      logger.warn("No noise file set for token provider");
  }

  public Noise getNoise() {
    return noise;
  }

  /**
   * Without a Noise object nothing counts as noise.
   */
  public boolean isNoise(TextToken word) {
    if (noise == null) {
      return false;
    }
    return noise.isNoise(word);
  }


  /**
   * Decides whether the text is noise or not
   * @param ttext TokenizedTextInterface
   * @return boolean
   */
  public boolean isNoise(TokenizedTextInterface ttext) {
    if (noise == null) {
      return false;
    }
    // Only TokenizedText instances are passed on to Noise; any other implementation counts as not
    // noise.
    if (!(ttext instanceof TokenizedText)) {
      return false;
    }

    return this.noise.isNoise((TokenizedText)ttext);
  }

  /**
   *
   * @param array ObjectArray
   * @return boolean
   */
  public boolean isNoise(ObjectArray array)  {
    TokenizedTextInterface tti = null;

    for (int i = 0; i < array.size(); i++) {
      Object obj = array.elementAt(i);
      if (!(obj instanceof TokenizedTextInterface)) {
        tti = new TokenizedText(obj.toString());
      }
      else {
        tti = (TokenizedTextInterface) obj;
      }
      if (!isNoise(tti)) {
        return false;
      }
    }
    return true;
  }

  public boolean hasNoise() {
    if (noise == null) {
      return false;
    }
    return noise.hasNoise();
  }


  public String toLiteCode() {
    return "";
  }
}
