/*
 * Empty serializable root type that TextTokenBase and other tokens extend.
 */
package com.miretra.coreBase.nlp.text;

import java.io.Serializable;

public abstract class TokenBase implements Serializable {
}
