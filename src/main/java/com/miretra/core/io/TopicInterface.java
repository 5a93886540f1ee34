package com.miretra.core.io;

import com.miretra.core.kernel.Agent;

/**
 * Topics decide agent membership through isTopic and carry a settable priority.
 */
public interface TopicInterface
   {

   boolean isTopic(Agent agent);

   /**
    * @param priority The priority to set.
    */
   public void setPriority(int priority);

   /**
    * @return Returns the priority.
    */
   public int getPriority();

   }
