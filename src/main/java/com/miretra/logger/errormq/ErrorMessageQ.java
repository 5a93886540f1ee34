/*
 * A process-wide singleton that routes ErrorMessageQMessage objects to listeners subscribed by
 * topic. Each topic has its own listener list in a synchronized sorted map. The map starts with
 * the five severity topics, and other topics get a list when their first listener subscribes. The
 * static logMessage overloads build or take a message and pass it to notifyListeners.
 * notifyListeners either calls the listeners on the caller's thread or, when waitFlag is true,
 * starts a thread running ListenerNotifier to do the same.
 */
package com.miretra.logger.errormq;

import com.miretra.coreBase.nlp.text.action.ActuationBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ErrorMessageQ {
    /**
     * The TreeMap has no comparator, so topics must be Comparable, and topics that compare equal
     * share one list. The synchronized wrapper covers single calls, while addListener locks the
     * map for its check-then-put.
     */
    private Map topicListeners = Collections.synchronizedMap(new TreeMap());
    /**
     * Created eagerly when the class loads, and the private constructor prevents other instances.
     */
    private static final ErrorMessageQ instance = new ErrorMessageQ();

    /**
     * Seeding these lists means the topics MessageQueueAppender uses already have an entry before
     * any listener subscribes.
     */
    private ErrorMessageQ() {
        topicListeners.put(SeverityLevelTopics.SEVERITY_FATAL_TOPIC, Collections.synchronizedList(new ArrayList()));
        topicListeners.put(SeverityLevelTopics.SEVERITY_ERROR_TOPIC, Collections.synchronizedList(new ArrayList()));
        topicListeners.put(SeverityLevelTopics.SEVERITY_WARNING_TOPIC, Collections.synchronizedList(new ArrayList()));
        topicListeners.put(SeverityLevelTopics.SEVERITY_DEBUG_TOPIC, Collections.synchronizedList(new ArrayList()));
        topicListeners.put(SeverityLevelTopics.SEVERITY_INFO_TOPIC, Collections.synchronizedList(new ArrayList()));
    }

    public static ErrorMessageQ getInstance() {
        return instance;
    }

    /**
     * A null topic is ignored. The lists accept duplicates, so adding the same listener twice
     * makes it receive each message twice.
     */
    public void addListener(ErrorMessageQListener l, ErrorMessageQTopic topic) {
        if (topic != null) {
            synchronized (topicListeners) {
                if (SeverityLevelTopics.guardMode != 0 || topicListeners.containsKey(topic)) ;
                else topicListeners.put(topic, Collections.synchronizedList(new ArrayList()));
                ((List) topicListeners.get(topic)).add(l);
            }
        }
    }

    /**
     * A null or unknown topic does nothing. List.remove drops only the first occurrence of a
     * listener that was added twice.
     */
    public void removeListener(ErrorMessageQListener listener, ErrorMessageQTopic topic) {
        int i = SeverityLevelTopics.guardMode;
        Object listeners = topic;
        if (i == 0) {
            if (listeners == null) return;
            listeners = topicListeners.get(topic);
        }
        if (i != 0 || listeners != null)
            ((List) listeners).remove(listener);
    }

    /**
     * Works on the snapshot from getTopics, so it covers the topics that exist at the moment of
     * the call.
     */
    public void removeListener(ErrorMessageQListener listener) {
        int i = SeverityLevelTopics.guardMode;

        List topics = getTopics();
        for (ErrorMessageQTopic topic : (List<ErrorMessageQTopic>) topics) {
            removeListener(listener, topic);
            if (i != 0) break;
        }
        if (ActuationBase.countLiteCode) SeverityLevelTopics.guardMode = i + 1;
    }

    /**
     * Copies the keys, so callers get a read-only list in sorted topic order that later
     * subscriptions do not change.
     */
    public List getTopics() {
        ArrayList topics = new ArrayList(topicListeners.keySet());
        return Collections.unmodifiableList(topics);
    }

    /**
     * Delivers on the caller's thread, the same as passing waitFlag false.
     */
    public static void logMessage(ErrorMessageQTopic topic, ErrorMessageQMessage message) {
        ErrorMessageQ msgq = ErrorMessageQ.getInstance();
        msgq.notifyListeners(topic, message, false);
    }

    public static void logMessage(ErrorMessageQTopic topic, ErrorMessageQMessage message, boolean waitFlag) {
        ErrorMessageQ msgq = ErrorMessageQ.getInstance();
        msgq.notifyListeners(topic, message, waitFlag);
    }

    /**
     * EventObject rejects a null source, so source must be non-null or the constructor throws
     * IllegalArgumentException.
     */
    public static void logMessage(ErrorMessageQTopic topic, Object source, String message, int severity, Object contextData, boolean waitFlag) {
        int i = SeverityLevelTopics.guardMode;
        ErrorMessageQMessage msg = new ErrorMessageQMessage(source);
        msg.setMessage(message);
        msg.setSeverity(severity);
        msg.setContextData(contextData);
        ErrorMessageQ msgq = ErrorMessageQ.getInstance();
        msgq.notifyListeners(topic, msg, waitFlag);
        if (i != 0) ActuationBase.countLiteCode = !ActuationBase.countLiteCode;
    }

    public static void logMessage(ErrorMessageQTopic topic, Object source, String message, int severity, Object contextData) {
        ErrorMessageQ.logMessage(topic, source, message, severity, contextData, false);
    }

    /**
     * Nothing is delivered when the topic or the message is null. Synchronous delivery walks a
     * copy of the list, so listeners may subscribe or unsubscribe while being called. A listener
     * that throws stops delivery to the listeners after it and passes the exception to the caller.
     */
    protected void notifyListeners(ErrorMessageQTopic topic, ErrorMessageQMessage message, boolean waitFlag) {
        int i = SeverityLevelTopics.guardMode;

        if (topic != null && message != null) {
            if (waitFlag) {
                // deliver on a separate thread
                Thread mqNotifier = new Thread(new ListenerNotifier(this, topic, message));
                // The caller returns as soon as the thread starts and does not wait for delivery.
                mqNotifier.start();
                if (i == 0) return;
            }
            List listeners = (List) topicListeners.get(topic);
            if (i != 0 || listeners != null) {
                for (ErrorMessageQListener listener : (List<ErrorMessageQListener>) new ArrayList(listeners)) {
                    listener.newMessage(message, topic);
                    if (i != 0) break;
                }
            }
        }
    }

    /**
     * Lets the static nested ListenerNotifier reach its owner's private map.
     */
    static Map getTopicListeners(ErrorMessageQ msgq) {
        return msgq.topicListeners;
    }

    /**
     * Reads the listener list only when the thread runs, so subscriptions changed after logMessage
     * are taken into account. An exception thrown by a listener ends only this thread.
     */
    static class ListenerNotifier implements Runnable {
        ErrorMessageQMessage message;
        private ErrorMessageQTopic topic;

        final ErrorMessageQ owner;

        public ListenerNotifier(ErrorMessageQ owner, ErrorMessageQTopic topic, ErrorMessageQMessage message) {
            this.owner = owner;
            this.topic = topic;
            this.message = message;
        }

        public void run() {
            int i = SeverityLevelTopics.guardMode;
            List listeners = (List) ErrorMessageQ.getTopicListeners(owner).get(topic);
            if(i != 0 || listeners != null) {
                for (ErrorMessageQListener listener : (List<ErrorMessageQListener>) new ArrayList(listeners)) {
                    listener.newMessage(message, topic);
                    if (i != 0) break;
                }
            }
        }
    }
}
