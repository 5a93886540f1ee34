package com.miretra.coreBase.nlp.text;

import com.miretra.core.nlp.text.TokenProvider;
import com.miretra.coreBase.nlp.text.tokenProvider.PatternsProviderInterface;

/**
 * Abstract base class for text tokenizers.
 */
public abstract class TextTokenizerBase implements TextTokenizerInterface {

	/**
	 * Tokenizes the input string into a list of text tokens.
	 * This default implementation returns null.
	 *
	 * @param in: text
	 * @param alphabet: String of pairs beginning and end of alphabets
	 * @param numberic: numeric letters
	 * @param symbols: important symbols
	 * @return: list of tokens, or null
	 *
	 */
	public TextTokenBase[] tokenize(String in, char[] alphabet, char[] numberic, char[] symbols, PatternsProviderInterface patternsProvider) {
		// Returning null makes TextInputBase and TokenizedTextBase try the file token provider,
		// then fall back to an empty array.
		return null;
	}

	abstract public void setDomainDefaults(DomainDefaultsBase dd);

	/**
	 * Tokenizes using a token provider, which is passed on as a patterns provider.
	 */
	public TextTokenBase[] tokenize(String in, char[] alphabet, char[] numberic, char[] symbols, TokenProvider provider) {
		// The cast picks the patterns-provider overload. provider must also implement
		// PatternsProviderInterface, or a ClassCastException is thrown.
		return tokenize(in, alphabet, numberic, symbols, (PatternsProviderInterface) provider);
	}
		
}
