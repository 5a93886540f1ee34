package com.miretra.core.converter;

/**
 * The ActionInfo class encompasses the various methods of action for an agent.
 * Actions includes execute(), ask(), choice(), explain() and redirect-to() methods.
 * 
 *
 */
public class ActionInfo {

	/**
	 * Every field starts as "", so getters return an empty string rather than null unless a
	 * constructor or setter stores null.
	 */
	private String delegateString = "";
	private String executeString = "";
	private String choiceString = "";
	private String askString = "";
	private String explainString = "";

	public ActionInfo() {
		delegateString = "";
		executeString = "";
		choiceString = "";
		askString = "";
		explainString = "";
	}

	/**
	 * Only the delegate string is set here; the other four keep their "" initial values.
	 */
	public ActionInfo(String name) {
		delegateString = name;
	}

  /**
   * Parameterized constructor with execute, ask, choice and explain method information.
   * 
   * @param executeString execute method string.
   * @param askString ask method string.
   * @param choiceString choice method string.
   * @param explainString explain method string.
   */
	public ActionInfo(String executeString, String askString, String choiceString, String explainString) {
		// The delegate string stays "" with this constructor; arguments are stored as given, null
		// included.
		this.executeString = executeString;
		this.askString = askString;
		this.choiceString = choiceString;
		this.explainString = explainString;
	}

  /**
   * Returns the ask method string.
   * 
   * @return the ask method string.
   */
	public String getAskString() {
		return askString;
	}

  /**
   * Returns the choice method string.
   * 
   * @return the choice method string.
   */
	public String getChoiceString() {
		return choiceString;
	}

  /**
   * Returns the delegate method string.
   * 
   * @return the delegate method string.
   */
	public String getDelegateString() {
		return delegateString;
	}

  /**
   * Returns the execute method string.
   * 
   * @return the execute string.
   */
	public String getExecuteString() {
		return executeString;
	}

  /**
   * Returns the explain message.
   *
   * @return the explain message.
   */
	public String getExplainString() {
		return explainString;
	}

  /**
   * Sets the ask method string.
   *
   * @param askString the ask method string.
   */
	public void setAskString(String askString) {
		this.askString = askString;
	}

  /**
   * Sets the choice method string.
   * 
   * @param choiceString the choice method string.
   */
	public void setChoiceString(String choiceString) {
		this.choiceString = choiceString;
	}

  /**
   * Sets the delegate method string for an agent to another location.
   * 
   * @param delegateString the delegate method string for an agent to another location.
   */
	public void setDelegateString(String delegateString) {
		this.delegateString = delegateString;
	}

  /**
   * Sets the execute string.
   * 
   * @param executeString the execute string.
   */
	public void setExecuteString(String executeString) {
		this.executeString = executeString;
	}

  /**
   * Sets the explain method string.
   * 
   * @param explainString explanation message.
   */
	public void setExplainString(String explainString) {
		this.explainString = explainString;
	}
}
