/*
 * Holds the commands of a conversation turn as child elements and builds them by combining the
 * current actuation with the previous turn's commands from a Context. The Claim-based entry points
 * clone the normalized current content, append the incoming action, extract its commands with
 * getCommands, and route to add, narrow-down, remove or replace handling. Narrow-down and remove
 * pick one previous command with findCommandToNarrowDown, rework it, then re-add the untouched
 * previous commands after it and mark the kind of follow-up with an attribute. The two flags, when
 * set, post-process each result into ambiguous form or toward explicit references.
 */
package com.miretra.core.nlp.text.action;

import com.miretra.core.io.Context;
import com.miretra.core.nlp.text.Claim;
import com.miretra.coreBase.kernel.IdentifierBase;
import com.miretra.coreBase.nlp.text.action.ActionElementBase;
import com.miretra.coreBase.nlp.text.action.ActuationBaseInterface;
import com.miretra.utils.log.LogManager;

import java.util.LinkedList;
import java.util.Vector;

public class CommandsActuation extends XmlActuation {

    public static final String COMMANDS_TAG = "System";
    /**
     * When true, results are also reworked by preferExplicitReferences, and in most paths by
     * preferTopicReferences with the context.
     */
    private Boolean preferExplicitReference = false;
    /**
     * When false, results are passed through convertToAmbiguous; defaults to true, so that step is
     * skipped unless turned off.
     */
    private Boolean supportMultipleCommands = true;

    private static LogManager commandsLog = new LogManager(CommandsActuation.class);

    public CommandsActuation() {
        setTag(COMMANDS_TAG);
    }

    public void addCommand(Claim signifier, Context context, ActionElementBase action) {
        // Works on a clone of the normalized content so the incoming action is merged without
        // changing this object before routing.
        XmlActuation incomingXml = ((XmlActuation) getNormalized().clone());

        incomingXml.add(action);
        Vector<XmlActuation> incomingCommands = getCommands(incomingXml);
        // Only exactly one incoming command is treated as a follow-up; zero or several commands
        // start a fresh command set instead.
        if (incomingCommands.size() > 1 || incomingCommands.size() == 0) {
            addNewCommand(context, incomingXml);
        } else {
            addCommand(context, incomingCommands.get(0));
        }
    }

    public void addCommand(Context context, XmlActuation addXml) {
        XmlActuation command = addXml.getNormalized();
        addAttribute(ADD_FOLLOWUP_ATTRIBUTE);
        followupCommand(context, command, "add");
    }

    public void addNewCommand(Claim signifier, Context context, ActionElementBase action) {
        XmlActuation incomingXml = ((XmlActuation) getNormalized().clone());

        incomingXml.add(action);
        addNewCommand(context, incomingXml);
    }

    public void addNewCommand(Context context, XmlActuation incomingXml) {
        commandsLog.debug("Add command...");
        if (context != null) {
            Vector<XmlActuation> prevCommands = getCommands((XmlActuation) context.getPreviousActuation());
            commandsLog.debug("Found the previous commands to add to:\n" + prevCommands);

            // Incoming commands are added before the previous ones, so the new command comes first
            // in the combined list.
            addAll(getCommands(incomingXml));
            addAll(prevCommands);
            commandsLog.debug("Add result:\n" + this);
            addAttribute(ADD_FOLLOWUP_ATTRIBUTE);
        } else {
            commandsLog.debug("No context found. Will add the new command.");
            addAll(getCommands(incomingXml));
        }

        if (!supportMultipleCommands) {
            convertToAmbiguous();
        }

        if (preferExplicitReference) {
            preferExplicitReferences();
            preferTopicReferences(context);
        }
    }

