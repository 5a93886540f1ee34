/*
 * Loads, holds and saves the text parser's settings as static state shared by the whole program. A
 * static initializer builds the defaults: claim pool, domain, fuzzy matcher, tokenizer and
 * actuation constructor. It then loads a locale-specific XML file and falls back to the plain
 * ParserParameters.xml. loadFromXMLElement copies each child element into the inherited parameters
 * table through putParameter, and saveToXMLElement writes the getters' current values back in the
 * same layout. Getters read that table and fall back to coded defaults, with integer settings
 * parsed from stored strings. The common-provider and actuation lookups build or substitute values
 * only in simulation mode.
 */
package com.miretra.core.nlp.text;

import com.miretra.core.kernel.Domain;
import com.miretra.core.kernel.RunParameters;
import com.miretra.core.nlp.text.action.XmlActuation;
import com.miretra.core.nlp.text.matcher.FuzzyMatcher;
import com.miretra.core.nlp.text.matcher.FuzzyStringComparer;
import com.miretra.core.nlp.text.matcher.RestrictedEditDistance;
import com.miretra.core.nlp.text.tokenProvider.FileBasedPatternsProvider;
import com.miretra.coreBase.nlp.text.ParserParametersBase;
import com.miretra.coreBase.nlp.text.TextTokenizerInterface;
import com.miretra.coreBase.nlp.text.claim.MatchCriteriaBase;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;
import com.miretra.coreBase.nlp.text.matcher.TokenMatcherBase;
import com.miretra.coreBase.nlp.text.objectPools.ClaimPoolBase;
import com.miretra.coreBase.nlp.text.tokenProvider.PatternsProviderInterface;
import com.miretra.utils.log.LogManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.text.Collator;
import java.text.MessageFormat;
import java.text.RuleBasedCollator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

/**
 * All fields and methods are static, so the class is used through its static methods and carries
 * no per-instance state.
 */
public class ParserParameters extends ParserParametersBase implements Serializable
{
   /**
    * Tag and attribute names used by both loadFromXMLElement and saveToXMLElement, so the
    * common-words file name is read and written under the same names.
    */
   public static String COMMON_WORDS_ELEMENT = "CommonWords";
   public static String COMMON_FILENAME_ATT  = "filename";

   private static LogManager                     log                      = new LogManager(ParserParameters.class);

   // parameters, commonPatternsProvider and commonFileTokenProvider are inherited from
   // ParserParametersBase, so its getters see what is loaded here.

   private static final ResourceBundle           exceptionBundle          = ResourceBundle.getBundle("com.miretra.resources.ExceptionResourceBundle");
   /**
    * Returned by getActuationClass when no Actuation element stored a class, or when the named
    * class could not be loaded.
    */
   public static final Class                     DEFAULT_ACTUATION_CLASS  = XmlActuation.class;
   /**
    * Fallback constructor; the static initializer takes the first public constructor that
    * reflection reports for the default actuation class.
    */
   public static final Constructor               DEFAULT_ACTUATION_CONSTRUCTOR ;
   /**
    * Current actuation constructor. loadActuation sets it, each load defaults it when still null,
    * and getNewActuation resets it to null when instantiation fails.
    */
   static Constructor                      actuationConstructor ;
   public static final Class                     DEFAULT_PRIORITY_CLASS   = BasePriority.class;
   public static final String                    PARSER_PARAMETERS_FILENAME  = "ParserParameters";
   public static final String                    PARSER_PARAMETERS_EXTENSION = ".xml";
   public static final String                    DEFAULT_COMMON_FILENAME     = "common.txt";
   public static final String                    CLASS                       = "class";
   public static final String                    ACTUATION_CLASS             = "ActuationClass";
   public static final String                    PRIORITY_CLASS              = "PriorityClass";
   /**
    * Supplies the domain name, under the AF_DOMAIN key, from which DEFAULT_DOMAIN is built.
    */
   private static final ResourceBundle        agentFrameBundle            ;
   /**
    * Domain passed to every matcher this class constructs.
    */
   public static final Domain               DEFAULT_DOMAIN               ;

   /**
    * Returned by getFuzzyMatcher until a FuzzyMatchers element stores a matcher; it holds a single
    * restricted edit distance comparer.
    */
   public static final FuzzyMatcher         DEFAULT_FUZZY_MATCHER        ;
   
   /**
    * Returned by getTokenizer whenever the configured tokenizer is null, including after the
    * Tokenizer class named in XML fails to load or instantiate.
    */
   public static final TextTokenizerInterface  DEFAULT_TOKENIZER ;

   //
   //
   // LOAD PARSER PARAMETER FILE
   //
   //
   static
   {
      // Installs the claim pool into the shared static slot before the rest of initialization
      // runs.
      ClaimPoolBase.claimPool = new ClaimPool();

      DEFAULT_ACTUATION_CONSTRUCTOR = XmlActuation.class
         .getConstructors()[0];

      agentFrameBundle = ResourceBundle
            .getBundle("com.miretra.resources.AgentFrameResourceBundle");
      DEFAULT_DOMAIN = new Domain(agentFrameBundle.getString("AF_DOMAIN"));
      DEFAULT_FUZZY_MATCHER = new FuzzyMatcher( DEFAULT_DOMAIN );
      DEFAULT_FUZZY_MATCHER.addComparer( new RestrictedEditDistance() );
      DEFAULT_TOKENIZER = new USEnglishTextTokenizer();
      defaultTokenizer = DEFAULT_TOKENIZER;

      // Loading sets the library directory from LibraryRoot, or to null when that element is
      // absent, so the current name is saved here and restored afterwards.
      String libraryDirName = RunParameters.getLibraryDirectoryName();
      load();
      RunParameters.setLibraryDirectory(libraryDirName);
      
      // Built only after load, so the substring matcher takes the loaded SubstringThreshold and
      // SubstringLeastLength rather than their coded defaults of 80 and 4.
      DEFAULT_TOKEN_MATCHERS       = new TokenMatcherBase[ 2 ];
      DEFAULT_TOKEN_MATCHERS[ 0 ]  = new NumericMatcher( DEFAULT_DOMAIN );
      DEFAULT_TOKEN_MATCHERS[ 1 ]  = new SubstringMatcher( getSubstringThreshold(), getSubstringLeastLength(), DEFAULT_DOMAIN );
      
   }
   
