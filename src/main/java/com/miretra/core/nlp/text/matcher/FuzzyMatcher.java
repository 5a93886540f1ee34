package com.miretra.core.nlp.text.matcher;

import com.miretra.core.converter.ObjectIntrospector;
import com.miretra.core.kernel.Domain;
import com.miretra.core.nlp.text.Claim;
import com.miretra.core.nlp.text.TextToken;
import com.miretra.core.nlp.text.TokenMatcher;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

/** An inexact token matcher which allows the classes (or string
  * comparers) that implement the FuzzyStringComparer interface to
  * define inexact matches between text tokens.
  *
  * Equal tokens match with the value 100. Otherwise all fuzzy string
  * comparers are invoked in the specified order and the highest
  * comparison value that reaches the threshold of its comparer is used.
  * If no comparer reaches its threshold, the tokens do not match.
*/
public class FuzzyMatcher extends TokenMatcher
    implements Serializable {

    static final int INITIAL_CAPACITY = 5;
    static final String SEPARATOR = ".";
    private Vector comparers = new Vector(INITIAL_CAPACITY);
    private static LogManager log = new LogManager(FuzzyMatcher.class);
    private static final ResourceBundle resourceBundle = ResourceBundle.getBundle("com.miretra.resources.FuzzyMatcherResourceBundle");
    private static boolean warnedNoComparers = false;
    public static final String DEFAULT_PACKAGE = "com.miretra.core.nlp.text.matcher.";

    /** Returns an instance of a fuzzy matcher using the given domain.
     */
    public FuzzyMatcher(Domain domain) {
	this(false,domain);
    }

    /** Adds the given fuzzy string comparer to use in fuzzy matching.
        @param fsc the fuzzy string comparer to add
     */
    public void addComparer(FuzzyStringComparer fsc) {
        comparers.addElement(fsc);
    }

    /** Creates an instance of the named comparer class through its empty
        constructor and adds it to the list of fuzzy comparisons. If the
        class is not found and the name contains no dot, the class is
        looked up in the default package, i.e.
        'com.miretra.core.nlp.text.matcher'.
        @param className a string name for the class
        @return the comparer created
        @throws IllegalArgumentException if the comparer can not be created
     */
    public FuzzyStringComparer addComparer(String className)
        throws IllegalArgumentException {
        Class classDef = null;
        Constructor constructor = null;
        FuzzyStringComparer comparer = null;
        String messageFormat = null;
        // Retrieve explicitly named class
        try { classDef = Class.forName(className);
            // Retrieve constructor
            try { constructor = classDef.getConstructor(null);
                // Instantiate matcher object
                try { comparer = (FuzzyStringComparer)ObjectIntrospector.createObject(constructor,null); }
                catch (InvocationTargetException ite) {}
                if (comparer == null)
                    messageFormat = resourceBundle.getString("CREATION_ERROR");
                }
            catch (NoSuchMethodException nsme) {
                messageFormat = resourceBundle.getString("NO_EMPTY_CONSTRUCTOR");
            }
            catch (ClassCastException cce) {
                messageFormat = resourceBundle.getString("INVALID_CLASS_TYPE");
            }
            }
    // Class not found, check the default package.
        catch (Exception e) {
            if (className.indexOf(SEPARATOR) == -1) {
                return addComparer(DEFAULT_PACKAGE + className);
        }
    messageFormat = resourceBundle.getString("CLASS_NOT_FOUND");
        }

    if (messageFormat != null) {
    String message = new MessageFormat(messageFormat).format(new Object[] { className });
        throw new IllegalArgumentException(message);
        }

    addComparer(comparer);
        return comparer;
    }

    /** Removes all fuzzy comparers.
     */
    public void removeComparers() {
        comparers.removeAllElements();
    }

    /** Returns the Vector of fuzzy comparisons (i.e. comparers).
        Its elements are of class FuzzyStringComparer.
     */
    public Vector getComparers() {
        return comparers;
    }

    /**
     * Matches if the tokens are equal or at least one comparer
     * reaches its threshold.
     */
    public ClaimBase match (TextTokenBase leftBase, TextTokenBase rightBase, InputBase input) {
        int i = 0;
        if (warnedNoComparers != true) {
            if (comparers.size() == 0) {
                log.warn(resourceBundle.getString("NO_COMPARERS"));
                warnedNoComparers = true;
            }
        }
        String s;
        String key;
        if (ignoreAccents) {
            s = ((TextToken)leftBase).getWithoutAccent(domain);
            key = ((TextToken)rightBase).getWithoutAccent(domain);
        } else {
            s = leftBase.getLowerCase();
            key = rightBase.getLowerCase();
        }
        int max = 0;
        if (s.equals(key)) {
            max = 100;
        } else {
            for (i = 0; i < comparers.size(); i++) {
                FuzzyStringComparer comparer = (FuzzyStringComparer)comparers.elementAt(i);
                int result = comparer.compare(key,s);
                if (result >= comparer.getThreshold()) {
                    if (result > max) max = result;
                }
            }
        }

        if (max > 0) {
    ClaimBase claim = new Claim(input,
            rightBase.getFocusLite(),
                      leftBase,
                      max);

    return claim;
        }
        return null;
    }

    /** Returns a string representation of this fuzzy token matcher.
     */
    public String toString() {
    StringBuffer mv = new StringBuffer("fuzzy:");
        for (int i = 0; i < comparers.size(); i++) {
            if (i > 0) mv.append(",");
            mv.append(comparers.elementAt(i));
        }
        return mv.toString();
    }

    /** Returns an instance of a fuzzy matcher using the given domain.
     */

    public FuzzyMatcher(boolean ignoreAccents,
            Domain domain) {
        super(ignoreAccents,
                domain);
    }

}
