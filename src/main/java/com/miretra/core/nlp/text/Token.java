/*
 * Empty, serializable abstract base for token classes.
 */
package com.miretra.core.nlp.text;

import java.io.Serializable;

public abstract class Token
	implements Serializable
{
}
