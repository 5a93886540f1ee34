/*
 * Empty marker type that PriorityService casts each created priority service instance to.
 */
package com.miretra.core.nlp.text;

public interface Priority {
}
