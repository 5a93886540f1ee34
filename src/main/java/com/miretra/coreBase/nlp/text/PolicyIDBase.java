/*
 * Identifies a policy by its name string: equality, hashing and represents all compare names, so
 * separate instances with the same name act as one key.
 */
package com.miretra.coreBase.nlp.text;

/**
 * the identifier of policies
 *
 */
public class PolicyIDBase {

    private String name;

    public PolicyIDBase(String inName) {
        name = inName;
    }

    public Object clone() {
        return new PolicyIDBase(name);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof PolicyIDBase)) {
            return false;
        }
        return (name.equals(((PolicyIDBase) obj).name));
    }

    public boolean represents(PolicyIDBase obj) {
        return (name.equals(obj.name));
    }

    public int hashCode() {
        return name.hashCode();
    }


    /**
     * Renaming changes hashCode, so do it before the ID is stored as a hash key.
     */
    public void setName(String inValue) {
        name = inValue;
    }

    public String getName() {
        return name;
    }
    public String toString() {
        return name;
    }
}
