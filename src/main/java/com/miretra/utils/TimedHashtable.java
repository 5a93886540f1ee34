package com.miretra.utils;

import java.util.Hashtable;

/**
 * A Hashtable whose entries are gone once they have not been stored or read for maxAge
 * milliseconds.
 */
public class TimedHashtable extends Hashtable {
    private final long maxAge;

    public TimedHashtable(int capacity, long maxAge) {
        super(capacity);
        this.maxAge = maxAge;
    }

    // Values are stored as {value, last access time in milliseconds}.
    @Override
    public synchronized Object put(Object key, Object value) {
        Object[] old = (Object[]) super.put(key, new Object[]{value, System.currentTimeMillis()});
        return old == null ? null : old[0];
    }

    @Override
    public synchronized Object get(Object key) {
        Object[] entry = (Object[]) super.get(key);
        if (entry == null) {
            return null;
        }
        if (System.currentTimeMillis() - (Long) entry[1] > maxAge) {
            super.remove(key);
            return null;
        }
        entry[1] = System.currentTimeMillis();
        return entry[0];
    }

    @Override
    public synchronized Object remove(Object key) {
        Object[] old = (Object[]) super.remove(key);
        return old == null ? null : old[0];
    }
}
