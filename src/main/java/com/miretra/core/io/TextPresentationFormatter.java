/*
 * Sets up a presentation formatter named "text" that formats explanations with
 * ExplanationTextRefImpl. Its equality check builds on the inherited comparison and adds three
 * fields: explanationFile, displayFile and addXml.
 */
package com.miretra.core.io;

import com.miretra.core.agents.FileProperty;
import com.miretra.explanation.ExplanationTextRefImpl;
import com.miretra.utils.log.LogManager;

/**
 * A class used to format the output text positions for the Text Agent.
 *
 */
public class TextPresentationFormatter extends PresentationFormatterBase {

    private static final LogManager logger = new LogManager(TextPresentationFormatter.class);

    /** Constructor */
    public TextPresentationFormatter() {
        super();
        // The constructor adds the explanation formatter and the name "text" on top of whatever
        // the base constructor set up.
        setExplanationFormatter(new ExplanationTextRefImpl());
        name = "text";
    }

    /**
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o)
    {
        // The base comparison must pass first. Only then are the type and the three fields
        // checked, so an object the base rejects is unequal whatever its field values.
        if(super.equals(o))
        {
            if (!(o instanceof TextPresentationFormatter))

                return false;

            TextPresentationFormatter p = (TextPresentationFormatter) o;

            // Each field is compared in a null-safe way: two nulls match, a null against a value
            // does not, and otherwise the field's own equals decides.
            if(explanationFile == null)
            {
                if(p.explanationFile != null)
                {
                    return false;
                }
            }
            else
            {
                if (!explanationFile.equals(p.explanationFile))

                    return false;
            }

            if(displayFile == null)
            {
                if(p.displayFile != null)
                {
                    return false;
                }
            }
            else
            {
                if (!displayFile.equals(p.displayFile))

                    return false;
            }

            if(addXml == null)
            {
                if(p.addXml != null)
                {
                    return false;
                }
            }
            else
            {
                if (!addXml.equals(p.addXml))

                    return false;
            }

            return true;
        }

        return false;
    }


}
