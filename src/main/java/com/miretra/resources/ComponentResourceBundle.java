/*
 * Supplies English text for creating component agents, editing domains, setting the top agent,
 * loading component networks and choosing how a component is referenced, keyed by CC_, ED_, STA_,
 * LC_ and DOMAIN_ prefixes.
 */
package com.miretra.resources;

import java.util.ListResourceBundle;

public class ComponentResourceBundle extends ListResourceBundle {

    /**
     * Multi-line values use \n breaks, and the + joins in CC_TOP_AGENT_EXISTS and CC_DOMAIN_EXISTS
     * are constant concatenation that yields single strings. ED_DOMAIN_CHAR_ERROR and
     * CC_DOMAIN_EXISTS carry {0} and {1} placeholders and doubled single quotes in
     * java.text.MessageFormat syntax: formatting ED_DOMAIN_CHAR_ERROR with "#" and "-_" puts #
     * inside single quotes and lists -_ after "symbols". In CC_DOMAIN_EXISTS, {0} runs straight
     * into the next sentence with no separator. STA_TOP_AGENT_SET begins with a space to follow a
     * name.
     */
    private Object[][] contents = {
            {"CC_OK", "OK"},
            {"CC_CANCEL", "Cancel"},
            {"CC_TITLE", "Component Agent Creation"},
            {"CC_NAME", "Component Agent Name:"},
            {"CC_DIR", "Sub Directory:"},
            {"CC_DOMAIN", "Domain Name:"},
            {"CC_OPAL", "Opal File Name:"},
            {"CC_LIBRARY", "Use Library Copy"},
            {"CC_NAME_ERROR", "Invalid Component Agent Name."},
            {"CC_DIR_ERROR", "Invalid Sub Directory."},
            {"CC_DIR_EXIST_ERROR", "The sub directory already exists.\nPlease enter another name."},
            {"CC_OPAL_ERROR", "Invalid OPAL file name."},
            {"CC_OPAL_NAME_ERROR", "The opal file already exists in the parent directory.\nPlease enter another name."},
            {"CC_FILES_TO_DELETE", "The following files are no longer required by the parent opal.\nDo you wish to delete them?\n"},
            {"DOMAIN_ERROR", "Invalid Domain Name."},
            {"CC_DOMAIN_EXISTS_ERROR", "The Domain Name already exists in this network.\nPlease enter another name."},

            {"ED_DOMAIN", "Edit Domain"},
            {"ED_SELECT", "Enter or select a single Domain Name for all agents.\n"},
            {"ED_SELECT_ERR","There are mulitple Domains present in this opal file.\nEnter or select a single Domain Name for all agents.\n"},
            {"ED_NO_DOMAINS_ERR", "No Domain information is set.\nEnter or select a single Domain Name for all agents.\n"},
            {"ED_OK","OK"},
            {"ED_CANCEL","Cancel"},

            {"STA_TITLE", "Set Top Agent"},
            {"STA_MESSAGE", "Select a Top Agent for the current network."},
            {"STA_RESET_TOP_AGENT", "You have deleted the Top Agent for this network.\nDo you wish to set another agent as the Top Agent?"},
            {"STA_TOP_AGENT_SET", " has been set as the Top Agent for this network."},
            {"STA_AASAP_TOP_AGENT", "Top Agents must be a subclass of AASAPAgent."},

            {"DOMAIN_ERROR_TITLE", "Domain Error"},
            {"ED_DOMAIN_CHAR_ERROR", "''{0}'' is not a valid domain character.\nDomain characters are limited to letters,\ndigits and the symbols {1}"},

            {"CC_LOAD_TITLE", "Load Component Network"},
            {"CC_TOP_AGENT_EXISTS", "The component network you are loading already exists in the agent network.\n" +
                                    "The newly created component network agent will automatically link to this " +
                                    "loaded component network.\nDo you wish to continue?"},
            {"CC_DOMAIN_EXISTS", "The component network you are loading uses the following\n" +
                                    "Domains which already exist in this network:\n{0}" +
                                    "Component network Domains must be unique."},
            {"LC_LIB_COMP","Library Component - reference the library"},
            {"LC_REF_COMP","Referenced Component - create a reference"},
            {"LC_LOCAL_COMP","Local Component - create a copy"},
            {"LC_METHOD_COMP","Select the method for referencing the Component"},
            {"LC_TITLE_COMP","Component Reference Method"},
            {"CC_GOTO_APP", "Go To Application"},
            {"CC_GOTO_LIB", "Go To Library"},
            {"CC_REL_PATH_ERROR", "No relative path can be found between the two directories:\n"}
    };

    /**
     * getContents
     *
     * @return Object[][]
     */
    @Override
    public Object[][] getContents() {
        // Returns the field array itself, from which ListResourceBundle builds its lookup table;
        // the strings come back raw, so a {0} placeholder is filled only if the caller formats the
        // string.
        return contents;
    }
}
