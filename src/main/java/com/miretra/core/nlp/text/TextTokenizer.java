/*
 * Contract for splitting text into tokens using character ranges and domain defaults.
 */
package com.miretra.core.nlp.text;

public interface TextTokenizer
{
    public TextToken[] tokenize(String data, char[] alphabet, char[] numeric, char[] symbol, TokenProvider tokenProvider);
    public void setDomainDefaults(DomainDefaults dd);
}
