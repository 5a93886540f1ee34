package com.miretra.core.io;

import java.util.StringTokenizer;
import java.util.Vector;

/*******************************************************************************
 * Text IO Formatter
 *******************************************************************************/
public class TextIOFormat implements IOFormat
   {

   /**
    * Builds a numbered menu starting at 1, matching the 1-based numbers parseFollowUp accepts. For
    * example, prompt "Pick" with answers [a, b] gives "Pick\r\n1: a\r\n2: b\r\nSelection (choose
    * one): ".
    */
   public Object displayMenu( String prompt, Vector answers, boolean isMultiSelect )
      {
      StringBuffer buffer = new StringBuffer();
      buffer.append( prompt );
      for(int i=0; i<answers.size(); i++)
      {
      buffer.append( "\r\n" ).append( i + 1 ).append( ": " ).append( answers.elementAt( i ) );
      }

      buffer.append( "\r\nSelection " ).append( ( isMultiSelect ? "(separate answers by spaces or commas): " : "(choose one): " ) );
      return buffer.toString();
      }

   public Object displayQuestion( String question )
      {
      return question + "\r\n";
      }

   public Object display( Object response )
      {
      return response.toString() + "\r\n";
      }

   public Object renderInteractions( Interactions interactions )
      {
      StringBuffer buffer = new StringBuffer();
      for(int i=0; i<interactions.size(); i++)
      {
      buffer.append( interactions.elementAt( i ).interact( this ) );
      }

      return buffer.toString();
      }

   /*
    * Searches 'answers' for items specified by the indices contained in 'response', treating
    * multiple integers seperated by spaces, commas as multi-select.
    */
   public Vector parseFollowUp( Vector answers, String response )
      {
      Vector matchedAnswers = new Vector();
      // no answers to choose from
      if ( answers == null )
         return matchedAnswers;

      // Spaces and commas both separate tokens, so "1, 3" and "1 3" select the same answers. An
      // empty response yields no tokens and an empty list. A repeated number adds the same answer
      // twice.
      StringTokenizer st;
      for ( st = new StringTokenizer(response, " ,"); st.hasMoreTokens(); )
         {
         String answer_text = (String)st.nextToken();
         try
            {
            int answer = Integer.parseInt(answer_text);
            // numbers outside 1 <= number <= size are skipped
            if (answer > 0 && answer <= answers.size())
               matchedAnswers.addElement( answers.elementAt( answer - 1 ) );
            }
         /*
          * An index that cannot be looked up clears the list and
          * the empty list is returned.
          */
         catch ( ArrayIndexOutOfBoundsException oob )
            {
            matchedAnswers.removeAllElements();
            break;
            }
         catch ( NumberFormatException nfe )
            {
            // Any non-numeric token discards answers already matched from earlier tokens.
            matchedAnswers.removeAllElements();
            /*
             * A non-numeric reply is returned whole as the only answer.
             */
            matchedAnswers.addElement(response);
            return matchedAnswers;
            }
         }

      return matchedAnswers;
      }

   }
