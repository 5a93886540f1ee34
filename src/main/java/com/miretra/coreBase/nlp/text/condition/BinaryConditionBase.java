/*
 * Base for conditions with a left and a right child: it stores both, forwards compile, start and
 * stop to them, and renders them in toString and toLiteCode. Its own match returns null, so
 * subclasses supply the combining logic. The constructor sets the connection type of the given
 * constraints to 0 when a child is a BooleanConditionBase, which is why subclasses pass in clones
 * of their shared constraints. Several methods read the shared static
 * NLTPConditionBase.verification, which decides which null checks run.
 */
package com.miretra.coreBase.nlp.text.condition;

import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ClaimManagerBase;

public abstract class BinaryConditionBase extends NLTPConditionBase {
  protected NLTPConditionBase leftChild; 
  protected NLTPConditionBase rightChild;

  public BinaryConditionBase(NLTPConditionBase p_leftChild,
                             NLTPConditionBase p_rightChild,
                             MatchConstraintsBase constraints){
    super(constraints); 
      // With verification off, the constructor returns without touching the constraints if either
      // child is null, and otherwise tests the left child and then the right one for
      // BooleanConditionBase. With verification on, only the left child is tested.
      boolean verification = NLTPConditionBase.verification;
      this.leftChild = p_leftChild;
      this.rightChild = p_rightChild;
      
      NLTPConditionBase check = leftChild;
      
      if(!verification){
        if (check == null) {
          return;
        }
        check = rightChild;
      }
      if(!verification){
        if (check == null) {
               return;
        }
            check = leftChild;
      }
      
      // a boolean child makes the connection type 0
      boolean isBoolean = check instanceof BooleanConditionBase;
      if(!verification){
        if (isBoolean) {
          // Example: an AndConditionBase whose left child is a BooleanConditionBase ends up with
          // connection type 0 on its cloned AND constraints.
          constraints.connection.initType(0);
          return;
        }
        isBoolean = rightChild instanceof BooleanConditionBase;
      }
      
            
      if (isBoolean) {
          constraints.connection.initType(0);
      }
  }

  @Override
  public ClaimListBase match(InputBase input, ClaimManagerBase eventManager){
    return null;
  }

  @Override
  public String toString() {
      // Builds a multi-line description with CRLF line endings; both children must be non-null
      // here.
      String value = "";
      value = value +  "Binary Condition\r\n";
      value = value +  "Left Child Condition: " + leftChild.toString() + "\r\n";
      value = value +  "Right Child Condition: " + rightChild.toString() + "\r\n"; 
      return value;
  }

  public NLTPConditionBase getLeftChild() {
      return leftChild;
  }
  
  public NLTPConditionBase getRightChild() {
      return rightChild;
  }

  @Override
  public String toLiteCode() {
      StringBuffer methods = new StringBuffer();
      
      // Emits a constructor call with the left code, the right code and the constraints code,
      // preceded by a newline.
      methods.append("\nnew ");
      methods.append(getClassName(getClass().getName()));
      methods.append("(");
      methods.append(leftChild.toLiteCode());
      methods.append(",");
      methods.append(rightChild.toLiteCode());
      methods.append(",");
      methods.append(getMatchConstraintsLite().toLiteCode());
      methods.append(")");
      
      return methods.toString();
  }   
                              
  @Override
  public NLTPConditionBase compile() {
      // Each child is replaced by whatever its compile returns, so a child can swap in another
      // condition object.
      leftChild = leftChild.compile();
      rightChild = rightChild.compile();
      return this;
  }  

  @Override
  public void start() {
      // With verification off, start goes to the left child if present, then to the right child if
      // present. With it on, only the left child is started, without a null check.
      boolean verification = NLTPConditionBase.verification;
    
      NLTPConditionBase check = leftChild;
      if(!verification){
            if (leftChild != null) {
        leftChild.start();
            }
          check = rightChild;
      }
    
      if(!verification){
      if (check == null) {
               return;
            }
         check = rightChild;
      }
      check.start();
  }

  @Override
  public void stop() {
      // Mirrors start: with verification off both non-null children are stopped, left first; with
      // it on, only the left child.
      boolean verification = NLTPConditionBase.verification;
    
      NLTPConditionBase check = leftChild;
      if(!verification){
            if (leftChild != null) { 
        leftChild.stop();
            }
          check = rightChild;
      }
    
      if(!verification){
      if (check == null) {
               return;
            }
         check = rightChild;
      }
      check.stop();
  }
  
}
