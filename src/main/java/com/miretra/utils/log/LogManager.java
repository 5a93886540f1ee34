package com.miretra.utils.log;

import com.miretra.core.nlp.text.action.ErrorActuation;
import org.apache.log4j.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * A per-class logger over log4j. Error actuations logged with error(String, ErrorActuation) are
 * also kept for the current request on this thread, until clearErrors.
 */
public class LogManager {
    private static final ThreadLocal<List> errors = new ThreadLocal<List>() {
        protected List initialValue() {
            return new ArrayList();
        }
    };

    private final Logger logger;

    public LogManager(Class c) {
        logger = Logger.getLogger(c);
    }

    public LogManager(String name) {
        logger = Logger.getLogger(name);
    }

    public static List getErrors() {
        return errors.get();
    }

    public static void clearErrors() {
        errors.get().clear();
    }

    public void error(Object message) {
        logger.error(message);
    }

    public void error(String message, Throwable t) {
        logger.error(message, t);
    }

    public void error(String message, ErrorActuation error) {
        logger.error(message);
        errors.get().add(error);
    }

    public void warn(Object message) {
        logger.warn(message);
    }

    public void info(Object message) {
        logger.info(message);
    }

    // The object itself goes to log4j, so an appender can keep it as context data.
    public void debug(Object message) {
        logger.debug(message);
    }

    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }
}