   /**
    * Returns the stored value as a String, or the marker text Unknown Property when the key is
    * null or unset. The marker is not a number, so getIntProperty turns it into its default.
    */
   private static String getProperty(String prop)
   {
      String result = "Unknown Property";
      if (prop != null)
      {
         result = (String) parameters.get(prop);
         if (result == null)
         {
            result = "Unknown Property";
         }
      }
      return result;
   }

   /**
    * Returns defaultVal when the setting is missing or not an integer. For example, an absent
    * Recursive Claim Limit gives Unknown Property, parsing it throws, and the result is 30.
    */
   private static int getIntProperty(String prop, int defaultVal)
   {
      int value = defaultVal;
      try
      {
         value = Integer.parseInt(getProperty(prop));
      }
      catch (NumberFormatException nfe)
      {
         value = defaultVal;
      }
      return value;
   }

   /**
    * Builds the locale-specific path and passes it to load(String), which falls back to the plain
    * file. For example, the default locale en_US gives ParserParameters_en_US.xml under the
    * properties directory.
    */
   public static void load()
   {
      Locale currentLocale = Locale.getDefault();
      String fileName = PARSER_PARAMETERS_FILENAME + "_"
            + currentLocale.toString();
      load(RunParameters.getPropertiesDirectory() + "/" + fileName
            + PARSER_PARAMETERS_EXTENSION);
   }

   /**
    * Applies the file's root element with hasDefaultsFile false, then stores fresh Match
    * Constraints and Match Criteria objects, replacing any earlier ones.
    */
   protected static void load(String xmlFilename)
   {
      Element rootElement = null;
      try
      {
         // The true flag requests a validating parse, so validation errors also throw and lead to
         // the fallback below.
         Document doc = new SAXBuilder(true)
               .build(new File(xmlFilename));
         if ((doc != null) && ((rootElement = doc.getRootElement()) != null))
         {
            ParserParameters.loadFromXMLElement(rootElement, false);
         }
      }
      catch (Exception de)
      {
         // Any exception reaches this point: a parse failure, or a failure inside
         // loadFromXMLElement when a required element is missing.
         log.error(de.getMessage());
         String fileName = PARSER_PARAMETERS_FILENAME + PARSER_PARAMETERS_EXTENSION;
         log.info("Error reading "
               + xmlFilename
               + " will load "
               + RunParameters.getPropertiesDirectory()
               + "/"
               + fileName
               + " instead.");
         // Retries once with the plain ParserParameters.xml. When the failing file already was
         // that one, the recursion stops and only the error is logged, so at most two files are
         // tried.
         if (!xmlFilename
               .equals(RunParameters.getPropertiesDirectory() + "/" + fileName))
         {
            load(RunParameters.getPropertiesDirectory() + "/" + fileName);
            // Returns at once because the nested call has already stored the match objects below.
            return;
         }
         else
         {
            MessageFormat mf = new MessageFormat(exceptionBundle
                  .getString("XML_PARSING_EXCEPTION"));
            Object[] msgArgs = { de.getMessage() };
            log.error(mf.format(msgArgs));
         }
      }

      ParserParameters.putParameter("Match Constraints",  new MatchConstraintsBase());
      ParserParameters.putParameter("Match Criteria",  new MatchCriteriaBase());
   }

   /**
    * Passes hasDefaultsFile true, so a missing common-words file gets a second provider attempt.
    */
   public static void loadFromXMLElement(Element el)
   {
      ParserParameters.loadFromXMLElement(el,true);
   }
   
