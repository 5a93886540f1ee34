package com.miretra.core.kernel;

import com.miretra.core.library.MessageLibrary;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 *
 * A Broadcaster class is used by an agent for the dissemination of the messages.
 *
 * A message can be received by the listeners from outside the agent,
 * any listeners from the outside need to register to the broadcasting mechanism
 * of the agent via addListener function.
 *
 * If the unregister is required from the agent, removeListener function would
 * remove the specific listener from the broadcaster of the agent.
 *
 */

public class  Broadcaster
              implements Serializable
{
   /**
    * Per-instance channels. Each key is the MessageContent that MessageLibrary returns for a
    * message's class name, and each value is a Vector of the listeners registered to it.
    */
   private Hashtable channels = new Hashtable(INITIAL_CHANNEL_CAPACITY);

   /**
    * Static, so every Broadcaster shares these channels. Only clear() or removeListensTo() removes
    * entries, and Java serialization leaves static fields out.
    */
   private static Hashtable allChannels = new Hashtable(Broadcaster.INITIAL_CHANNEL_CAPACITY);

   /**
    * Maps each listener's AgentAddress to the listener. Only addListener fills it, and a second
    * listener with the same address replaces the first.
    */
   private Hashtable listenersByAddress = new Hashtable(INITIAL_LISTENER_CAPACITY);

   // The Logger
   private static LogManager log = new LogManager(Broadcaster.class);

   public Broadcaster()
   {
   }

   /**
    * Method to add a message to the given channel(message type).
    *
    * <p>This method is used to register listeners to specific messages.
    *
    *
    * @param listener the listener to add
    * @param message the message to listen to
    */
   public boolean addListener( Listener listener, Object message )
   {
      // check the parameters
      if( (listener == null) || (message == null) ) return false;

      // get the message as an string
      MessageContent realMessage = MessageLibrary.getMessage(message.getClass().getName());

      // Keys come from the message's class name, so two message objects of the same class share
      // one channel.
      Vector listenersOnThisMessage = (Vector) channels.get( realMessage );

      // The new Vector goes into the table only when the listener is actually added, so a
      // duplicate call never leaves an empty channel.
      if (listenersOnThisMessage == null)
         listenersOnThisMessage = new Vector(INITIAL_MESSAGE_CAPACITY);

      // check if the listener is already in the channel
      if (!listenersOnThisMessage.contains(listener))
      {
         // if not, add it, update the table and return true
         listenersOnThisMessage.addElement(listener);
         channels.put(realMessage, listenersOnThisMessage);
         listenersByAddress.put(listener.getAddress(), listener);
         return true;
      }
      else
         // return false in case of duplicates
         return false;
   }

   /**
    * Method to add a listener to the given message, both in this
    * broadcaster and in the channels shared by all broadcasters.
    *
    * @param listener the listener to add
    * @param message the message to listen to
    */
   public void addListenerToAll( Listener listener, Object message )
   {
        // call the regular add listener first
        addListener( listener, message );

        // check the parameters
        if( (listener == null) || (message == null) ) return;

        // get the message as an string
        MessageContent realMessage = MessageLibrary.getMessage(message.getClass().getName());

        // addListener above has already added the listener locally. dispatchMessage skips shared
        // subscribers that the local channel with the same key has already reached.
        Vector listenersOnThisMessage = (Vector) allChannels.get( realMessage );

        if (listenersOnThisMessage == null)
            listenersOnThisMessage = new Vector(INITIAL_MESSAGE_CAPACITY);

        // check if the listener is already in the channel
        if (!listenersOnThisMessage.contains(listener))
        {
            // if not, add it and update the table
            listenersOnThisMessage.addElement(listener);
            allChannels.put(realMessage, listenersOnThisMessage);
        }
   }

	/**
    * Method to remove a registered listener.
    *
    * <p>This method is used by agents to stop listening to the messages.
    *
    * @param listener the listener to remove
    * @param message the message to stop listening to
    */
	public boolean removeListener(Listener listener, Object message)
	{
		// get the message as an string
		MessageContent realMessage = MessageLibrary.getMessage(message.getClass().getName());

		// The message must be non-null, because getClass() is called on it before any check.
		Vector v = ((Vector)channels.get(realMessage));

		if (v == null)
		{
      		 // The shared channels are searched only when this broadcaster has no local channel
      		 // for the message. The address index is never changed here.
      		 if( (v = ((Vector)allChannels.get(realMessage))) == null)
            	return false;
      	}
		// Returns false when the listener was not in the channel. A channel emptied this way stays
		// in the table.
		return v.removeElement(listener);
	}


   /**
    * Method to send a message to all listeners registered to the given channel.
    *
    * <p>This method is used to broadcast messages.
    *
    * @param senderID the ChainIdentifier of the sender
    * @param message the message content
    */
   public void broadcastMessage(ChainIdentifier senderID, MessageContent message,
                                Sender sender)
   {
      // A null recipient means every subscriber of each matching channel gets the message.
      dispatchMessage(senderID, message, null, sender);
   }


   /**
    * Method to send a message to a particular listener.
    *
    * @param senderID the ChainIdentifier of the sender
    * @param message the message content
    */
   public void sendMessage(ChainIdentifier senderID, MessageContent message,
                           AgentAddress receiverAddress, Sender theSender)
   {
      // On a miss, getListener rebuilds the address index before giving up.
      Listener listener = getListener(receiverAddress);

      if (listener != null)
         dispatchMessage(senderID, message, listener, theSender);
      else
         // TODO: handle this exception
         // problem is that at the moment errors are swallowed
         log.error("Listener " + receiverAddress + " not found for message: "+ message+"!");
   }
   
   public void replyMessage(ChainIdentifier senderID, MessageContent message,
                           AgentAddress receiverAddress, Sender theSender)
   {
      Listener listener = getListener(receiverAddress);
      
      if (listener != null)
         dispatchMessage(senderID, message, listener, theSender);
      else
         // TODO: handle this exception
         // problem is that at the moment errors are swallowed
         log.error("Listener " + receiverAddress + " not found!");
   }

   
   /**
    * Method to actually dispatch a message
    *
    * @param senderID the ChainIdentifier of the sender
    * @param messageBody the message content
    * @param recipient the listener to send the message to
    */
   private void dispatchMessage(ChainIdentifier senderID,
                                MessageContent messageBody,
                                Listener recipient /* may be null */,
                                Sender recipientSender)
   {
      // A channel matches when the body is an instance of the key's class, so a body can match
      // several channels and is handled once per matching channel.
      Enumeration e = channels.keys();

      // Loop through the messages
      while (e.hasMoreElements())
      {
         Object key = e.nextElement();

         // Check to see if this message is assignable to the key
         if (key.getClass().isInstance(messageBody))
         {

            sendToSubscribers( (Vector) channels.get(key),
                               senderID, messageBody,
                               recipient,
                               recipientSender);
         }
      }

      // also send the message to the shared channels
      e = allChannels.keys();
      // Shared channels are processed after the local ones.
      while (e.hasMoreElements())
      {
         Object key = e.nextElement();

         // Check to see if this message is assignable to the key
         if (key.getClass().isInstance(messageBody))
         {
            Vector shared = (Vector) allChannels.get(key);
            Vector local = (Vector) channels.get(key);
            if ((local != null) && (shared != null))
            {
               shared = new Vector(shared);
               shared.removeAll(local);
               if (shared.isEmpty()) continue;
            }
            sendToSubscribers(
               shared,
               senderID, messageBody,
               recipient,
               recipientSender);
         }
      }
   }




   protected void sendToSubscribers( Vector subscribers,
                                     ChainIdentifier senderID,
                                     MessageContent messageBody,
                                     Listener recipient /* may be null */,
                                     Sender recipientSender)
   {
      // This is set whenever a channel exists (and, for a directed send, contains the recipient),
      // even if messageReadyToBeSent refuses. The error below therefore means "no subscribers",
      // not "nothing delivered".
      boolean messageSent = false;

      if (recipient != null)
      {
         if (subscribers!=null) // revision here to handle null
         {
            if (subscribers.contains(recipient))
            {
               Message message = new Message(
                  senderID, senderID, recipientSender,
                  recipient, messageBody);

               if (recipientSender.messageReadyToBeSent(
                  senderID, message.getID(), senderID,
                  recipient.getAddress(), messageBody))
               {
                  message.doIt(recipient);
               }

               messageSent = true;
            }
         }
      }
      else
      {
         if (subscribers!=null) // revision here to handle null
         {
            // first, we create a more specific version of an array
            int num = subscribers.size();
            // All messages are built and vetted before any is delivered. Changes that doIt makes
            // to subscribers therefore cannot alter who this broadcast reaches.
            Message[] messageArray = new Message[num];
            int numMessageArray = 0;

            for (int i = 0; i < num; i++)
            {
               Listener l = (Listener) subscribers.elementAt(i);
               Message m = null;

               m = new Message(senderID, senderID, recipientSender, l, messageBody);

               if (m != null)
               {
                  if (recipientSender.messageReadyToBeSent(
                     senderID, m.getID(), m.getInReplyTo(),
                     l.getAddress(), messageBody))
                  {
                     // numMessageArray counts only the messages the sender approved, so it never
                     // exceeds the subscriber count.
                     messageArray[numMessageArray++] = m;
                  }
               }
            }

            // next, deliver the collected messages
            for (int i = 0; i < numMessageArray; i++)
            {

               messageArray[i].doIt(messageArray[i].getReceiver());
            }

            messageSent = true;
         }
      }
      if (!messageSent)
      {
         log.error( "No recipient found!\r\n" +
                    "Trying to " + ((recipient != null) ? "send: " : "broadcast: " ) +
                    "   message sender: " + recipientSender +
                    " + message chain ID: " + senderID +
                    " + message content: " + messageBody +
                    ((recipient != null) ? " + message listener: " + recipient : "")
                  );
      }
   }

   /**
    * Returns null if the address is still unknown after one rebuild of the index.
    */
   public Listener getListener(AgentAddress address)
   {
      Listener listener = (Listener) listenersByAddress.get(address);

      if (listener == null)
      {
         // Re-keys every entry by its current getAddress(), so a listener whose address changed
         // after registration can still be found.
         updateLookUpTable();
         listener = (Listener) listenersByAddress.get(address);
      }

      return listener;
   }

   public void updateLookUpTable()
   {
      List listenerplaceholder;
      Iterator iter = listenersByAddress.values().iterator();
      listenerplaceholder = new ArrayList( listenersByAddress.size() );

      while(iter.hasNext())
      {
        listenerplaceholder.add(iter.next());
      }
      // The entries are copied out first, because clearing the table would otherwise lose them.
      listenersByAddress.clear();

      for( int i = 0; i < listenerplaceholder.size(); i++ )
      {
        // Every listener in the index must be an Agent, or this cast throws ClassCastException.
        Agent a = (Agent)listenerplaceholder.get(i);
        listenersByAddress.put( a.getAddress() ,a );
      }

   }

   /**
    * Returns the addresses of all listeners currently listening to messages from any
    * message sender also in this container.
    */
   public Vector getListeners()
   {
      // Returns addresses, not listeners, with one per indexed listener.
      Enumeration e = listenersByAddress.elements();

      Vector v = new Vector();
      while (e.hasMoreElements())
      {
         Listener listener = (Listener) e.nextElement();
         v.addElement(listener.getAddress());
      }
      return v;
   }

   /**
    * Is the given listener registered with this broadcaster?
    */
   public boolean isListener(Listener l)
   {
      Enumeration e = listenersByAddress.elements();

      while (e.hasMoreElements())
      {
         Listener listener = (Listener) e.nextElement();
         // Compares by identity, not equals().
         if (listener == l)
         {
            return true;
         }
      }
      return false;
   }

   /**
    * Alias for getOutboundMessages().  Note that this represents
    * all of the messages that this agent listens to
    */
   public Vector getMessagesListenedTo()
   {
      return getOutboundMessages();
   }

   /**
    * Returns all messages that have a channel in this broadcaster.
    *
    * @return Vector with the messages
    *
    * @see #getOutboundMessagesTo(Listener)
    */
   public Vector getOutboundMessages()
   {
      // Covers local channel keys only, including channels whose listener Vector is now empty.
      // Shared channels are not included.
      Enumeration e = channels.keys();
      Vector result = new Vector();

      while (e.hasMoreElements())
      {
         result.addElement(e.nextElement());
      }
      return result;
   }

   /**
    * Alias for getOutboundMessagesTo()
    *
    */
   public Vector getMessagesListenedTo(Listener listener)
   {
      return getOutboundMessagesTo(listener);
   }

   /**
    * Return the messages that a given listener is interested in.
    * Compare to getOutboundMessages()
    *
    * @see #getOutboundMessages()
    */
   public Vector getOutboundMessagesTo(Listener listener)
   {
      Enumeration e = channels.keys();
      Vector result = new Vector();

      while (e.hasMoreElements())
      {
         // This cast requires every key to be a MessageContent.
         MessageContent message = (MessageContent) e.nextElement();

         Vector l = (Vector) channels.get(message);
         for (int i = 0; i < l.size(); i++)
         {
            Listener ll = (Listener) l.elementAt(i);
            if (ll.equals(listener) == true)
            {
               result.addElement(message);
               break;
            }
         }
      }
      return result;
   }

   /**
    * Get the list of listeners listening to the given message.
    */
   public Vector getListensTo( MessageContent message)
   {
      return getListenersTo( message);
   }

   public Vector getListenersTo( MessageContent message)
   {
      Vector msgResult = new Vector();
      // Returns a copy, so callers cannot change the channel through it. An unknown message gives
      // an empty Vector, not null.
      Vector ll = (Vector) channels.get(message);
      if (ll != null)
      {
         msgResult.addAll(ll);
      }
      return msgResult;
   }


   public String toString()
   {
      Enumeration e = channels.keys();
      String result = "";

      while (e.hasMoreElements()) {
         Object message = e.nextElement();
         Vector listeners = (Vector)channels.get(message);

         if (listeners != null)
         {
            result += message + ": ";
            for (int i = 0; i < listeners.size(); i++)
            {
               result += listeners.elementAt(i) + ",";
            }
            // Trims the trailing comma. For a channel with no listeners it removes the space after
            // ":" instead.
            result = result.substring(0, result.length() - 1);
            result += "\r\n";
         }
      }

      return result;
   }

   public Vector getListeners(Object message)
   {
      // Unlike getListenersTo, this returns the live Vector, or null when there is no channel.
      return (Vector)channels.get(message);
   }

   // In case you want to copy out the hashtable
   public Hashtable getChannels() { return channels; }
   /**
    * Replaces the table reference itself. getChannels hands out the live table, not a copy.
    */
   public void setChannels(Hashtable channels) { this.channels = channels; }



   /**
    * Empties the shared channels for every Broadcaster. Local channels are untouched.
    */
   public static void clear()
   {
      Broadcaster.allChannels.clear();
   }
   public final void removeListensTo( Listener listener )
   {
   // remove the deregistered listener from each of the
   // receivers it listens to
      Enumeration en = channels.keys();
      
      while( en.hasMoreElements() )
      {
         MessageContent message = (MessageContent) en.nextElement();
         Vector listeners = (Vector) channels.get( message );
         
         // removeElement shifts later elements left. The j-- retries the same index, so
         // consecutive duplicates are all removed.
         for( int j = 0; j < listeners.size(); j++ )
         {
            if( listeners.elementAt( j ).equals( listener ) )
            {
               listeners.removeElement( listener );
               j--;
            }
         }
      }
      // remove it from the shared channels too
      en = Broadcaster.allChannels.keys();
      while( en.hasMoreElements() )
      {
         MessageContent message = ( MessageContent ) en.nextElement();
         Vector listeners = ( Vector ) Broadcaster.allChannels.get( message );

         for( int j = 0; j < listeners.size(); j++ )
         {
            boolean b = listeners.elementAt( j ).equals( listener );

            if( b )
            {
               listeners.removeElement( listener );
               j--;
            }
         }
      }

      listenersByAddress.remove(listener.getAddress());
   }
   
   /**
     *
     * @param obj Object to compare to this Broadcaster.
     * @return boolean -- true if the two objects are equal.
     */
    public boolean equals( Object obj )
    {
        if(!(obj instanceof Broadcaster))
            return false;
        
        Broadcaster broadcaster = (Broadcaster)obj;
        
        // Equality and hashCode depend only on the local channels. The shared channels and the
        // address index are ignored.
        if(!(this.channels.equals(broadcaster.getChannels())))
        return false;
        
        return true;
        
    }
    
    public int hashCode()
    {
        return channels.hashCode();
    }
    
   // set some defaults
   private static final int INITIAL_CHANNEL_CAPACITY = 10;
   private static final int INITIAL_LISTENER_CAPACITY = 10;
   private static final int INITIAL_MESSAGE_CAPACITY = 10;
}
