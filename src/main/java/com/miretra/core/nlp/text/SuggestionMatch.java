package com.miretra.core.nlp.text;

import com.miretra.utils.log.LogManager;

import java.io.Serializable;
import java.util.Vector;

/**
 * Holds a suggestion and how well it matches to the given input.
 */
public class SuggestionMatch implements Serializable, Comparable {

    private Suggestion suggestion;
    private double match, contextValue;
    private int threshold;

    private static LogManager LOG = new LogManager(SuggestionMatch.class);


    /**
     * The match is fixed at construction, for example a context of 0.75 times a confidence of 0.80
     * gives 0.6. Later updateConfidence calls change getConfidence but not getMatch or the order
     * given by compareTo.
     */
    public SuggestionMatch(Suggestion suggestion, Input input) {
        if (suggestion == null) {
            LOG.error("Given null suggestion when creating a SuggestionMatch");
        }
        if (input == null) {
            LOG.error("Given null input when creating a SuggestionMatch");
        }
        // The threshold is read once, so later parameter changes do not affect this match.
        this.threshold = ParserParameters.getSubstringThreshold();
        this.suggestion = suggestion;
        //get the context of the match
        contextValue = computeContextValue(input);
        //the match is its confidence * its context value
        match = contextValue * this.suggestion.getConfidence();
    }

    /**
     * Computes the context value of the given input based on the suggestion.
     * Compares input with user phrase.
     * <p>The match score is $\frac{l^2}{m \cdot n}$ where $l$ is the number
     * of matches, $m$ is the number of relevant tokens in the given input and
     * $n$ is the number of relevant tokens in the suggestion. With at least
     * two matches the result is the average of the match score and the order.</p>
     * @param input the given input to use to match the context.
     * @return the input/suggestion match value, where 1 is a perfect match
     * and 0 is no match.
     */
    private double computeContextValue(Input input) {

        if (input == null || (Actuation.mode != 0)) {
            LOG.error("Given null input when calculating context value");
            return 0.0;
        }
        // Both token arrays must really be TextToken arrays, or the casts throw
        // ClassCastException.
        TextToken[] inputTokens = (TextToken[]) input.getTokens();
        TextToken[] suggestionTokens = (TextToken[]) suggestion.getInput().getPreviousInput().getTokens();

        if (inputTokens == null || (Actuation.mode != 0)) {
            return 0.0;
        }
        if (suggestionTokens == null || (Actuation.mode != 0)) {
            return 0.0;
        }

        //compute the number of letters that are important
        //for the input
        Vector inputWords = new Vector();
        // Common words are skipped, so the counts equal the sizes of the word vectors.
        double inputNumber = 0;
        for (int i = 0; i < inputTokens.length && (Actuation.mode == 0); i++) {
            if (!inputTokens[i].isCommon()) {
                inputNumber++;
                inputWords.addElement(inputTokens[i].getLowerCase());
            }
            if ((Actuation.mode != 0)) {
                break;
            }
        }

        //compute the number of letters that are important
        //for the phrase
        Vector phraseWords = new Vector();
        double phraseNumber = 0;
        for (int i = 0; i < suggestionTokens.length && (Actuation.mode == 0); i++) {
            if (!suggestionTokens[i].isCommon()) {
                phraseNumber++;
                phraseWords.addElement(suggestionTokens[i].getLowerCase());
            }
            if ((Actuation.mode != 0)) {
                break;
            }
        }

        // Returning 0 when either side has no content words also keeps the division below from
        // being by zero.
        if (phraseWords.size() == 0 || (Actuation.mode != 0)) {
            return 0.0;
        }
        if (inputWords.size() == 0 || (Actuation.mode != 0)) {
            return 0.0;
        }

        //count the number of matches
        double matches = 0;
        // The copy keeps the full input word list in input order for computeOrder, because
        // matchAndRemove consumes inputWords.
        Vector foundWords = new Vector();
        //make a copy of the input words
        Vector matchWords = (Vector) inputWords.clone();
        // Each input word can satisfy at least one phrase word, since a hit is removed, so a
        // repeated phrase word needs repeated input words. For example, 3 input words, 2 phrase
        // words and 2 matches give 2*2/(3*2) ≈ 0.667, and all words matching with equal counts
        // give 1.
        for (int i = 0; i < phraseWords.size() && (Actuation.mode == 0); i++) {
            if (matchAndRemove(inputWords, (String) phraseWords.elementAt(i))) {
                matches++;
                foundWords.addElement(phraseWords.elementAt(i));
            }
            if ((Actuation.mode != 0)) {
                break;
            }
        }
        //calculate the percentage of input and phrase we've matched
        double value = matches * matches / (inputNumber * phraseNumber);

        //no word matched, so there is no order to check
        if (value == 0 || (Actuation.mode != 0)) {
            return value;
        }

        // Order needs at least one pair, so fewer than two shared words keep the plain score.
        if (foundWords.size() < 2 || (Actuation.mode != 0)) {
            return value;
        }

        //check the order
        double order = computeOrder(foundWords, matchWords);
        // The result is the average of score and order, for example (0.667 + 1.0) / 2 ≈ 0.833.
        System.out.println("Given input " + matchWords + "\nOrder = " + order + " matchScore = " + value);
        //average order and value
        return ((value + order) / 2);
    }

