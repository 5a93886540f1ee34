/*
 * Maps AF_ and NAD_ keys to labels, button text, error fragments and an icon path for agent
 * definition dialogs, served through ListResourceBundle's key lookup.
 */
package com.miretra.resources;

import java.util.ListResourceBundle;

public class AgentFrameResourceBundle extends ListResourceBundle {

    /**
     * Static, so every instance shares one array, and ListResourceBundle builds its lookup table
     * from what getContents returns. Several values are fragments meant to sit beside other text:
     * AF_LINE_NUMBER_OFF starts with a CR LF pair, AF_SYSTEM_AGENT_TAG and
     * AF_INVALID_PROPERTY_MESSAGE start with a space, and AF_ONE_MALFORMED_POLICIES,
     * AF_DUPLICATE_POLICY_NAME and AF_INVALID_PROPERTY end with one, so keep those spaces and
     * breaks when editing.
     */
    static private Object[][] contents = {
          {"AF_OK","OK"},
          {"AF_APPLY","Apply"},
          {"AF_CANCEL","Cancel"},
          {"AF_NAME","Name:"},
          {"AF_CLASS","Class:"},
          {"AF_DOMAIN_NAME","Domain:"},
          {"AF_TEXTFIELD","textField1"},
          {"AF_LABEL1","label1"},
          {"AF_LISTEN_TO","Sends To:"},
          {"AF_POLICY_ERROR","Policy Error"},
          {"AF_POLICIES","policies"},
          {"AF_PROFILEMANAGER","ProfileManager"},
          {"AF_PROFILEMANAGER_NOTFOUND","ERROR: The ProfileManager entered, not found."},
          {"AF_TREE","Tree"},
          {"AF_SOURCE","Source"},
          {"AF_MONOSPACED","MonoSpaced"},
          {"AF_DIALOG","Dialog"},
          {"AF_LEXICAL","Lexical"},
          {"AF_LINE_NUMBER_OFF","\r\n(Line number is probably off - sorry)"},
          {"AF_PROBLEM","problem"},
          {"AF_ONE_MALFORMED_POLICIES","One of the policies entered was malformed.  Try looking at policy/line number: "},
          {"AF_DUPLICATE_POLICY_NAME","Duplicate policy name: "},
          {"AF_TEMPAGENT","TempAgent"},
          {"AF_INTERPRETATION_AGENT","TemplatizedAgent"},
          {"AF_DOMAIN","x"},
          {"AF_EDITOR","editor"},
          {"AF_ICON_LOCATION","/resources/icon_agent_developer.gif"},
          {"AF_SYSTEM_AGENT_TAG"," (System)"},
          {"AF_INVALID_PROPERTY","Invalid Property Name: "},
          {"AF_INVALID_PROPERTY_MESSAGE"," Method getPropertyNames should return property names as Vector of Strings."},
          {"NAD_AGENT_INFO_DIALOG","New Agent"},
          {"NAD_DEFINE_AGENT","Define Agent"},
          {"NAD_INVALID_CLASS_MESSAGE","Please select a valid class."},
          {"NAD_INVALID_VECTORS","ERROR:  Attempting to parallel separate two Vectors with unequal sizes"},
          {"NAD_INVALID_VECTOR_REORDER","ERROR:  Attempting to reorder two Vectors with unequal sizes in parallel"},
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
