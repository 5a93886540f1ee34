package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.EngineBase;
import com.miretra.coreBase.nlp.text.PolicyBase;
import com.miretra.coreBase.nlp.text.PolicyIDBase;
import com.miretra.coreBase.nlp.text.UserProfileInterface;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;
import java.util.Vector;

//this represents an engine that generates claims from an input object

public class Engine extends EngineBase implements Serializable
{
    private static LogManager logger = new LogManager( Engine.class );

    //constructor that initializes this engine with the
    //vector of the policies
    public Engine( Vector policies )
    {
        super( policies );
    }

    //constructor without any pre-initialized policies
    public Engine()
    {
        super();
    }

    //generate the claims using the policies against the input object
    //into the claim manager
    public void generateClaims( Input input, ClaimManager claimManager )
    {
        super.generateClaims( input, claimManager );
        //be sure to remove private from the outgoing
        claimManager.removePrivateFromOutgoing();
    }

    public void generateClaims( Input input, ClaimManager claimManager,
                                UserProfileInterface upi )
    {
        super.generateClaims( input, claimManager, upi );
        //be sure to remove private from the outgoing
        claimManager.removePrivateFromOutgoing();
    }

    //get the policy represented by the passed in ownerID
    public PolicyBase getPolicy( PolicyIDBase ownerID, UserProfileInterface upi )
    {
        // The profile is not used in the lookup; a missing policy is logged and null is still
        // returned, so callers must check for it.
        PolicyBase policy = super.getPolicy( ownerID );
        if( policy == null )
        {
            logger.error( "Policy is null, owner: " + ownerID + " not found!" );
        }
        return policy;
    }
}
