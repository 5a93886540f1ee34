package com.miretra.core.io;

import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.ObjectActuation;

/**
 * support informing user how many results of each type (object x command) for too much results.
 */
public class TooManyResultsInfo
   {

   /**
    * All four fields are set only by the constructor, and no setters exist.
    */
   CommandActuation command;
   ObjectActuation object;
   String serviceProviderName;
   String maximumRecordMsg;

   /**
    * @param command
    * @param object
    * @param serviceProviderName
    * @param string
    */
   public TooManyResultsInfo(CommandActuation command, ObjectActuation object, String serviceProviderName, String string)
      {
      this.command = command;
      this.object = object;
      this.serviceProviderName = serviceProviderName;
      this.maximumRecordMsg = string;
      }

   /**
    * @return Returns the command.
    */
   public CommandActuation getCommand()
      {
      return command;
      }
   /**
    * @return Returns the maximumRecordMsg.
    */
   public String getMaximumRecordMsg()
      {
      return maximumRecordMsg;
      }
   /**
    * @return Returns the object.
    */
   public ObjectActuation getObject()
      {
      return object;
      }

   /**
    * @return Returns the serviceProviderName.
    */
   public String getServiceProviderName()
      {
      return serviceProviderName;
      }

   /* (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   public String toString()
      {
      return maximumRecordMsg;
      }

}
