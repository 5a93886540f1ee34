/*
 * Holds a template's name and its template text; the name is fixed when the object is built, while
 * the text can later be replaced.
 */
package com.miretra.templates;

import com.miretra.utils.log.LogManager;

/**
 * Class represents a named template and its template string.
 */
public class Template
{
    /**Logger*/
    private static LogManager logger=new LogManager(Template.class); 

    private String name;
    private String templateString;


    public Template(String name,String templateString)
    {
        super();
        this.name=name;
        this.templateString=templateString;
    }


    public String getName()
    {
        return name;
    }


    public String getTemplateString()
    {
        return templateString;
    }


    /**
     * Replaces the text in place, so every holder of this object sees the new string.
     */
    public void setTemplateString(String templateString)
    {
        this.templateString = templateString;
    }

}
