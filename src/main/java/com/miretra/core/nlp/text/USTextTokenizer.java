/*
 * Splits a string into tokens with a four-state scanner. Each character is classed by which of
 * three caller-given alphabets holds it, and anything in none of them acts as a separator. A run
 * of first- or second-alphabet characters becomes one token, and each third-alphabet character
 * becomes its own token. A third-alphabet '.' or ',' is the exception: it stays inside a
 * second-alphabet token when another second-alphabet character follows it. After scanning, each
 * token is flagged as a join if its lower-case text matches an entry from
 * ParserParameters.getJoins(), and as common if it matches a token of any pattern from the given
 * provider.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.DomainDefaultsBase;
import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.coreBase.nlp.text.TextTokenizerBase;
import com.miretra.coreBase.nlp.text.TokenizedTextInterface;
import com.miretra.coreBase.nlp.text.tokenProvider.PatternsProviderInterface;

import java.util.Iterator;
import java.util.Vector;

public class USTextTokenizer extends TextTokenizerBase {

  /**
   * Returns the tokens in text order, or null when the text yields none, as with empty text or
   * only separators. For example, with letters in alphabetA and digits in alphabetB, "ab 12" gives
   * "ab" as type 0 at 0..1 and "12" as type 1 at 3..4.
   */
  @Override
  public TextTokenBase[] tokenize( String text , char alphabetA [] , char alphabetB [] , char alphabetC[] , PatternsProviderInterface patternsProvider) {
	int mode = Actuation.mode;
	TextToken [] textTokens = null;
    int i;
    char c=' ';
    Vector tokens = new Vector();
    TextToken token = null;
    int a;
    // Starting in the separator state means the first real character opens a token without
    // emitting anything before it.
    int state = 2;
    int pos = 0 ;

 // Runs one step past the end so that the sentinel at i == text.length() closes whatever token is
 // still open.
 for ( i=0 ; i <= text.length() ; i++) {


      /* Establish the kind of character */
      if (i==text.length()){
          // The sentinel is treated as a separator, so every open state emits its last token; c
          // keeps the final real character.
          a = 2 ;
      }else {
          /* Get the next char */
	      c = text.charAt(i);

	      /*Define an enumerated type with possible kind of char*/
          a = 2;              /* Speciale  .  '  .'  '. . , */

          // Checked in the order A, B, C, so a character present in several alphabets takes the
          // first class that holds it.
          if (TextInput.isAlphabet(alphabetA,c))
             		  a = 0 ;      /*Alphabetic charset 1*/  
          else if (TextInput.isAlphabet(alphabetB,c))
              a = 1;              /*Alphabetic charset 2*/
          else if (TextInput.isAlphabet(alphabetC,c))
              a = 3 ;             /*Numeric charset 3*/
      }

      /*
        Scans the current state to establish the automata transition
      */

      switch (state) {
          // State 0: inside a run of alphabetA characters. Any other class ends the run and emits
          // it as a type 0 token.
          case 0 : {    /* Previous character alphabetic */
              switch (a) {
                  case 2 : {
                      token = createToken(text.substring(pos,i),(byte)state,pos);
                      tokens.addElement(token);
                      state = 2;
                      // pos moves past the separator itself so that it never lands in the next
                      // token.
                      pos=i+1;
                      break;
                  }
                  case 1 : {
                      token = createToken(text.substring(pos,i),(byte)state,pos);
                      tokens.addElement(token);
                      state = 1;
                      pos=i;
                      break;
                  }    /* Alphabetic charset 2*/
                  case 0 : state = 0; break;    /* Alphabetic charset 1*/
                  case 3 : {
                      token = createToken(text.substring(pos,i),(byte)state,pos);
                      tokens.addElement(token);
                      state = 3;
                      pos=i;
                      break;
                  } /* Numeric charset 3*/
              }
              break;
          }
          // State 1: inside a run of alphabetB characters, emitted as type 1 tokens, which
          // createToken builds as NumberToken.
          case 1 : {    /* Previous character purely numeric*/
              switch (a) {
                  case 2 : {
                      token = createToken(text.substring(pos,i),(byte)state,pos);
                      tokens.addElement(token);
                      state = 2;
                      pos=i+1;
                      break;
                  }

                  case 0 : {
                      token = createToken(text.substring(pos,i),(byte)state,pos);
                      tokens.addElement(token);
                      state = 0;
                      pos=i;
                      break;
                  }    /* Alphabetic charset 1*/

                  case 1 :
                      state = 1;
                      break;    /* Alphabetic charset 2*/

                  case 3 : {    /* Numeric charset 3*/
                      /*
                        A dot or a comma after a number followed by another number
                        is kept in the same token, eg. 37.3 or 57,4
                      */
                      char cTmp = c;
                      if ((cTmp == ',' || cTmp == '.')) {
                          // Looks ahead only when a next character exists. A '.' or ',' as the
                          // last character is split off like any other third-alphabet character.
                          if ( i < text.length() - 1)
                          {
                              cTmp = text.charAt(i + 1);
                              // Reuses a as a flag. A value of 1 keeps the dot in the current
                              // token by leaving state and pos unchanged, so "37.3" stays one
                              // token when the digits are in alphabetB. A value of 0 ends the
                              // number before the dot.
                              a = TextInput.isAlphabet(alphabetB, cTmp) ? 1:0;

                              if (a == 0 ) {
                                  token = createToken(text.substring(pos,i),(byte)state,pos);
                                  tokens.addElement(token);
                                  state = 3;
                                  pos=i;
                              }
                          } else {
                              token = createToken(text.substring(pos,i),(byte)state,pos);
                              tokens.addElement(token);
                              state = 3;
                              pos=i;
                          }
                      } else {
                          token = createToken(text.substring(pos,i),(byte)state,pos);
                          tokens.addElement(token);
                          state = 3;
                          pos = i;
                      }
                      break;
                  }
              }
              break;
          }


          // State 2: after a separator or at the start. No token is open, so a non-separator only
          // sets the new state, with pos already at the current index.
          case 2 : {    /* Previous character is a special character*/
          	  state =a;
              switch (a) {
                  case 0 :
                  {
                      state = 0;
                      break;
                   }    /* Alphabetic charset 1*/
                  case 1 : {
                      state = 1;
                      break;
                   }    /* Alphabetic charset 2*/
                  case 3 : {
                      state = 3;
                      break;
                    }    /* Numeric charset 3*/
                  // Each consecutive separator advances pos, keeping it equal to the index of the
                  // next possible token start.
                  case 2 : {
                      /* Skip the special character */
                      pos++;
                      break;
                    }
              }
              break;
          }
          // State 3: holding one third-alphabet character. Every following character, even another
          // of that alphabet, emits it, so each such character becomes its own token.
          case 3 : {    /* Previous character is a NUMBER*/
              switch (a) {
                  case 2 : {
                      token = createToken(text.substring(pos,i),(byte)state,pos);
                      tokens.addElement(token);
                      state = 2;
                      pos=i+1;
                      break;
                  }

                  case 0 : {
                      token = createToken(text.substring(pos,i),(byte)state,pos);
                      tokens.addElement(token);
                      state = 0;
                      pos=i;
                      break;
                  }      /* Alphabetic charset 1*/
                  case 1 : {
                      token = createToken(text.substring(pos,i),(byte)state,pos);
                      tokens.addElement(token);
                      state = 1;
                      pos=i;
                      break;
                  }      /* Alphabetic charset 2*/
                  case 3 : {
                      token = createToken(text.substring(pos,i),(byte)state,pos);
                      tokens.addElement(token);
                      state = 3;
                      pos=i;
                      break;
                  }    /* Numeric charset 3*/
              }
              break;
          }
      }
    }

    //Crea un array che contiene tutti i token individuati
    i=0;
    // When no token was found this returns null rather than an empty array.
    if (tokens.size() > 0) {
      textTokens = new TextToken[tokens.size()];
    } else {
      return textTokens;
    }

    while (i<textTokens.length) {
      textTokens[i] = (TextToken) tokens.elementAt(i);

      // Set Common Words and Joins

      String [] joins = ParserParameters.getJoins ();
      if (joins != null)
        for (int k = 0 ; k < joins.length ; k ++)
          if (textTokens[i].getLowerCase ().equals (joins[k])) {
            textTokens[i].setJoin (true);
            // Setting k to the length ends the search after the first matching join.
            k = joins.length ;
          }

      if (patternsProvider != null) {
        // Each pattern is cast to TokenizedTextInterface. A token is marked common if any pattern
        // token has the same lower-case text.
        Iterator iterator = patternsProvider.getPatterns(null).iterator();
        while (iterator.hasNext()) {
          TextTokenBase[] toks = ( (TokenizedTextInterface) iterator.
                                  next()).getTextTokens();
          for (int k = 0; k < toks.length; k++)

            	  if (toks[k].getLowerCase().equals(textTokens[i].getLowerCase()))
              textTokens[i].setCommon();
        }
      }
      i++;
    }

    return textTokens;
  }


  /**
   * The focus end is inclusive (pos + length - 1), so a three-character token starting at 5 covers
   * 5..7.
   */
  private TextToken createToken( String text , byte type , int pos) {
    /* type 1 is the numeric token type */
    if (type==1)
      return new NumberToken(text , new TokenType(type) , new FocusBase( pos,pos + text.length() - 1 ) );
    else
      return new TextToken(text , new TokenType(type) , new FocusBase( pos,pos + text.length() - 1 ) );
  }

  @Override
  public  void setDomainDefaults(DomainDefaultsBase domainDefaults) {

  }

}
