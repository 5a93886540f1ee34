package com.miretra.coreBase.nlp.text;

import com.miretra.coreBase.nlp.text.tokenProvider.PatternsProviderInterface;

public interface TextTokenizerInterface {
    /**
     * May return null; callers in this package then fall back, ending with an empty array.
     */
    public TextTokenBase[] tokenize(String in, char[] alphabet, char[] numberic, char[] symbols, PatternsProviderInterface patternsProvider);
    /**
     * Sets default domain definitions.
     * @param defaults the domain defaults
     */
    public abstract void setDomainDefaults(DomainDefaultsBase defaults);
}
