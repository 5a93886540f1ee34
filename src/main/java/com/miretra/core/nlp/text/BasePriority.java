package com.miretra.core.nlp.text;

/**
 * Class representing the priority of a claim with respect to ordering
 * on distinct types of claims. Priorities can be built up from instances
 * of BasePriority.
 */
public class BasePriority implements Priority {

    /**
     * Constructs a priority consisting of a general priority.
     */
    public BasePriority(){
    }

}
