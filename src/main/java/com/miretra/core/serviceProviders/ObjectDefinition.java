/*
 * Describes an entity made of an ordered list of field definitions and an XML template.
 * synchronize walks every field element of the template, reduces each of its XPath expressions to
 * the middle part of the path, and adds a plain field definition for each path not yet listed,
 * reporting each addition through a localized message. Copying and comparison cover the path and
 * the fields; the template takes part in neither.
 */
package com.miretra.core.serviceProviders;

import com.miretra.core.agents.XMLBasedInterpretationAgent;
import com.miretra.core.converter.InitializableInterface;
import com.miretra.core.converter.ListPropertyEditInfo;
import com.miretra.core.converter.ObjectIntrospector;
import com.miretra.core.converter.PropertyAccessInfo;
import com.miretra.core.converter.PropertyEditInfo;
import com.miretra.core.converter.SynchronizableInterface;
import com.miretra.core.converter.SynchronizeResult;
import com.miretra.core.nlp.text.action.XmlActuation;

import java.util.Vector;

public class ObjectDefinition extends EntityDefinition implements InitializableInterface, SynchronizableInterface {

  protected java.util.List fields = new java.util.ArrayList();
  private com.miretra.core.nlp.text.action.XmlActuation xmlTemplate;

  public java.util.Vector getPropertyNames() {
    java.util.Vector v = super.getPropertyNames();
    v.addElement(FIELDS_PROPERTY);
    return v;
  }

  /**
   * Properties other than the field list get generated default edit info instead of the base
   * definition's.
   */
  public PropertyEditInfo getPropertyEditInfo(String propertyName) {
    if (propertyName.equals(FIELDS_PROPERTY)) {
      return FIELDS_EDIT_INFO;
    }
    else {
      return PropertyEditInfo.generateDefaultEditInfo(this,
        propertyName);
    }
  }

  public java.util.List getFields() {
    return fields;
  }

  public void setFields(java.util.List fields) {
    this.fields = fields;
  }

  public void initializeTo(Object instance) {
    InitializeTo(instance);
  }

  /**
   * Each source field must be a FieldDefinition. It is copied into a new plain FieldDefinition, so
   * subclass types such as MissingField are not kept; only the path and the fields are copied.
   */
  public void InitializeTo(Object instance) {
    if (!(instance instanceof ObjectDefinition)) {
      return;
    }
    ObjectDefinition definition = (ObjectDefinition) instance;
    setPath(definition.getPath());
    fields.clear();
    for (int i = 0; i < definition.fields.size(); i++) {
      FieldDefinition fd = new FieldDefinition();
      fd.initializeTo((FieldDefinition) definition.fields.get(i));
      fields.add(fd);
    }
  }

  public String toString() {
    //use path for identification
    StringBuffer s = new StringBuffer();
    String path = getPath();
    if (path.length() > 0) {
      s.append(path);
    }
    else {
      s.append("(no assignment)");
    }
    return s.toString();
  }

  /**
   * Sizes are compared first as a quick exit; fields are then compared by position, so the same
   * fields in another order are unequal.
   */
  public boolean equals(Object other) {
    if (!(other instanceof ObjectDefinition)) {
      return false;
    }
    ObjectDefinition otherdef = (ObjectDefinition) other;
    if (otherdef.fields.size() != fields.size()) {
      return false;
    }
    else {
      if (!super.equals(other)) {
        return false;
      }
      for (int i = 0; i < otherdef.fields.size(); i++) {
        if (!(fields.get(i).equals(otherdef.fields.get(i)))) {
          return false;
        }
      }
    }
    return true;
  }


  /**
   * Loaded when the class is initialized; synchronize reads the key "addedFieldDefinitionMessage"
   * from it.
   */
  private static java.util.ResourceBundle messages = java.util.ResourceBundle.getBundle(
      "com.miretra.resources.SynchronizableObject");
  public final static String FIELDS_PROPERTY = "Fields";
  public final static PropertyEditInfo FIELDS_EDIT_INFO = new ListPropertyEditInfo(true,
      ObjectIntrospector.getClassPropertyAccessInfo(
      ObjectDefinition.class, FIELDS_PROPERTY),
      new PropertyEditInfo(true, new PropertyAccessInfo("FieldDefinition",
      FieldDefinition.class)));

public void setXmlTemplate(XmlActuation xmlTemplate) {
    this.xmlTemplate=xmlTemplate;
}


  /**
   * Scans the xml template and adds a field definition for each field path
   * that is not yet present in this object.
   *
   * @param agent XMLBasedInterpretationAgent
   * @return SynchronizeResult
   */
  public SynchronizeResult synchronize(XMLBasedInterpretationAgent agent) {
    //extract all field elements
    StringBuffer changeMessages = new StringBuffer();
    SynchronizeResult result = new SynchronizeResult();
    // xmlTemplate must have been set through setXmlTemplate before this call.
    Vector allfieldElements=xmlTemplate.findXmlElement(null,null,XmlActuation.FIELD_TYPE_ATTRIBUTE);
    for(int q=0; q < allfieldElements.size(); q++) {
      XmlActuation currentXmlElement=(XmlActuation)allfieldElements.get(q);
      String[] xPathExpressionTo=xmlTemplate.getXPathExpressionTo(currentXmlElement);
      for (int i = 0; i < xPathExpressionTo.length; i++) {
        boolean found = false;
        String path = extractMiddlePath(xPathExpressionTo[i]);
                    // Fields added earlier in this same run are also searched, so a path reached
                    // by several expressions is added only once.
                    for (int j = 0; j < fields.size(); j++) {
            FieldDefinition fd = (FieldDefinition) fields.get(j);
            if (fd.getPath().equals(path)) {
              found=true;
              break;
            }
          }
        if (!found) {
          //create a new field definition
          FieldDefinition fd = new FieldDefinition();
          fd.setPath(path);
          fields.add(fd);
          // The message text is followed by the path and a newline, giving one line per added
          // field.
          changeMessages.append(messages.getString("addedFieldDefinitionMessage") + path + "\n");
          result.setChanged(true);
        }
      }
    }

    result.setMessage(changeMessages.toString());
    return result;
  }

  public XmlActuation getXmlTemplate(){
      return xmlTemplate;
  }

  /**
   * Drops the first and last segments: "/order/item/color" gives "order/item", "order/color" gives
   * "", and text with no slash comes back unchanged.
   */
  private static String extractMiddlePath(String path) {
    int lastSlashFirst=path.indexOf("/");
      int lastSlash=path.lastIndexOf("/");
      if (lastSlashFirst ==-1) return path;
      if (lastSlash == lastSlashFirst) return "";
      if (lastSlash !=-1) return path.substring(lastSlashFirst+1,lastSlash);
      else return path;

  }
}
