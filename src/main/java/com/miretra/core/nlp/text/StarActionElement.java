package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.action.StarActionElementBase;

import java.io.Serializable;
import java.text.NumberFormat;

public class StarActionElement extends StarActionElementBase implements Serializable {
    public StarActionElement() {
        super();
    }

    /**
     * Constructor which takes a type argument.
     *
     * @param type the type passed on to the base class.
     */
    public StarActionElement(byte type) {
        super(type);
    }

    /**
     * This uses the default-locale NumberFormat and reads only a leading number. In an English
     * locale "1,234" gives "1234" and "1.50" gives "1.5". Text with no leading number throws
     * ParseException.
     */
    @Override
    protected String getNumber(String str) throws Exception {
        return NumberFormat.getInstance().parse(str).toString();
    }
}
