/*
 * A token whose equality and hash depend only on its text, extending the base token with a common
 * flag and a per-domain cache of accent-free lowercase text. Constructors take the type as a raw
 * byte or a TokenType, falling back to type 0 with a warning when the TokenType is null.
 */
package com.miretra.core.nlp.text;

import com.miretra.core.kernel.Domain;
import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TextToken extends TextTokenBase implements Serializable
{
    private boolean common;
    /**
     * Keyed by domain, with one entry added for each domain the first time it is requested.
     */
    private Map withoutAccentCache = new HashMap();

    private static LogManager log = new LogManager(TextToken.class);

    public TextToken(String text)
    {
        super(text);
                	            common = false;
    }

    public TextToken(String text, byte type, FocusBase fb)
    {
        super(text, type ,fb);
        // Types above 4 are still stored; the constructor only logs a warning.
        if(type > 4)
        {
            log.warn("TextToken constructor used with an unknown token type.");
        }
           	            common = false;
    }

    public TextToken(String text, TokenType type, FocusBase fb)
    {
        super(text, (type == null)?(byte) 0:type.getID() ,fb);
        if(type == null)
        {
            log.warn("TextToken constructor used with null TokenType. TokenTypeBase.WORD is used.");
        }
           	            common = false;
    }

    public TextToken(String text, TokenType type, int start)
    {
        // The end is inclusive, so "Tom" at start 4 spans 4 to 6.
        super(text, (type == null)?(byte) 0:type.getID() ,
              new Focus(start, start + text.length() - 1));
        if(type == null)
        {
            log.warn("TextToken constructor used with null TokenType. TokenTypeBase.WORD is used.");
        }
           	            common = false;
    }

    /**
     * True when marked with setCommon or when the text is shorter than the configured default
     * maximum; for example, with a maximum of 3, "an" counts as common.
     */
    public boolean isCommon()
    {
        return common || text.length() < ParserParameters.getDefaultCommonTokenMaxLength();
    }

    public void setCommon()
    {
        common = true;
    }

    public TokenType getTokenType()
    {
        return new TokenType(super.getTokenTypeByte());
    }

    public Focus getFocus()
    {
        // Returns a new Focus built from the stored one, not the field itself.
        return new Focus(focus);
    }

    public void setFocus(Focus f)
    {
        focus = f;
    }

    public String getWithoutAccent(Domain domain)
    {
        if(!withoutAccentCache.containsKey(domain))
        {
            String s = DomainDefaults.getDomainDefaults(domain).removeAccents(lowerCaseText);
            withoutAccentCache.put(domain, s);
            return s;
        }

        return (String) withoutAccentCache.get(domain);
    }

    /**
     * Type and focus are ignored, so tokens with the same text at different positions are equal;
     * hashCode follows the same rule.
     */
    public boolean equals(Object o)
    {
        return (o instanceof TextToken)?text.equals(((TextToken)o).text):false;
    }

    public int hashCode()
    {
        return (text == null)?0:text.hashCode();
    }

    public boolean equalsIgnoreCase(Object o)
    {
        return (o instanceof TextToken)
            ?lowerCaseText.equals(((TextToken)o).lowerCaseText):false;
    }
}
