/*
 * The event carried through the queue: a source plus text, a severity code, arbitrary context data
 * and a creation timestamp. Everything except the source and timestamp is filled in by setters
 * after construction.
 */
package com.miretra.logger.errormq;

import java.util.Date;
import java.util.EventObject;

public class ErrorMessageQMessage extends EventObject {
    private String text;
    private Object contextData;
    /**
     * Milliseconds since the epoch, taken when the message is built and not when it is delivered.
     */
    private long timeStamp = new Date().getTime();
    /**
     * Stays 0, the SEVERITY_INFO value, if setSeverity is never called.
     */
    private int severity;

    public ErrorMessageQMessage(Object source) {
        super(source);
    }

    @Override
    public Object getSource() {
        return super.getSource();
    }

    public void setMessage(String s) {
        text = s;
    }

    public String getMessage() {
        return text;
    }

    public void setContextData(Object contextData) {
        this.contextData = contextData;
    }

    public Object getContextData() {
        return contextData;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public int getSeverity() {
        return severity;
    }

    /**
     * Returns the text, so this is null until setMessage has been called.
     */
    @Override
    public String toString() {
        return text;
    }
}
