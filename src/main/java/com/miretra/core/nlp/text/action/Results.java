package com.miretra.core.nlp.text.action;

import com.miretra.core.serviceProviders.AmbiguousEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Results
{

    //////////////////////////////////////////////////////////
    // data members
    //////////////////////////////////////////////////////////

    // map of relationships between an object instance and the
    // corresponding object results
    private Map objectResultsByActuation;

    private List objectResultsList;

    // the command (e.g., search) that originated these results
    private CommandActuation command;

    // the service provider associated with these results; it is also
    // passed on to every ObjectResults
    private String serviceProviderName;

    private List ambiguities = new ArrayList();


    //////////////////////////////////////////////////////////
    // constructors
    //////////////////////////////////////////////////////////

    public Results()
    {
        serviceProviderName = null;
        objectResultsByActuation = new HashMap();
        objectResultsList = new ArrayList();
    }

    //////////////////////////////////////////////////////////
    // navigation
    //////////////////////////////////////////////////////////

    // add the results for processing an object instance
    public void addObjectResults(ObjectResults objectResults)
    {
        if (objectResults == null)
            return;

        ObjectActuation object = objectResults.getObjectActuation();
        if (object == null)
            return;

        // every result added after the first one is marked as related
        if (objectResultsList.size() > 0)
            objectResults.relatedObject = true;


        objectResultsByActuation.put(object, objectResults);
        objectResultsList.add(objectResults);

        return;
    }

    public void removeObjectResults(ObjectResults objectResults)
    {
        if (objectResults == null)
            return;

        ObjectActuation object = objectResults.getObjectActuation();
        if (object == null)
            return;

        objectResultsByActuation.remove(object);
        objectResultsList.remove(objectResults);

        return;
    }

    // return the results of processing an object instance

    public ObjectResults getObjectResults(ObjectActuation object)
    {
        if (object == null)
            return null;

        return (ObjectResults)objectResultsByActuation.get(object);
    }

    /**
     * This method returns the number of ObjectResults objects.  This method
     * can be used in conjunction with the
     * {@link #getObjectResults(int) getObjectResults(int)} method to access all
     * of the results.
     */
    public int getObjectResultsSize() {
        return objectResultsList.size();
    }


    /**
     * Provides the ability to access the ObjectResults objects via an index.
     * This <code>index</code> must be less than the
     * {@link getObjectResultsSize() #getObjectResultsSize()} size.
     */
    public ObjectResults getObjectResults(int index) {
        ObjectResults objectResults = null;

        if (index < objectResultsList.size())
            objectResults =
                (ObjectResults)objectResultsList.get(index);

        return objectResults;
    }

    public String getServiceProviderName()
    { return serviceProviderName; }

    public void setServiceProviderName(String name)
    {
        serviceProviderName = name;
        Iterator j = objectResultsByActuation.values().iterator();
        while (j.hasNext())
        {
            ((ObjectResults)j.next()).setServiceProviderName(name);
        }
    }

      public CommandActuation getCommand()
    { return command; }

    public void setCommand(CommandActuation command)
    { this.command = command; }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        ObjectResults objectResults = null;
        int i = 0;
        while ((objectResults = getObjectResults(i++)) != null)
        {
            sb.append(objectResults);
            sb.append("\r\n"); //$NON-NLS-1$
        }
        return sb.toString();
    }

    public List getAmbiguties()
    {
        return ambiguities;
    }

    public void setAmbiguties(List ambiguities)
    {
        this.ambiguities = ambiguities;
    }


    /**
     * adds an ambiguity to this Results object.
     */
    public void addAmbiguity( AmbiguousEntity ambiguity ) {
        ambiguities.add( ambiguity );

        return;
    }

    /**
     * returns the size of the ambiquity list
     */
    public int getAmbiguitiesSize() {
        return ambiguities.size();
    }

    /**
     * Provides the ability to access the AmbiguousEntity objects via an index.
     * This <code>index</code> must be less than the
     * {@link getAmbiguitiesSize() #getAmbiguitiesSize()} size.
     * <p>
     * @see #getObjectResults(int)
     */
    public AmbiguousEntity getAmbiguity(int index) {
        AmbiguousEntity ambiguity = null;

        if (index < 0)
            return ambiguity;

        if (index < ambiguities.size())
            ambiguity = (AmbiguousEntity) ambiguities.get(index);

        return ambiguity;
    }
}
