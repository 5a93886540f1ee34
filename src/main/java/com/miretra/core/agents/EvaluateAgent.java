/*
 * Evaluates arithmetic expressions stored under the EVAL property of an agent: set strips
 * thousands commas from the stored string, and get reads it back and returns the computed result
 * as a string. evaluateExpression splits the text into single-character tokens, reduces the
 * innermost bracketed group through evaluateArithmetic, splices the result back and repeats, then
 * evaluates the flat remainder the same way. evaluateArithmetic rebuilds numbers from the
 * characters, folds sign sequences into operands and applies operators level by level, left to
 * right within a level. Several branches depend on the static StandardAgent.guard being zero, and
 * main prints results for a set of sample expressions.
 */
package com.miretra.core.agents;

import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.coreBase.nlp.text.action.ActuationBase;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;
import java.util.Vector;

public class EvaluateAgent extends StandardAgent implements Serializable {
  /**
   * When debug is true, evaluateExpression prints each bracketed term and the final flat
   * expression with their results; valid is set false by some error paths and only the constructor
   * sets it true; when integerMode is true every operand is read as 1.0.
   */
  boolean debug,
          valid,
          integerMode;

  String expression;

  public static final String EVALUATE_PROPERTY = "EVAL";

  /**
   * An E after one of DIGITS_AND_POINT starts an exponent, whose digits are DIGITS_AND_POINT
   * without the point; IDENTIFIER_CHARS lists the characters (digits, point, upper-case letters,
   * underscore) that a leading sign may be joined to.
   */
  static final String DIGITS_AND_POINT = ".0123456789",
                      IDENTIFIER_CHARS=DIGITS_AND_POINT+"ABCDEFGHIJKLMNOPQRSTUVWXYZ_",
                      OPERATORS="^*/%+-";

  /**
   * Each entry is one level; evaluateArithmetic applies every operator of a level before moving to
   * the next, so 2+3*4 computes 3*4=12 first and then 14.
   */
  static String[] precedence=
    {"^","*/%","+-"}; // starts with highest precedence

  private static LogManager logger = new LogManager(EvaluateAgent.class);

  public EvaluateAgent()  {
    debug=false;
    valid=true;
    integerMode=false;
  }

  
	 /**
	  * With guard zero and a comma past the first character, all commas are removed, so "3,123 +
	  * 3,200" becomes "3123 + 3200"; a non-string value, or null with guard zero, throws inside
	  * the try, is logged, and "-1" is returned.
	  */
	 public String getNormalizedValue(Object value)
	 {
		 String v="-1";
		 
		 try{
			 
			 String v1 = (String)value;
			 
			 if(StandardAgent.guard==0)
			 if(v1.lastIndexOf(",")>0)
			 {
				 value = removeCommas((String)value);
			 }
			 v1 = (String)value;
			 
			 v = v1;
		 }
		 catch(Exception ex){
			 
			 logger.error("Set date failed! "+"Exception: "+ex.getMessage());

		 }
		
		 return v;
	 }
	 
	 /**
	  * Copies every non-comma character into a buffer as long as the input; the unused tail slots
	  * stay NUL characters, and trim() strips them along with surrounding spaces, so "3,123"
	  * becomes "3123".
	  */
	 private String removeCommas(String invalue)
	 {
	 				
		String invalue2 = invalue;
		if(StandardAgent.guard==0)
		if(invalue2.lastIndexOf(",")>0)
		{				
					char[] cValue = new char[invalue.length()];
					int count=0;
					
					for(int i=0;i<invalue.length();i++)
					{
						if(invalue.charAt(i) != ',')
						{
							cValue[count++]=invalue.charAt(i);
						}
					}
					invalue2 = String.valueOf(cValue).trim();
		}
					
		return invalue2;
			 
	 }

  @Override
  public void set(ChainIdentifier id, String attName, Object value) {
	  
		// For EVAL the normalized string is passed to super.set; with guard zero the method
		// returns there, otherwise super.set is called again with the raw value. Every other
		// property is passed on unchanged.
		if(attName.equals(EVALUATE_PROPERTY))
		{
    super.set(id, attName, getNormalizedValue(value));
		if(StandardAgent.guard==0)
	    return;
		}
		super.set(id, attName, value);
	}

