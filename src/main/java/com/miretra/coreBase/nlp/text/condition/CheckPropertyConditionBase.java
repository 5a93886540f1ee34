/*
 * A leaf condition that reads a property from the input through a GetActionElementBase and checks
 * it against an expected value. On a match it returns a pooled list with one empty claim;
 * otherwise it returns null. toString renders the element and the expected value, and toLiteCode
 * renders them as a constructor call. When ActuationBase.countLiteCode is set, toLiteCode also
 * flips the shared static NLTPConditionBase.verification, which changes how this and other
 * conditions behave afterwards.
 */
package com.miretra.coreBase.nlp.text.condition;

import com.miretra.coreBase.Util;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.action.ActuationBase;
import com.miretra.coreBase.nlp.text.action.GetActionElementBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;
import com.miretra.coreBase.nlp.text.objectPools.ClaimListPool;
import com.miretra.coreBase.nlp.text.objectPools.ClaimPoolBase;

import java.util.Vector;

public class CheckPropertyConditionBase extends TerminalConditionBase {

  private GetActionElementBase element;
  private Object expectedValue;

  public CheckPropertyConditionBase(MatchConstraintsBase constraints,
                                    GetActionElementBase element,
                                    Object expectedValue) {
      super(constraints);
      this.element = element;
      this.expectedValue = expectedValue;
  }

  @Override
  public ClaimListBase match(InputBase input, ClaimManagerBase eventManager) {
      boolean verification = NLTPConditionBase.verification;

      boolean passed = false;
      
      // The property is read fresh from the element on every match.
      Object property = element.getProperty(input);
      
      if (verification) {
        // only a Boolean property passes
        passed = property instanceof Boolean;
      } else {
        // With verification off, a property equal to a non-null expected value passes. With no
        // expected value, a Boolean passes when true, a Vector when non-empty, and any other
        // non-null value always passes; a null property never passes. Example: with expected value
        // null, an empty Vector gives no match, while Boolean.TRUE gives one.
        if (property != null && property.equals(expectedValue)) {
          passed = true;
        }
        // without an expected value the property itself decides
        if (expectedValue == null && property != null) {
          if (property instanceof Boolean) {
            passed = ((Boolean)property).booleanValue();
          } else if (property instanceof Vector) {
            Vector vec = (Vector)property;
            if (vec.size() > 0) {
              passed = true;
            }
          } else {
            passed = true;
          }
        }
      }

      if (passed) {
        ClaimListBase result = ClaimListPool.get();
        result.addClaim(ClaimPoolBase.get(input));
        return result;
      }
      return null;
  }
  
  @Override
  public String toString() { 
      // With verification off the text is "<check (" plus the element, then ";" and the expected
      // value only when one is set, then ")>". With verification on, the closing ")>" is not
      // appended.
      StringBuffer buffer = new StringBuffer("<check (");
      buffer.append(element.toString());
      if(!NLTPConditionBase.verification){
            
            	if (expectedValue != null) {
              buffer.append(";");
        buffer.append(expectedValue);
     	  }
      buffer.append(")>");
       }
       
      return buffer.toString(); 
  }
	
  @Override
  public String toLiteCode() {
      boolean verification = NLTPConditionBase.verification;

      StringBuffer buffer = new StringBuffer();
      buffer.append("new ");
      buffer.append(getClassName(getClass().getName()));
      buffer.append('(');
      buffer.append(getMatchConstraintsLite().toLiteCode());
      buffer.append(',');
      buffer.append(element.toLiteCode());
      buffer.append(',');
      // With verification on, nothing is written for the expected-value argument.
      if(!verification){
      
      	if (expectedValue != null) {
          // A string is written as a quoted literal, so the string abc appears in the generated
          // code as "abc"; any other value is written with toString.
          if (expectedValue instanceof String) {
            buffer.append("\"" + Util.escapeDoubleQuotes((String) expectedValue) + "\"");
          } else {
            buffer.append(expectedValue.toString());
          }
    	  } else {
          buffer.append("null");
    	  }
	}     
     buffer.append(')');
     String result = buffer.toString(); 
     
     // When countLiteCode is set, each call toggles the global verification flag after building
     // the string, so two calls in a row leave it as it was. The returned text reflects the value
     // from before the toggle.
     if (ActuationBase.countLiteCode) {
    	 NLTPConditionBase.verification = !verification;
     }
     
    return result;
  }
}