    /**
     * Narrows down only when the merged content yields exactly one command; the condition below is
     * true only for size 1, while zero or several commands go to addNewCommand.
     */
    public void narrowDownCommand(Claim signifier, Context context, ActionElementBase action) {
        XmlActuation incomingXml = ((XmlActuation) getNormalized().clone());
        incomingXml.add(action);
        Vector<XmlActuation> incomingCommands;
        // A CommandsActuation holds its commands as direct children; any other type is searched
        // for command-typed elements.
        if (incomingXml instanceof CommandsActuation) {
            incomingCommands = incomingXml.getXmlElements();
        } else {
            incomingCommands = incomingXml.findXmlElement(null, null, COMMAND_TYPE_ATTRIBUTE);
        }

        if (incomingCommands.size() <= 1 && incomingCommands.size() != 0) {
            followupCommand(context, incomingCommands.get(0), "default");
        } else {
            addNewCommand(context, incomingXml);
        }
    }

    public void followupCommand(Context context, XmlActuation incomingXml, String addAction) {
        commandsLog.debug("Narrow down command...");
        XmlActuation docXml = incomingXml.getNormalized();

        // An "addNew" action, or any element inside the incoming content carrying the add-new fill
        // attribute, switches this call to adding rather than narrowing.
        if (addAction.equals("addNew") || docXml.findXmlElement(null, null, ADD_NEW_FILL_ATTRIBUTE).size() > 0) {
            addNewCommand(context, docXml);
        } else {
            if (context != null) {
                if (!supportMultipleCommands) {
                    docXml.convertToAmbiguous();
                }

                if (preferExplicitReference) {
                    docXml.preferExplicitReferences();
                    docXml.preferTopicReferences(context);
                }

                int prevIndex;
                // The chosen previous command is removed from the list so that it is not re-added
                // unchanged next to its narrowed form.
                Vector<XmlActuation> prevCommands = getCommands((XmlActuation) context.getPreviousActuation());
                if (prevCommands.size() > 0) {
                    prevIndex = findCommandToNarrowDown(prevCommands, context);
                    XmlActuation docPrev = prevCommands.get(prevIndex);
                    prevCommands.removeElementAt(prevIndex);
                    commandsLog.debug("Found the previous command to narrow down:\n" + docPrev);
                    boolean createTempElement = true;
                    if (createTempElement) {
                        // Both sides are wrapped in "_temp" parents carrying the same URI as the
                        // element they wrap; the fill result is therefore a container whose
                        // children are copied in by addAll.
                        XmlActuation docPrevTemp = new XmlActuation();
                        docPrevTemp.add(docPrev);
                        docPrevTemp.setTag("_temp");
                        docPrevTemp.setUri(docPrev.getUri());
                        docPrev = docPrevTemp;
                        XmlActuation docTemp = new XmlActuation();
                        docTemp.add(docXml);
                        docTemp.setTag("_temp");
                        docTemp.setUri(docXml.getUri());
                        docXml = docTemp;
                    }

                    XmlActuation commandDoc = docXml.findAndFillXml(docPrev, addAction);
                    if (createTempElement) {
                        addAll((ActuationBaseInterface) commandDoc);
                    } else {
                        add(commandDoc);
                    }

                    // Remaining previous commands follow the narrowed one, keeping it at the
                    // front.
                    addAll(prevCommands);
                    commandsLog.debug("Narrow down result:\n" + commandDoc);
                    addAttribute(NARROW_DOWN_FOLLOWUP_ATTRIBUTE);

                    // With a single child, the wrapper is stripped so the type checks below see
                    // the real commands rather than the "_temp" containers.
                    if (createTempElement && commandDoc.size() == 1) {
                        commandDoc = (XmlActuation) commandDoc.get(0);
                    }

                    if (createTempElement && docPrev.size() == 1) {
                        docPrev = (XmlActuation) docPrev.get(0);
                    }

                    // The previous filter is merged into the new command's filter, then every
                    // element the command now holds as a child is subtracted from that filter.
                    if (commandDoc instanceof CommandActuation && docPrev instanceof CommandActuation) {
                        ((CommandActuation) commandDoc).filter.addAll((ActuationBaseInterface) ((CommandActuation) docPrev).filter);
                        Vector<XmlActuation> filterXmlList = commandDoc.getXmlElements();
                        for (prevIndex = 0; prevIndex < filterXmlList.size(); prevIndex++) {
                            XmlActuation filterXml = filterXmlList.get(prevIndex);
                            ((CommandActuation) commandDoc).filter = (FilterActuation) ((CommandActuation) commandDoc).filter.findAndSubtractXml(filterXml);
                        }
                    }
                } else {
                    commandsLog.debug("Did not found any previous commands to narrow down. Will add the new command.");
                    add(docXml);
                }

                if (!supportMultipleCommands) {
                    convertToAmbiguous();
                }

                if (preferExplicitReference) {
                    preferExplicitReferences();
                }
            } else {
                commandsLog.debug("No context found. Will add the new command.");
                if (!supportMultipleCommands) {
                    docXml.convertToAmbiguous();
                }

                if (preferExplicitReference) {
                    docXml.preferExplicitReferences();
                    docXml.preferTopicReferences(context);
                }

                add(docXml);
            }
        }
    }

