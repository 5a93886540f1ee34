package com.miretra.coreBase.nlp.text;

import com.miretra.core.nlp.text.FileTokenProvider;
import com.miretra.core.nlp.text.TokenProvider;
import com.miretra.core.nlp.text.tokenProvider.FileBasedPatternsProvider;
import com.miretra.coreBase.nlp.text.claim.MatchCriteriaBase;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;
import com.miretra.coreBase.nlp.text.matcher.NumericMatcherBase;
import com.miretra.coreBase.nlp.text.matcher.SubstringMatcherBase;
import com.miretra.coreBase.nlp.text.matcher.TokenMatcherBase;
import com.miretra.coreBase.nlp.text.tokenProvider.PatternsProviderInterface;

import java.util.Hashtable;

/**
 * Parsing parameters shared by every user in the JVM: character ranges, tokenizer, joins, token
 * matchers, match constraints and substring thresholds. ParserParameters loads them from XML
 * into the same static fields and table, so these getters return what it loaded, or the
 * defaults below before any load.
 */
public class ParserParametersBase {

    /**
     * Parameter name to value, filled by ParserParameters.load. Numbers are kept as text.
     */
    protected static Hashtable parameters = new Hashtable();

    /**
     * Character ranges as pairs of inclusive bounds, e.g. {'a','z','A','Z'}.
     */
    public static final char[] DEFAULT_ALPHABET = { 'a', 'z', 'A', 'Z' };
    public static final char[] DEFAULT_NUMBERS = { '0', '9' };
    /**
     * The printable ASCII punctuation: ! to /, : to @, [ to ` and { to ~.
     */
    public static final char[] DEFAULT_SYMBOLS = { '!', '/', ':', '@', '[', '`', '{', '~' };

    public static final MatchCriteriaBase DEFAULT_MATCH_CRITERIA = new MatchCriteriaBase();
    public static final MatchConstraintsBase DEFAULT_MATCH_CONSTRAINTS = new MatchConstraintsBase();

    /**
     * Numeric plus substring matching; ParserParameters replaces it with its own matchers.
     */
    public static TokenMatcherBase[] DEFAULT_TOKEN_MATCHERS = {
        new NumericMatcherBase(), new SubstringMatcherBase() };

    /**
     * The configured tokenizer, or null for defaultTokenizer.
     */
    protected static TextTokenizerInterface tokenizer = null;
    protected static TextTokenizerInterface defaultTokenizer = new USEnglishTextTokenizerBase();

    /**
     * Lower-case words the tokenizers mark as joins, or null.
     */
    protected static String[] joins = null;

    protected static FileBasedPatternsProvider commonPatternsProvider = null;
    protected static FileTokenProvider commonFileTokenProvider = null;

    public static Object getParameterObject(String key, Object defaultVal) {
        Object value = parameters.get(key);
        if (value != null) {
            return value;
        }
        return defaultVal;
    }

    /**
     * Unset or non-numeric values give the default.
     */
    private static int getIntParameter(String key, int defaultVal) {
        try {
            return Integer.parseInt((String) parameters.get(key));
        } catch (NumberFormatException nfe) {
            return defaultVal;
        }
    }

    public static char[] getAlphabet() {
        return (char[]) getParameterObject("Alphabet", DEFAULT_ALPHABET);
    }

    public static char[] getSymbol() {
        return (char[]) getParameterObject("Symbols", DEFAULT_SYMBOLS);
    }

    public static char[] getNumeric() {
        return (char[]) getParameterObject("Numeric", DEFAULT_NUMBERS);
    }

    /**
     * Returns a clone, since conditions change their constraints.
     */
    public static MatchConstraintsBase getDefaultMatchConstraints() {
        return (MatchConstraintsBase) ((MatchConstraintsBase) getParameterObject(
            "Match Constraints", DEFAULT_MATCH_CONSTRAINTS)).clone();
    }

    public static int getSubstringThreshold() {
        return getIntParameter("SubstringThreshold", 80);
    }

    public static int getSubstringLeastLength() {
        return getIntParameter("SubstringLeastLength", 4);
    }

    public static TokenMatcherBase[] getTokenMatchers() {
        return (TokenMatcherBase[]) getParameterObject("Matchers", DEFAULT_TOKEN_MATCHERS);
    }

    /**
     * Never null.
     */
    public static TextTokenizerInterface getTokenizer() {
        if (tokenizer == null) {
            return defaultTokenizer;
        }
        return tokenizer;
    }

    public static String[] getJoins() {
        return joins;
    }

    /**
     * May be null.
     */
    public static PatternsProviderInterface getCommonPatternsProvider() {
        return commonPatternsProvider;
    }

    /**
     * May be null.
     */
    public static TokenProvider getCommonFileTokenProvider() {
        return commonFileTokenProvider;
    }
}