   /**
    * Copies each known child of the root into the parameters table. putParameter ignores null
    * values, so the calls that pass null for an absent optional element leave any earlier value in
    * place, and the getter returns that value or its coded default. SubstringConditions,
    * CommonWords, TokenMatchers, Alphabet, Numeric, Symbols and Tokenizer must be present, because
    * each is dereferenced without a null check.
    */
   public static void loadFromXMLElement(Element el,boolean hasDefaultsFile)
   {
      // A null root means reload from the locale file, keeping the current library directory as
      // the static initializer does.
      if (el == null)
      {
         String libraryDirName = RunParameters.getLibraryDirectoryName();
         load();
         RunParameters.setLibraryDirectory(libraryDirName);
         return;
      }

      Namespace ns = el.getNamespace();
      Element element;

      // ErrorLogger only triggers a warning; nothing is read from it.
      if (el.getChild("ErrorLogger", ns) != null)
      {
         log.warn(exceptionBundle.getString("DEPRECATED_PARSER_PARAMETER_XML_ELEMENT")
               + ": ErrorLogger");
      }

      // Stored as the raw attribute string and parsed later by getComputationalExplosionThreshold.
      if ((element = el.getChild("ComputationalExplosion", ns)) != null)
      {
         putParameter("Computational Explosion", element.getAttribute(
               "threshold").getValue());
      }
      else
      {
         putParameter("Computational Explosion", null);
      }

      if ((element = el.getChild("RecursiveCondition", ns)) != null)
      {
         putParameter("Recursive Claim Limit", element
               .getAttribute("claimLimit").getValue());
      }
      else
      {
         putParameter("Recursive Claim Limit", null);
      }

      if ((element = el.getChild("ComboCondition", ns)) != null)
      {
         putParameter("Combo Claim Limit", element.getAttribute("claimLimit")
               .getValue());
      }
      else
      {
         putParameter("Combo Claim Limit", null);
      }

      // Read before any matcher is built, because the substring matchers made by loadTokenMatchers
      // and loadDefaultTokenMatchers take these two values.
      element = el.getChild("SubstringConditions", ns);
      putParameter("SubstringThreshold", element.getAttribute("threshold")
            .getValue());
      putParameter("SubstringLeastLength", element.getAttribute("leastLength")
            .getValue());

      if ((element = el.getChild("CharacterEncoding", ns)) != null)
      {
         putParameter("encoding", element.getAttribute("encoding").getValue());
      }
      else
      {
         putParameter("encoding", null);
      }

      // The element stays in element so the length attributes after the provider are read from it.
      element = el.getChild(COMMON_WORDS_ELEMENT, ns);
      String commonFile = RunParameters.verifyPathSeparators(
                     element.getAttribute( COMMON_FILENAME_ATT ).getValue() 
                  );
      ParserParameters.putParameter("Common", commonFile);
      try
      {
         // The encoding used here is this element's CharacterEncoding, read above, or else
         // whatever an earlier load stored, or UTF8.
         ParserParameters.putParameter("CommonToken Provider",
               new FileBasedPatternsProvider(commonFile, RunParameters
                     .getWorkingDirectory(), 
                     ParserParameters.getFileEncoding()));
      }
      catch (FileNotFoundException fnfe)
      {
          // When hasDefaultsFile is false, as when load reads a file, the missing file is not
          // logged and this call stores no provider. Otherwise a second provider is built with the
          // extra false and true flags, and a failure there is ignored too.
          if ( hasDefaultsFile )
          {
          log.warn(commonFile + ": " + exceptionBundle.getString("FILE_NOT_FOUND"));
          try
          {
             ParserParameters.putParameter("CommonToken Provider",
                   new FileBasedPatternsProvider(commonFile, false, true, RunParameters.getWorkingDirectory(), 
                         ParserParameters.getFileEncoding()));
          }
          catch (FileNotFoundException fnfe2)
          {
              
          }
         }
      }

      // The older minimumNonNoiseTokenSize wins over defaultMaxLength when both exist, and 0 is
      // stored when neither does. saveToXMLElement writes the older name, so a saved file reads
      // back through the first branch.
      Attribute oldCommonSizeAttribute = element
            .getAttribute("minimumNonNoiseTokenSize");
      if (oldCommonSizeAttribute != null)
         ParserParameters.putParameter("Common word length",
               oldCommonSizeAttribute.getValue());
      else
      {
         Attribute newCommonSizeAttribute = element
               .getAttribute("defaultMaxLength");
         if (newCommonSizeAttribute != null)
            ParserParameters.putParameter("Common word length",
                  newCommonSizeAttribute.getValue());
         else
            ParserParameters.putParameter("Common word length", "0");
      }

      // Must run before the token matchers are loaded, because a fuzzy TokenMatcher entry takes
      // whatever getFuzzyMatcher returns at that moment.
      loadFuzzyMatcher(el.getChild("FuzzyMatchers", ns));
      loadActuation(el.getChild("Actuation", ns));
      // actuationConstructor is not reset between loads, so a constructor from an earlier load
      // survives when this element is absent.
      if (actuationConstructor == null) // if none given, use the default XML
                                        // actuation.
      {
         actuationConstructor = DEFAULT_ACTUATION_CONSTRUCTOR;
      }
      loadPriority(el.getChild("Priority", ns));

      element = el.getChild("TokenMatchers", ns);
      String value = element.getAttributeValue("value");
      // The value fast ignores any TokenMatcher children and installs the numeric and substring
      // pair.
      if ((value != null) && value.equals("fast"))
      {
         loadDefaultTokenMatchers();
      }
      else
      {
         loadTokenMatchers(element);
      }

      // Optional; without it the earlier accents, or none, stay in effect.
      if ((element = el.getChild("Accents", ns)) != null)
      {
         loadAccents(element);
      }

      // Each range list is stored as flat lower and upper pairs, which getAlphabet, getNumeric and
      // getSymbol read back.
      element = el.getChild("Alphabet", ns);
      ParserParameters.putParameter("Alphabet", loadCharacterRanges(element));
      element = el.getChild("Numeric", ns);
      ParserParameters.putParameter("Numeric", loadCharacterRanges(element));
      element = el.getChild("Symbols", ns);
      ParserParameters.putParameter("Symbols", loadCharacterRanges(element));

      // joins is assigned directly rather than through putParameter, so an absent Joins element
      // does clear it to null.
      if ((element = el.getChild("Joins", ns)) != null)
      {
         joins = loadJoins(element);
      }
      else
      {
         joins = null;
      }
      
      // tokenizer
      element = el.getChild("Tokenizer", ns);
      // Instantiates the class through its no-argument constructor. Each caught failure logs a
      // warning and leaves tokenizer null, which getTokenizer maps to the default.
      String className = element.getAttribute( "className" ).getValue();
      try
      {
         tokenizer = (TextTokenizerInterface) Class.forName( className ).newInstance();
      }
      catch (ClassNotFoundException e1)
      {
         MessageFormat mf = new MessageFormat(exceptionBundle.getString("CLASS_NOT_FOUND"));
         Object[] msgArgs = new Object[1];
         msgArgs[0] = className;
         log.warn(mf.format(msgArgs));
         tokenizer = null;
      }
      catch ( InstantiationException e1 )
      {
         MessageFormat mf = new MessageFormat(exceptionBundle.getString("UNABLE_TO_INSTANTIATE"));
         Object[] msgArgs = new Object[1];
         msgArgs[0] = className;
         log.warn(mf.format(msgArgs));
         tokenizer = null;
      }
      catch ( IllegalAccessException e1 )
      {
          MessageFormat mf = new MessageFormat(exceptionBundle.getString("ILLEGAL_ACCESS"));
          Object[] msgArgs = new Object[1];
          msgArgs[0] = className;
          log.warn(mf.format(msgArgs));
         tokenizer = null;
      }
      catch ( ClassCastException e1 )
      {
          MessageFormat mf = new MessageFormat(exceptionBundle.getString("ILLEGAL_CLASS_CAST"));
          Object[] msgArgs = new Object[1];
          msgArgs[0] = className;
          log.warn(mf.format(msgArgs));
         tokenizer = null;
      }
      
      // Uses getTokenizer rather than the field, so TextInput receives the default tokenizer
      // instead of null after a failure.
      TextInput.setTokenizer( getTokenizer() );
      
      // Without LibraryRoot the library directory becomes null; callers that must keep it save and
      // restore it around the load.
      Element libraryRoot = el.getChild("LibraryRoot", ns);
      RunParameters
            .setLibraryDirectory(libraryRoot != null ? libraryRoot
                  .getAttribute("path").getValue() : null);
   }

