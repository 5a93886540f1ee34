package com.miretra.core.nlp.text.action;

import com.miretra.utils.log.LogManager;

import java.util.Vector;

/**
 * This class perfoms all the actuation aspects of a command
 * tag.
 *
 */
public class CommandActuation extends XmlActuation {


  protected FilterActuation filter = new FilterActuation();
  private static LogManager logger = new LogManager(CommandActuation.class);

  /**
   * Command tag.
   */
  public static final String COMMAND_TAG = "Command";

  /**
   * Creates a clone of this actuation.
   *
   * @return a copy of this object.
   */
  public Object shallowClone() {
    CommandActuation clone = (CommandActuation) super.shallowClone();
    // The clone gets its own shallow copy of the filter instead of sharing this object's filter.
    clone.filter = (FilterActuation) filter.shallowClone();
    return clone;
  }

  /**
   * Gets all filters to be applied to this command.
   * @return all filters to be applied
   */
  public FilterActuation getFilter() {
    return filter;
  }

  /**
   * Sets all filters to be applied to this command.
   * @param filter all filters to be applied
   */
  public void setFilter(FilterActuation filter) {
    this.filter = filter;
  }

  /**
   * Adds attributes and subelements to an XML element.
   * @param uri the URI of the namespace associated with this element
   * @param qName the fully qualified name of the element
   * @param buffer the buffer the content is appended to
   * @see com.miretra.core.nlp.text.action.XmlActuation#addContent(String, String, StringBuffer)
   */
  protected void addContent(String uri, String qName, StringBuffer buffer) {
    super.addContent(uri,qName, buffer);
    // Filter markup follows the base content, and only when at least one filter is present, so an
    // empty filter adds nothing.
    if (filter.size() > 0) {
      buffer.append(filter.toString(uri, qName));
    }
  }


/**
    * Returns a collection of object actuations in this command.
    *
    * @return the collection of object actuations
    */
   public Vector getObjectActuations() {
       // Elements are found by the object-type attribute, and any match that is not an
       // ObjectActuation is dropped.
       Vector objects =  findXmlElement(null, null, OBJECT_TYPE_ATTRIBUTE);
       for (int i = 0; i < objects.size(); i++) {
           if (! (objects.elementAt(i) instanceof ObjectActuation)) {
               objects.removeElementAt(i);
               // The index is stepped back because removal shifts later elements down; without
               // this the next element would be skipped.
               i--;
           }
       }
       return objects;
   }

   /**
    * Gets the object at a given order.
    *
    * @param i the order of the requested object.
    * @return the object at order i.
    */
   public ObjectActuation getObject(int i) {
       // The objects are searched again on every call.
       Vector objects = getObjectActuations();
       // Negative or too-large indexes return null instead of throwing.
       if (i < 0 || i >= objects.size()) {
           return null;
       }
       else {
           return (ObjectActuation) objects.elementAt(i);
       }
   }
}
