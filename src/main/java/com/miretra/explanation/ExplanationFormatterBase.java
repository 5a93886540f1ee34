/*
 * Builds explanation text and clarification questions from interpretation actuations, taking every
 * phrase from one Properties table that loadStrings rebuilds from the built-in defaults, then the
 * subclass markup, then an optional property file, each later source overriding equal keys. The
 * same pass pulls the translation entries into a path map and a longest-first order list, which
 * translate and getFieldsExplanation consult through ExplanationEngine.getTranslationInfo. Public
 * methods compose phrases by passing translated names and escaped values into MessageFormat
 * patterns through format, wrapping names with bold and separating lines with the newLine string.
 * Subclasses supply the markup strings, escaping and links, and setExplanationPropertyFile may be
 * called again at any time to reload the whole table.
 */
package com.miretra.explanation;

import com.miretra.core.agents.FileProperty;
import com.miretra.core.kernel.RunParameters;
import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.EntityActuation;
import com.miretra.core.nlp.text.action.InterpretationActuation;
import com.miretra.core.nlp.text.action.ObjectActuation;
import com.miretra.core.nlp.text.action.SynonymActuation;
import com.miretra.core.nlp.text.action.SynonymsActuation;
import com.miretra.core.nlp.text.action.XmlActuation;
import com.miretra.core.serviceProviders.AmbiguousEntity;
import com.miretra.core.serviceProviders.InvalidField;
import com.miretra.core.serviceProviders.MissingField;
import com.miretra.core.serviceProviders.PossibleValue;
import com.miretra.utils.log.LogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * Turns interpretations into natural-language explanations and clarification questions. Every
 * phrase comes from the explanation strings: built-in English defaults, overridden by the
 * formatter's explanation property file (java.util.Properties format). Keys starting with
 * "translation." give user-friendly names for tags and field paths, e.g.
 * "translation.Movie/Year=release year". Phrases with {0}, {1} are MessageFormat patterns.
 * Subclasses give the markup (new line, bold, separator) and the links.
 */
public abstract class ExplanationFormatterBase {

    /**
     * Static and protected, so one logger serves this class and every subclass, whose errors are
     * logged under this class.
     */
    protected static LogManager log = new LogManager(ExplanationFormatterBase.class);

    /**
     * loadStrings strips this prefix from each matching key, so the rest of the key is the tag or
     * path to translate, matched whole or as a trailing segment.
     */
    public static final String TRANSLATION_PREFIX = "translation.";

    /** The language phrases, shared by all markups. */
    private static final String[][] DEFAULT_STRINGS = {
        { "explanation.userRequest", "Your request: {0}" },
        { "explanation.notUnderstood", "Sorry, your request was not understood." },
        { "explanation.command", "{0}" },
        { "explanation.commandObject", "{0} {1}" },
        { "explanation.objectValue", " {0}" },
        { "explanation.recordsFound", " ({0,choice,0#no records|1#1 record|1<{0,number,integer} records} found)" },
        { "explanation.withFields", " with {0}" },
        { "explanation.field", "{0} {1}" },
        { "explanation.field.lessOrEqual", "{0} up to {1}" },
        { "explanation.field.greaterOrEqual", "{0} from {1}" },
        { "explanation.field.less", "{0} below {1}" },
        { "explanation.field.greater", "{0} above {1}" },
        { "explanation.field.startsWith", "{0} starting with {1}" },
        { "explanation.field.contains", "{0} containing {1}" },
        { "explanation.field.endsWith", "{0} ending with {1}" },
        { "explanation.recognizedCommands", "Recognized {0}, but no object to apply it to." },
        { "explanation.usedSynonym", "{0} was understood as {1}." },
        { "explanation.ambiguityQuestion", "Please clarify which one you meant:" },
        { "explanation.missingFieldQuestion", "Please specify the {0}." },
        { "explanation.invalidFieldQuestion", "{0} is not a valid {1}." },
        { "explanation.chooseOne", "Please choose one of:" },
        { "explanation.numberedChoice", "{0}. {1}" },
        { "explanation.ambiguityMessage", "{0} matches {1}." },
        { "explanation.andJoin", " and " },
        { "explanation.orJoin", " or " },
        { "explanation.commaJoin", ", " },
        { "explanation.colon", ":" },
        { "explanation.record", "record" },
        { "explanation.foundForObject", "found for" },
        { "explanation.resultsForCommand", "Results for" },
        { "explanation.hintTitle", "You may also ask:" },
        { "explanation.maximumResultsMessage", "Only the maximum number of records was returned. Please narrow down your request." },
        { "explanation.naturalLanguageInputURL", "?input=" },
        { "explanation.naturalLanguageInputEncoding", "UTF-8" },
    };

