/*
 * Serves one fixed token sequence as the only pattern: the constructor keeps the tokens and puts
 * them into a one-entry list that getPatterns returns for any input, with whole-pattern matching
 * turned on. toString shows the tokens quoted, and toLiteCode emits Java source for a constructor
 * call that rebuilds this provider from the token texts. isNoise for a TextToken always answers
 * false.
 */
package com.miretra.coreBase.nlp.text.tokenProvider;

import com.miretra.core.nlp.text.TextToken;
import com.miretra.coreBase.Util;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.action.ActuationBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

import java.util.ArrayList;
import java.util.List;

public class ConstantPatternsProviderBase extends PatternsProviderBase {

    private List patterns;

    private TextTokenBase[] tokens;

    /**
     * Fields are set only while literalCount is zero; a null array is accepted and becomes the
     * single pattern.
     */
    public ConstantPatternsProviderBase(TextTokenBase[] tokens) {
        if (PatternsProviderBase.literalCount == 0) {
            if (null == tokens) {
                this.tokens = tokens;
            }
            this.tokens = tokens;
            matchWholePattern = true;
            patterns = new ArrayList(1);
            patterns.add(tokens);
        }
    }

    public ConstantPatternsProviderBase(String value) {
        this(new TextTokenBase[] {new TextTokenBase(value)});
    }

    @Override
    public String toString() {
        boolean passThrough = PatternsProviderBase.literalCount != 0;
        String str = new String();

        // Patterns are read last to first and tokens in order; if getLowerCase gives go and home,
        // the result is 'go' 'home' with a trailing space.
        int i = patterns.size() - 1;
        label0:
        do {
            if (i < 0) {
                break;
            }

            TextTokenBase tokenArray[] = (TextTokenBase[]) patterns.get(i);
            int j = 0;
            do {
                if (j >= tokenArray.length) {
                    break;
                }

                String text = tokenArray[j].getLowerCase();
                String qtext = "'" + text + "'";
                str = (str + qtext + " ");
                if (passThrough) {
                    break label0;
                }

                j++;
            } while (!passThrough);

            i--;
        } while (true);

        return str;
    }

    /**
     * Produces source for the token array: tokens whose toString is go and home give new
     * TextTokenBase[]{new TextTokenBase("go"),new TextTokenBase("home")}, and a null array gives
     * new TextTokenBase[]{}.
     */
    private String buildArrayLiteral() {
        boolean passThrough = PatternsProviderBase.literalCount != 0;
        TextTokenBase array[] = tokens;
        StringBuffer strBuffer = new StringBuffer(20);
        strBuffer.append("new TextTokenBase[]");
        strBuffer.append("{");
        if (passThrough) {
            return strBuffer.toString();
        }
        if (array != null) {
            int i = 0;
            do {
                if (i >= array.length) {
                    break;
                }

                strBuffer.append("new TextTokenBase(");
                strBuffer.append("\"");
                // Each token's toString passes through Util.escapeDoubleQuotes before it is
                // wrapped in double quotes.
                String str = Util.escapeDoubleQuotes(array[i].toString());
                strBuffer.append(str);
                strBuffer.append("\"");
                strBuffer.append(")");
                if (passThrough) {
                    return strBuffer.toString();
                }
                // Comma only between entries, never after the last.
                if (i + 1 != array.length) {
                    strBuffer.append(",");
                }

                i++;
            } while (!passThrough);
        }

        strBuffer.append("}");
        return strBuffer.toString();
    }

    @Override
    public String toLiteCode() {
        boolean passThrough = PatternsProviderBase.literalCount != 0;
        StringBuffer strBuffer = new StringBuffer(40);
        strBuffer.append("new ");

        // Uses the runtime class, so a subclass renders under the name
        // NLTPConditionBase.getClassName gives for it.
        Class cls = getClass();
        String clsName = cls.getName();
        clsName = NLTPConditionBase.getClassName(clsName);

        strBuffer.append(clsName);
        strBuffer.append("(");

        String arrayLiteral = buildArrayLiteral();

        strBuffer.append(arrayLiteral);

        strBuffer.append(")");
        String str = strBuffer.toString();
        if (passThrough) {
            ActuationBase.countLiteCode = !ActuationBase.countLiteCode;
        }
        return str;
    }

    public boolean isNoise(TextToken token) {
        return false;
    }

    /**
     * Input is ignored and the same list object is returned each time, so a caller that changes it
     * changes this provider.
     */
    public List getPatterns(InputBase input) {
        return patterns;
    }

}
