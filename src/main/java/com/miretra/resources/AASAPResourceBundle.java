/*
 * Supplies English display text for two keys, the policies label and the profile manager title,
 * through the standard ListResourceBundle key lookup.
 */
package com.miretra.resources;

import java.util.ListResourceBundle;

public class AASAPResourceBundle extends ListResourceBundle {

    private Object[][] contents = {
           {"AASAP_POLICIES", "Policies"},
           {"AASAP_PROFILE_MANAGER", "Profile Manager"}
    };

    /**
     * getContents
     *
     * @return Object[][]
     */
    @Override
    public Object[][] getContents() {
        return contents;
    }
}