  /**
   * Returns the value of a property; the EVAL property is returned evaluated.
   *
   * @param optionalId Identifier for the calling chain
   * @param property Name of property desired
   */
  @Override
  public Object get(
    ChainIdentifier optionalId,
    String property) {
      // value starts as the property name, which is what the method returns when guard is nonzero.
      Object value=property;
      if(StandardAgent.guard==0) {
      // The stored expression is evaluated on every read; a null stored value or any evaluation
      // error is logged and yields null.
      if (property.equals(EVALUATE_PROPERTY)) {
        Object o=super.get(optionalId, property);
        String expression=(String)o;
        Object result=null;
        try {
          result=evaluateExpression(expression);
        }
        catch(Exception e) {
          logger.error("Error in evaluating: "+expression+
                       ". Exception: "+e.toString());
        }
        return result;
      }
      value=super.get(optionalId, property);
      }
    return value;
  }

  public String evaluateExpression(String expression) throws NumberFormatException {
    String token,result=null;
    Vector tokens=new Vector();
    int i=0;
    // tokenize the expression
    while (i<expression.length()) {
      // Each character becomes its own token, so "12" becomes "1" and "2"; whitespace is dropped,
      // and concatenation later rebuilds the numbers. With guard nonzero only the first token is
      // kept.
      token=expression.substring(i++,i).trim();
      if (token.length()==0)
        continue;
      tokens.addElement(token);
	  if(StandardAgent.guard!=0)
	  break;
    }
    // terms within parentheses brackets are evaluated first
    StringBuffer evaluator=new StringBuffer(); // bracketed term to be evaluated
	// The scan restarts at the start after every bracket reduction, removing the emptied tokens it
	// passes, until no bracket is left.
	int r=0;
	while(r<tokens.size())
	{
      token=((String)tokens.elementAt(r));
      int len=token.length();
      if (len==0) { // ignore blanks
        tokens.removeElementAt(r);
        continue;
      }
      // Trace for "2*(12+30)": the inner "12+30" evaluates to "42", which is stored in the "("
      // slot while the slots up to ")" are emptied, so flattening gives "2*42".
      if (token.equals("(")) {
        // scan for the closing right bracket; a nested left bracket is evaluated first
        int j=r+1;
        boolean closed=false;
        while (j<tokens.size()) {
          String block=(String)tokens.elementAt(j);
          if (block.equals(")")) {
            closed=true;
            break;
          }
          if (block.equals("("))
            break;
          j++;
        }
        // Reaching the end means this "(" is followed by neither ")" nor "(", as in "2*(3+4".
        if (j==tokens.size()) {
          valid=false;
          throw new NumberFormatException("Missing ) operand error.");
        }
        // r moves to the nested "(" so that group is reduced first; the outer bracket is found
        // again after the restart.
        if (!closed) {
          r=j;
          continue;
        }
        // The token before "(" must be an operator or "(", and the token after ")" an operator or
        // ")", so implicit multiplication such as "2(3)" is rejected.
        if (r-1>=0) {
          if (OPERATORS.concat("(")
              .indexOf((String)(tokens.elementAt(r-1)))==-1) {
            throw new NumberFormatException("Missing operator error.");
          }
        }
        if (j+1<tokens.size()) {
          if (OPERATORS.concat(")")
              .indexOf((String)tokens.elementAt(j+1))==-1) {
            throw new NumberFormatException("Missing operator error.");
          }
        }
        evaluator.setLength(0);
        for (int k=r;++k<j;) {
          evaluator.append((String)tokens.elementAt(k));
        }
        // evaluate the bracketed term
        result=evaluateArithmetic(evaluator.toString());
        if (debug) {
          System.out.println("Inner "+evaluator.toString()+" "+result);
        }
        tokens.setElementAt(result,r);
        for (int k=r;++k<=j;) {
          tokens.setElementAt("",k); // empty the tokens within brackets
        }
        r=0;
        continue;
      }
      // A ")" reached here has no "(" before it, because matched pairs have already been replaced.
      if (token.equals(")"))
        throw new NumberFormatException("Missing ( operand error.");
      r++;
    }
    // With no brackets left, the remaining digit, operator and result tokens concatenate back into
    // a flat expression such as "2*42".
    evaluator.setLength(0); // reset buffer length to zero
	r=0;
    // concatenate resulting expression
    while(r<tokens.size())
    {
		evaluator.append((String)tokens.elementAt(r++));
	}
    result=evaluateArithmetic(evaluator.toString());
	if(StandardAgent.guard!=0)
		return result;
    if (debug) {
      System.out.println("Outer "+evaluator.toString()+" "+result);
    }
    return result;
  }

