/*
 * Token type built from a byte code or a type name, with byte codes above 4 mapped back to a
 * custom type name.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.TokenTypeBase;

import java.io.Serializable;
import java.util.Iterator;

public class TokenType  extends TokenTypeBase implements Serializable {



  public TokenType(byte b) {
    super(b);
    // Scans the inherited types map for a name whose code equals b; when several names match, the
    // last one iterated is kept.
    if(b>4) {
      Iterator<String> it = types.keySet().iterator();
      while(it.hasNext()) {
    	  String t = it.next();
        if(types.get(t).intValue()==b) {
          customType = t;
        }
      }
    }
  }

  public TokenType(String typeName) {
    super(typeName);
  }

}
