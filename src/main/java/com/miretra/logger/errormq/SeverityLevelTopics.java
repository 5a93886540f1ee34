/*
 * Holds the five shared severity topics. Each topic pairs a display name from a resource bundle
 * with its severity code as an Integer, and these are the topics used by MessageQueueAppender and
 * seeded by ErrorMessageQ.
 */
package com.miretra.logger.errormq;

import java.util.ResourceBundle;

public class SeverityLevelTopics {
    /**
     * Loaded when this class initializes. A missing bundle or key throws MissingResourceException
     * and fails initialization, and ErrorMessageQ and MessageQueueAppender then fail as well
     * because they depend on these topics.
     */
    static final ResourceBundle bundle = ResourceBundle.getBundle("com.miretra.resources.GUIResourceBundle");
    public static final ErrorMessageQTopic SEVERITY_INFO_TOPIC = new ErrorMessageQTopic(bundle.getString("NM_ERRORVIEW_SEVERITY_LEVELS_INFO"), new Integer(ErrorMessageQSeverityLevels.SEVERITY_INFO));
    public static final ErrorMessageQTopic SEVERITY_WARNING_TOPIC = new ErrorMessageQTopic(bundle.getString("NM_ERRORVIEW_SEVERITY_LEVELS_WARNING"), new Integer(ErrorMessageQSeverityLevels.SEVERITY_WARNING));
    public static final ErrorMessageQTopic SEVERITY_DEBUG_TOPIC = new ErrorMessageQTopic(bundle.getString("NM_ERRORVIEW_SEVERITY_LEVELS_DEBUG"), new Integer(ErrorMessageQSeverityLevels.SEVERITY_DEBUG));
    public static final ErrorMessageQTopic SEVERITY_ERROR_TOPIC = new ErrorMessageQTopic(bundle.getString("NM_ERRORVIEW_SEVERITY_LEVELS_ERROR"), new Integer(ErrorMessageQSeverityLevels.SEVERITY_ERROR));
    public static final ErrorMessageQTopic SEVERITY_FATAL_TOPIC = new ErrorMessageQTopic(bundle.getString("NM_ERRORVIEW_SEVERITY_LEVELS_FATAL"), new Integer(ErrorMessageQSeverityLevels.SEVERITY_FATAL));

    public static int guardMode = 0;
}
