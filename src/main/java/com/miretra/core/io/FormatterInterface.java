package com.miretra.core.io;

import com.miretra.core.converter.ObjectPropertiesInterface;
import com.miretra.core.nlp.text.action.InterpretationActuation;

/**
 * A formatter turns an interpretation actuation into a string for a given context. It is named and
 * configured through the properties of ObjectPropertiesInterface.
 */
public interface FormatterInterface extends ObjectPropertiesInterface {
	
   // Objects of this class can be configured using the given properties.
	
   /**
    * Format the interpretation actuation.
    * 
    * @param interpretationActuation The interpretation actuation.
    * @param context The message context.
    * 
    * @return the formatted tag. 
    */
   public String format(InterpretationActuation interpretationActuation, Context context);
   
   /**
	* Get the name.
	* 
	* @return the name.
	*/
   public String getName();

   /**
	* Set the name.
	* 
	* @param name The name.
	*/
   public void setName(String name);
   
   /**
    * @param workingDirectory The workingDirectory to set.
    */
   public void setWorkingDirectory(String workingDirectory);
}