   /**
    * Writes the settings as the getters return them, so unset keys appear with their coded
    * defaults, under the element names that loadFromXMLElement reads.
    */
   public static Element saveToXMLElement()
   {
      Element result = new Element("MiretraAgentNetworkDefaults");

      Element el;

      el = new Element("RecursiveCondition");
      el.setAttribute("claimLimit", new Integer(
            getRecursiveConditionClaimLimit()).toString());
      result.addContent(el);

      el = new Element("ComboCondition");
      el.setAttribute("claimLimit", new Integer(getComboConditionClaimLimit())
            .toString());
      result.addContent(el);

      el = new Element("SubstringConditions");
      el.setAttribute("threshold", new Integer(getSubstringThreshold())
            .toString());
      el.setAttribute("leastLength", new Integer(getSubstringLeastLength())
            .toString());
      result.addContent(el);

      el = new Element(COMMON_WORDS_ELEMENT);
      el.setAttribute(COMMON_FILENAME_ATT, getCommonFileName().toString());
      el.setAttribute("minimumNonNoiseTokenSize",
            new Integer(getDefaultCommonTokenMaxLength()).toString());
      result.addContent(el);

      el = new Element("CharacterEncoding");
      el.setAttribute("encoding", getFileEncoding());
      result.addContent(el);

      result.addContent(saveFuzzyMatchers());

      el = new Element("Actuation");
      el.setAttribute(CLASS, getActuationClass().getName());
      result.addContent(el);

      el = new Element("Priority");
      el.setAttribute(CLASS, getPriorityClass().getName());
      result.addContent(el);

      result.addContent(saveTokenMatchers());
      result.addContent(saveAccents());

      el = new Element("Alphabet");
      saveCharacterRanges(el, getAlphabet());
      result.addContent(el);
      el = new Element("Numeric");
      saveCharacterRanges(el, getNumeric());
      result.addContent(el);
      el = new Element("Symbols");
      saveCharacterRanges(el, getSymbol());
      result.addContent(el);
      
      result.addContent(saveJoins());
      
      el = new Element("Tokenizer");
      el.setAttribute("className", getTokenizer().getClass().getName());
      result.addContent(el);
      
      el = new Element("LibraryRoot");
      el.setAttribute("path", RunParameters.getLibraryDirectoryName());
      result.addContent(el);

      return result;
   }

   /**
    * Prints the parameters table as the static initializer's load left it, along with the process
    * working directory.
    */
   public static void main(String[] args)
   {
      System.out.println("parameters = " + parameters);
      System.out.println("directory = " + System.getProperty("user.dir"));
   }

   // Uses the default numeric and substring matchers with the common
   // substring thresholds.
   private static void loadDefaultTokenMatchers()
   {
      // Builds a new array on each call, so the stored matchers are not the DEFAULT_TOKEN_MATCHERS
      // instances.
      TokenMatcherBase[] tm = new TokenMatcherBase[ 2 ];
      tm[ 0 ] = new NumericMatcher( DEFAULT_DOMAIN );
      tm[ 1 ] = new SubstringMatcher( getSubstringThreshold(), getSubstringLeastLength(), DEFAULT_DOMAIN );
      ParserParameters.putParameter("Matchers", tm);
   }

