/*
 * Base for pattern providers that carries an optional Noise filter. Each noise check answers false
 * when no filter is set, and toLiteCode returns an empty string; subclasses supply the patterns
 * and may override setNoise.
 */
package com.miretra.core.nlp.text.tokenProvider;

import com.miretra.core.nlp.text.Noise;
import com.miretra.core.nlp.text.TextToken;
import com.miretra.core.nlp.text.TokenizedText;
import com.miretra.coreBase.nlp.text.TokenizedTextInterface;
import com.miretra.coreBase.nlp.text.tokenProvider.PatternsProviderBase;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;

public abstract class PatternsProvider extends PatternsProviderBase implements Serializable {

    private static LogManager log = new LogManager(PatternsProvider.class);

    /**
     * Null means no filtering; protected so subclasses can assign it directly.
     */
    protected Noise noise = null;

    public PatternsProvider() {
    }

    public void setNoise(Noise noise) {
        this.noise = noise;

        // Warn the user if there is no noise set
        if (noise == null) {
            log.warn("No noise file set for token provider");
        }
    }

    public Noise getNoise() {
        return noise;
    }

    /**
     * False whenever no noise filter is set.
     */
    public boolean isNoise(TextToken token) {
        return (noise != null && noise.isNoise(token));
    }

    @Override
    public boolean isNoise(TokenizedTextInterface line) {
        // Only TokenizedText lines can count as noise; any other implementation of the interface
        // gives false.
        return (noise != null && (line instanceof TokenizedText) && noise.isNoise((TokenizedText)line));
    }

    @Override
    public boolean filterNoiseWords() {
        // True only when a filter is set and it reports that it has noise entries.
        return (noise != null && noise.hasNoise());
    }

    @Override
    public String toLiteCode() {
        return "";
    }

}
