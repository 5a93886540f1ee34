package com.miretra.templates;

import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.RunParameters;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 *  A class that parses a template and creates the instantiated policies.  
 */
public class TemplateParser
{
    private static TemplateParser instance =
    	new TemplateParser();

    /**
     * Loaded once when the singleton is created; a missing bundle fails class initialization.
     */
    private ResourceBundle resourceBundle =
            ResourceBundle.getBundle("com.miretra.resources.TemplatizedAgentEditor");
    
    private TemplateParser()
    {
    }
    
    public static TemplateParser getInstance()
    {
    	return instance;
    }
    
    /**
     *  Parses a template, including any inherited template, into a policy string.
     *  This method is used for both parsing templates to form policies and validating a template.
     *  @param textString Template to parse
     *  @param templateFileName File name of the template, its parent directory is used
     *  to resolve inherited templates
     *  @param templateProperties Map of template property name/templateproperty pairs of template
	 *  @param currentAgent The agent that the template is set to
     *  @param testValidationOnly true when only validating the template
     */
    private String parseWithInheritance(String textString, 
    		String templateFileName, Map templateProperties, 
            TemplatizedAgent currentAgent, boolean testValidationOnly)
        throws TemplateParseException, TemplatePropertyException,
        	TemplateInheritanceException {
        
    	String parentDirectory = new File(templateFileName).getParent();
        // A name without a directory part falls back to RunParameters.SEPERATOR as the base
        // directory.
        if (parentDirectory == null) {
            parentDirectory = RunParameters.SEPERATOR;
        }
        
        StringBuffer policyStringBuffer = new StringBuffer();
        TemplateInheritanceParser.InheritanceInfo inheritanceInfo;
        TemplatePolicyParser policyParser;
        TemplateTokenizer tokenizer = new TemplateTokenizer(textString);
        // Inheritance, properties and policies are read in this order from one token stream. Each
        // step consumes its tokens, so reordering them breaks parsing.
        inheritanceInfo =
            TemplateInheritanceParser.parseInheritanceInfo(
                parentDirectory, tokenizer.tokenManager);
        // The property list is discarded. Parsing properties here only advances the tokens, while
        // values come from templateProperties.
        TemplatePropertyParser templatePropertyParser =
            new TemplatePropertyParser(tokenizer.tokenManager,
                new ArrayList(), currentAgent);
        while (templatePropertyParser.parseNextProperty() != null);
        tokenizer.tokenManager.skipWhiteSpace();
        policyParser = new TemplatePolicyParser(
            tokenizer.tokenManager, templateProperties, currentAgent, testValidationOnly);
        
        // The template's own policies are parsed even when it inherits. The result is then thrown
        // away, but syntax errors in its own text surface here with their real position.
        while (policyParser.parseNextPolicy() != null) {
            policyStringBuffer.append(policyParser.policies);
        }
        
        //  if we are not inheriting anything, just return string
        if (inheritanceInfo == null)
        	return policyStringBuffer.toString();
        else
        {
        	//  inheritance case
        	
            policyStringBuffer = new StringBuffer();

            TemplateInheritanceParser inheritanceParser =
                new TemplateInheritanceParser(parentDirectory, currentAgent);
            
            //  build the full template including the inherited content
            String inheritedTextString =
                inheritanceParser.getFullTemplate(textString, templateFileName);
            // The merged text is tokenized from the start and parsed only for policies.
            TemplateTokenizer fullTokenizer = new TemplateTokenizer(inheritedTextString);
            fullTokenizer.tokenManager.skipWhiteSpace();
            TemplatePolicyParser fullParser = new TemplatePolicyParser(
                fullTokenizer.tokenManager, templateProperties, currentAgent, testValidationOnly);
            
            // Errors in the merged text are rethrown as inheritance errors naming the inherited
            // template; the original position is lost.
            MessageFormat form = new MessageFormat(
                resourceBundle.getString("template.inheritanceErrorMsg"));
            Object[] args = new Object[1];
            args[0] = inheritanceInfo.getTemplateName();
            try {
                while (fullParser.parseNextPolicy() != null) {
                    policyStringBuffer.append(fullParser.policies);
                }
            } catch (TemplatePropertyException e) {
            	throw new TemplateInheritanceException(form.format(args));
            } catch (TemplateParseException e) {
            	throw new TemplateInheritanceException(form.format(args));
            }
            return policyStringBuffer.toString();
        }
    }

    /**
     *  Parses a template, including any inherited template, into a policy string.
	 *  
     *  @param templateString Template to parse
     *  @param templateFileName File name of the template
     *  @param templateProperties Map of template property name/templateproperty pairs of template
	 *  @param currentAgent The agent that the template is set to
     */
    public String parseTemplate(String templateString, String templateFileName,
    		Map templateProperties, TemplatizedAgent currentAgent)
        throws TemplateParseException, TemplatePropertyException,
        	TemplateInheritanceException {
    	
    	return parseWithInheritance(templateString, templateFileName, templateProperties,
    		currentAgent, false);
    }