   /**
    * Builds one matcher per TokenMatcher child, in document order, into an array sized to the
    * child count, and stores it as Matchers. A parameter of ignoreAccent turns accent folding on;
    * any other or missing value leaves it off. Every child needs a type attribute, since type is
    * compared without a null check.
    */
   private static void loadTokenMatchers(Element element)
   {
      List el = element.getChildren("TokenMatcher", element.getNamespace());
      TokenMatcherBase[] tm = new TokenMatcherBase[el.size()];
      Iterator iter = el.iterator();
      Element tmElement;
      int i = 0;
      String type, ignoreAccents;

      while (iter.hasNext())
      {
         tmElement = (Element) iter.next();
         type = tmElement.getAttributeValue("type");
         ignoreAccents = tmElement.getAttributeValue("parameter");
         if (type.equals("exact"))
         {
            if ((ignoreAccents != null) && ignoreAccents.equals("ignoreAccent"))
            {
               tm[i++] = new TokenMatcher(true, DEFAULT_DOMAIN);
            }
            else
            {
               tm[i++] = new TokenMatcher(false, DEFAULT_DOMAIN);
            }
         }
         else if (type.equals("substring"))
         {
            if ((ignoreAccents != null) && ignoreAccents.equals("ignoreAccent"))
            {
               tm[i++] = new SubstringMatcher(getSubstringThreshold(),
                     getSubstringLeastLength(), true, DEFAULT_DOMAIN);
            }
            else
            {
               tm[i++] = new SubstringMatcher(getSubstringThreshold(),
                     getSubstringLeastLength(), false, DEFAULT_DOMAIN);
            }
         }
         else if (type.equals("fuzzy"))
         {
            // This is the stored or default fuzzy matcher itself, not a copy, and this class only
            // ever sets its flag to true. Reloading FuzzyMatchers builds a fresh matcher, but the
            // default instance keeps the setting.
            FuzzyMatcher fuzzy = getFuzzyMatcher();

            // fuzzy matches ignore accents only if specified.
            if ((ignoreAccents != null) && ignoreAccents.equals("ignoreAccent"))
            {
               fuzzy.setIgnoreAccents(true);
            }
            tm[i++] = fuzzy;
         }
         else if (type.equals("numeric"))
         {
            // by default, numeric matches do NOT ignore accents.
            if ((ignoreAccents != null) && ignoreAccents.equals("ignoreAccent"))
            {
               tm[i++] = new NumericMatcher(true, DEFAULT_DOMAIN);
            }
            else
            {
               tm[i++] = new NumericMatcher(false, DEFAULT_DOMAIN);
            }
         }
         else
         {
            // Unknown types still fill their slot, with an exact matcher that ignores accents, so
            // each child yields one entry.
            log.warn("Matcher type " + type + " is unknown.");
            tm[i++] = new TokenMatcher(true, DEFAULT_DOMAIN); // just
                                                      // an
                                                      // exact
                                                      // matcher
         }
      }
      ParserParameters.putParameter("Matchers", tm);
   }

   /**
    * Picks each matcher's type from its runtime class: the first instanceof test that holds wins,
    * and anything else is written as exact. The parameter attribute is written only when accents
    * are ignored, matching how loadTokenMatchers reads its absence as off.
    */
   private static Element saveTokenMatchers()
   {
      Element element = new Element("TokenMatchers");

      TokenMatcherBase[] tm = getTokenMatchers();
      for (int i = 0; i < tm.length; i++)
      {
         Element el = new Element("TokenMatcher");

         String type;
         if (tm[i] instanceof NumericMatcher)
         {
            type = "numeric";
         }
         else if (tm[i] instanceof SubstringMatcher)
         {
            type = "substring";
         }
         else if (tm[i] instanceof FuzzyMatcher)
         {
            type = "fuzzy";
         }
         else
         {
            type = "exact";
         }

         el.setAttribute("type", type);
         if (tm[i].getIgnoreAccents())
         {
            el.setAttribute("parameter", "ignoreAccent");
         }
         element.addContent(el);
      }
      return element;
   }

   /**
    * Builds a new fuzzy matcher from the FuzzyComparer children. A missing element stores nothing,
    * leaving an earlier matcher or DEFAULT_FUZZY_MATCHER in place. A comparer whose name
    * addComparer rejects is logged and skipped together with its threshold.
    */
   private static void loadFuzzyMatcher(Element el)
   {
      FuzzyMatcher matcher;
      String name;
      String threshVal;
      int threshold;
      if (el == null)
      {
         putParameter("Fuzzy Matcher", null);
         return;
      }
      matcher = new FuzzyMatcher(DEFAULT_DOMAIN);
      Iterator comparers = ((List) el.getChildren("FuzzyComparer", el
            .getNamespace())).iterator();
      Element comparer;

      while (comparers.hasNext())
      {
         comparer = (Element) comparers.next();
         try
         {
            name = comparer.getAttributeValue("name");
            matcher.addComparer(name);
         }
         catch (IllegalArgumentException iae)
         {
            log.warn(iae.getMessage());
            continue;
         }
         try
         {
            threshVal = comparer.getAttributeValue("threshold");
            // The threshold goes to the matcher's last comparer, taken to be the one just added.
            // An empty, missing or non-numeric threshold, or one setThreshold rejects, keeps the
            // comparer's previous value.
            if ((threshVal != null) && (threshVal.length() > 0))
            {
               threshold = Integer.parseInt(threshVal);
               ((FuzzyStringComparer) matcher.getComparers().lastElement())
                     .setThreshold(threshold);
            }
         }
         catch (NumberFormatException nfe)
         { // leave threshold at previous value
         }
         catch (IllegalArgumentException iae)
         { // just use default threshold.
         }
      }
      // The stored matcher holds only the comparers listed, possibly none.
      putParameter("Fuzzy Matcher", matcher);
   }

