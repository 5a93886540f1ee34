package com.miretra.resources;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle for the presentation formatters (core.io.PresentationFormatterBase).
 */
public class PresentationFormatterBase extends ListResourceBundle {

    private Object[][] contents = {
        // Synonyms of the choice numbers ("1", "2", ...) of numbered questions; looked up in the
        // application folder, then in the resources directory.
        { "numberedListSynonymFileName", "numberedList.synonym" },
        // Editor class names for the two file properties. No such editor is part of this build,
        // so none is named and the default editor applies.
        { "resultDisplayEditor", "" },
        { "explanationEditor", "" },
    };

    public Object[][] getContents() {
        return contents;
    }
}
