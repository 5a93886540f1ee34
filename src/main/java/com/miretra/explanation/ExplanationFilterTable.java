package com.miretra.explanation;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters of one ambiguous alternative, in document order.
 */
public class ExplanationFilterTable {

    private List filterInfos = new ArrayList();

    /**
     * The live list of ExplanationFilter.
     */
    public List getFilterInfos() {
        return filterInfos;
    }
}