    // true if given template is valid, throws exception otherwise
    public boolean isValidTemplate(String templateString, String templateFileName,
    		Map templateProperties, TemplatizedAgent currentAgent)
        throws TemplateParseException, TemplatePropertyException,
        	TemplateInheritanceException {

        // Invalid templates throw, so true is the only value ever returned.
        parseWithInheritance(templateString, templateFileName, templateProperties,
            currentAgent, true);
    	return true;
    }

    /** 
     *  Tests the given template for validity.
     *  @param templateString The string of the file template being validated
     *  @param parentAgent The agent the template is tested for
     *  @throws TemplateParseException if error occurs parsing template 
     *  @throws TemplatePropertyException if do not recognize properties
     */
    public void isValidTemplate(String templateString, TemplatizedAgent parentAgent)
        throws TemplateParseException, TemplatePropertyException {

        //  add a sample children property
        AgentAddressListTemplateProperty children = new AgentAddressListTemplateProperty("children");        
        // Three placeholder addresses fill "children" so templates that reference children can be
        // checked without real agents. Inheritance is not handled by this overload.
        List testList = new ArrayList();
        testList.add(new AgentAddress("A1", "class", "domain"));
        testList.add(new AgentAddress("A2", "class", "domain"));
        testList.add(new AgentAddress("A3", "class", "domain"));
        children.setValue(testList);

        TemplateTokenizer tokenizer = new TemplateTokenizer(templateString);
        List properties = new ArrayList();
        properties.add(children);
        TemplatePropertyParser templatePropertyParser =
            new TemplatePropertyParser(tokenizer.tokenManager, properties, parentAgent);
        while (templatePropertyParser.parseNextProperty() != null);
        TemplatePolicyParser policyParser = new TemplatePolicyParser(
            tokenizer.tokenManager, properties, parentAgent, false);
        while (policyParser.parseNextPolicy() != null);
    }

    /** 
     *  Gets the properties of the given template
     *  @param templateString The string of the file template to get properties
     *  @param parentDirectory The parent directory of the file's context to determine relative path names
     *  @param currentAgent current agent
     *  @throws com.miretra.templates.TemplateParseException if parsing errors occur
     *  @throws com.miretra.templates.TemplatePropertyException if getting property errors occur
     *  @throws com.miretra.templates.TemplateInheritanceException if inheritance errors occur
     *  @return List of properties found in template
     */
    public List getTemplateProperties(String templateString, String parentDirectory, 
    		TemplatizedAgent currentAgent) 
        throws TemplateParseException, TemplatePropertyException,
        	TemplateInheritanceException {
    	
    	// A null or empty template gives an empty list.
    	List properties = new ArrayList();
    	
    	//  verify template not null or null length
        if (templateString == null)
            return properties;
        if (templateString.length() == 0)
            return properties;
        
        //  tokenize the template string
        TemplateTokenizer tokenizer = new TemplateTokenizer(templateString);
        
        //  parse the inheritance information out of the template if any
        TemplateInheritanceParser.InheritanceInfo inheritanceInfo =
            TemplateInheritanceParser.parseInheritanceInfo(
                parentDirectory,
                tokenizer.tokenManager
            );
        
        TemplatePropertyParser templatePropertyParser =
            new TemplatePropertyParser(
                tokenizer.tokenManager,
                properties,
                currentAgent
            );
        
        //  parse each property found
        while (templatePropertyParser.parseNextProperty() != null);
        
        //  no inheritance, return the template's own properties
        if (inheritanceInfo == null)
        	return properties;
        
        // When the template inherits, the list filled above is discarded and the inherited
        // parser's result is returned. Errors in the template's own properties have already been
        // thrown.
        TemplateInheritanceParser inheritanceParser =
            new TemplateInheritanceParser(parentDirectory, currentAgent);

        MessageFormat form = new MessageFormat(
            resourceBundle.getString("template.inheritanceErrorMsg"));
        Object[] args = new Object[1];
        args[0] = inheritanceInfo.getTemplateName();
        // Property or parse errors from the inherited content are reported as one inheritance
        // error naming the inherited template.
        try {

        	//  parse inherited properties
        	return inheritanceParser.getTemplateProperties(templateString);

        } catch (TemplatePropertyException e) {
            throw new TemplateInheritanceException(form.format(args));
        } catch (TemplateParseException e) {
            throw new TemplateInheritanceException(form.format(args));
        }
       
    }
  
}  //  end class TemplateParser
