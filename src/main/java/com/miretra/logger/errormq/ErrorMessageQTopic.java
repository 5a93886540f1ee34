package com.miretra.logger.errormq;

/**
 * A topic of the error message queue: a name and a level. Topics are ordered by level, so they
 * can be the keys of ErrorMessageQ's TreeMap.
 */
public class ErrorMessageQTopic implements Comparable {
    private final String name;
    private final Integer level;

    public ErrorMessageQTopic(String name, Integer level) {
        this.name = name;
        this.level = level;
    }

    public int compareTo(Object o) {
        return level.compareTo(((ErrorMessageQTopic) o).level);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ErrorMessageQTopic && level.equals(((ErrorMessageQTopic) o).level);
    }

    @Override
    public int hashCode() {
        return level.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
