/*
 * A checked exception for an unsupported format, with or without a message.
 */
package com.miretra.core.io;

public class UnsupportedFormatException extends Exception
   {

   public UnsupportedFormatException()
      {
      super();
      }

   public UnsupportedFormatException(String s)
      {
      super(s);
      }

   }
