package com.miretra.hint;

/**
 * A suggestion shown to the user: a short label and the natural-language command it stands for.
 */
public class Hint {

    private String label;

    private String command;

    public Hint(String label, String command) {
        this.label = label;
        this.command = command;
    }

    public String getLabel() {
        return label;
    }

    public String getCommand() {
        return command;
    }
}