    /**
     * Returns the index of the previous command to rework, or -1 when the list is empty; context
     * must be non-null because its narrow-down topic is read first. For example, with three
     * commands and the topic's claim ID found only in the second, the result is 1; if no command
     * contains it, the result falls back to 0.
     */
    public int findCommandToNarrowDown(Vector<XmlActuation> commands, Context context) {
        int result = -1;
        ActuationBaseInterface narrowDownTopic = context.getNarrowDownTopic();
        if (commands.size() == 1) {
            result = 0;
            if (narrowDownTopic != null) {
                commandsLog.debug("Only one command found. Narrow down topic will be ignored.");
            }
        } else if (commands.size() > 1) {
            if (narrowDownTopic == null) {
                result = 0;
                commandsLog.debug("Multiple commands found but the narrow down topic is not set. Will narrow down the first command by default.");
            } else {
                // Commands are matched by searching each one for the claim ID of the topic's
                // claim, stopping at the first hit.
                IdentifierBase targetTopic = narrowDownTopic.getClaim().getClaimID();
                for (int i = 0; i < commands.size(); i++) {
                    XmlActuation command = commands.get(i);
                    if (command.find(targetTopic).size() > 0) {
                        result = i;
                        commandsLog.debug("Will use the context's narrow down command to narrow down.");
                        break;
                    }
                }

                if (result == -1) {
                    result = 0;
                    commandsLog.warn("Narrow down topic not found in the commands. Will narrow down the first command by default.");
                }
            }
        }

        return result;
    }

    public void removeCommand(Claim signifier, Context context, ActionElementBase action) {
        XmlActuation incomingXml = ((XmlActuation) getNormalized().clone());
        incomingXml.add(action);
        Vector<XmlActuation> incomingCommands = getCommands(incomingXml);

        // Without any command there is nothing to remove; with several, only the first is used.
        if (incomingCommands.size() == 0) {
            commandsLog.warn("no filter commands found!");
            return;
        } else if (incomingCommands.size() > 1) {
            commandsLog.warn("multiple filters found. will only use the first filter!");
        }
        removeCommand(context, incomingCommands.get(0));
    }