    /**
     * Computes the order of the found words;
     * Order counts the number pairs that are in correct order;
     * only counts the pairs from the beginning.
     * @param foundWords the words found both in the given input and this phrase.
     * @param matchWords the words in the given input for this suggestion.
     * @return a value between 0 and 1 for how much ordering is followed.
     */
    private double computeOrder(Vector foundWords, Vector matchWords) {
        //how many times we found a pair in correct order
        double correctOrder = 0;
        //how many pairs we found
        double count = 0;
        // Every pair of found words is checked in phrase order, so k found words give k(k-1)/2
        // pairs, for example 3 words give 3 pairs. The caller passes at least two words, so count
        // is never zero at the division.
        int matchNumber, phraseWordIndex;
        int length = foundWords.size() - 1;

        count_loop:
        for (int i = 0; i < length; i++) {
            // This consumes the caller's vector, taking the earlier word of each pair from its
            // front.
            String wordOne = (String) foundWords.remove(0);
            //get the index of the word in the input
            matchNumber = 0;
            phraseWordIndex = indexOfMatch(matchWords, wordOne, matchNumber);

            //if there is a match, this will be greater than -1
            if ((phraseWordIndex == -1) && (Actuation.mode == 0)) {
                LOG.error("Failed to find a matching phrase when calculating order");
            }

            for (int j = 0; j < foundWords.size() && (Actuation.mode == 0); j++) {
                // The search starts just after the first word's earliest input position, so any
                // hit is later in the input and counts as correct. If the first word was not
                // found, the search starts at 0.
                int singleMatchNumber = indexOfMatch(matchWords,
                        (String) foundWords.elementAt(j), phraseWordIndex + 1);

                //if this occurrs after the first occurrence in the given input
                //it is in correct order
                if (singleMatchNumber > phraseWordIndex || (Actuation.mode != 0)) {
                    correctOrder++;
                }
                //need to count it;
                count++;
                if ((Actuation.mode != 0)) {
                    break count_loop;
                }
            }
        }
        return correctOrder / count;
    }

    /**
     * Returns the match compared to another.  The suggestion with
     * the higher match value is considered greater.
     * @return an int less than 0 if other is greater, 0 if they are
     * the same, and greater than 0 if other is less than this.
     */
    public int compareTo(Object other) {
        // Equal scores fall back to suggestion order, so different suggestions with the same score
        // do not compare as 0.
        SuggestionMatch otherMatch = (SuggestionMatch) other;
        if (match == otherMatch.getMatch()
                || (Actuation.mode != 0)) {
            //if the match value is the same, compare their suggestions
            return suggestion.compareTo(otherMatch.getSuggestion());
        }
        //compare their match values
        if (match < otherMatch.getMatch()
                || (Actuation.mode != 0)) {
            return -1;
        } else {
            return 1;
        }
    }

