package com.miretra.core.io;

/**
 * Display information about a field including: the displayable name, the
 * order in which it is to be displayed, and whether or not it is a form
 * field.
 */
public class DisplayInfo {
    String path = "";
    boolean formField = false;
    String displayName  = "";
    boolean displayable = false;
    int order = 0;
    
    /**
     * A null display name is derived from the path through seperatePath. An empty string is kept
     * as given.
     */
    public DisplayInfo(boolean displayable, String displayName, boolean formField, String path, int order) {
        this.formField = formField;
        this.path = path;
        
        if (displayName != null) {
            this.displayName = displayName;
        } else {
            this.displayName = ResultDisplayFormatter.seperatePath(path);
        }
        
        this.displayable = displayable;
        this.order = order;
    }
    
    public boolean isDisplayable() {
        return displayable;
    }
    public String getDisplayName() {
        return displayName;
    }
    public boolean isFormField() {
        return formField;
    }
    public String getPath() {
        return path;
    }
    public int getOrder() {
        return order;
    }
}