    /**
     * Replaced by a new object on every load rather than changed in place, so a caller still
     * holding the table from getExplanationStrings keeps the old phrases.
     */
    private Properties explanationStrings;

    /**
     * Maps a translation path to its text; rebuilt from explanationStrings on each load and always
     * replaced together with filterOrder.
     */
    private Map filterTranslations;

    /**
     * The keys of filterTranslations sorted longest first; getTranslationInfo returns the first
     * match, so this order decides which translation wins.
     */
    private List filterOrder;

    /**
     * The file last passed to setExplanationPropertyFile, kept even when it could not be read;
     * equals and hashCode depend only on it and the class.
     */
    private FileProperty explanationFile = null;

    /**
     * Starts true, which keeps the record count out of getInterpretationOutcomeSummary until set
     * otherwise.
     */
    private boolean resultMessageIncluded = true;

    protected ExplanationFormatterBase() {
        // Runs before subclass instance fields are initialised, so getMarkupStrings must not rely
        // on them; a static table, as the HTML variant uses, works. Without this call
        // explanationStrings would stay null and the first lookup would throw.
        loadStrings(null);
    }

    /**
     * The markup strings of this variant: explanation.newLine, explanation.boldStart,
     * explanation.boldEnd and explanation.seperator.
     */
    protected abstract String[][] getMarkupStrings();

    /**
     * Makes user or data text safe for the output markup.
     */
    protected String escape(String text) {
        // Returns the text unchanged; the HTML variant overrides it. Callers pass each raw value
        // through here exactly once, so already escaped text must not be passed again.
        return text;
    }

    /**
     * The command is meant to be submitted as a new request, so callers build it with
     * getExplanation in plain mode.
     */
    public abstract String getNaturalLanguageLink(String title, String command);

    /**
     * Read from the strings on each call, so a property file can change the URL without a new
     * subclass.
     */
    public String getNaturalLanguageInputURL() {
        return getExplanationString("explanation.naturalLanguageInputURL");
    }

    /**
     * Used as the charset name for URL-encoding link commands; the HTML variant falls back to the
     * bare title when the name is not supported.
     */
    public String getNaturalLanguageInputEncoding() {
        return getExplanationString("explanation.naturalLanguageInputEncoding");
    }

