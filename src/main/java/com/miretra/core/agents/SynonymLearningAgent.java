package com.miretra.core.agents;

import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.library.MessageLibrary;
import com.miretra.core.messages.ClaimMessage;
import com.miretra.core.messages.InitiateInterpretationMessage;
import com.miretra.core.nlp.text.Claim;
import com.miretra.core.nlp.text.ClaimList;
import com.miretra.core.nlp.text.ClaimManager;
import com.miretra.core.nlp.text.Input;
import com.miretra.core.nlp.text.TextInput;
import com.miretra.core.nlp.text.TextToken;
import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.UserProfileInterface;
import com.miretra.coreBase.nlp.text.claim.MatchCriteriaBase;
import com.miretra.utils.XML;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jdom.CDATA;
import org.jdom.Element;

/**
 * The SynonymLearningAgent learns user defined synonyms, stores them in the user profile and
 * rewrites the input with them before interpretation. The rewritten input is only kept if it
 * gives a better claim than the original input.
 * 
 * The data needs of the learning synonyms agent:
 * - ALL THE LEARNT SYNONYMS DATA/XML
 * - ALL THE CURRENTLY APPLIED SYNONYMS
 * - CLEAR - remove all learnt synonyms
 * - DISPLAY - return all the learnt synonyms
 * - LEARN - (synonym/target) add a data for the synonym
 * - FORGET - remove the synonym
 */
public class SynonymLearningAgent extends FollowupAgent {
	public static final String PROFILE = "profile";
	public static final String DATA = "data";

	public static final String SYNONYM = "synonym";
	
	// These are the three data modifiers of the SynonymLearningAgent
	public static final String ADD = "add";
	public static final String CLEAR = "clear";
	public static final String REMOVE = "remove";
	
	public static final String SYNONYM_MAP = "__THE_SYNONYM_LIST__";
    public static final String USED_SYNONYMS_KEY = "UsedSynonyms";
	public static final String TEST_SYNONYM_EXISTS = "TestSynonymExists";
	
	// The separator between a synonym and its target
	public static final String SYNONYM_TARGET_SEPERATOR = " :: ";
	private static final Pattern separatorPattern = Pattern.compile(SYNONYM_TARGET_SEPERATOR);

	// These are the XML tags relating to the parsing of the synonym relations.
	public static final String SYNONYMS_TAG = "LearntSynonymsTag";
	public static final String RELATION_TAG = "RelationTag";
	public static final String SOURCE_TAG = "SourceTag";
	public static final String TARGET_TAG = "TargetTag";
	public static final String USED_SYNONYMS_TAG = "UsedSynonymsTag";
	
	public static final String FORGET_TAG = "ForgetTag";
	public static final String DISPLAY_SYNONYMS_TAG = "DisplayTag";
	public static final String LEARN_SYNONYMS_TAG = "LearnTag";
	public static final String ALL_SYNONYMS_TAG = "AllSynonymsTag";
	
	public static final String EMPTY_STRING = "";
	
	// These XML tags are configurable properties.
	private String learntSynonymsTag = "LearntSynonyms";
	private String relationTag = "Synonym";
	private String sourceTag = "Source";
	private String targetTag = "Target";
	private String usedSynonymsTag = "UsedSynonyms";

	private String forgetTag = "Forget";
	private String displayTag = "DisplayingSynonyms";
	private String learnTag = "Learn";
	private String allSynonymsTag = "AllSynonyms";

    private static LogManager log = new LogManager(SynonymLearningAgent.class);
	// Criteria used to break ties between the claims of the rewritten and the original input.
	private static final byte[] criteriaTypes = {2, 3, 5, 7, 8};
	private static final MatchCriteriaBase matchCriteria =
	  new MatchCriteriaBase(criteriaTypes);
	
	// Orders synonyms so that those with more words are applied first
	private static final LengthComparator lengthComparator = new LengthComparator();
	
