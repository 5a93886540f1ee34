package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.claim.ClaimComparerBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Static helpers shared by the conditions: argument checks and pruning of oversized claim lists.
 */
public class ConditionUtil
{
    /**
     * Loaded once when the class is first used; a missing bundle makes class loading fail, not a
     * later call.
     */
    public static final ResourceBundle errorResources =
        ResourceBundle.getBundle( "com.miretra.resources.ExceptionResourceBundle" );

    //check that both the conditions are non-null  and throw an appropriate error message if one or both
    //are missing
    public static void checkArguments( NLTPConditionBase leftCondition, NLTPConditionBase rightCondition )
    {
        NLTPConditionBase tempCondition = leftCondition;
        if( tempCondition == null )
            throw new IllegalArgumentException( errorResources.getString( "LEFT_CONDITION_NULL" ) );

        tempCondition = rightCondition;
        if( tempCondition == null )
            throw new IllegalArgumentException( errorResources.getString( "RIGHT_CONDITION_NULL" ) );
    }

    //we compare two claims and sort them based on the adjacency of their input tokens,
    //then on their ambiguity and then on the size of their focus
    private static final Comparator claimComparator = new Comparator()
    {
        public final int compare( Object left, Object right )
        {
            int leftNumber, rightNumber,
                leftClaimDistance, rightClaimDistance,
                leftClaimAmbiguity, rightClaimAmbiguity;

            Claim leftClaim = ( Claim )left;
            Claim rightClaim = ( Claim )right;

            //first check the adjacency of the input tokens in them
            leftClaimDistance = leftClaim.getAdjacencyScore();
            rightClaimDistance = rightClaim.getAdjacencyScore();
            if( leftClaimDistance == rightClaimDistance )
            {
                //if their adjacency is same, then sort them by ambiguity
                leftClaimAmbiguity = leftClaim.getInheritedAmbiguity();
                rightClaimAmbiguity = rightClaim.getInheritedAmbiguity();
                if( leftClaimAmbiguity > rightClaimAmbiguity )
                    return -1;
                if( rightClaimAmbiguity > leftClaimAmbiguity )
                    return 1;
                //if the ambiguities are also equal, then compare their focii
                leftNumber = leftClaim.getFocus().size();
                rightNumber = rightClaim.getFocus().size();
                if( leftNumber > rightNumber )
                    return -1;
                if( rightNumber > leftNumber )
                    return 1;
                return 0;
            }
            if( leftClaimDistance < rightClaimDistance )
                return -1;
            return 1;
        }
    };

    //if the list holds more claims than the limit, keep the best claims up to the limit
    //together with the two best of the remaining ones and mark the list as timed out
    public final static ClaimListBase limitClaimSize( ClaimListBase claimList, int limit, ClaimComparerBase claimComparer )
    {
        // A null list gives null back, and a negative limit turns pruning off.
        if( claimList == null )
        	return null;

        if( limit < 0 )
            return claimList;
        int claimListSize = claimList.size();
        if( claimListSize > limit )
    	{
            List claims = new ArrayList( claimList.size() );
            for( int i = 0; i < claimList.size(); ++i )
                claims.add( claimList.getClaimLite( i ) );
            Collections.sort( claims, claimComparator );

            //now prune the list by only keeping the best claims up to the limit
            ClaimList temp = new ClaimList();
            // Safe to index up to limit because the list is known to be longer than limit; with
            // limit 0 only the two from the comparer survive.
            for( int i = 0; i < limit; ++i )
            {
                temp.addClaim( ( Claim )claims.get( i ) );
                claimList.removeElement( claims.get( i ) );
            }

            //of the remaining claims keep the two best ones according to the passed in comparer
            if( claimList.size() > 0 )
            {
                claims.clear();
                for( int i = 0; i < claimList.size(); ++i )
                    claims.add( claimList.getClaimLite( i ) );
                // The passed comparer must also implement Comparator, or this cast throws
                // ClassCastException.
                Collections.sort( claims, ( Comparator )claimComparer );
                claimList.removeAllElements();
                claimList.addClaim( ( Claim )claims.get( 0 ) );
                if( claims.size() > 1 )
                    claimList.addClaim( ( Claim )claims.get( 1 ) );
            }
            // The limit-selected claims are appended after the comparer's picks, so the list order
            // is not rank order.
            claimList.addClaims( temp );
            claimList.setTimedOut();
        }
        return claimList;
    }
}
