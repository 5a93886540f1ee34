/*
 * A text format that also holds a WMLOutgoingMessageType, stored and returned as given. The class
 * is abstract.
 */
package com.miretra.core.io;

public abstract class WMLIOFormat extends TextIOFormat
   {

   private WMLOutgoingMessageType outgoingMessageType;

   public WMLOutgoingMessageType getOutgoingMessageType()
      {
      return outgoingMessageType;
      }

   public void setWMLOutgoingMessage(WMLOutgoingMessageType wmlOutgoingMessageType)
      {
      this.outgoingMessageType = wmlOutgoingMessageType;
      }

  }
