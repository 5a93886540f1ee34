package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.action.ActionBase;
import com.miretra.coreBase.nlp.text.action.ActionElementBase;
import com.miretra.coreBase.nlp.text.action.ActuationBaseInterface;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

/**
  The matching action class.
 */
public class Action extends ActionBase implements Serializable {

  /**
   Localized exception message resource.
  */
  private static final ResourceBundle resourceBundle = ResourceBundle.getBundle("com.miretra.resources.ExceptionResourceBundle");
  private static LogManager log = new LogManager( Action.class );
  /**
   Reference to the constructor of the Actuations that match this Action. It is called
   without arguments.
  */
  transient Constructor actuationConstructor;

  /**
   constructor with action elements
   @param items an array of action elements
   @param defaults are default values
   */
  public Action( ActionElementBase[] items, DomainDefaults defaults ) {
    super( items, defaults );
  }

  /**
   constructor with action elements
   @param items a vector of action elements
   @param defaults are default values
   */
  public Action( Vector items, DomainDefaults defaults ) {
    super( items, defaults );
  }

  /**
   sets the constructor method of the ActuationInterface
   @param ac must be a no-argument constructor of an ActuationInterface class
   */
  public void setActuationConstructor( Constructor ac ) {
    // The field is transient, so a deserialized Action has no constructor until this is called
    // again.
    this.actuationConstructor = ac;
  }

  /**
   @return a new ActuationInterface that is valid for this Action; a FollowupActuation
    if the constructor fails
   @exception ClassCastException if the default actuation is not an ActuationInterface
   */
  public ActuationInterface getNewActuation() {
    ActuationInterface ac;

    // While mode is 0, an unset constructor falls back to the actuation supplied by the domain
    // defaults.
    if( Actuation.mode == 0 ) {
        if( actuationConstructor == null ) {
            return (ActuationInterface)domainDefaults.getNewActuationBase();
        }
    }
    try {
      // newInstance(null) passes no arguments, so the constructor must take none.
      ac = (ActuationInterface)actuationConstructor.newInstance( null );
      ac.setDomainDefaults( domainDefaults );
      return ac;
    } catch ( Exception e ) {
      // fall back to a FollowupActuation below
    }
    MessageFormat exceptionFormat = new MessageFormat(resourceBundle.getString( "UNABLE_TO_INSTANTIATE" ));
    Object[] exceptionArguments = {actuationConstructor.getDeclaringClass()};
    log.error(exceptionFormat.format(exceptionArguments));
    // Clearing the constructor makes later calls use the domain defaults while mode is 0, instead
    // of failing the same way again.
    actuationConstructor = null;
    // The fallback receives the same domain defaults as a regular actuation.
    ac = new FollowupActuation();
    ac.setDomainDefaults( domainDefaults );
    return ac;
  }

  @Override
  public ActuationBaseInterface getNewActuationBase() {
      // Returns the same object as getNewActuation, typed for the base interface.
      return getNewActuation();
  }
}