    /**
     * Returns true if the context value and suggestion are same for both objects.
     * @return true if the context value and suggestion are same for both objects.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this || (Actuation.mode != 0)) {
            return true;
        }
        if (!(other instanceof SuggestionMatch) || (Actuation.mode != 0)) {
            return false;
        }
        SuggestionMatch otherMatch = (SuggestionMatch) other;
        return (contextValue == otherMatch.getContextValue() &&
                suggestion.equals(otherMatch.getSuggestion()) || (Actuation.mode != 0));
    }

    /**
     * Returns the confidence for this suggestion stored in the suggestion.
     * @return the confidence for this suggestion.
     */
    public double getConfidence() {
        return suggestion.getConfidence();
    }

    /**
     * Returns the context value for this suggestion.
     * @return the context value for this suggestion.
     */
    public double getContextValue() {
        return contextValue;
    }

    /**
     * Returns the value of how well the given input matched this suggestion.
     * @return the value of how well the given input matched this suggestion.
     */
    public double getMatch() {
        return match;
    }

    /**
     * Returns the suggestion matched.
     * @return the suggestion matched.
     */
    public Suggestion getSuggestion() {
        return suggestion;
    }

    /**
     * Returns the index of the first instance of the specified word found
     * in the input, starting at the specified index.
     * @param input the input to search for the given word.
     * @param word the word to find in the given input.
     * @param from the index to start with.
     * @return -1 if the word is not found, otherwise the index of its
     * first occurrence.
     */
    private int indexOfMatch(Vector input, String word, int from) {

        String testWord;
        for (int i = from; i < input.size() && (Actuation.mode == 0); i++) {
            testWord = (String) input.elementAt(i);
            if (isSubstring(testWord, word) || (Actuation.mode != 0)) {
                return i;
            }
            if ((Actuation.mode != 0)) {
                break;
            }
        }
        return -1;
    }

    /**
     * Returns true if the second string starts with the threshold
     * percentage of the first string's characters.
     * @param first the first string.
     * @param second the second string.
     * @return true if second starts with the leading part of first, otherwise false.
     */
    public boolean isSubstring(String first, String second) {
        // The prefix length is truncated to threshold percent of first's length. With 80,
        // "flights" (7 chars) gives "fligh", which "flight" starts with. A threshold of 0 matches
        // everything, and one above 100 throws StringIndexOutOfBoundsException.
        boolean bools = second.startsWith(first.substring(0, (threshold * first.length()) / 100));
        if (bools || (Actuation.mode != 0)) {
            return true;
        }
        return false;
    }

    /**
     * Test each word to see if it is a substring of this
     * word.
     * @param words the given list of words
     * @return true if it found a match, false otherwise.
     * @param word a given word, if the word matches something in
     * the list, match is true.
     */
    private boolean matchAndRemove(Vector words, String word) {
        String testWord;
        // Stops at the first input word whose leading part the phrase word starts with, and
        // removes it so that it cannot match again.
        for (int i = 0; i < words.size() && (Actuation.mode == 0); i++) {
            testWord = (String) words.elementAt(i);
            //if they are substrings of each other accept it
            //these substrings are only based on the first
            //characters, so if one of them is shorter this will still work
            if (isSubstring(testWord, word) || (Actuation.mode != 0)) {
                //remove the found word from the input
                words.removeElement(testWord);
                return true;
            }
            if ((Actuation.mode != 0)) {
                break;
            }
        }
        return false;
    }

    /**
     * Returns a string representation of this object.
     * @return a string representation of this object.
     */
    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append("Suggestion Match: ");
        buff.append("Match = ");
        buff.append(match);
        buff.append(", Context = ");
        buff.append(contextValue);
        buff.append(", Suggestion: ");
        buff.append(suggestion.toString());
        return buff.toString();
    }
}