   /**
    * Writes each comparer by fully qualified class name, with its current threshold.
    */
   private static Element saveFuzzyMatchers()
   {
      Element element = new Element("FuzzyMatchers");

      FuzzyMatcher fm = getFuzzyMatcher();
      Vector comparers = fm.getComparers();
      Element el;
      FuzzyStringComparer comparer;

      for (int i = 0; i < comparers.size(); i++)
      {
         el = new Element("FuzzyComparer");
         comparer = (FuzzyStringComparer) comparers.elementAt(i);
         el.setAttribute("name", comparer.getClass().getName());
         el.setAttribute("threshold", new Integer(comparer.getThreshold())
               .toString());
         element.addContent(el);
      }

      return element;
   }

   /**
    * When a class attribute is present, stores the named class, then looks up the public
    * no-argument constructor of getActuationClass. That is the new class, or the earlier or
    * default one if loading failed. A failed lookup logs a warning and leaves actuationConstructor
    * unchanged. Without the attribute nothing is stored.
    */
   private static void loadActuation(Element actuation)
   {
      String className;
      if ((actuation != null) && (actuation.getAttribute(CLASS) != null))
      {
         className = actuation.getAttribute(CLASS).getValue();
         try
         {
            ParserParameters.putParameter(ACTUATION_CLASS, Class
                  .forName(className));
         }
         catch (ClassNotFoundException cnfe)
         {
            MessageFormat mf = new MessageFormat(exceptionBundle .getString("CLASS_NOT_FOUND"));
            Object[] msgArgs = new Object[1];
            msgArgs[0] = className;
            log.warn(mf.format(msgArgs));
         }
         try
         {
            actuationConstructor = getActuationClass().getConstructor(null);
         }
         catch (Exception e)
         {
            MessageFormat mf = new MessageFormat(exceptionBundle.getString("UNABLE_TO_INSTANTIATE"));
            Object[] msgArgs = new Object[1];
            msgArgs[0] = className;
            log.warn(mf.format(msgArgs));
         }
      }
      else
      {
         ParserParameters.putParameter(ACTUATION_CLASS, null);
      }
   }

   /**
    * Follows loadActuation's pattern without a constructor: an unloadable class is logged, and the
    * earlier or default priority class stays.
    */
   private static void loadPriority(Element priority)
   {
      String className;
      if ((priority != null) && (priority.getAttribute(CLASS) != null))
      {
         className = priority.getAttribute(CLASS).getValue();
         try
         {
            ParserParameters.putParameter(PRIORITY_CLASS, Class.forName(className));
         }
         catch (ClassNotFoundException cnfe)
         {
            MessageFormat mf = new MessageFormat(exceptionBundle .getString("CLASS_NOT_FOUND"));
            Object[] msgArgs = new Object[1];
            msgArgs[0] = className;
            log.warn(mf.format(msgArgs));
         }
      }
      else
      {
         ParserParameters.putParameter(PRIORITY_CLASS, null);
      }
   }

   /**
    * Flattens each CharacterRange into two chars, so ranges a to z and A to Z give a, z, A, Z.
    * Only the first character of each attribute is used, and both attributes must be present and
    * non-empty.
    */
   private static char[] loadCharacterRanges(Element el)
   {
      List characters = el.getChildren("CharacterRange", el.getNamespace());
      Iterator iter = characters.iterator();
      Element range;

      char[] values = new char[characters.size() * 2];

      int count = 0;

      while (iter.hasNext())
      {
         range = (Element) iter.next();
         values[count++] = range.getAttribute("lowerLimit").getValue()
               .charAt(0);
         values[count++] = range.getAttribute("upperLimit").getValue()
               .charAt(0);
      }
      return values;
   }

   /**
    * Reverses loadCharacterRanges by reading chars two at a time, so the array must hold whole
    * pairs, an even length.
    */
   private static void saveCharacterRanges(Element element, char[] chars)
   {
      for (int i = 0; i < chars.length; i += 2)
      {
         Element e = new Element("CharacterRange");
         e.setAttribute("lowerLimit", new Character(chars[i]).toString());
         e.setAttribute("upperLimit", new Character(chars[i + 1]).toString());
         element.addContent(e);
      }
   }

   /**
    * Creates the table on first use and drops any call whose key or value is null, so passing null
    * never removes an entry.
    */
   private static void putParameter(String param, Object value)
   {
      if (parameters == null)
      {
         parameters = new Hashtable();
      }
      if (param != null && value != null)
      {
         parameters.put(param, value);
      }
   }

   /**
    * Returns the stored value, or defaultVal when the key is unset. The table exists once load has
    * stored the match objects at its end.
    */
   public static Object getParameterObject(String key, Object defaultVal)
   {
      Object retVal = parameters.get(key);
      if (retVal != null)
      {
         return retVal;
      }
      return defaultVal;
   }

   /**
    * Builds a new collator for the default locale on each call. Primary strength compares base
    * letters only, ignoring accent and case differences.
    */
   public static RuleBasedCollator getCollator()
   {
      RuleBasedCollator collator = (RuleBasedCollator) Collator.getInstance();
      collator.setStrength(Collator.PRIMARY);
      return collator;
   }

   public static char[] getAlphabet()
   {
      return (char[]) getParameterObject("Alphabet", DEFAULT_ALPHABET);
   }

   public static char[] getSymbol()
   {
      return (char[]) getParameterObject("Symbols", DEFAULT_SYMBOLS);
   }

   public static char[] getNumeric()
   {
      return (char[]) getParameterObject("Numeric", DEFAULT_NUMBERS);
   }

   public static String getCommonFileName()
   {
      return getProperty("Common");
   }