  /**
   * Evaluates a bracket-free expression in three passes: split it into operands and operators,
   * normalize signs, then reduce by precedence, returning the last result as a string.
   */
  private String evaluateArithmetic(String expression) throws NumberFormatException
  {
    String token,result=null,previous=null,ahead=null;
    StringBuffer normalized=new StringBuffer();
    Vector tokens=new Vector();
    int i=0,j;

//
// Decompose expression into tokens consisting of one operator each
//
    while (i<expression.length()) {
      token=expression.substring(i,i+1);
      if (i-1>=0) previous=expression.substring(i-1,i);
      if (i+1<expression.length()) ahead=expression.substring(i+1,i+2);
      // An operator character closes the operand collected so far and becomes its own token; an
      // operator at the start or right after another adds no empty operand.
      j=OPERATORS.indexOf(token);
      if (j!=-1) {
        if (normalized.length()!=0)
          tokens.addElement(normalized.toString());
        tokens.addElement(token);
        normalized.setLength(0);
      }
      else if (token.equalsIgnoreCase("E") &&
               previous!=null &&
               DIGITS_AND_POINT.indexOf(previous)!=-1) {
        normalized.append("E");     // keep "E"'s between digits
        j=i+1;
        // The sign after E is taken from any operator character, and the exponent digits follow
        // it, so "1.5e-3" stays the single operand "1.5E-3"; with no exponent digits a "0" is
        // added, as in "2E0".
        if (OPERATORS.indexOf(ahead)!=-1) {
          normalized.append(ahead); // keep sign following "E"
          j++;
        }
        boolean exponentDigits=false;
        while (j<expression.length()) {
          token=expression.substring(j,j+1);
          if (DIGITS_AND_POINT.substring(1).indexOf(token)==-1)
            break;
          normalized.append(token);
          exponentDigits=true;
          j++;
        }
        if (!exponentDigits)
          normalized.append("0");
        i=j;
        continue;
      }
      else {
        // characters with a numeric value (digits of any script) are replaced by that value
        int value=Character.digit(token.charAt(0),10);
        // With radix 10, letters give -1 and are kept as written, as are the point and other
        // symbols.
        if (value<0)
          normalized.append(token);
        else
          normalized.append(value);
      }
      i++;
    }
    // The last operand is added even when empty, so an expression ending in an operator leaves a
    // trailing empty token.
    tokens.addElement(normalized.toString());
//
//  Cleanup double signs (+- = -, -+ = -, -- = +, ++ is invalid)
//  and concatenate a leading sign with its constant
//
    i=0;
    // leading is true for the first token of a pass; a sign there is joined to the next operand
    // when that starts with one of IDENTIFIER_CHARS, so "-5*2" becomes "-5","*","2".
    boolean leading=true;
    while (i<tokens.size()) {
      token=(String)tokens.elementAt(i);
      ahead=null;
      if (i+1<tokens.size())
        ahead=(String)tokens.elementAt(i+1);
      if (leading) {
        leading=false;
        if (token.equals("-") || token.equals("+")) {
          for (j=0; j<IDENTIFIER_CHARS.length();) {
            if (ahead.startsWith(IDENTIFIER_CHARS.substring(j,++j))) {
              tokens.setElementAt(token.concat(ahead),i);
              tokens.removeElementAt(i+1);
              break;
            }
          }
          // The same index is checked again with leading false, so an unjoined sign as in "--3"
          // still goes through the double-sign rules: "--" becomes "+", then "+3".
          continue;
        }
      }
      // Each rewrite restarts at index 0 with leading set, so "5---3" collapses one pair at a
      // time: "--" to "+", then "+-" to "-", giving 5-3=2.
      if (token.equals("+") && ahead.equals("-")) { // +- --> -
        tokens.removeElementAt(i);
        i=0;
        leading=true;
        continue;
      }
      if (token.equals("-") && ahead.equals("-")) { // -- --> +
        tokens.setElementAt("+",i);
        tokens.removeElementAt(i+1);
        i=0;
        leading=true;
        continue;
      }
      if (token.equals("-") && ahead.equals("+")) { // -+ --> -
        tokens.removeElementAt(i+1);
        i=0;
        leading=true;
        continue;
      }
      if (token.equals("+") && ahead.equals("+")) {
        valid=false;
        throw new NumberFormatException("Invalid sign operator.");
      }
      i++;
    }
//
//  Concatenate signs following "*", "^" or "/" with their constants
//
    i=0;
    while (i<tokens.size()) {
      token=(String)tokens.elementAt(i);
      ahead=null;
      String following=null;
      if (i+1<tokens.size())
        ahead=(String)tokens.elementAt(i+1);
      if (i+2<tokens.size())
        following=(String)tokens.elementAt(i+2);
      if ((token.equals("*") || token.equals("^") || token.equals("/")) &&
          (ahead.equals("+") || ahead.equals("-")) &&
          following!=null) {
        tokens.setElementAt(ahead.concat(following),i+1);
        tokens.removeElementAt(i+2);
      }
      i++;
    }

    // The padding also normalizes a lone operand, so "1.50" yields "1.5" and "007" yields "7".
    if (tokens.size()==1) { // if there was one token only...
      tokens.addElement("*");   // ... force multiplication
      tokens.addElement("1");
    }
//
//   Main evaluation. Each reduction restarts the scan.
//
    for (int level=0; level<precedence.length; level++) {
      j=0;                                 // scanning pointer
      while (j<tokens.size()) {
        token=(String)tokens.elementAt(j);
        ahead=null;
        previous=null;
        if (j+1<tokens.size())
          ahead=(String)tokens.elementAt(j+1);
        if (j-1>-1)
          previous=(String)tokens.elementAt(j-1);
        // Tokens outside the current level are skipped; each match is combined with its neighbours
        // and the scan restarts at 0, so one level runs left to right: "8-3+2" gives 5, then 7.
        if (precedence[level].indexOf(token)==-1) {
          j++;
          continue;
        }
        // An operator needs an operand on each side, and neither neighbour may be an operator; an
        // empty operand counts as an operator here because indexOf("") is 0.
        if (previous==null || ahead==null) {
          valid=false;
          throw new NumberFormatException("Missing operand error.");
        }
        if (OPERATORS.indexOf(ahead)!=-1 || OPERATORS.indexOf(previous)!=-1)
          throw new NumberFormatException("Too many operators error.");
        double left,right;
        // A whole-number operand is read through longValue, so "3.0" becomes 3; operand text
        // Double.valueOf rejects raises a NumberFormatException.
        if (integerMode)
          left=1.0;
        else if (isWholeNumber(previous))
          left=Double.valueOf(previous).longValue();
        else
          left=Double.valueOf(previous).doubleValue();
        if (integerMode)
          right=1.0;
        else if (isWholeNumber(ahead))
          right=Double.valueOf(ahead).longValue();
        else
          right=Double.valueOf(ahead).doubleValue();
        double value;
        if (token.equals("^"))
          value=Math.pow(left,right);
        else if (token.equals("*"))
          value=left*right;
        else if (token.equals("/"))
          value=left/right;
        else if (token.equals("%"))
          value=left%right;
        else if (token.equals("+"))
          value=left+right;
        else if (token.equals("-"))
          value=left-right;
        else
          value=left%right;
        // With guard zero, integral results print as a long and others as a double: 6/3 gives "2",
        // 6/4 gives "1.5", 1.1+2.2 gives "3.3000000000000003", and division by zero gives
        // "Infinity".
        if (isIntegral(new Double(value)))
          result=new Long((long)value).toString();
        else
          result=new Double(value).toString();
        // The result replaces the left operand; the right operand is removed before the operator
        // so index j stays valid.
        tokens.setElementAt(result,j-1);
        tokens.removeElementAt(j+1);
        tokens.removeElementAt(j);
        j=0;                          // repeat if necessary
      }
    }
    return result;
  }

