/*
 * Keeps an ordered list of topics and builds topics from missing-field paths and ambiguous
 * entities. The adding helpers all go through addTopic, which removes an equal item before
 * appending, so adding a topic again moves it to the end. The lookups scan from the front. They
 * return the first topic matching an agent, or the first XmlTopic or MissingFieldTopic matching a
 * tag and uri, or every matching AmbiguityTopic as a list. In the tag lookups, a uri of "x" acts
 * as a wildcard.
 */
package com.miretra.core.io;

import com.miretra.core.kernel.Agent;
import com.miretra.core.nlp.text.action.ObjectResults;
import com.miretra.core.serviceProviders.AmbiguousEntity;
import com.miretra.core.serviceProviders.AmbiguousItem;
import com.miretra.core.serviceProviders.MissingField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class TopicList implements Serializable
   {

   Vector topics;

   public TopicList()
      {
      topics = new Vector();
      }

   public int size()
      {
      return topics.size();
      }

   public TopicInterface getTopic(int i)
      {
      // The bounds are checked here so the caller gets a message naming the bad index and the
      // valid range. For example, index 3 on a list of 3 reports bounds [0,3).
      if (i < 0 || i >= topics.size())
         throw new IndexOutOfBoundsException( "index is not in bound. index: " + i + ", list bounds: [0," + topics.size() + ")" );
      return ((TopicInterface)topics.elementAt(i));
      }

   public void addTopic(TopicInterface ti)
      {
      // Removal uses the topic's equals. An equal topic already present is dropped first, so the
      // list keeps one copy and the newest copy sits at the end.
      topics.remove(ti);
      topics.addElement(ti);
      }

   public void addMissingFieldTopic(ObjectResults listViewObjRes, MissingField missingField)
      {
      // Each path segment becomes a topic. For "a/b/c", segments a and b become XmlTopics with
      // priorities 3 and 2, and c becomes a MissingFieldTopic with priority 1, so priority falls
      // toward the leaf.
      String path[] = missingField.getPath().split("/");
      for(int i=0; i<path.length; i++)
         {
         TopicInterface ti;

         if(i<path.length-1)
            {
            ti = new XmlTopic(path[i]);
            }
         else
            {
            ti = new MissingFieldTopic(missingField, path[i], "x");
            }

         ti.setPriority(path.length-i);
         addTopic(ti);
         }
      }

   public void addAmbiguityTopic(AmbiguousEntity ambItem)
      {
      // Adds one AmbiguityTopic per ambiguous item. Each carries the item index k, the item's
      // entity-definition path and the uri "x".
      for(int k=0; k<ambItem.getAmbiguousItemsSize(); k++)
         {
         AmbiguousItem ambField = (AmbiguousItem) ambItem.getAmbiguousItem(k);
         addTopic(new AmbiguityTopic(ambItem, k, ambField.getEntityDefinition().getPath(), "x"));
         }
      }

   public void insertTopicAt(TopicInterface ti, int i)
      {
      // Unlike addTopic, this method removes no duplicates. The index i must lie in 0..size, or
      // Vector throws.
      topics.insertElementAt(ti, i);
      }

   public void clear()
      {
      topics.clear();
      }

   public void removeElementAt(int i)
      {
      topics.removeElementAt(i);
      }

   public boolean isTopic(Agent target)
      {
      for(int i=0; i<this.size(); i++)
         {
         TopicInterface ti = getTopic(i);
         if(ti.isTopic(target))

            return true;
         }

      return false;
      }

   public TopicInterface getTopic(Agent target)
      {
      for(int i=0; i<this.size(); i++)
      	{
		TopicInterface ti = getTopic(i) ;
		if(ti.isTopic(target))
			{
			return ti ;
			}
	    	}

		return null ;
	   }

   public XmlTopic getXmlTopic(String tag, String uri)
      {
      for(int i=0; i<this.size(); i++)
        {
	TopicInterface ti = getTopic(i) ;
	if(ti instanceof XmlTopic)
	  {
	  XmlTopic xmlTopic = (XmlTopic) ti ;
          if(xmlTopic.getTag().equals(tag))
	    {
            // A stored uri of "x" matches any requested uri. Otherwise the requested uri must be
            // "x" or equal the stored uri.
            if(xmlTopic.uri.equals("x"))
              {
              return xmlTopic ;
              }
            if
              (uri.equals("x")||uri.equals(xmlTopic.getUri())
              )
              return xmlTopic ;
	    }
	  }
	}

	return null ;
	}

	/**
	 * Find all the ambiguous fields related to a given entity
	 */
	public List getAmbiguityTopics(String tag, String uri)
	{
            // Stays null when nothing matches, so the caller receives null rather than an empty
            // list.
            List ambFields = null;
	    for(int i=0; i<this.size(); i++)
	    {
	TopicInterface ti = getTopic(i);
	if(ti instanceof AmbiguityTopic)
	  {
            AmbiguityTopic ambField = (AmbiguityTopic) ti;
            if(ambField.getTag().equals(tag))
            {
                // Here a null uri on either side also counts as a match, which getXmlTopic and
                // getMissingFieldTopic do not allow.
                if(!(
                    ambField.uri == null ||
                    uri == null ||
                    ambField.uri.equals("x") ||
                    uri.equals("x") ||
                    uri.equals(ambField.getUri())
                    ))
                {
	            continue;
                }
            if(ambFields == null)
                {
                ambFields = new ArrayList();
                }
            ambFields.add(ambField);
            }
	  }
	}

	return ambFields;
	}

   public MissingFieldTopic getMissingFieldTopic(String tag, String uri)
      {
      for(int i=0; i<this.size(); i++)
        {
	TopicInterface ti = getTopic(i) ;
	if(ti instanceof MissingFieldTopic)
	  {
	  MissingFieldTopic missingFieldTopic = (MissingFieldTopic) ti ;
          if(missingFieldTopic.getTag().equals(tag))
	    {
            if(missingFieldTopic.uri.equals("x"))
              {
              return missingFieldTopic ;
              }
            if
              (uri.equals("x")||uri.equals(missingFieldTopic.getUri())
              )
              return missingFieldTopic ;
	    }
	  }
	}

	return null ;
	}


   public String toString()
      {
      return topics.toString();
      }



	/**
	 * Given an additional topic list, add its topics without duplications with existing topic list.
	 */
	public void addAllTopics(TopicList newTopics)
	{
          // A null list adds nothing. Each incoming topic goes through addTopic, so topics already
          // present move to the end in the incoming order.
          if(newTopics == null)
          {
            return;
          }

		for(int i=0; i<newTopics.size(); i++)
		{
			addTopic(newTopics.getTopic(i));
		}
	}
}
