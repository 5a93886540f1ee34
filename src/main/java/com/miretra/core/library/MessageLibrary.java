/*
 * Registry of message prototypes looked up by name and persisted to MessageLibrary.data in the
 * properties directory. The static initializer runs load, which reads package prefixes and message
 * names from that file and resolves each name through lookupMessage. lookupMessage tries each
 * prefix with Class.forName, builds the class with its no-argument constructor and passes the
 * instance to register. register stores the prototype under both the requested key and the full
 * class name, and keeps knownMessageNames and its sorted copy in step. save rewrites the file from
 * the prefix and name lists.
 */
package com.miretra.core.library;

import com.miretra.core.kernel.MessageContent;
import com.miretra.core.kernel.RunParameters;
import com.miretra.coreBase.nlp.text.action.ActuationBase;
import com.miretra.utils.log.LogManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MessageLibrary {
    /**
     * addMessagePackage stores this with a trailing dot, so the stored prefix is
     * "com.miretra.core.messages.".
     */
    public static final String DEFAULT_PACKAGE = "com.miretra.core.messages";
    /**
     * Section headers of the data file: a "PACKAGES" line, one prefix per line, a "MESSAGES" line,
     * then one message name per line; save writes the same words as literals, so a change here
     * needs matching edits there.
     */
    public static final String MESSAGE_TOKEN = "MESSAGES";
    public static final String PACKAGE_TOKEN = "PACKAGES";
    public static boolean reversed = false;
    /**
     * Set to false after the first failed write, so every later save in the process does nothing.
     */
    private static boolean saveEnabled = true;
    private static Vector alphabetizedNames = new Vector();
    /**
     * Maps both short keys and full class names to the same prototype instance.
     */
    private static Hashtable messagesByKey = new Hashtable();
    /**
     * Kept in insertion order and written to the file as is; one class can appear twice, once as
     * its short key and once as its full name.
     */
    private static Vector<String> knownMessageNames = new Vector();
    /**
     * Each entry is empty or ends in '.', so prefix plus key forms a class name; entries are tried
     * in list order.
     */
    private static Vector<String> packagePrefixes = new Vector();
    private static LogManager logger = new LogManager(MessageLibrary.class);

    static {
        // Runs after the field initializers above because static initialisation follows textual
        // order, so the vectors and logger already exist when load uses them.
        load();
    }

    /**
     * Registers only a new key, storing the prototype under the key and under its full class name,
     * and adds each name to the list once. For a taken key, a message of exactly the same class is
     * skipped silently and any other class is logged as an error. Only a new registration returns
     * true, which is what lets registerAndSave save.
     */
    private static boolean register(MessageContent message, String key) {
        MessageContent prevMessage=(MessageContent)messagesByKey.get(key);
        String fullClassName = message.getClass().getName();
        boolean registered = false;
        if (prevMessage == null) {
            messagesByKey.put(key, message);
            messagesByKey.put(fullClassName, message);
            // When the key already is the full class name, as it is for addMessage, this avoids
            // listing that name twice.
            if (!key.equals(fullClassName)) {
                knownMessageNames.addElement(key);
            }
            if (!knownMessageNames.contains(fullClassName)) {
                knownMessageNames.addElement(fullClassName);
            }
            // Rebuilt on every registration so getAlphabetizedKnownMessages includes the new name.
            updateAlphabetizedNames();
            registered = true;
        } else if (!(prevMessage.getClass().isInstance(message) && message.getClass().isInstance(prevMessage))) {
            logger.error("Cannot add message: " + message + ", already have a message with the key: " + key);
        }
        return registered;
    }

    /**
     * Registers under the full class name and never writes the file.
     */
    public static void addMessage(MessageContent message) {
        registerAndSave(message, message.getClass().getName(), false);
    }

    /**
     * Saves only when a new key was registered and the caller asked for it. Loading passes false
     * so it does not rewrite the file it is reading.
     */
    private static void registerAndSave(MessageContent message, String key, boolean looking) {
        if (MessageLibrary.register(message, key) && looking) {
            MessageLibrary.save();
        }
    }

    /**
     * Puts packageName at the front of the prefix list so it is tried first, then removes it
     * again. The name is concatenated directly with the key, so it must end in '.'; "com.x" with
     * key "Foo" would try "com.xFoo". The lookup itself does not save; instead the name count is
     * compared before and after, and the file is written once if any names were added.
     */
    public static MessageContent getMessage(String messageClassName, String packageName) {
        boolean z = reversed;
        MessageContent m=null;
        Vector<String> vector = packagePrefixes;
        synchronized (vector) {
            packagePrefixes.insertElementAt(packageName, 0);
            int knownBefore = knownMessageNames.size();
            m = MessageLibrary.lookupMessage(messageClassName, false);
            packagePrefixes.removeElementAt(0);
            if (knownMessageNames.size() != knownBefore) {
                MessageLibrary.save();
            }
        }
        if (ActuationBase.countLiteCode) {
            reversed = !z;
        }
        return m;
    }

    /**
     * Looks up with saving on, so each new registration rewrites the data file.
     */
    public static MessageContent getMessage(String key) {
        return MessageLibrary.lookupMessage(key, true);
    }

    // Tries each known package prefix in turn until a message class for the key can be instantiated.
    private static MessageContent lookupMessage(String key, boolean looking) {
        int i = 0;
        // A cached prototype is returned directly. Prefixes are tried only on a miss, in list
        // order, and the first match wins. For example, with prefixes "" and
        // "com.miretra.core.messages.", key "LogMessage" tries "LogMessage" and then
        // "com.miretra.core.messages.LogMessage".
        MessageContent message = (MessageContent) MessageLibrary.messagesByKey.get(key);
        // Stops at the first prefix that yields a message; i advances even when a prefix fails.
        while (message == null && i < MessageLibrary.packagePrefixes.size()) {
            try {
                // A prefix that does not hold the class throws ClassNotFoundException, which is
                // ignored so the loop goes on to the next prefix.
                Class messageClass = Class.forName((String) MessageLibrary.packagePrefixes.elementAt(i++) + key);
                // A class already cached under its full name keeps that one prototype for the key.
                message = (MessageContent) MessageLibrary.messagesByKey.get(messageClass.getName());
                if (message == null) {
                    // newInstance needs an accessible no-argument constructor, which is why the
                    // message classes provide one.
                    message = (MessageContent) messageClass.newInstance();
                }
                if (message != null) {
                    MessageLibrary.registerAndSave(message, key, looking);
                }
            } catch (ClassNotFoundException e) {
            } catch (InstantiationException e2) {
                MessageLibrary.logger.error("Unable to create " + key + " - probably needs a parameterless constructor.");
            } catch (IllegalAccessException e3) {
            } catch (NoClassDefFoundError e4) {
            } catch (Exception e5) {
                e5.printStackTrace();
            }
        }
        // A miss is logged as a warning, except for the full default-package name of
        // UserFeedbackMessage, which fails without a warning.
        if (message == null && !key.equals(DEFAULT_PACKAGE+".UserFeedbackMessage")) {
            MessageLibrary.logger.warn("The key: " + key + " not found at all!");
        }
        return message;
    }

    /**
     * Enumerates the live list, which later registrations extend.
     */
    public static Enumeration getKnownMessages() {
        return knownMessageNames.elements();
    }

    public static int getNumberOfKnownMessages() {
        return knownMessageNames.size();
    }

    /**
     * Appends '.' to a non-empty name, so "com.miretra.core.messages" becomes
     * "com.miretra.core.messages."; the empty string stays empty, so the bare key is tried as a
     * full class name. A name already in the list is not added again.
     */
    public static synchronized void addMessagePackage(String packageName) {
        if (packageName.length() > 0 && packageName.charAt(packageName.length() - 1) != '.') {
            packageName = packageName + ".";
        }
        if (!packagePrefixes.contains(packageName)) {
            packagePrefixes.addElement(packageName);
        }
    }

    /**
     * Message names are resolved with saving off, so loading does not rewrite the file it is
     * reading. Any IOException, including a missing file, ends loading quietly and keeps whatever
     * was read up to that point.
     */
    public static synchronized void load() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(RunParameters.getPropertiesDirectory() + "MessageLibrary.data"));
            String currentLine = reader.readLine();
            while (currentLine != null && !currentLine.equals(PACKAGE_TOKEN)) {
                currentLine = reader.readLine();
            }
            for (currentLine = reader.readLine(); currentLine != null && !currentLine.equals(MESSAGE_TOKEN); currentLine = reader.readLine()) {
                addMessagePackage(currentLine);
            }
            for (currentLine = reader.readLine(); currentLine != null; currentLine = reader.readLine()) {
                lookupMessage(currentLine, false);
            }
            reader.close();
        } catch (IOException e) {
        }
        // With a missing file there are no prefixes, so both defaults are added. With only one
        // prefix in the file, the names were resolved against that one prefix alone, and the
        // defaults are added only afterwards.
        if (packagePrefixes.size() < 2) {
            addMessagePackage("");
            addMessagePackage(DEFAULT_PACKAGE);
        }
        logger.info("Loaded " + knownMessageNames.size() + " messages.");
    }

    public static synchronized void reset() {
        knownMessageNames = new Vector();
        packagePrefixes = new Vector();
        messagesByKey = new Hashtable(20);
        addMessagePackage("");
        addMessagePackage(DEFAULT_PACKAGE);
    }

    /**
     * Overwrites the whole file in the format load reads, with the current prefixes and names.
     */
    public static synchronized void save() {
        if (saveEnabled) {
            try {
                PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(RunParameters.getPropertiesDirectory() + "MessageLibrary.data")));
                writer.println("PACKAGES");
                for (int i = 0; i < packagePrefixes.size(); i++) {
                    writer.println(packagePrefixes.elementAt(i));
                }
                writer.println("MESSAGES");
                for (int i2 = 0; i2 < knownMessageNames.size(); i2++) {
                    writer.println(knownMessageNames.elementAt(i2));
                }
                writer.close();
            } catch (IOException e) {
                logger.info("Unable to write to disk at " + RunParameters.getPropertiesDirectory() + "MessageLibrary.data");
                saveEnabled = false;
            }
        }
    }

    /**
     * Each of the three names is looked up three times: the first lookup registers the prototype
     * and saves, and the repeats hit the cache and print the same instance.
     */
    public static void main(String[] args) {
        boolean z = reversed;
        System.out.println(getMessage("LogMessage"));
        System.out.println(getMessage("StandardMessage"));
        System.out.println(getMessage("TimerMessage"));
        System.out.println(getMessage("LogMessage"));
        System.out.println(getMessage("StandardMessage"));
        System.out.println(getMessage("TimerMessage"));
        System.out.println(getMessage("LogMessage"));
        System.out.println(getMessage("StandardMessage"));
        System.out.println(getMessage("TimerMessage"));
        if (z) {
            ActuationBase.countLiteCode=!ActuationBase.countLiteCode;
        }
    }

    /**
     * setSize is needed because Collections.copy requires the destination to be at least as long
     * as the source. The names are then sorted in natural String order.
     */
    private static void updateAlphabetizedNames() {
        alphabetizedNames = new Vector();
        alphabetizedNames.setSize(knownMessageNames.size());
        Collections.copy(alphabetizedNames, knownMessageNames);
        Collections.sort(alphabetizedNames);
    }

    /**
     * Returns the shared vector. Each registration replaces it with a new one, so a reference held
     * by the caller does not show names added later.
     */
    public static Vector getAlphabetizedKnownMessages() {
        return alphabetizedNames;
    }
}