   /**
    * Coded defaults: 12 here, 30 and 50 for the two claim limits, 0 for common word length, and 80
    * and 4 for substring threshold and least length.
    */
   public static int getComputationalExplosionThreshold()
   {
      return getIntProperty("Computational Explosion", 12);
   }

   public static int getRecursiveConditionClaimLimit()
   {
      return getIntProperty("Recursive Claim Limit", 30);
   }

   public static int getComboConditionClaimLimit()
   {
      return getIntProperty("Combo Claim Limit", 50);
   }

   /**
    * Only in simulation mode is a null provider built on demand, from common.txt in the working
    * directory rather than the file named in XML. When that file is missing, it falls back to the
    * CommonToken Provider parameter, or null when that is unset too. Outside simulation the field
    * is returned as it is, possibly null.
    */
   public static PatternsProviderInterface getCommonPatternsProvider()
   {
      FileBasedPatternsProvider temp = commonPatternsProvider;

      if (Actuation.isSimulation())
      {
         if (temp == null)
         {
            try
            {
               temp = commonPatternsProvider = new FileBasedPatternsProvider(
                     DEFAULT_COMMON_FILENAME, RunParameters.getWorkingDirectory(), 
                     ParserParameters.getFileEncoding());
            }
            catch (FileNotFoundException fnfe)
            {
               temp = commonPatternsProvider = (FileBasedPatternsProvider) getParameterObject(
                     "CommonToken Provider", commonPatternsProvider);
            }
         }
      }
      return temp;
   }

   /**
    * Follows the same lazy, simulation-only path as getCommonPatternsProvider, but for the file
    * token provider field.
    */
   public static TokenProvider getCommonFileTokenProvider()
   {
      FileTokenProvider temp = commonFileTokenProvider;

      if (Actuation.isSimulation())
      {
         if (temp == null)
         {
            try
            {
               temp = commonFileTokenProvider = new FileTokenProvider(
                     DEFAULT_COMMON_FILENAME, RunParameters.getWorkingDirectory(), 
                     ParserParameters.getFileEncoding());
            }
            catch (FileNotFoundException fnfe)
            {
               temp = commonFileTokenProvider = (FileTokenProvider) getParameterObject(
                     "CommonToken Provider", commonPatternsProvider);
            }
         }
      }
      return temp;
   }

   public static int getDefaultCommonTokenMaxLength()
   {
      return getIntProperty("Common word length", 0);
   }

   public static int getSubstringThreshold()
   {
      return getIntProperty("SubstringThreshold", 80);
   }

   public static int getSubstringLeastLength()
   {
      return getIntProperty("SubstringLeastLength", 4);
   }

   public static TokenMatcherBase[] getTokenMatchers()
   {
      return (TokenMatcherBase[]) getParameterObject("Matchers", DEFAULT_TOKEN_MATCHERS);
   }

   /**
    * Replaces the field read by getCommonPatternsProvider, not the one read by
    * getCommonFileTokenProvider.
    */
   public static void setCommonFileTokenProvider(FileBasedPatternsProvider tp)
   {
      commonPatternsProvider = tp;
   }

   /**
    * Returns one string per Join child's value attribute, in document order. An empty Joins
    * element gives an empty array rather than null.
    */
   private static String[] loadJoins(Element element)
   {
      List allElements = element.getChildren("Join", element.getNamespace());
      String[] results = new String[allElements.size()];
      Iterator i = allElements.iterator();
      int count = 0;

      while (i.hasNext())
      {
         results[count++] = ((Element) i.next()).getAttribute("value")
               .getValue();
      }
      return results;
   }

   /**
    * Null joins produce an empty Joins element, which loads back as an empty array.
    */
   private static Element saveJoins()
   {
      Element result = new Element("Joins");
      Element el;
      String[] joinVals = getJoins();
      if (joinVals != null)
      {
         for (int i = 0; i < joinVals.length; i++)
         {
            el = new Element("Join");
            el.setAttribute("value", joinVals[i]);
            result.addContent(el);
         }
      }
      return result;
   }

   public static FuzzyMatcher getFuzzyMatcher()
   {
      return (FuzzyMatcher) getParameterObject("Fuzzy Matcher", DEFAULT_FUZZY_MATCHER);
   }

   public static Class getActuationClass()
   {
      return (Class) getParameterObject( ACTUATION_CLASS, DEFAULT_ACTUATION_CLASS);
   }

   /**
    * In simulation mode a null constructor is replaced by DEFAULT_ACTUATION_CONSTRUCTOR; outside
    * it the field is returned as is and may be null.
    */
   public static Constructor getActuationConstructor()
   {
      Constructor tmp = actuationConstructor;
      if (Actuation.isSimulation())
      {
         if (tmp != null)
         {
            return actuationConstructor;
         }
         tmp = DEFAULT_ACTUATION_CONSTRUCTOR;
      }
      return tmp;
   }

   /**
    * Creates an actuation only in simulation mode, first refreshing actuationConstructor through
    * getActuationConstructor so that a cleared one falls back to the default. Outside simulation
    * it returns null. A failed instantiation logs the class, clears the constructor and returns
    * null, so the next call uses the default constructor.
    */
   public static ActuationInterface getNewActuation()
   {
      Object newAct = null;
      try
      {
         if (Actuation.isSimulation())
         {
            if (newAct == null)
            {
               actuationConstructor = getActuationConstructor();
            }
            newAct = actuationConstructor.newInstance(null);
         }
         return (ActuationInterface) newAct;
      }
      catch (Exception e)
      {
          MessageFormat mf = new MessageFormat(exceptionBundle.getString("UNABLE_TO_INSTANTIATE"));
          Object[] msgArgs = new Object[1];
          msgArgs[0] = getActuationClass();
          log.warn(mf.format(msgArgs));
          actuationConstructor = null;
         return null;
      }
   }
   
