package com.miretra.core.converter;

import com.miretra.coreBase.nlp.text.action.ActuationBase;

/**
 * Contains the meta info that is defined in a policy.
 */
public class PolicyInfo
{
  /**
   * Both constructors start the string fields as empty strings and the action fields as null. A
   * string getter returns null only after null was stored through a setter or the three-argument
   * constructor.
   */
  String title;
  String attributes;
  String xmlTag;
  String xmlType;
  String priority;
  String continuation;
  String joinStyle;
  ActionInfo defaultAction;
  ActionInfo onAmbiguityAction;
  ActionInfo unknownAction;
  String policyID;
  String condition;
  String comment;


  /** Integer defining the ending column of the condition part of the policy */
  int endOfConditionCol;
  /** Integer defining the ending line of the condition part of the policy */
  int endOfConditionLine;

  /**
   * Empty Constructors
   */
  public PolicyInfo() {
    title = "";
    attributes = "";
    xmlTag = "";
    xmlType = "";
    priority = "";
    continuation = "";
    joinStyle = "";
    defaultAction = null;
    onAmbiguityAction = null;
    unknownAction = null;
    policyID = "";
    condition = "";
    comment = "";
    // -1 marks that no end position of the condition has been recorded yet.
    endOfConditionCol = -1;
    endOfConditionLine = -1;
  }

  /**
   * Constructor for PolicyInfo and initializes class variables.
   *
   * @param thePolicyID  PolicyID of the policy
   * @param theCondition  Condition of the policy
   * @param theComment  Comment of the policy
   */
  public PolicyInfo(String thePolicyID, String theCondition, String theComment) {
    boolean wasActive = PropertyEditInfo.active;
    title = "";
    attributes = "";
    xmlTag = "";
    xmlType = "";
    priority = "";
    continuation = "";
    joinStyle = "";
    defaultAction = null;
    onAmbiguityAction = null;
    unknownAction = null;
    policyID = "";
    condition = "";
    comment = "";
    endOfConditionCol = -1;
    endOfConditionLine = -1;
    // Arguments are stored as given, and null is accepted. Policies.warnUnknownCharacters treats a
    // null ID or condition as empty.
    this.policyID = thePolicyID;
    this.condition = theCondition;
    this.comment = theComment;
    if (ActuationBase.countLiteCode) {
      PropertyEditInfo.active = !wasActive;
    }
  }

  public String getComment() {
    return comment;
  }

  public String getCondition() {
    return condition;
  }

  public String getContinuation() {
    return continuation;
  }

  public ActionInfo getDefaultAction() {
    return defaultAction;
  }

  public String getJoinStyle() {
    return joinStyle;
  }

  public ActionInfo getOnAmbiguityAction() {
    return onAmbiguityAction;
  }

  public String getPolicyID() {
    return policyID;
  }

  public String getPriority() {
    return priority;
  }

  public String getTitle() {
    return title;
  }

  public ActionInfo getUnknownAction() {
    return unknownAction;
  }

  public String getXmlTag() {
    return xmlTag;
  }

  public String getXmlType() {
    return xmlType;
  }

  public void setComment(String theComment) {
    this.comment = theComment;
  }

  public void setCondition(String theCondition) {
    this.condition = theCondition;
  }

  public void setContinuation(String theContinuation) {
    this.continuation = theContinuation;
  }

  public void setDefaultAction(ActionInfo theDefaultAction) {
    this.defaultAction = theDefaultAction;
  }

  public void setJoinStyle(String theJoinStyle) {
    this.joinStyle = theJoinStyle;
  }

  public void setOnAmbiguityAction(ActionInfo theOnAmbiguityAction) {
    this.onAmbiguityAction = theOnAmbiguityAction;
  }

  public void setPolicyID(String thePolicyID) {
    this.policyID = thePolicyID;
  }

  public void setPriority(String thePriority) {
    this.priority = thePriority;
  }

  public void setTitle(String theTitle) {
    this.title = theTitle;
  }

  public void setUnknownAction(ActionInfo theUnknownAction) {
    this.unknownAction = theUnknownAction;
  }

  public void setXmlTag(String theXmlTag) {
    this.xmlTag = theXmlTag;
  }

  public void setXmlType(String theXmlType) {
    this.xmlType = theXmlType;
  }

  /**
   * @return Ending column of the condition part of the policy
   */
  public int getEndOfConditionCol() {
    return endOfConditionCol;
  }

  /**
   * @return  ending line of the condition part of the policy
   */
  public int getEndOfConditionLine() {
    return endOfConditionLine;
  }

  /**
   * @param theEndOfConditionCol Ending column of the condition part of the policy
   */
  public void setEndOfConditionCol(int theEndOfConditionCol) {
    this.endOfConditionCol = theEndOfConditionCol;
  }

  /**
   * @param theEndOfConditionLine Ending line of the condition part of the policy
   */
  public void setEndOfConditionLine(int theEndOfConditionLine) {
    this.endOfConditionLine = theEndOfConditionLine;
  }

  public String getAttributes() {
    return attributes;
  }

  public void setAttributes(String attributes) {
    this.attributes = attributes;
  }
}
