/*
 * Token provider holding one fixed record: size is one and getRecordAt returns the same array for
 * any index, so the inherited getPatterns builds one TokenizedText from the joined tokens. init
 * does nothing because the record does not depend on the input, and the constructor turns on
 * whole-pattern matching. toString lists the tokens quoted, and toLiteCode emits Java source for
 * an equivalent constructor call.
 */
package com.miretra.coreBase.nlp.text.tokenProvider;

import com.miretra.coreBase.Util;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.action.ActuationBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

public class ConstantTokenProviderBase extends TokenProviderBase {

    /**
     * Words.
     */
    private TextTokenBase[] tokens;

    @Override
    public void init(InputBase input) {
    }

    /**
     * Sets the fields only while literalCount is zero; a null array is kept, and getRecordAt then
     * returns null.
     */
    public ConstantTokenProviderBase(TextTokenBase tokenArray[]) {
        if (PatternsProviderBase.literalCount == 0) {
            if (null == tokenArray) {
                tokens = tokenArray;
            }
            tokens = tokenArray;
            wholePatternMatch = true;
        }
    }

    public ConstantTokenProviderBase(String text) {
        this(new TextTokenBase[] {new TextTokenBase(text)});
    }

    /**
     * The index is ignored and the stored array itself is returned, not a copy.
     */
    @Override
    public TextTokenBase[] getRecordAt(int idx) {
        return tokens;
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public String toString() {
        boolean passThrough = PatternsProviderBase.literalCount != 0;
        String str = new String();

        // Only one record exists, so the outer loop runs once; tokens go and home, as given by
        // getLowerCase, yield 'go' 'home' with a trailing space.
        int idx = size() - 1;
        label0:
        do {
            if (idx < 0) {
                break;
            }

            TextTokenBase tokenArray[] = getRecordAt(idx);
            int i = 0;
            do {
                if (i >= tokenArray.length) {
                    break;
                }

                String text = tokenArray[i].getLowerCase();
                String qtext = "'" + text + "'";
                str = (str + qtext + " ");
                if (passThrough) {
                    break label0;
                }

                i++;
            } while (!passThrough);

            idx--;
        } while (true);

        return str;
    }

    /**
     * Same format as the patterns provider: tokens go and home give new TextTokenBase[]{new
     * TextTokenBase("go"),new TextTokenBase("home")}, and a null array gives empty braces.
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
                String str = Util.escapeDoubleQuotes(array[i].toString());
                strBuffer.append(str);
                strBuffer.append("\"");
                strBuffer.append(")");
                if (passThrough) {
                    return strBuffer.toString();
                }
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
        StringBuffer strBuffer = new StringBuffer(40);
        strBuffer.append("new ");

        Class cls = getClass();
        String clsName = cls.getName();
        // The name comes from the runtime class through NLTPConditionBase.getClassName, so
        // subclasses render under their own name.
        clsName = NLTPConditionBase.getClassName(clsName);

        strBuffer.append(clsName);
        strBuffer.append("(");

        String arrayLiteral = buildArrayLiteral();
        strBuffer.append(arrayLiteral);

        strBuffer.append(")");
        String str = strBuffer.toString();
        // With ActuationBase.countLiteCode set, each call raises the shared literalCount; once it
        // is nonzero, later provider constructors leave their fields unset.
        if (ActuationBase.countLiteCode) {
            PatternsProviderBase.literalCount++;
        }
        return str;
    }

}
