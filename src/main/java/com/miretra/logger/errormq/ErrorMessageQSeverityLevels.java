/*
 * Integer severity codes stored in messages, where INFO is 0 and sits below DEBUG, which is 1.
 */
package com.miretra.logger.errormq;

public interface ErrorMessageQSeverityLevels {
    public static final int SEVERITY_INFO = 0;
    public static final int SEVERITY_DEBUG = 1;
    public static final int SEVERITY_WARNING = 2;
    public static final int SEVERITY_ERROR = 3;
    public static final int SEVERITY_FATAL = 4;
}
