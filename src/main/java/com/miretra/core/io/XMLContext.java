/*
 * A Context built from an actuation. It adds only Serializable to what its parent provides.
 */
package com.miretra.core.io;

import com.miretra.core.nlp.text.ActuationInterface;

import java.io.Serializable;

public class XMLContext extends Context implements Serializable
   {

   public XMLContext(ActuationInterface actuation)
      {
      super(actuation);
      }

   }