    public void removeCommand(Context context, XmlActuation removeXml) {
        commandsLog.debug("Remove command...");
        if (context != null) {
            Vector<XmlActuation> prevCommands = getCommands((XmlActuation) context.getPreviousActuation());
            // When the context holds no previous commands, nothing is added and no follow-up
            // attribute is set.
            if (prevCommands.size() > 0) {
                int prevIndex = findCommandToNarrowDown(prevCommands, context);
                XmlActuation prevDoc = prevCommands.get(prevIndex);
                prevCommands.removeElementAt(prevIndex);
                XmlActuation filteredDoc = prevDoc.findAndSubtractXml(removeXml);
                // If subtraction leaves nothing, an empty skeleton is built: a shallow copy of the
                // previous element holding one emptied shallow copy of its first child, so a
                // command structure remains.
                if (filteredDoc == null || filteredDoc.size() == 0) {
                    filteredDoc = (XmlActuation) prevDoc.shallowClone();
                    filteredDoc.removeAllElements();
                    XmlActuation firstDoc = ((XmlActuation) ((XmlActuation) prevDoc.get(0)).shallowClone());
                    firstDoc.removeAllElements();
                    filteredDoc.addElement(firstDoc);
                }

                commandsLog.debug("Filtered this from previous actuation: " + removeXml);
                commandsLog.debug("Filtered actuation is now set to: " + prevCommands);
                add(filteredDoc);
                addAll(prevCommands);
                addAttribute(REMOVE_FOLLOWUP_ATTRIBUTE);
                boolean filteredIsCommand = filteredDoc instanceof CommandActuation;
                // The filter of the result is reset to the removed content and then filled with
                // the previous command's filter in "add" mode, so removed parts join earlier ones.
                if (filteredIsCommand) {
                    XmlActuation prevCommand = prevDoc;
                    if (prevCommand instanceof CommandActuation) {
                        ((CommandActuation) filteredDoc).filter.removeAllElements();
                        ((CommandActuation) filteredDoc).filter.add(removeXml);
                        ((CommandActuation) filteredDoc).filter = (FilterActuation) ((CommandActuation) filteredDoc).filter.findAndFillXml(((CommandActuation) prevCommand).filter, "add");
                    }
                }
            }
        } else {
            commandsLog.debug("No context found. Will add the new command to the filters.");
            // With no context, an emptied shallow copy of the removed content is added, and for
            // commands the removed content goes into its filter.
            XmlActuation filteredDoc = (XmlActuation) removeXml.shallowClone();
            filteredDoc.removeAllElements();
            boolean filteredIsCommand = filteredDoc instanceof CommandActuation;
            if (filteredIsCommand) {
                ((CommandActuation) filteredDoc).filter.add(removeXml);
            }
            addAttribute(REMOVE_FOLLOWUP_ATTRIBUTE);
            add(filteredDoc);
        }
    }

    public void replaceCommand(Claim signifier, Context context, ActionElementBase action) {
        XmlActuation incomingXml = ((XmlActuation) getNormalized().clone());

        incomingXml.add(action);
        // Unlike the other entry points, commands are found only by the command-type attribute,
        // not through getCommands.
        Vector<XmlActuation> incomingCommands = incomingXml.findXmlElement(null, null, COMMAND_TYPE_ATTRIBUTE);

        if (incomingCommands.size() == 0) {
            commandsLog.warn("no commands found in replaceCommand!");
            return;
        } else if (incomingCommands.size() > 1) {
            commandsLog.warn("multiple commands found in replaceCommand. will only use the first command!");
        }

        replaceCommand(context, incomingCommands.get(0));
    }

    /**
     * With a context the replacement is run as a follow-up in "replace" mode; without one it is
     * added as is.
     */
    public void replaceCommand(Context context, XmlActuation replaceXml) {
        commandsLog.debug("Replace command...");
        if (context != null) {
            addAttribute(REPLACE_FOLLOWUP_ATTRIBUTE);
            followupCommand(context, replaceXml, "replace");
        } else {
            commandsLog.debug("No context found. Will add the new command.");
            add(replaceXml);
        }
    }

    /**
     * Checks run in a fixed order: non-XML input gives an empty list; an interpretation is first
     * replaced by its commands; a CommandsActuation yields its children; exactly one intent-typed
     * element yields that intent's children; otherwise every command-typed element is returned.
     */
    protected static Vector<XmlActuation> getCommands(ActuationBaseInterface action) {
        Vector<XmlActuation> result = new Vector<XmlActuation>();
        if (!(action instanceof XmlActuation)) {
            return result;
        }

        XmlActuation actionXml = (XmlActuation) action;
        Vector<XmlActuation> intentXmlList;
        if (actionXml instanceof InterpretationActuation) {
            actionXml = ((InterpretationActuation) actionXml).getCommands();
        }

        if (actionXml instanceof CommandsActuation) {
            result = actionXml.getXmlElements();
            return result;
        }

        intentXmlList = actionXml.findXmlElement(null, null, INTENT_TYPE_ATTRIBUTE);
        if (intentXmlList.size() == 1) {
            result = intentXmlList.get(0).getXmlElements();
            return result;
        }
        result = actionXml.findXmlElement(null, null, COMMAND_TYPE_ATTRIBUTE);
        return result;
    }