	/**
	 * Applies the learnt synonyms of the user profile to the input, longest synonyms first.
	 * If at least one was applied then an interpretation is started with the rewritten input.
	 * If none was applied, or the rewritten input did not give a better claim, the original
	 * input is interpreted and its claims are propagated.
	 * 
	 * @param input	the input to interpret
	 * @return		false if the input is a rewritten one, true otherwise
	 */
	@Override
	public boolean interpretInput(Input input)
	{
		// Store the input for this chain
		set(input.getChainID(), "INPUT", input);
		
		TextInput nativeInput = (TextInput) input;
		boolean start = false;
		
		// First pass: the input has not been rewritten yet
		if (nativeInput.getOriginalInput() == null) {
			UserProfileInterface userProfile = input.getUserProfile();
			// Get out the map of synonyms to patterns
			Map synonyms = null;
			if (userProfile != null) {
				synonyms = (Map)userProfile.getData(SYNONYM_MAP);
			}
			if (synonyms != null) {
				String source = nativeInput.toString().trim();
				// Natural key order, so the applied synonyms are later logged and serialised
				// alphabetically.
				Map appliedSynonyms = new TreeMap();
				Iterator iterator = synonyms.keySet().iterator();
				// For all the synonyms
				while (iterator.hasNext()) {
					// Get the key
					String key = (String) iterator.next();
					// Get the target of the synonym
					String data = (String) userProfile.getData(key);
					// Check data
					if (data == null) {
						log.error("Got null target for synonym " + key);
						continue;
					}
					// Get the pattern of the synonym
					Pattern pattern = (Pattern)synonyms.get(key);
					// Check we have been given a valid pattern
					if (pattern == null) {
						log.error("Got null pattern for synonym " + key);
						continue;
					}
					// Replace every occurrence of the synonym with its target
					String target = pattern.matcher(source).replaceAll(Matcher.quoteReplacement(data));
					// If we have made a change
					if (!target.equals(source)) {
						start = true;
						appliedSynonyms.put(key,data);
						log.info("For input \"" + input + "\", the synonym \"" +
						  key + "\" was matched.");
					}
					// Put our result into source and get the next synonym to try
					source = target;
				}
				// Only build a rewritten input when at least one synonym changed the text;
				// otherwise the original is interpreted as it is.
				if (start) {
					TextInput target = new TextInput(source);
					// The link back to the original input is how the second pass recognises a
					// rewritten input.
					target.setOriginalInput(nativeInput);
					target.setUsedSynonyms(appliedSynonyms);
					target.setContext(nativeInput.getContext());
					target.setPreviousInput(nativeInput.getPreviousInput());
					// Let the listeners start the interpretation of the rewritten input if there are any
					if (this.getListenersTo(MessageLibrary.getMessage(InitiateInterpretationMessage.class.getName())).size() > 0) {
						this.broadcastMessage(target.getChainID(),new InitiateInterpretationMessage(target));
					} else {
						// Otherwise compare the rewritten input with the original here
						start = resolveBestClaims(target);
					}
				}
			}
		// Second pass: the input is a rewritten one.
		} else {
			// Second pass. If the rewritten input gave no claims, fall back to the original input
			// so that it is interpreted and its claims are propagated below.
			if (resolveBestClaims(nativeInput))
				start = true;
			else
				nativeInput = nativeInput.getOriginalInput();
		}
		if (!start) {
			set(nativeInput.getChainID(),DATA,USED_SYNONYMS_KEY,EMPTY_STRING);
			startInterpretation(nativeInput);
			propagateClaims(nativeInput);
		}
		// Rewritten inputs return false and all others true, including an original that was
		// interpreted after its rewrite lost.
		if (nativeInput.getOriginalInput() != null) {
			return false;
		}
		return true;
	}
	/**
	 * Turn a String of words into a case insensitive Pattern of whitespace separated words
	 * bounded by \b.
	 */
	private Pattern buildPattern(String synonym) {
		if (synonym == null || synonym.trim().length() == 0) {
			log.error("got invalid synoym " + synonym);
			// Fall back to a placeholder pattern
			return Pattern.compile("!zz!");
		}
		StringTokenizer st = new StringTokenizer(synonym);
		int d = st.countTokens();
		// For "New York" this builds \b\QNew\E\b\s*\b\QYork\E\b, matched case-insensitively. It
		// matches "new    york", but not "newyork", since \b needs a boundary between the words.
		StringBuffer buff = new StringBuffer("\\b");
		buff.append(Pattern.quote(st.nextToken()));
		buff.append("\\b");
		for (int c = 1; c < d; c++) {
			// Allow any whitespace between the words
			buff.append("\\s*");
			buff.append("\\b");
			buff.append(Pattern.quote(st.nextToken()));
			buff.append("\\b");
		}
		try {
			return Pattern.compile(buff.toString(),Pattern.CASE_INSENSITIVE);
		} catch (PatternSyntaxException pse) {
			log.error("got error creating synonym regex: " + pse);
			return Pattern.compile("!zz!");
		}
	}
	/**
	 * This method compares the best claim of the synonymised input with the best claim of the
	 * original input.
	 * If the synonymised input wins, its claim manager is moved onto the original chain and the
	 * used synonyms are stored. The best set of claims is then broadcast for the original input.
	 * @param nativeInput	the synonymised input
	 * @return	false if the synonymised input produced no claims, true otherwise
	 */
	private boolean resolveBestClaims(TextInput nativeInput) {
		TextInput original = nativeInput.getOriginalInput();
		Map appliedSynonyms = nativeInput.getUsedSynonyms();
		startInterpretation(nativeInput);
		ClaimManager manager = getClaimManager(nativeInput.getChainID());
		ClaimList source = manager.getAllOutgoingClaims();
		// Make sure the synonymised input produced claims
		if (source == null || source.size() == 0) {
			clearHistory(nativeInput.getChainID());
			// Signal a fail
			return false;
		}
		// Best claim of the synonymised input
		Claim info = (Claim) source.getBestClaim(manager.getComparer());
		// Interpret the original input
		startInterpretation(original);
		ClaimManager manager2 = getClaimManager(original.getChainID());
		ClaimList source2 = manager2.getAllOutgoingClaims();
		Claim info2 = null;
		// But we might get no claims for original
		if (source2 != null && source2.size() > 0) {
			info2 = (Claim) source2.getBestClaim(manager2.getComparer());
		}
		// Reset the local engine
		clearHistory(nativeInput.getChainID());
		if (isElisBest(info,info2)) {
			// The synonymised input wins
			info2 = info;
			manager2 = manager;
			// Hand its claim manager to the original chain
			set(original.getChainID(),"CLAIM_MANAGER",manager2);

			// Move the synonymised input onto the original chain
			nativeInput.setChainID(original.getChainID());
			logAppliedSynonyms(new ArrayList(appliedSynonyms.keySet()),original.toString());
			set(original.getChainID(),DATA,USED_SYNONYMS_KEY,serializeUsedSynonyms(appliedSynonyms));
		}
		// Broadcast the best set of claims for the original input
		ClaimList target2 = manager2.getBestSetOfClaims(info2);
		handleTimedOutClaims(target2, manager2);
		ClaimList dest = new ClaimList();
		dest.addAll( target2.order(manager2.getComparer()));
		broadcastMessage(original.getChainID(),new ClaimMessage(original,dest));
	// True whenever the rewritten input had claims, even when the original claim won.
	return true;
	}
	/**
	 * Relation elements are concatenated with no enclosing root element, in the key order of the
	 * map passed in.
	 */
	private String serializeUsedSynonyms(Map appliedSynonyms) {
		StringBuffer buff = new StringBuffer();
		String synonym;
		Iterator i = appliedSynonyms.keySet().iterator();
		while (i.hasNext()) {
			synonym = (String)i.next();	
			Element relation = new Element(getRelationTag());
			Element sourceElement = new Element(getSourceTag());
			sourceElement.addContent(new CDATA(synonym));
			Element targetElement = new Element(getTargetTag());
			targetElement.addContent(new CDATA((String)appliedSynonyms.get(synonym)));
			relation.addContent(sourceElement);
			relation.addContent(targetElement);
			buff.append(XML.getStringFromElement(relation));
		}
		return buff.toString();
	}
	/**
	 * Compares the best claim of the synonymised input with the best claim of the original input.
	 * @return	true if the first claim is best, false otherwise
	 */
	protected boolean isElisBest(Claim first,Claim second) {
		if (second == null) {
			return true;
		}
		// Check that they are not the same claim
		if (first.getFocus().toString(first.getInputBase().toString()).equals(
		  second.getFocus().toString(second.getInputBase().toString()))) {
			return false;
		}
		// Highest percentage of claimed tokens wins
		float firstPercentage = getTokenClaimedPercentage(first);
		float secondPercentage = getTokenClaimedPercentage(second);
		if (firstPercentage > secondPercentage) {
			return true;
		}
		if (secondPercentage > firstPercentage) {
			return false;
		}
		// Only 1 and -1 decide. Any other result falls through to the variable count, and equal
		// counts keep the original.
		int result = matchCriteria.compare(first,second);
		if (result == 1) {
			return true;
		}
		if (result == -1) {
			return false;
		}
		// Prefer the claim with fewer variables
		return (first.getVariableCount() < second.getVariableCount());
	}
	/**
	 * Fraction of the claim's input tokens covered by its focus, from 0 to 1. It is 0 for a null
	 * claim, a non-text input or an input with no tokens.
	 */
	protected float getTokenClaimedPercentage(Claim claim) {
		if (claim == null) return 0;
		Input input = claim.getInput();
		if (!(input instanceof TextInput)) return 0;
		TextInput source = (TextInput)input;
		TextToken sa[] = (TextToken [])source.getTokens();
		if (sa.length == 0) return 0;
		int claimedCount;
		FocusBase bestClaimFocus = claim.getFocus();
		claimedCount = 0;
		for (int c = 0, d = sa.length; c < d; c++) {
			// A token counts as claimed unless the focus excludes it.
			if (!bestClaimFocus.excludes(sa[c].getFocusLite())) {
				claimedCount++;
			}
		}
		return ((float)(claimedCount)/(float)sa.length);
	}
	/**
	 * Returns profile data or the learnt synonyms as XML.
	 */
	@Override
	public Object get(ChainIdentifier chainID, String name, Object parameters) {
		// Get hold of the user profile for this session.
		// Both these operations could return null
		InputBase input = getInput(chainID);
		UserProfileInterface userProfile = null;
		if (input != null)
			userProfile = input.getUserProfile();
		if (name.equals(DATA)) {
			// A missing profile gives null, while a missing entry gives "", so callers can tell
			// the two apart.
			if (userProfile == null) {
				return null;
			}
			Object nob = userProfile.getData(parameters);
			if (nob == null) {
				return "";
			}
			return nob;
		} else if (name.equals(SYNONYM_MAP)) {
			if (userProfile == null) {
				return null;
			}
			return buildSynonymsXml(userProfile);
		} else {
			return super.get(chainID,name,parameters);
		}
	}
	// For each synonym:
	//  <Synonym>
	//    <Source>(source)</Source>
	//	  <Target>(target)</Target>
	//  </Synonym>
	private Object buildSynonymsXml(UserProfileInterface userProfile) {
		String synonym;
		StringBuffer buff = new StringBuffer();
		Map synonyms = (Map) userProfile.getData(SYNONYM_MAP);
		// Check synonyms are valid result
		if (synonyms == null || synonyms.size() <= 0) {
			return buff.toString();
		}
		Iterator iterator = synonyms.keySet().iterator();
		while (iterator.hasNext()) {
			synonym = (String) iterator.next();
			String target = (String) userProfile.getData(synonym);
			if (target == null) {
				log.warn("No matching target for synonym " + synonym);
				continue;
			}
			Element relation = new Element(getRelationTag());
			Element sourceElement = new Element(getSourceTag());
			sourceElement.addContent(new CDATA(synonym));
			Element targetElement = new Element(getTargetTag());
			targetElement.addContent(new CDATA(target));
			relation.addContent(sourceElement);
			relation.addContent(targetElement);
			buff.append(XML.getStringFromElement(relation));
		}
		return buff.toString();
	}
	/**
	 * Handles the profile, data and synonym commands that change the user profile.
	 * A profile command is also passed on to the parent, as is any other command.
	 */
	@Override
	public void set(ChainIdentifier chainID, String name, Object parameters, Object data) {
		// The CLEAR command can wipe the whole profile data
		if (name.equals(PROFILE)) {
			UserProfileInterface userProfile = getInput(chainID).getUserProfile();
			// Check profile is there
			if (userProfile == null) {
				 return;
			} 
			if (parameters.equals(CLEAR)) {
				// This wipes the whole data map, including the synonym map and every target,
				// before the parent also handles the command.
				userProfile.getDataMap().clear();
				// Need to make sure sync with storage
				getInput(chainID).getUserProfile().save();
			}
			super.set(chainID,name,parameters,data);
		// Set any other profile data
		} else if (name.equals(DATA)) {
			UserProfileInterface userProfile = getInput(chainID).getUserProfile();
			if (userProfile == null) {
				 return;
			} 
			// Remove the entry keyed by the data value
			if (parameters.equals(REMOVE)) {
				// The entry is keyed by the data value, and the profile is saved only if something
				// was removed.
				if (userProfile.getDataMap().remove(data) != null) {
					userProfile.save();
				}
			// Clear all profile data
			} else if (parameters.equals(CLEAR)) {
				userProfile.getDataMap().clear();
				userProfile.save();
			} else {
				userProfile.setData(parameters,data);
				userProfile.save();
			}
		// Learn, forget or clear synonyms
		} else if (name.equals(SYNONYM)) {
			UserProfileInterface userProfile = getInput(chainID).getUserProfile();
			if (userProfile == null) {
				return;
			}
			// Here the data is made up of the synonym to be learnt in the format
			// (source synonym) :: (target synonym)
			if (parameters.equals(ADD)) {
				// Saved only when the pair was learnt; a rejected pair leaves the stored profile
				// untouched.
				if (learnSynonym(userProfile,(String)data)) {
					userProfile.save();
				}
			}		
			if (parameters.equals(REMOVE)) {
				forgetSynonym(chainID,userProfile,(String)data);
				userProfile.save();
			}
			if (parameters.equals(CLEAR)) {
				clearSynonyms(userProfile);
				userProfile.save();
			}
		// Anything else is handled by the parent
		} else {
			super.set(chainID,name,parameters,data);
		}
	}
	private void clearSynonyms(UserProfileInterface userProfile) {
		Map synonyms = (Map) userProfile.getData(SYNONYM_MAP);
		if (synonyms == null) {
			return;
		}
		String data;
		Iterator iterator = synonyms.keySet().iterator();
		Map data2 = userProfile.getDataMap();
		// Remove the target of every synonym
		while (iterator.hasNext()) {
			String synonym = (String) iterator.next();
			// Targets are removed while iterating the synonym map's keys. The map itself is
			// cleared only after the loop, because removing from it inside the loop would break
			// the iteration.
			data = (String)data2.remove(synonym);
			if (data != null) {
				logRemovingSynonym(synonym);
			}
		}
		// Clear the synonyms map.
		synonyms.clear();
	}
	private void forgetSynonym(ChainIdentifier chainID,UserProfileInterface userProfile, String synonym) {
		if (synonym == null) {
			return;
		}
		// Rewrite synonym to nice normal form for easy removal
		synonym = synonym.trim();
		if (synonym.length() == 0) {
			return;
		}
		Map synonyms = (Map) userProfile.getData (SYNONYM_MAP);
		// No synonyms learnt yet, so the synonym does not exist
		if (synonyms == null) {
			set(chainID, DATA, TEST_SYNONYM_EXISTS, Boolean.FALSE.toString());
			return;
		}
		// Bring the key into the form learnSynonym stored it in: "  New   York " becomes "new
		// york".
		synonym = normalizeSynonym(synonym);
		String data;
		// If a target was stored, the synonym existed
		if ((data = (String)userProfile.getDataMap().remove(synonym)) != null) {
			logRemovingSynonym(synonym);
			set(chainID, DATA, TEST_SYNONYM_EXISTS, Boolean.TRUE.toString());
		} else {
			set(chainID, DATA, TEST_SYNONYM_EXISTS, Boolean.FALSE.toString());
		}
		synonyms.remove(synonym);
	}
	/**
	 * Splits a "synonym :: target" pair, stores the pattern of the synonym in the synonym map
	 * and its target in the user profile.
	 * @return True if the synonym pair has been sucessfully learned
	 */
	private boolean learnSynonym(UserProfileInterface userProfile, String data) {
		String synonym, target;
		// Seperate on the :: to form synonym and target
		if (data == null) {
			log.error("got null synonym/target");
			return false;
		}
		// The separator needs a space on each side: "a::b" is rejected. Only the first occurrence
		// splits, so any later " :: " stays in the target.
		Matcher m = separatorPattern.matcher(data);
		if (!m.find()) {
			log.error("Invalid synonym/target seperator in SynonymLearningAgent policy.\n" +
			  "It should be " + SYNONYM_TARGET_SEPERATOR);
			return false;
		}
		// The synonym key is normalised the same way forgetSynonym normalises its input, so both
		// find the same entry. The target is only trimmed and lower-cased, and its inner spacing
		// is kept.
		synonym = normalizeSynonym(data.substring(0,m.start()));
		// Validate the synonym
		if (synonym.length() == 0) {
			log.error("got zero length synonym");
			return false;
		}
		target = data.substring(m.end()).trim().toLowerCase();
		if (target.length() == 0) {
			log.error("got zero length target");
			return false;
		}
		try {
			// Get the map of synonyms 
			Map synonyms = (Map)userProfile.getData(SYNONYM_MAP);
			// If you don't have any synonyms, then create it. 
			if (synonyms == null) {
				// The comparator fixes the order in which interpretInput applies synonyms. A map
				// without it would apply them alphabetically and let short synonyms break longer
				// ones.
				synonyms = new TreeMap(lengthComparator);
				userProfile.setData(SYNONYM_MAP,synonyms);
			}
			// Put it into the map of synonyms
			synonyms.put(synonym, buildPattern(synonym));
			String lastTarget;
			if ((lastTarget = (String)userProfile.getData(synonym)) == null) {
				logAddingSynonym(target, synonym);
			} else {
				logUpdatingSynonym(target, synonym, lastTarget);
			}
			// If the target is itself a synonym then associate the synonym with the target
			// of that synonym.
			lastTarget = (String)userProfile.getData(normalizeSynonym(target));
			if (lastTarget != null) {
				userProfile.setData(synonym, lastTarget);
			} else {
				userProfile.setData(synonym, target);
			}
		} catch (ClassCastException cce) {
			log.error("Problems retrieving synonym " + cce.getMessage());
			return false;
		}
		return true;
	}
	private String normalizeSynonym(String synonym) {
		// Collapse the whitespace and lower-case the synonym
		StringTokenizer st = new StringTokenizer(synonym);
		StringBuffer buff = new StringBuffer();
		// Tokens are rejoined with single spaces, so pattern keys and target keys always have one
		// space between words.
		for (int c = 0, d = st.countTokens(); c < d; c++) {
			buff.append(st.nextToken()).append(" ");
		}
		return buff.toString().trim().toLowerCase();
	}
	protected void logAppliedSynonyms(List appliedSynonyms, String original) {
		log.info("For input \"" + original + "\", the following synonyms were successfully applied: " +
		  appliedSynonyms);
	}
	protected void logUpdatingSynonym(String target, String synonym, String lastTarget) {
		log.info("Updating the synonym \"" + lastTarget + "\": " +
			  target + SYNONYM_TARGET_SEPERATOR + synonym);
	}
	protected void logAddingSynonym(String target, String synonym) {
		log.info("Adding the synonym: " +
		  target + SYNONYM_TARGET_SEPERATOR + synonym);
	}
	protected void logRemovingSynonym(String synonym) {
		log.info("Removing the synonym: " + synonym);
	}
	/** Returns a list of the names of the individual properties that can be
	  * configured.
	  */
    @Override
    public Vector getPropertyNames() {
        Vector propertyNames = super.getPropertyNames();
        propertyNames.addElement(SYNONYMS_TAG);
        propertyNames.addElement(RELATION_TAG);
		propertyNames.addElement(SOURCE_TAG);
        propertyNames.addElement(TARGET_TAG);
        propertyNames.addElement(USED_SYNONYMS_TAG);
        propertyNames.addElement(LEARN_SYNONYMS_TAG);
        propertyNames.addElement(FORGET_TAG);
        propertyNames.addElement(DISPLAY_SYNONYMS_TAG);
        propertyNames.addElement(ALL_SYNONYMS_TAG);
        return propertyNames;
    }
    
