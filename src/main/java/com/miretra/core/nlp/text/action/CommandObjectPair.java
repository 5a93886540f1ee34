/*
 * Holds one command actuation together with one object actuation, compares two pairs by both
 * members and prints them by their tags.
 */
package com.miretra.core.nlp.text.action;

public class CommandObjectPair {
  CommandActuation command;
  ObjectActuation object;

  public CommandObjectPair(CommandActuation command,
                           ObjectActuation object) {
    this.command = command;
    this.object = object;
  }

  public CommandActuation getCommand() {
    return command;
  }

  public void setCommand(CommandActuation command) {
    this.command = command;
  }

  public ObjectActuation getObject() {
    return object;
  }

  public void setObject(ObjectActuation object) {
    this.object = object;
  }

  public boolean equals(Object o) {
    // For another pair, both members must match through their own equals; any other object falls
    // back to Object.equals, which is false here.
    return (o instanceof CommandObjectPair) ?
        (((CommandObjectPair) o).command.equals(command) &&
         ((CommandObjectPair) o).object.equals(object)) :
        super.equals(o);
  }

  public int hashCode() {
    return java.util.Objects.hash(command, object);
  }

  public String toString() {
    // Only the tags are printed, so different pairs with the same tags give the same string.
    return "(" + command.getTag() + "," + object.getTag() +")";
  }

}
