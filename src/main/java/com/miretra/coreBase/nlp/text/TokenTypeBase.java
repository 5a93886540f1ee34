package com.miretra.coreBase.nlp.text;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * The type of a token as a byte code, with a JVM-wide registry from type name to code.
 * The built-in codes are 0 WORD, 1 NUMBER, 2 DELIMITER, 3 SYMBOL and 4 ORDINAL; codes above 4
 * are custom types, such as "date" and "time", which register themselves with the next free code.
 */
public class TokenTypeBase implements Serializable {

    /**
     * Type name to Integer code. The built-ins are registered first, so a custom type that takes
     * types.size() as its code always gets a code above 4.
     */
    public static Hashtable<String, Integer> types = new Hashtable<String, Integer>();
    static {
        types.put("WORD", Integer.valueOf(0));
        types.put("NUMBER", Integer.valueOf(1));
        types.put("DELIMITER", Integer.valueOf(2));
        types.put("SYMBOL", Integer.valueOf(3));
        types.put("ORDINAL", Integer.valueOf(4));
    }

    /**
     * the name of a custom type (code above 4), null for the built-ins
     */
    protected String customType;

    private byte id;

    public TokenTypeBase(byte id) {
        this.id = id;
    }

    /**
     * Looks the name up in the registry, e.g. "NUMBER" gives 1. A custom type must be registered
     * before it is named here; an unknown name throws IllegalArgumentException.
     */
    public TokenTypeBase(String typeName) {
        Integer code = (typeName == null) ? null : types.get(typeName);
        if (code == null) {
            throw new IllegalArgumentException("Unknown token type: " + typeName);
        }
        id = code.byteValue();
        if (id > 4) {
            customType = typeName;
        }
    }

    public byte getID() {
        return id;
    }
}