    /**
     * Getter/Setter methods
     */
	public String getRelationTag() {
		return relationTag;
	}
	public String getLearntSynonymsTag() {
		return learntSynonymsTag;
	}
	public String getSourceTag() {
		return sourceTag;
	}
	public String getTargetTag() {
		return targetTag;
	}
	public String getUsedSynonymsTag() {
		return usedSynonymsTag;
	}
	public String getForgetTag() {
		return forgetTag;
	}
	public String getLearnTag() {
		return learnTag;
	}
	public String getDisplayTag() {
		return displayTag;
	}
	public String getAllSynonymsTag() {
		return allSynonymsTag;
	}

	public void setRelationTag(String relationTag) {
		this.relationTag = relationTag;
	}
	public void setLearntSynonymsTag(String synonymsTag) {
		this.learntSynonymsTag = synonymsTag;
	}
	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}
	public void setTargetTag(String targetTag) {
		this.targetTag = targetTag;
	}
	public void setUsedSynonymsTag(String usedSynonymsTag) {
		this.usedSynonymsTag = usedSynonymsTag;
	}
	public void setForgetTag(String forgetTag) {
		this.forgetTag = forgetTag;
	}
	public void setLearnTag(String learnTag) {
		this.learnTag = learnTag;
	}
	public void setDisplayTag(String displayTag) {
		this.displayTag = displayTag;
	}
	public void setAllSynonymsTag(String allSynonymsTag) {
		this.allSynonymsTag = allSynonymsTag;
	}

	/**
	 * Orders synonyms by their number of words, most words first, so that the longest
	 * synonyms are applied first. Synonyms with the same number of words are compared as strings.
	 */
	private static final class LengthComparator implements Comparator,Serializable {
		/**
		 * Word count decides first, with more words first: "new york city" (3) sorts before "new
		 * york" (2). Equal counts compare as strings, so only identical strings give 0 and
		 * distinct synonyms stay distinct TreeMap keys.
		 */
		public int compare(Object a, Object b) {
			int aWordCount = 0, bWordCount = 0;
			if (a != null) {
				// Words are split on single spaces only. This is enough for keys built by
				// normalizeSynonym.
				aWordCount = new StringTokenizer(a.toString()," ").countTokens();
			}
			if (a != null) {
				bWordCount = new StringTokenizer(b.toString()," ").countTokens();
			}
			if (aWordCount < bWordCount) {
				return 1;
			} else if (aWordCount > bWordCount) {
				return -1;
			// If they fail on word count then compare them just on string characters
			} else {
				return a.toString().compareTo(b.toString());
			}
		}
	}
}
