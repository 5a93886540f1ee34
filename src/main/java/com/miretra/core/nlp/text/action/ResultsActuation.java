/*
 * Builds an XML element tree tagged "Results" from a Results object. The constructor first stores
 * the command's tag as an attribute, then adds an Ambiguities element when there are ambiguities,
 * then one ObjectResultsActuation child per object result in index order, and finally a
 * ServiceProvider element. Object-result children are also indexed by their ObjectActuation in a
 * map and kept in insertion order in a list, so lookup and ordered traversal both work. The
 * provider element is held in a field so that setting a new name replaces the old child. The
 * no-argument constructor only sets the tag and leaves all of this empty.
 */
package com.miretra.core.nlp.text.action;

import com.miretra.core.serviceProviders.AmbiguousEntity;
import com.miretra.core.serviceProviders.EntityDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResultsActuation extends XmlActuation {
    //////////////////////////////////////////////////////////
    // data members
    //////////////////////////////////////////////////////////
    
    // map of relationships between an object instance and the 
    // corresponding object results
    private HashMap resultsActuations = new HashMap();

    
    // the list of ObjectActuations that corresponds to the resultsActuations,
    // in the order they were added
    private List objectActuations = new ArrayList();
    
    // the service provider associated with the Results.
    private String serviceProviderName; 
    
    // tag data members
    public static final String RESULTS_TAG = "Results";
    public static final String RECORD_TAG  = "Record";
    public static final String FIELD_INFO_TAG   = "FieldInfo";
    public static final String RECORD_VALUE_TAG = "Value";
    public static final String SERVICE_PROVIDER_TAG = "ServiceProvider";
    
    private static final String AMBIGUITIES_TAG = "Ambiguities";
    private static final String AMBIGUITY_TAG = "Ambiguity";
    private static final String AMBIGUOUS_OBJECT_TAG = "AmbiguousObject";
    private static final String OBJECT_PATH_TAG = "ObjectPath";
    private static final String OBJECT_VALUE_TAG = "ObjectValue";

    
    // the element that corresponds to the service provider name
    private XmlActuation serviceProviderActuation;
    
    private XmlActuation ambiguitiesActuation; 

    private Results results;
    
    //////////////////////////////////////////////////////////
    // constructors
    //////////////////////////////////////////////////////////
    public ResultsActuation( Results results ) {
        super();

        serviceProviderName = null;

        this.results = results;

        setTag( RESULTS_TAG );
        // Both results and its command must be non-null here, or this line throws a
        // NullPointerException.
        setCommand( results.getCommand().getTag() );
        // Ambiguities are added before the object results and the provider element, so their
        // element is added first among the children.
        addAmbiguities();

        for (int i = 0; i < results.getObjectResultsSize(); i++) {
            ObjectResults objectResults = results.getObjectResults( i );
            addObjectResults( new ObjectResultsActuation(objectResults) );
        }

        // Runs last, so the ServiceProvider element is added after every record; the earlier null
        // assignment means no old element exists to remove.
        setServiceProviderName( results.getServiceProviderName() );
        return;
    }

    ////
    // add any ambiguities and their ObjectActuations to this xmlActuation
    ////
    private void addAmbiguities() {
        int i;
        int size = results.getAmbiguitiesSize();

        // With no ambiguities, no Ambiguities element is added and ambiguitiesActuation stays
        // null.
        if (size <= 0)
            return;

        ambiguitiesActuation = new XmlActuation();
        ambiguitiesActuation.setTag( AMBIGUITIES_TAG );
        add( ambiguitiesActuation );

        // Each AmbiguousEntity becomes one Ambiguity element, filled by addAmbiguousObjects before
        // being attached.
        for (i = 0; i < results.getAmbiguitiesSize(); i++) {
            XmlActuation ambiguityXmlActuation = new XmlActuation();
            ambiguityXmlActuation.setTag( AMBIGUITY_TAG );
            AmbiguousEntity ambiguousObjects = results.getAmbiguity( i );

            // add all the objects to this ambiguity XML structure
            addAmbiguousObjects( ambiguityXmlActuation, ambiguousObjects );

            ambiguitiesActuation.add( ambiguityXmlActuation );
        }

        return;
    }

    ////
    // add the all the ambiguous objects and their values to the given
    // XMLActuation
    ////
    private static void addAmbiguousObjects(
                                    XmlActuation   ambiguityXmlActuation,
                                    AmbiguousEntity ambiguousObjects ) {

        int j;
        // Each ambiguous item becomes an AmbiguousObject element with an ObjectPath child holding
        // the item's entity-definition path as CDATA and an ObjectValue child.
        for (j = 0; j < ambiguousObjects.getAmbiguousItemsSize(); j++) {
            EntityDefinition entityDef = ambiguousObjects.
                                            getAmbiguousItem( j ).getEntityDefinition();
            XmlActuation ambiguousObjectActuation = new XmlActuation();
            ambiguousObjectActuation.setTag( AMBIGUOUS_OBJECT_TAG );

            XmlActuation objectPathActuation =
                                            new XmlActuation();
            objectPathActuation.setTag( OBJECT_PATH_TAG );
            objectPathActuation.addCData( entityDef.getPath() );
            ambiguousObjectActuation.add( objectPathActuation );

            XmlActuation objectValueActuation = new XmlActuation();
            objectValueActuation.setTag( OBJECT_VALUE_TAG );
            // The value is the entity's claimed input, not a per-item value, so an entity with two
            // items yields two AmbiguousObject elements with different paths but the same value.
            objectValueActuation.addCData( ambiguousObjects.getInputClaimed() );
            ambiguousObjectActuation.add( objectValueActuation );

            ambiguityXmlActuation.add( ambiguousObjectActuation );
        }

        return;
    }

    public Results getResults() {
        return results;
    }
    
    public ResultsActuation() {
        super();
        setTag( RESULTS_TAG );
    }
    
    //////////////////////////////////////////////////////////
    // navigation
    //////////////////////////////////////////////////////////
    public String getCommand() {
        Attribute attr = getAttribute(COMMAND_TYPE_ATT_VALUE);
        // An absent command attribute yields "" rather than null.
        if (attr == null) return "";
        return attr.getValue();
    }
    
    public void setCommand(String command) {
        // An existing attribute is updated in place, so repeated calls never add a second command
        // attribute.
        Attribute attr = getAttribute(COMMAND_TYPE_ATT_VALUE);
        if (attr != null)
            attr.setValue(command);
        else
            addAttribute(COMMAND_TYPE_ATT_VALUE, command);
    }
    // add the results for processing an object instance
    public void addObjectResults( ObjectResultsActuation objectResultsActuation ) {
        if (objectResultsActuation == null) return;
        
        ObjectActuation object = objectResultsActuation.getObjectActuation();
        
        // Removing before adding means re-adding the same actuation moves it rather than
        // duplicating the child.
        remove(objectResultsActuation);
        add(objectResultsActuation);
        
        // An actuation with no ObjectActuation is still attached as a child but is not indexed or
        // listed.
        if (object != null) {
            resultsActuations.put(object, objectResultsActuation);
            // Remove-then-add keeps each ObjectActuation in the list once and moves it to the end:
            // adding A, B, then A again leaves [B, A], while the map entry for A is replaced.
            objectActuations.remove(object);
            objectActuations.add(object);
        }
        
        return;
    }
    
    // return the results of processing an object instance
    public ObjectResultsActuation getResultsActuation(ObjectActuation object) {
        if (object == null) return null;
        return(ObjectResultsActuation)resultsActuations.get(object);
    }
    
    public List getResultsActuations() {
        // Returns a new list in HashMap order, not insertion order; use getObjectActuations for
        // the added order.
        return(new ArrayList(resultsActuations.values()));
    }
    
    public List getObjectActuations() {
        // This is the internal list itself, so caller changes alter this object's state.
        return objectActuations;
    }
    
    
    public String getServiceProviderName() {
        return serviceProviderName;
    }
   
    /**
     * Sets the name of the <code>serviceProviderName</code>.  Any previous
     * <code>serviceProviderActuation</code> is removed, and if the name is not
     * null a new one is created to hold the provider name.
     * @param name The value to set <code>serviceProviderName</code> to.
     */
    public void setServiceProviderName( String name ) {
        // Removing the previous element first keeps at most one ServiceProvider child; a null name
        // leaves none.
        if (serviceProviderActuation != null)
            remove(serviceProviderActuation);

        serviceProviderName = name;

        if (serviceProviderName == null)
            return;

        serviceProviderActuation = new XmlActuation();
        serviceProviderActuation.setTag( SERVICE_PROVIDER_TAG );
        serviceProviderActuation.addCData( name );

        add( serviceProviderActuation );
        return;
    }
    
}
