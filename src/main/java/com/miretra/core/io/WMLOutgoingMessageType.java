/*
 * Builds an outgoing message string from a list and a user ID.
 */
package com.miretra.core.io;

import java.util.List;

public interface WMLOutgoingMessageType
   {
   String construct(List quaternions, String userID);
   }
