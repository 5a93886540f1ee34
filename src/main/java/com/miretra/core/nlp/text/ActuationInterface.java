package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.action.ActuationBaseInterface;

/**
 * A java interface that serves as a superinterface for all the Actuation classes.
 */

public interface ActuationInterface extends ActuationBaseInterface {


}