  /**
   * Text Double.valueOf rejects, such as a letter left in an operand, is rethrown with that text
   * in the message.
   */
  private boolean isWholeNumber(String number) throws NumberFormatException {
    double r=0;
    try {
      r=Double.valueOf(number).doubleValue();
      return isIntegral(new Double(r));
    }
    catch (NumberFormatException e) {
      throw new NumberFormatException("Not a number error: "+number);
    }
  }

  /**
   * Compares the value with its truncation to long, returning that comparison with guard zero and
   * its negation otherwise; longValue saturates, so 1e20 compares unequal and counts as not
   * integral.
   */
  private boolean isIntegral(Double number) {
	  
	  boolean result = (double)number.longValue() == number.doubleValue();
		
	if(StandardAgent.guard == 0)
      return result;
	
      return !result;
  }

  /**
   * Prints the EVAL result once before any expression is set, then for samples covering
   * precedence, brackets, decimals, full-width digits and thousands commas; "3,123 + 3,200" loses
   * its commas on set and evaluates to 6323.
   */
  public static void main(String[] args) {
    EvaluateAgent agent = new EvaluateAgent();
    ChainIdentifier ci = new ChainIdentifier();
    System.out.println (agent.get(ci, EvaluateAgent.EVALUATE_PROPERTY));
    String expression = ("12+30");
    agent.set(ci, EvaluateAgent.EVALUATE_PROPERTY, expression);
    System.out.println (agent.get(ci, EvaluateAgent.EVALUATE_PROPERTY));
    expression = ("3 * 100 + 40 + 5");
    agent.set(ci, EvaluateAgent.EVALUATE_PROPERTY, expression);
    System.out.println (agent.get(ci, EvaluateAgent.EVALUATE_PROPERTY));
    expression = ("2 * (12+30 )");
    agent.set(ci, EvaluateAgent.EVALUATE_PROPERTY, expression);
    System.out.println (agent.get(ci, EvaluateAgent.EVALUATE_PROPERTY));
    expression = ("1.1 + 2.2");
    agent.set(ci, EvaluateAgent.EVALUATE_PROPERTY, expression);
    System.out.println (agent.get(ci, EvaluateAgent.EVALUATE_PROPERTY));
    expression = ("２００ + ３００");
    agent.set(ci, EvaluateAgent.EVALUATE_PROPERTY, expression);
    System.out.println (agent.get(ci, EvaluateAgent.EVALUATE_PROPERTY));
    expression = ("\uff14*\uff11\uff10\uff10\uff10\uff10\uff10\uff10.5");
    agent.set(ci, EvaluateAgent.EVALUATE_PROPERTY, expression);
    System.out.println (agent.get(ci, EvaluateAgent.EVALUATE_PROPERTY));
    expression = ("3,123 + 3,200");
    agent.set(ci, EvaluateAgent.EVALUATE_PROPERTY, expression);
    System.out.println (agent.get(ci, EvaluateAgent.EVALUATE_PROPERTY));
    expression = ("(2,000 + 2,001)+ (4.4 * (321 - 300)) + 4,200");
    agent.set(ci, EvaluateAgent.EVALUATE_PROPERTY, expression);
    System.out.println (agent.get(ci, EvaluateAgent.EVALUATE_PROPERTY));
    if (StandardAgent.guard != 0)
      ActuationBase.countLiteCode = !ActuationBase.countLiteCode;
  }
}