    /**
     * Keeps only command-typed elements that are CommandActuation instances; the index is stepped
     * back after each removal so the element shifted into that slot is also checked.
     */
    public Vector<XmlActuation> getCommandActuations() {
        Vector<XmlActuation> result = findXmlElement(null, null, COMMAND_TYPE_ATTRIBUTE);
        for (int i = 0; i < result.size(); i++) {
            if (!(result.elementAt(i) instanceof CommandActuation)) {
                result.removeElementAt(i);
                i--;
            }
        }

        return result;
    }

    /**
     * Out-of-range indexes, negative or past the end, give null rather than an exception.
     */
    public CommandActuation getCommand(int index) {
        Vector<XmlActuation> commands = getCommandActuations();
        if (index < 0) {
            return null;
        } else if (index < commands.size()) {
            return (CommandActuation) commands.elementAt(index);
        } else {
            return null;
        }
    }

    public Vector findCommandObjectPairs(String query) {
        return findCommandObjectPairs(new XPath(query));
    }

    /**
     * Each search hit is a path of elements starting at this object. A path holding only this
     * collection yields every command with each of its objects; a path ending at a command, with
     * two elements, yields that command with all its objects. Any longer path pairs its first
     * command with the first object found after it. A pair is skipped when result.contains already
     * finds an equal one.
     */
    public Vector findCommandObjectPairs(XPath query) {
        Vector result = new Vector() ;
        if ( query == null )
            return result;
        
        Vector pathParts = query.search(this);
        
        for (int i = 0 ; i < pathParts.size(); i++) {
            LinkedList pathPart = (LinkedList)pathParts.elementAt(i);
            if (pathPart.size() == 1 && pathPart.get(0) instanceof CommandsActuation) {
                addCommandObjectPairs(result);
            } else {
                CommandActuation command = null;
                ObjectActuation startObject = null;
                int j = 0 ;
                if (pathPart != null) {
                    for (j= 0; j < pathPart.size(); j++) {
                        if (pathPart.get(j) instanceof CommandActuation) {
                            command = (CommandActuation) pathPart.get(j) ;
                            break ;
                        }
                    }
                }
                if (command != null) {
                    int startIndex = 0;
                    int endIndex = 0;
                    if (pathPart.size() == 2 && pathPart.get(1) instanceof CommandActuation) {
                        addObjectPairs(command, result);
                    } else {
                        // The object search starts at the command's own position, so only objects
                        // at or after the command in the path can be paired with it.
                        startIndex = j ;
                        endIndex = pathPart.size() ;
                        for (j = startIndex; j < endIndex; j++) {
                            if (pathPart.get(j) instanceof ObjectActuation) {
                                startObject = (ObjectActuation) pathPart.get(j) ;
                                break ;
                            }
                        }
                    }
                }
                if (command != null && startObject != null) {
                    CommandObjectPair cop = new CommandObjectPair(command, startObject);
                    if (!result.contains(cop)) {
                        result.add(cop);
                    }
                }
            }
        }
        
        return result;
    }

    private void addCommandObjectPairs(Vector result) {
        Vector commands = getCommandActuations();
        for (int i = 0; i < commands.size(); i++) {
            CommandActuation command = (CommandActuation) commands.get(i);
            addObjectPairs(command, result);
        }
    }

    private void addObjectPairs(CommandActuation command, Vector result) {
        Vector objects = command.getObjectActuations();
        for (int i = 0; i < objects.size(); i++) {
            ObjectActuation startObject = (ObjectActuation) objects.get(i);
            CommandObjectPair cop = new CommandObjectPair(command, startObject);
            if (!result.contains(cop)) {
                result.add(cop);
            }
        }
    }

    public Boolean getPreferExplicitReference() {
        return preferExplicitReference;
    }

    public void setPreferExplicitReference(Boolean preferExplicitReference) {
        this.preferExplicitReference = preferExplicitReference;
    }

    public Boolean getSupportMultipleCommands() {
        return supportMultipleCommands;
    }

    public void setSupportMultipleCommands(Boolean supportMultipleCommands) {
        this.supportMultipleCommands = supportMultipleCommands;
    }
}
