/*
 * Renders menus, questions and responses as HTML fragments, escaping every piece of caller text.
 * It also maps a user's typed reply back onto the menu answers. renderInteractions passes this
 * format to each interaction in order and joins the strings they return. parseFollowUp reads a
 * reply as 1-based menu numbers separated by spaces or commas, and it accepts a quoted answer
 * typed as a word.
 */
package com.miretra.core.io;

import java.util.StringTokenizer;
import java.util.Vector;

public class WebIOFormat implements IOFormat
   {

   public Object displayMenu( String prompt, Vector answers,  boolean isMultiSelect )
      {
      StringBuffer buffer = new StringBuffer();
      // Each answer goes through String.valueOf and then escapeHtml. A null answer therefore
      // prints as "null", and markup inside an answer shows as plain text.
      buffer.append( "<P>" ).append( escapeHtml( prompt ) ).append( "<P>" );
      for(int i=0; i<answers.size(); i++)
         {
         // Displayed numbers start at 1 to match parseFollowUp, which subtracts 1. The third
         // answer appears as "3: ...".
         buffer.append( "\r\n" ).append( "<br>" ).append( i + 1 ).append( ": " ).append( escapeHtml( String.valueOf( answers.elementAt( i ) ) ) );
         }

      buffer.append( "<P>" );

      if(isMultiSelect)
         {
         buffer.append( "\r\nSelection (separate answers by spaces or commas): " );
         }
      else
         {
         buffer.append( "\r\nSelection (choose one): " );
         }
      return buffer.toString();
      }

   public Object displayQuestion( String question )
      {
      return "<br>" + escapeHtml( question ) + "\r\n";
      }

   public Object display( Object response )
      {
      return "<br>" + escapeHtml( response.toString() ) + "\r\n";
      }

   private static String escapeHtml( String text )
      {
      // Null passes through as null. Otherwise five characters are replaced; for example, a<b &
      // "c" becomes a&lt;b &amp; &quot;c&quot;.
      if ( text == null )
         return null;
      StringBuffer out = new StringBuffer( text.length() );
      for ( int i = 0; i < text.length(); i++ )
         {
         char c = text.charAt( i );
         switch ( c )
            {
            case '&': out.append( "&amp;" ); break;
            case '<': out.append( "&lt;" ); break;
            case '>': out.append( "&gt;" ); break;
            case '"': out.append( "&quot;" ); break;
            case '\'': out.append( "&#39;" ); break;
            default: out.append( c );
            }
         }
      return out.toString();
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

    /**
     * Searches 'answers' for items specified by the indices contained in 'response', treating
     * multiple integers seperated by spaces, commas as multi-select.
     * A non-numeric token is accepted when its quoted form is one of the answers.
     */
    public Vector parseFollowUp( Vector answers, String response )
	{
          Vector matchedAnswers = new Vector();
          // no answers to choose from
          if ( answers == null )
             return matchedAnswers;

          StringTokenizer st;
          for ( st = new StringTokenizer ( response, " ," ); st.hasMoreTokens(); )
             {
             String answer_text = ( String ) st.nextToken();
             try
                {
                // Out-of-range numbers are skipped without clearing the result. Against three
                // answers, "2,9" yields just the second answer.
                int answer = Integer.parseInt( answer_text );
                // numbers outside 1 <= number <= size are skipped
                if ( answer > 0 && answer <= answers.size() )
                matchedAnswers.addElement
                  ( answers.elementAt( answer - 1 ) );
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
                   // A non-number token is kept only if the answer list holds it wrapped in single
                   // quotes. With answers [a, 'yes'], the reply "1 yes" yields [a, 'yes']. Any
                   // other word empties the result and stops the parsing at once.
                   if(answers.contains
                     ( "'" + answer_text + "'" ))
                      {
                      matchedAnswers.addElement
                        ( "'" + answer_text + "'" );
                      }
                   else
                      {
                      matchedAnswers.removeAllElements();
                      return matchedAnswers;
                      }
                   }
			}

              return matchedAnswers;
	   }

    }