    /**
     * Loads the defaults, then the property file over them when one is given and readable. A
     * relative source is read from workingDir (or the run's working directory when null), a
     * library copy from the resources directory.
     */
    public void setExplanationPropertyFile(FileProperty file, String workingDir) {
        // Stored before any reading, so a file that fails to load still counts for equals and
        // hashCode.
        this.explanationFile = file;
        // No file or an empty source leaves only defaults and markup, which also drops overrides
        // from an earlier file.
        if (file == null || file.getSource().length() == 0) {
            loadStrings(null);
            return;
        }
        String source = file.getSource();
        File path;
        // A library copy is checked before the absolute-path test, and its source is appended
        // straight to the resources directory with no separator added, so one of the two must
        // supply it.
        if (file.getIsLibraryCopy()) {
            path = new File(RunParameters.getResourcesDirectory() + source);
        } else if (RunParameters.absolutePath(source)) {
            path = new File(source);
        } else {
            // Relative sources resolve against workingDir when given, else the run's working
            // directory; for example source "expl.properties" with workingDir "/app" reads
            // "/app/expl.properties".
            path = new File(workingDir != null ? workingDir : RunParameters.getWorkingDirectory(), source);
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            loadStrings(in);
        } catch (IOException e) {
            log.error("Unable to load the explanation property file " + path + ": " + e.getMessage());
            loadStrings(null);
        } finally {
            // in stays null when opening failed, so only a stream that was opened gets closed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
    }

    /**
     * Builds a fresh table in three layers, each overwriting equal keys: defaults, then this
     * variant's markup, then the stream; a file that defines explanation.newLine therefore
     * replaces the markup's line break.
     */
    private void loadStrings(InputStream in) {
        Properties strings = new Properties();
        for (int i = 0; i < DEFAULT_STRINGS.length; i++) {
            strings.setProperty(DEFAULT_STRINGS[i][0], DEFAULT_STRINGS[i][1]);
        }
        String[][] markup = getMarkupStrings();
        for (int i = 0; i < markup.length; i++) {
            strings.setProperty(markup[i][0], markup[i][1]);
        }
        try {
            if (in != null) {
                strings.load(in);
            }
        } catch (IOException e) {
            // A read error is only logged; the table built so far is still used and its
            // translations are extracted below.
            log.error("Unable to read the explanation property file: " + e.getMessage());
        }
        Map translations = new HashMap();
        List order = new ArrayList();
        // Each key with the prefix becomes one path in both collections; Properties holds each key
        // once, so the order list has no duplicates.
        for (Iterator it = strings.keySet().iterator(); it.hasNext();) {
            String key = (String) it.next();
            if (key.startsWith(TRANSLATION_PREFIX)) {
                String path = key.substring(TRANSLATION_PREFIX.length());
                translations.put(path, strings.getProperty(key));
                order.add(path);
            }
        }
        // Longer, more specific paths are tried first.
        Collections.sort(order, new Comparator() {
            public int compare(Object a, Object b) {
                // Negative when b is shorter, putting the longer a first; equal lengths fall back
                // to alphabetical order so the result does not depend on Properties iteration
                // order. For example "Movie/Year" (10 characters) sorts before "Year" (4), so the
                // path "Movie/Year" gets its own translation rather than the one for "Year".
                int diff = ((String) b).length() - ((String) a).length();
                return diff != 0 ? diff : ((String) a).compareTo((String) b);
            }
        });
        // The three fields are assigned only after all building is done, so together they always
        // describe one load.
        this.explanationStrings = strings;
        this.filterTranslations = translations;
        this.filterOrder = order;
    }

    /**
     * A missing key is logged and gives "".
     */
    public String getExplanationString(String key) {
        // Defaults and markup are always loaded, so null here means the key is in neither, such as
        // a misspelt key or a markup key a subclass does not list.
        String value = explanationStrings.getProperty(key);
        if (value == null) {
            log.warn("No explanation string for " + key);
            return "";
        }
        return value;
    }

    public Properties getExplanationStrings() {
        return explanationStrings;
    }

    public Map getFilterTranslations() {
        return filterTranslations;
    }

    public List getFilterOrder() {
        return filterOrder;
    }

    public void setResultMessageIncluded(Boolean resultMessageIncluded) {
        // Null counts as false, which turns the record count on in summaries.
        this.resultMessageIncluded = Boolean.TRUE.equals(resultMessageIncluded);
    }

    /**
     * Joins names with joiner. With commaSeparated, all but the last gap take the commaJoin string
     * of strings: [a, b, c] with " or " gives "a, b or c" (else "a or b or c").
     */
    public String joinNames(List names, String joiner, boolean commaSeparated, Map strings) {
        // The comma gap falls back to joiner when commaSeparated is off or strings is null or
        // lacks explanation.commaJoin; one name comes back unchanged and an empty list gives "".
        String comma = joiner;
        if (commaSeparated && strings != null && strings.get("explanation.commaJoin") != null) {
            comma = (String) strings.get("explanation.commaJoin");
        }
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) {
                // Only the gap before the last name uses joiner: four names get comma, comma,
                // joiner.
                result.append(i == names.size() - 1 ? joiner : comma);
            }
            result.append(names.get(i));
        }
        return result.toString();
    }

    public String formatUserRequest(String userRequest) {
        // A null request gives "" rather than the phrase with an empty slot.
        if (userRequest == null) {
            return "";
        }
        return format("explanation.userRequest", new Object[] { escape(userRequest) });
    }

    /**
     * With no command, the not-understood phrase. Otherwise command and object names, followed by
     * the record count when result messages are not included in the output.
     */
    public String getInterpretationOutcomeSummary(InterpretationActuation interpretationActuation,
            CommandActuation commandActuation, ObjectActuation objectActuation) {
        if (commandActuation == null) {
            return getExplanationString("explanation.notUnderstood");
        }
        // Markup on, so the command and object names come out bold.
        String summary = commandPhrase(commandActuation, objectActuation, true);
        // The count is appended only when result messages are off, both interpretation and object
        // exist and the command has at least one result; the choice pattern then renders 0, 1 and
        // 5 as " (no records found)", " (1 record found)" and " (5 records found)".
        if (!resultMessageIncluded && interpretationActuation != null && objectActuation != null
                && interpretationActuation.getResultsSize(commandActuation) > 0) {
            summary += format("explanation.recordsFound", new Object[] {
                new Integer(interpretationActuation.getTotalNumberOfRecords(commandActuation, objectActuation)) });
        }
        return summary;
    }

    public String getObjectFieldsExplanation(ObjectActuation objectActuation) {
        // The public form always applies markup and escaping.
        return getObjectFieldsExplanation(objectActuation, true);
    }

    public String getLearntSynonymsExplanation(InterpretationActuation interpretationActuation) {
        if (interpretationActuation == null) {
            return "";
        }
        SynonymsActuation synonyms = interpretationActuation.getSynonymInfo();
        // Without synonym info or a used-synonym list this gives ""; otherwise each synonym line
        // is preceded by a new line, so the result starts with one.
        if (synonyms == null || synonyms.getUsedSynonyms() == null) {
            return "";
        }
        StringBuffer result = new StringBuffer();
        List used = synonyms.getUsedSynonyms();
        for (int i = 0; i < used.size(); i++) {
            SynonymActuation synonym = (SynonymActuation) used.get(i);
            result.append(getExplanationString("explanation.newLine"));
            result.append(format("explanation.usedSynonym", new Object[] {
                escape(synonym.getSource()), escape(synonym.getTarget()) }));
        }
        return result.toString();
    }

    public String getRecognizedCommandList(List commandActuations) {
        List names = new ArrayList();
        for (int i = 0; i < commandActuations.size(); i++) {
            // Each command tag is translated and bolded, then joined with commas and a final and,
            // so three commands read "A, B and C".
            names.add(bold(translate(((XmlActuation) commandActuations.get(i)).getTag())));
        }
        return format("explanation.recognizedCommands", new Object[] {
            joinNames(names, getExplanationString("explanation.andJoin"), true, explanationStrings) });
    }

    /**
     * One explanation per object of every command, separated by new lines. Commands without
     * objects give the recognized-command list, no commands the not-understood phrase.
     */
    public String getExplanation(InterpretationActuation interpretationActuation) {
        if (interpretationActuation == null) {
            return getExplanationString("explanation.notUnderstood");
        }
        StringBuffer result = new StringBuffer();
        // Only commands that have objects add an explanation here.
        List commands = interpretationActuation.getCommands().getCommandActuations();
        for (int i = 0; i < commands.size(); i++) {
            CommandActuation command = (CommandActuation) commands.get(i);
            List objects = command.getObjectActuations();
            for (int j = 0; j < objects.size(); j++) {
                // New lines go between explanations only, never before the first.
                if (result.length() > 0) {
                    result.append(getExplanationString("explanation.newLine"));
                }
                // false selects markup and escaping.
                result.append(getExplanation(command, (ObjectActuation) objects.get(j), false));
            }
        }
        // An empty result with commands present means none had an object, so the commands are
        // listed instead.
        if (result.length() == 0) {
            if (commands.size() > 0) {
                return getRecognizedCommandList(commands);
            }
            return getExplanationString("explanation.notUnderstood");
        }
        return result.toString();
    }

    /**
     * The command, object and object fields. With plain, there is no markup or escaping, so the
     * text can be sent back as a natural-language request (as hint commands are).
     */
    public String getExplanation(CommandActuation commandActuation, ObjectActuation objectActuation,
            boolean plain) {
        if (commandActuation == null) {
            // In plain mode a missing command gives "" so no stock phrase is sent back as a
            // request.
            return plain ? "" : getExplanationString("explanation.notUnderstood");
        }
        // Both parts share the markup flag, so plain text gets neither bold tags nor escaped
        // values.
        return commandPhrase(commandActuation, objectActuation, !plain)
            + getObjectFieldsExplanation(objectActuation, !plain);
    }

    public String getAmbiguityQuestion(AmbiguousEntity ambiguousEntity, Boolean numbered) {
        StringBuffer result = new StringBuffer();
        // The default ambiguityQuestion pattern has no {0}, so the claimed input only shows when a
        // property file's pattern uses it.
        result.append(format("explanation.ambiguityQuestion", new Object[] {
            escape(ambiguousEntity.getInputClaimed()) }));
        result.append(getExplanationString("explanation.newLine"));
        List choices = new ArrayList();
        for (int i = 0; i < ambiguousEntity.getAmbiguousItemsSize(); i++) {
            // Display strings are collected raw; appendChoices escapes each one once.
            choices.add(ambiguousEntity.getAmbiguousItem(i).getDisplayString());
        }
        appendChoices(choices, numbered, result);
        return result.toString();
    }

    public String getInvalidFieldQuestion(InvalidField invalidField, Boolean numbered) {
        StringBuffer result = new StringBuffer();
        // The invalid value is escaped; the translated path is not.
        result.append(format("explanation.invalidFieldQuestion", new Object[] {
            escape(invalidField.getInvalidValue()), translate(invalidField.getPath()) }));
        result.append(getExplanationString("explanation.newLine"));
        // An InvalidField is passed where a MissingField is expected, so it gets the same hint and
        // list of choices.
        appendFieldHelp(invalidField, numbered, result);
        return result.toString();
    }

    public String getMissingFieldQuestion(MissingField missingField, Boolean numbered) {
        StringBuffer result = new StringBuffer();
        result.append(format("explanation.missingFieldQuestion", new Object[] {
            translate(missingField.getPath()) }));
        result.append(getExplanationString("explanation.newLine"));
        appendFieldHelp(missingField, numbered, result);
        return result.toString();
    }

    /**
     * One table per alternative of the ambiguous element, holding a field=value filter for every
     * element with a value in that alternative, in document order.
     */
    public List getAmbiguousFilterTables(XmlActuation ambiguousActuation) {
        List tables = new ArrayList();
        // Null input gives an empty list, not null.
        if (ambiguousActuation == null) {
            return tables;
        }
        Vector alternatives = ambiguousActuation.getXmlElements();
        for (int i = 0; i < alternatives.size(); i++) {
            ExplanationFilterTable table = new ExplanationFilterTable();
            // Each alternative starts from an empty parent path, so its own tag heads every filter
            // path.
            addFilters((XmlActuation) alternatives.get(i), "", table.getFilterInfos());
            tables.add(table);
        }
        return tables;
    }

    public boolean equals(Object other) {
        // Compares exact runtime classes, so formatters of two different subclasses never match
        // even with the same file; resultMessageIncluded and the loaded strings are not compared.
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        FileProperty otherFile = ((ExplanationFormatterBase) other).explanationFile;
        return explanationFile == null ? otherFile == null : explanationFile.equals(otherFile);
    }

    public int hashCode() {
        // Agrees with equals: only the class and the file contribute.
        return getClass().hashCode() + (explanationFile == null ? 0 : explanationFile.hashCode());
    }

    private void addFilters(XmlActuation element, String parentPath, List filters) {
        // A preorder walk, so an element's filter comes before its children's. For example an
        // alternative Movie with child Year "1999" gives path "Movie/Year" and the filter
        // translate("Movie/Year") = "1999".
        String path = ExplanationEngine.addPaths(parentPath, element.getTag());
        String value = getValue(element);
        // An element whose value trims to empty adds no filter, but its children are still walked.
        if (value.length() > 0) {
            filters.add(new ExplanationFilter(translate(path), value));
        }
        Vector children = element.getXmlElements();
        for (int i = 0; i < children.size(); i++) {
            addFilters((XmlActuation) children.get(i), path, filters);
        }
    }

    private String commandPhrase(CommandActuation commandActuation, ObjectActuation objectActuation,
            boolean markup) {
        // translate picks the text; bold only adds markup when markup is on.
        String command = translate(commandActuation.getTag());
        if (objectActuation == null) {
            return format("explanation.command", new Object[] { markup ? bold(command) : command });
        }
        String object = translate(objectActuation.getTag());
        return format("explanation.commandObject", new Object[] {
            markup ? bold(command) : command, markup ? bold(object) : object });
    }

    /**
     * The object's own value, then " with " and its fields.
     */
    private String getObjectFieldsExplanation(XmlActuation object, boolean markup) {
        if (object == null) {
            // A null object gives "", so the explanation is the command phrase alone.
            return "";
        }
        StringBuffer result = new StringBuffer();
        String value = getValue(object);
        if (value.length() > 0) {
            result.append(format("explanation.objectValue", new Object[] { markup ? escape(value) : value }));
        }
        // Field paths start at the object's tag, so translations can be keyed like "Movie/Year".
        result.append(getFieldsExplanation(object, object.getTag(), markup));
        return result.toString();
    }

    /**
     * Field names are translated by their path from the object, e.g. "Movie/Year", else the
     * field's tag is used.
     */
    private String getFieldsExplanation(XmlActuation element, String path, boolean markup) {
        List parts = new ArrayList();
        Vector fields = element.getXmlElements();
        for (int i = 0; i < fields.size(); i++) {
            XmlActuation field = (XmlActuation) fields.get(i);
            String fieldPath = ExplanationEngine.addPaths(path, field.getTag());
            String value = getValue(field);
            // Looked up directly so an untranslated name stays the bare tag, whereas translate
            // would return the whole path with spaces.
            TranslationInfo translation = ExplanationEngine.getTranslationInfo(fieldPath, filterTranslations, filterOrder);
            String name = translation != null ? translation.getTranslation() : field.getTag();
            if (value.length() > 0) {
                // Names are neither escaped nor bolded; only the value is escaped, and only when
                // markup is on.
                parts.add(format(getOperatorKey(field), new Object[] { name, markup ? escape(value) : value }));
            } else {
                // A field without a value of its own is explained by its own fields.
                String nested = getFieldsExplanation(field, fieldPath, markup);
                if (nested.length() > 0) {
                    // nested already starts with the withFields text, so a field Cast whose child
                    // Role holds "lead" gives the single part "Cast with Role lead".
                    parts.add(name + nested);
                }
            }
        }
        // When no field at any depth has a value this gives "" rather than a dangling " with ".
        if (parts.size() == 0) {
            return "";
        }
        return format("explanation.withFields", new Object[] {
            joinNames(parts, getExplanationString("explanation.andJoin"), true, explanationStrings) });
    }

    private String getOperatorKey(XmlActuation field) {
        if (field instanceof EntityActuation) {
            // Only entity fields carry an operator; other operators and non-entity fields use the
            // plain pattern, so Year 1999 reads "Year 1999" but with GEQ reads "Year from 1999".
            switch (((EntityActuation) field).getOperator()) {
                case EntityActuation.LEQ: return "explanation.field.lessOrEqual";
                case EntityActuation.GEQ: return "explanation.field.greaterOrEqual";
                case EntityActuation.LTH: return "explanation.field.less";
                case EntityActuation.GTH: return "explanation.field.greater";
                case EntityActuation.STARTS_WITH: return "explanation.field.startsWith";
                case EntityActuation.CONTAINS: return "explanation.field.contains";
                case EntityActuation.ENDS_WITH: return "explanation.field.endsWith";
                default: break;
            }
        }
        return "explanation.field";
    }

    /**
     * The entity's explanation value if it gives one, else the element's text; "" for none.
     */
    private static String getValue(XmlActuation element) {
        String value = null;
        if (element instanceof EntityActuation) {
            value = ((EntityActuation) element).getExplanationValue();
        }
        // The entity's explanation value takes priority over the element text; whitespace-only
        // text trims to "", which callers treat as no value.
        if (value == null && element.getText() != null) {
            value = element.getText().getValue();
        }
        return value == null ? "" : value.trim();
    }

    private void appendFieldHelp(MissingField field, Boolean numbered, StringBuffer result) {
        // The hint comes first, escaped, on its own line; null or empty hints are skipped.
        if (field.getHint() != null && field.getHint().length() > 0) {
            result.append(escape(field.getHint()));
            result.append(getExplanationString("explanation.newLine"));
        }
        List values = field.getPossibleValues();
        // With no possible values the question ends after the hint.
        if (values.size() == 0) {
            return;
        }
        result.append(getExplanationString("explanation.chooseOne"));
        result.append(getExplanationString("explanation.newLine"));
        List choices = new ArrayList();
        for (int i = 0; i < values.size(); i++) {
            PossibleValue value = (PossibleValue) values.get(i);
            // An empty display value falls back to the actual value, so display "" with actual
            // "FR" shows "FR".
            choices.add(value.getDisplayValue().length() > 0 ? value.getDisplayValue() : value.getActualValue());
        }
        appendChoices(choices, numbered, result);
    }

    /**
     * One choice per line, numbered from 1 when asked, as the numbered-list synonyms expect.
     */
    private void appendChoices(List choices, Boolean numbered, StringBuffer result) {
        for (int i = 0; i < choices.size(); i++) {
            String choice = escape((String) choices.get(i));
            // Null counts as not numbered; numbering starts at 1, so the third choice reads "3. "
            // followed by the choice.
            if (Boolean.TRUE.equals(numbered)) {
                result.append(format("explanation.numberedChoice", new Object[] { new Integer(i + 1), choice }));
            } else {
                result.append(choice);
            }
            // Every choice, the last included, ends with a new line.
            result.append(getExplanationString("explanation.newLine"));
        }
    }

    /**
     * The translation of a tag or field path, else the path with its separators turned to spaces.
     */
    private String translate(String path) {
        if (path == null) {
            // A null path gives "", so callers can pass a missing tag.
            return "";
        }
        TranslationInfo translation = ExplanationEngine.getTranslationInfo(path, filterTranslations, filterOrder);
        if (translation != null) {
            return translation.getTranslation();
        }
        // Without a translation each "/" becomes a space and the ends are trimmed, so "Movie/Year"
        // reads "Movie Year" and "/Year" reads "Year".
        return path.replace('/', ' ').trim();
    }

    private String bold(String text) {
        // A property file that sets boldStart and boldEnd to empty values turns bolding off
        // everywhere, and since the keys exist no warning is logged.
        return getExplanationString("explanation.boldStart") + text + getExplanationString("explanation.boldEnd");
    }

    /**
     * A pattern MessageFormat rejects is logged and returned as it is.
     */
    private String format(String key, Object[] arguments) {
        String pattern = getExplanationString(key);
        try {
            // MessageFormat treats a single quote as a quoting character, so an overriding phrase
            // must write two quotes for one apostrophe; a malformed pattern, such as an unclosed
            // brace, is caught below.
            return MessageFormat.format(pattern, arguments);
        } catch (IllegalArgumentException e) {
            log.error("Invalid explanation string " + key + ": " + e.getMessage());
            // The raw pattern, braces included, is shown instead of failing the whole explanation.
            return pattern;
        }
    }
}
