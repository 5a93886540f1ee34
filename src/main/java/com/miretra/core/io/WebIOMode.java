package com.miretra.core.io;

import com.miretra.core.agents.InteractionAgent;
import com.miretra.core.converter.OPALConverter;
import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.NetworkTable;
import com.miretra.core.kernel.RunParameters;
import com.miretra.exceptions.OPALParseException;
import com.miretra.utils.log.LogManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.util.Hashtable;

/**
 * Web IO mode
 */
public class WebIOMode extends BaseIOMode
{
   /**
    * Stays null if setup or setupFromOPAL failed to load a network.
    */
   private NetworkTable network;

   /**
    * Store conversation history.
    */
   private Hashtable history = new Hashtable();


   /**
    * Logger
    */
   private static LogManager logger = new LogManager(WebIOMode.class);

   /**
    * Constructor
    */
   public WebIOMode()
   {
      super();
      setIOFormat(new WebIOFormat());
   }

   /**
    * Process the user's input and return the rendered interactions
    * @param message the user's input
    * @param id the unique chain ID, if applicable
    */
   public String process(String message, String id)
   {
      ChainIdentifier chainID;

      // When stored interactions exist for this id, the reply is read as a menu selection and
      // their chain is reused. Otherwise the id itself is parsed into a new chain ID.
      Interactions interactions = (Interactions)history.get(id);
      if(interactions == null)
         chainID = ChainIdentifier.fromString(id);
      else
      {
         chainID = interactions.getChainID();

         // Parse the follow up on the stored set of interactions, the list of possible answers
         // the user responded to
         message = interactions.parseFollowUp(message);
      }

      Interactions interactionFollowUp = interactionAgent.process(message, chainID);
      interactionFollowUp.setIOFormat(this.ioFormat);


      // if the interactions need to be kept in the follup chain for storage, store them
      if(interactionFollowUp.needsFollowUp())
      {
         // The entry is stored under the id, which later calls pass again to continue.
         history.put(id, interactionFollowUp);
      }
      else
      {
         // Drops any stored entry once no follow-up is needed, so the next message for this id
         // starts fresh.
         history.remove(id);
      }

      String result = interactionFollowUp.toString();

      return result;
   }

   public ChainIdentifier getNewChainID(String userID)
   {
      ChainIdentifier result = new ChainIdentifier(userID);
      return result;
   }

   /**
    * Uses the same "DefaultUser" identity as process(String).
    */
   public ChainIdentifier getNewChainID()
   {
      return new ChainIdentifier("DefaultUser");
   }

   /**
    * Process the user's input for the default user
    * @param message the user's input
    */
   public String process(String message)
   {
      return this.process(message, currentChainID.toString());
   }

   /**
    * Returns false when nothing is stored for the id.
    */
   public boolean needsFollowUp(String id)
   {
      boolean result;

      Object o = history.get(id);

      if(o == null)
         result = false;
      else
      {
         Interactions interactions = (Interactions)o;
         result = interactions.needsFollowUp();
      }

      return result;
   }

   protected void addHistory(String id, Object interactions)
   {
      history.put(id, interactions);
   }

   protected void removeHistory(String id)
   {
      history.remove(id);
   }

   protected Object getHistory(String id)
   {
      Object o = history.get(id);
      return o;
   }

   public String getDefaultPrompt()
   {
      return interactionAgent.getPromptText();
   }

   /**
    * Setup the interaction agent and linked network
    */
   public void setup(String network)
   {
      RunParameters.redirectStandardError();

      FileInputStream in = null;
      try
      {
         in = new FileInputStream(network);

         ObjectInputStream ios = new ObjectInputStream(in);

         // Read the serialized network
         this.network = (NetworkTable)ios.readObject();

         in.close();
      }
      catch( FileNotFoundException e )
      {
         logger.error( "File not found: " + network );
      }
      catch( OptionalDataException e )
      {
         logger.error( "Optional data error in reading file '" + network + "'" );
      }
      catch( ClassNotFoundException e )
      {
         logger.error( "Class not found while reading file '" + network + "'" );
      }
      catch( IOException e )
      {
         logger.error( "I/O error while reading file: " + network );
      }
      finally
      {
         if( in != null )
         {
            try
            {
               in.close();
            }
            catch( IOException e )
            {
               logger.error( "I/O error while closing file: " + network );
            }
         }
      }

      bindInteractionAgent();
   }

   /**
    * Bind interaction agent
    */
   private void bindInteractionAgent()
   {
      if (network == null)
         return;
      Agent agent = network.getInteractionAgent();

      if(agent!=null)
         setOwningInteractionAgent((InteractionAgent)agent);
   }

   /**
    * Setup the interaction agent and linked network
    * based on an OPAL XML spec.
    * @param spec the fully qualified XML filename.
    */
   public void setupFromOPAL(String spec)
   {
      // Only OPAL parse errors are logged, and the network keeps its previous value on any
      // failure.
      try
      {
         this.network = OPALConverter.loadFromXMLFile(spec);
      }
      catch(OPALParseException e)
      {
         logger.error("Parse Exception: " + e.getMessage());
      }
      catch(Exception e)
      {
         // other failures are ignored
      }
      bindInteractionAgent();
   }

    protected NetworkTable getNetwork(){
       return this.network;
    }

}