   public static Class getPriorityClass()
   {
      return (Class) getParameterObject( PRIORITY_CLASS, 
            DEFAULT_PRIORITY_CLASS);
   }

   public static AccentStore[] getAccents()
   {
      return (AccentStore[]) getParameterObject("Accents", new AccentStore[0]);
   }

   public static String getFileEncoding()
   {
      return (String) getParameterObject( "encoding", "UTF8");
   }

   /**
    * With no accents loaded, the default is (char) Integer.MAX_VALUE, which keeps the low 16 bits,
    * 0xFFFF. An empty Accents list stores the same value, Character.MAX_VALUE.
    */
   public static char getMinAccent()
   {
      return ((Character) getParameterObject("MinAccent", new Character(
            (char) Integer.MAX_VALUE))).charValue();
   }

   /**
    * Reports whether either end of a new range falls inside an earlier store. loadAccents fills
    * the array from the front, so the first null slot marks the end of the loaded entries.
    */
   private static boolean isInAnyAccentRange(char lower, char upper,
         AccentStore[] range)
   {
      for (int i = 0; i < range.length; i++)
      {
         if (range[i] == null)
            return false; // hit the null pointers, we're done
         if (range[i].inRange(lower))
            return true;
         if (range[i].inRange(upper))
            return true;
      }
      return false;
   }

   /**
    * Replaces each accented char with the unaccented char of the first store whose range holds it.
    * Chars below the smallest lower limit skip the scan over the stores. For example, with one
    * store from à to å mapping to a, càt becomes cat.
    */
   public static String removeAccents(String source)
   {
      if (source == null)
      {
         throw new IllegalArgumentException(exceptionBundle .getString("ACCENT_NULL_ARGUMENT"));
      }
      AccentStore[] accentStores = getAccents();
      char minAccentChar = getMinAccent();
      char[] srcChars = source.toCharArray();

      for (int i = 0; i < srcChars.length; i++)
      {
         if (srcChars[i] >= minAccentChar)
         {
            for (int j = 0; j < accentStores.length; j++)
            {
               if (accentStores[j].inRange(srcChars[i]))
               {
                  srcChars[i] = accentStores[j].getUnAccented();
                  break;
               }
            }
         }
      }
      return String.copyValueOf(srcChars);
   }

   /**
    * Reads Accent children into stores. A range whose upper limit is below its lower one is logged
    * and skipped. An overlap with an earlier store is only logged and the entry is kept, so
    * removeAccents uses the earlier store for shared chars. MinAccent becomes the lowest kept
    * lower limit.
    */
   private static void loadAccents(Element el)
   {
      List characters = el.getChildren("Accent", el.getNamespace());
      AccentStore[] accents = new AccentStore[characters.size()];
      Iterator iter = characters.iterator();
      Element range;
      int count = 0;
      char lowerRange;
      char upperRange;
      char character;
      char minChar = Character.MAX_VALUE;

      while (iter.hasNext())
      {
         range = (Element) iter.next();
         lowerRange = range.getAttribute("lowerLimit").getValue().charAt(0);
         upperRange = range.getAttribute("upperLimit").getValue().charAt(0);
         character = range.getAttribute("character").getValue().charAt(0);
         if (upperRange < lowerRange)
         { // invalid range, skip it
            MessageFormat mf = new MessageFormat(exceptionBundle.getString("ACCENT_LIMIT_ERROR"));
            Object[] msgArgs = new Object[1];
            msgArgs[0] = new Character(character);
            log.warn(mf.format(msgArgs));
            continue;
         }
         // Updated only after the validity check, so skipped entries never lower the minimum.
         if (lowerRange < minChar)
         {
            minChar = lowerRange;
         }
         if (isInAnyAccentRange(lowerRange, upperRange, accents))
         {
            MessageFormat mf = new MessageFormat(exceptionBundle.getString("ACCENT_LIMIT_OVERLAP"));
            Object[] msgArgs = new Object[1];
            msgArgs[0] = new Character(character);
            log.warn(mf.format(msgArgs));
         }
         accents[count++] = new AccentStore(character, lowerRange, upperRange);
      }
      if (count < accents.length)
      {
         // drop the slots left empty by skipped entries
         AccentStore[] loaded = new AccentStore[count];
         System.arraycopy(accents, 0, loaded, 0, count);
         accents = loaded;
      }
      putParameter("MinAccent", new Character(minChar));
      putParameter("Accents", accents);
   }

   /**
    * Writes each store's start, end and replacement char as single-character attributes, the
    * layout loadAccents reads back.
    */
   private static Element saveAccents()
   {
      Element element = new Element("Accents");
      AccentStore[] accents = getAccents();
      for (int i = 0; i < accents.length; i++)
      {
         Element e = new Element("Accent");
         e.setAttribute("lowerLimit", new Character(accents[i].getStartChar())
               .toString());
         e.setAttribute("upperLimit", new Character(accents[i].getEndChar())
               .toString());
         e.setAttribute("character", new Character(accents[i].getChar())
               .toString());
         element.addContent(e);
      }
      return element;
   }
   
   public static TextTokenizerInterface getTokenizer()
   {
      if ( tokenizer == null )
      {
         return DEFAULT_TOKENIZER;
      }   
      return tokenizer;
   }
}
