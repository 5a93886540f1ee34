/*
 * Combines a list of claims into larger merged claims, ranking candidates with claimComparer and
 * trimming lists to claimLimit. merge is the entry point: it sets aside claims with empty focus,
 * passes the rest through addIfNoneBetter, and hands them to mergeByConnectionType. That method
 * picks a strategy from the connection type of the matchConstraints field: adjacency chains for
 * ADJACENT, left and right span links for ORDERED, exclusion chains followed by span links for
 * AND, and otherwise a greedy exclusion merge. Afterwards each empty-focus claim is folded into
 * the results and also kept on its own. mergeRecursive, mergeInnerProducts and mergeBidirectional
 * remove claims from the list they are given, so callers pass them a private copy.
 */
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.FocusCache;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.claim.ConnectionBase;
import com.miretra.coreBase.nlp.text.condition.MatchConstraintsBase;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;

public class ClaimListMerger
   implements Serializable
{
   static private LogManager logger = new LogManager(ClaimListMerger.class);
   /**
    * Cap passed to ConditionUtil.limitClaimSize wherever a list is trimmed; the no-argument
    * constructor sets it to 50. Read on every trim, so setClaimLimit affects later merges.
    */
   protected int claimLimit;
   /**
    * Its connection type selects the strategy in mergeByConnectionType and the label in toString,
    * and it is passed to every Claim.merge call.
    */
   protected MatchConstraintsBase matchConstraints;
   /**
    * Ranks claims for getBestClaim, addIfNoneBetter and limitClaimSize, so it decides which claim
    * each strategy expands first and which survive a trim.
    */
   protected ClaimComparer claimComparer;
   /**
    * System property name checked in the default branch of mergeByConnectionType.
    */
   private static final String recursiveAllInnerProductsProperty =
         "RECURSIVE_ALL_INNERPRODUCTS";

   /**
    * Defaults to a limit of 50, LOOSE constraints and a comparer built from a new MatchCriteria.
    */
   public ClaimListMerger()
   {
      this(50);
   }

   public ClaimListMerger(int claimLimit)
   {
      this(new MatchConstraintsBase(ConnectionBase.LOOSE), claimLimit);
   }
   
   public ClaimListMerger(MatchConstraintsBase matchConstraints,
                          int claimLimit)
   {
      this(matchConstraints, claimLimit, new ClaimComparer(new MatchCriteria()));
   }

   /**
    * Stores the arguments as given; the other constructors all delegate here.
    */
   public ClaimListMerger(MatchConstraintsBase matchConstraints,
                          int claimLimit,
                          ClaimComparer claimComparer)
   {
       this.matchConstraints = matchConstraints;
       this.claimLimit = claimLimit;
       this.claimComparer = claimComparer;
   }

   /**
    * Returns the input object itself when it is null or holds fewer than two claims; otherwise
    * returns a new list and leaves the input list unchanged, since the work is done on copies.
    */
   public ClaimListBase merge(ClaimListBase claims)
   {
      if(claims != null && claims.size() >= 2)
      {
         ClaimList merged = new ClaimList();
         merged.addAll(claims);
         ClaimList others = new ClaimList();
         // partition claims with non-empty/empty focus
         ClaimList empty = (ClaimList)merged.removeEmptyFocusClaims();

         // Only claims left in merged after the empty-focus claims were taken out reach others,
         // and they enter through addIfNoneBetter rather than addClaim.
         for(int i = 0; i < merged.size(); i++)
            others.addIfNoneBetter((Claim)merged.getClaim(i), claimComparer, true);
         // others is the private copy here, so the strategies may consume it; merged now refers to
         // the strategy result.
         merged = mergeByConnectionType(others, matchConstraints);

         // Each empty-focus claim is applied to every current result in turn, so with two empty
         // claims the second one sees the results already merged with the first.
         for(int i = 0; i < empty.size(); i++)
         {
            others.removeAllElements();
            Claim claim = (Claim)empty.getClaim(i);
            for(int j = 0; j < merged.size(); j++)
            {
               Claim mclaim = (Claim)merged.getClaim(j);
               // A result is merged with the empty-focus claim only when it holds no immediate
               // subclaims of that claim's owner; otherwise it is carried over unchanged.
               int subSize = mclaim.getImmediateSubClaimsOf(claim.getOwner()).size();
               if(subSize == 0)
                  mclaim = Claim.merge(mclaim, claim, matchConstraints);

               others.addClaim(mclaim);
            }
            // Cloned because others is cleared at the start of the next pass, while merged must
            // keep this pass's results.
            merged = (ClaimList)others.clone();
         }

         // The empty-focus claims are also returned on their own after the merged results.
         merged.addClaims(empty);
         return merged;
      }
      else
         return claims;
   }

   private void mergeFromRight(ClaimList others)
   {
      int temp = Integer.MAX_VALUE;
      for(Claim merged = others.getRightMostClaim(claimComparer, temp);
          merged != null; )
      {
         temp = merged.getFocus().getLowestFocus();
         Claim later = others.getRightMostClaim(claimComparer, temp);
         merged = Claim.merge(later, merged, matchConstraints);
         others.addClaim(merged);
      }
   }

   /**
    * The switch reads the connection type from the field while the parameter is what gets
    * forwarded; merge passes the field itself, so both agree there.
    */
   private ClaimList mergeByConnectionType(ClaimList claims,
                                           MatchConstraintsBase matchConstraints)
   {
      switch(this.matchConstraints.getConnectionLite().getType())
      {
         case ConnectionBase.ADJACENT:
            return this.mergeRecursive(claims, matchConstraints);
         case ConnectionBase.ORDERED:
            return mergeBidirectional(claims, matchConstraints);
         case ConnectionBase.AND:
            return mergeInnerProducts(claims, matchConstraints);
         default:
            // Read on every call: only the value "true", in any case, selects mergeInnerProducts;
            // an absent property or any other value selects mergeGreedy. LOOSE, the default
            // constraint, always lands in this branch.
            String property = System.getProperty(recursiveAllInnerProductsProperty);
            if(property == null)
               return this.mergeGreedy(claims, matchConstraints);
            else if(property.equalsIgnoreCase("true"))
            {
               return mergeInnerProducts(claims, matchConstraints);
            }
            else
               return this.mergeGreedy(claims, matchConstraints);
      }
   }

   private ClaimList partitionByFocusOverlap(ClaimList claims)
   {
      ClaimList merged = new ClaimList();
      ClaimList others = new ClaimList();

      // collect claims sharing the owner of every claim whose focus neither
      // includes nor is included by any other claim's focus
      for(int i = claims.size() - 1; i >= 0; i--)
      {
         Claim claim = claims.getClaim(i);
         boolean independent = true;
         for(int j = claims.size() - 1; j >= 0; j--)
         {
            Claim claim2 = claims.getClaim(j);
            if(!claim.hasSameOwner(claim2.getOwner()))
            {
               independent = false;
               break;
            }
            else if (i == j ||
                      (!claim.getFocus().includes(claim2.getFocus()) &&
                       !(claim2.getFocus().includes(claim.getFocus()) )))
            {
               continue;
            }
            else
            {
               independent = false;
               break;
            }
         }
      
         if(independent)
            merged.addClaim(claim);
         else
            others.addClaim(claim);
      }

      if(merged.size() > 1)
      {
         Claim mergedClaim = (Claim)merged.getClaim(merged.size() - 1);
         for(int i = merged.size() - 2; i >= 0; i--)
         {
            Claim next = (Claim)merged.getClaim(i);
            mergedClaim = Claim.merge(mergedClaim, next, matchConstraints);
         }

         if(mergedClaim != null)
            others.addClaim(mergedClaim);
      }

      return others;
   }

   /**
    * Returns null for connection types other than the four listed.
    */
   @Override
   public String toString()
   {
      switch(this.matchConstraints.getConnectionLite().getType())
      {
         case ConnectionBase.LOOSE:
            return "(loose merge)";
         case ConnectionBase.ADJACENT:
            return "(~ merger)";
         case ConnectionBase.ORDERED:
            return "(< merger)";
         case ConnectionBase.AND:
            return "(& merge)";
         default:
            return null;
      }
   }

   /**
    * Works on a clone trimmed to claimLimit, so the caller's list is neither consumed nor trimmed.
    * The best claim is merged with greedy merges of the claims its focus excludes, and the loop
    * repeats until the rest forms a chain.
    */
   private ClaimList mergeGreedy(ClaimList inputs, MatchConstraintsBase constraints)
   {
      ClaimList claims = (ClaimList)inputs.clone();
      ClaimList merged = new ClaimList();
      ConditionUtil.limitClaimSize(claims, claimLimit, claimComparer);

      while(claims.size() > 0)
      {
         // Once the remaining claims form a chain, they are merged in list order into one claim
         // and the loop stops.
         if(isChain(claims))
         {
            merged.addIfNoneBetter(mergeAll(claims, constraints), claimComparer);
            break;
         }

         Claim bestClaim = (Claim)claims.getBestClaim(claimComparer);
         claims.removeElement(bestClaim);
         // The claims are left in the list, so a later pass can use them again as its own best
         // claim.
         ClaimList collects = excludedClaims(bestClaim, claims);

         if(collects.size() > 0)
         {
            // The recursion gets only claims other than bestClaim, so each level has fewer claims
            // than its caller and the recursion ends.
            ClaimList claims2 = mergeGreedy(collects, constraints);
            for(int j = 0; j < claims2.size(); j++)
               merged.addIfNoneBetter(Claim.merge(bestClaim, claims2.getClaim(j), constraints),
                                      claimComparer);
         }
         else
            merged.addIfNoneBetter(bestClaim, claimComparer);
      }

      ConditionUtil.limitClaimSize(merged, claimLimit, claimComparer);
      return merged;
   }

   /**
    * True for zero or one claim. Otherwise, walking the list in order, each claim's focus must be
    * excluded by the running focus, which starts at FocusCache.getFocus() and is rebuilt at each
    * step by the previous claim's input from the running focus and that claim's focus.
    */
   private boolean isChain(ClaimList claims)
   {
      if(claims.size() < 2 == true)
         return true;

      FocusBase last = FocusCache.getFocus();
      for(int i = 0; i < claims.size() - 1; i++)
      {
         Claim claim1 = (Claim)claims.getClaim(i);
         last = claim1.getInput().getFocus(last, claim1.getFocus());
         Claim claim2 = (Claim)claims.getClaim(i + 1);
         if(last.excludes(claim2.getFocus()) == false)
            return false;
      }

      return true;
   }

   /**
    * Returns, in list order, the claims whose focus the given claim's focus excludes; the input
    * list is not changed.
    */
   private ClaimList excludedClaims(Claim claim, ClaimList claims)
   {
      ClaimList highers = new ClaimList();
      for(int i = 0; i < claims.size(); i++)
         if(claim.getFocus().excludes(claims.getClaim(i).getFocus()))
            highers.addClaim(claims.getClaim(i));

      return highers;
   }

   /**
    * Left fold with Claim.merge: for claims A, B and C it computes merge(merge(A, B), C). Once an
    * intermediate merge gives null, null is returned without merging the rest; empty input also
    * gives null.
    */
   private Claim mergeAll(ClaimList claims, MatchConstraintsBase constraints)
   {
      if(claims.size() == 0)
         return null;
      if(claims.size() == 1)
         return (Claim)claims.getClaim(0);

      Claim last = (Claim)claims.getClaim(0);
      for(int i = 0; i < claims.size() - 1; i++)
      {
         if(last == null)
            return null;
         last = Claim.merge(last, (Claim)claims.getClaim(i + 1), constraints);
      }

      return last;
   }

   /**
    * Strategy for ADJACENT. On each pass the best remaining claim is removed and joined with the
    * right chains that follow it and the left chains that precede it. The chains come from
    * collectRightChains and collectLeftChains, which also add every chain they build straight into
    * merged. The two maps cache those chains by focus position across passes.
    */
   private ClaimList mergeRecursive(ClaimList claims,
                                    MatchConstraintsBase constraints)
   {
      ClaimList merged = new ClaimList();
      // Right chains keyed by the highest focus of the claim they extend; left chains, in
      // descendents, keyed by the lowest focus.
      HashMap adjacents = new HashMap();
      HashMap descendents = new HashMap();

      while(claims.size() > 0)
      {
         Claim bestClaim = (Claim)claims.getBestClaim(claimComparer);
         claims.removeElement(bestClaim);
         ClaimList collects = collectRightChains(claims,
                                                 bestClaim,
                                                 adjacents,
                                                 merged,
                                                 constraints);
         ClaimList leftChains = collectLeftChains(claims,
                                                  bestClaim,
                                                  descendents,
                                                  merged,
                                                  constraints);

         for(int i = 0; i < collects.size(); i++)
         {
            Claim mergedClaim = Claim.merge(bestClaim, (Claim)collects.getClaim(i), constraints);
            if(mergedClaim != null)
            {
               // A left chain is attached to the right-merged claim only when addIfNoneBetter
               // accepted that claim, so the combined claim spans from the left chain through
               // bestClaim to the right chain.
               if(merged.addIfNoneBetter(mergedClaim, claimComparer))
               {
                  for(int j = 0; j < leftChains.size(); j++)
                  {
                     Claim claim2 = Claim.merge((Claim)leftChains.getClaim(j),
                                                 mergedClaim,
                                                 constraints);
                     if(claim2 != null)
                        merged.addIfNoneBetter(claim2, claimComparer);
                  }
               }
            }
         }

         // merge current with its lapped claims
         for(int i = 0; i < leftChains.size(); i++)
         {
            Claim claim2 = Claim.merge((Claim)leftChains.getClaim(i), bestClaim, constraints);
            if(claim2 != null)
               merged.addIfNoneBetter(claim2, claimComparer);
         }

         // bestClaim is also kept by itself after all of its combinations.
         merged.addIfNoneBetter(bestClaim,
                                claimComparer);
      }

      return merged;
   }

   /**
    * Builds every chain of right-adjacent claims starting after the given claim: each adjacent
    * claim alone and merged with each chain found to its right. The result is added to merged and
    * cached under the claim's highest focus.
    */
   private ClaimList collectRightChains(ClaimList claims,
                                        Claim claim,
                                        HashMap adjacents,
                                        ClaimList merged,
                                        MatchConstraintsBase constraints)
   {
      int highestFocus = claim.getFocus().getHighestFocus();
      Integer integer = new Integer(highestFocus);
      // A cached list is returned as stored, without checking it against the current claims, so
      // any claim ending at the same position shares it.
      if(adjacents.containsKey(integer))
         return (ClaimList)adjacents.get(integer);

      ClaimList collects = (ClaimList)claims.clone();
      ClaimList adjacentChains = new ClaimList();
      for(int i = 0; i < collects.size(); i++)
      {
         Claim claim2 = collects.getClaim(i);
         if(claim2.isRightAdjacentTo(claim))
         {
            // Removed from this copy, with the index stepped back so the next element is not
            // skipped, because the recursive call searches the same copy.
            collects.removeElement(claim2);
            i--;

            ClaimList chains = collectRightChains(collects,
                                                  claim2,
                                                  adjacents,
                                                  merged,
                                                  constraints);
            for(int j = 0; j < chains.size(); j++)
               adjacentChains.addIfNoneBetter(Claim.merge(claim2,
                                                          (Claim)chains.getClaim(j),
                                                          constraints),
                                                        claimComparer);
            adjacentChains.addIfNoneBetter(claim2, claimComparer);
         }
      }
      // addClaims is used here, not addIfNoneBetter, so these chains enter merged without a
      // comparer check.
      merged.addClaims(adjacentChains);
      adjacents.put(integer, adjacentChains);
      return adjacentChains;
   }

   /**
    * Mirror of collectRightChains for left adjacency, cached by lowest focus. It searches the
    * caller's list directly and removes nothing, and a chain is merged as chain then claim so the
    * left part comes first.
    */
   private ClaimList collectLeftChains(ClaimList claims,
                                       Claim claim,
                                       HashMap descendents,
                                       ClaimList merged,
                                       MatchConstraintsBase constraints)
   {
      int lowestFocus = claim.getFocus().getLowestFocus();
      Integer integer = new Integer(lowestFocus);
      if(descendents.containsKey(integer))
         return (ClaimList)descendents.get(integer);

      ClaimList descendentChains = new ClaimList();
      for(int i = 0; i < claims.size(); i++)
      {
         Claim claim2 = claims.getClaim(i);
         if(claim2.isLeftAdjacentTo(claim))
         {
            ClaimList chains = collectLeftChains(claims,
                                                 claim2,
                                                 descendents,
                                                 merged,
                                                 constraints);
            for(int j = 0; j < chains.size(); j++)
               descendentChains.addIfNoneBetter(Claim.merge((Claim)chains.getClaim(j),
                                                            claim2,
                                                            constraints),
                                                         claimComparer);
           descendentChains.addIfNoneBetter(claim2, claimComparer);
         }
      }

      merged.addClaims(descendentChains);
      descendents.put(integer, descendentChains);
      return descendentChains;
   }

   /**
    * Strategy for AND, and for the default type when the system property is "true". It starts from
    * all input claims and adds the merges of each best claim with the exclusion chains
    * collectChains finds, trimming after every pass. The result is then passed through
    * mergeBidirectional.
    */
   private ClaimList mergeInnerProducts(ClaimList claims,
                                        MatchConstraintsBase constraints)
   {
      ClaimList merged = new ClaimList();
      merged.addClaims(claims);
      // Shared with every collectChains call in this merge and read there by lowest focus.
      HashMap collected = new HashMap();

      while(claims.size() > 0)
      {
         Claim bestClaim = (Claim)claims.getBestClaim(claimComparer);
         claims.removeElement(bestClaim);
         ClaimList collects = collectChains(claims, bestClaim, collected, constraints);
         int j;
         for(j = 0; j < collects.size(); j++)
         {
             Claim claim2 = Claim.merge(bestClaim,
                                           (Claim)collects.getClaim(j),
                                           constraints);
             merged.addIfNoneBetter(claim2, claimComparer);
         }

         merged.addIfNoneBetter(bestClaim, claimComparer);

         // limit the size
         ConditionUtil.limitClaimSize(merged, claimLimit, claimComparer);
      }

      // mergeBidirectional removes claims from merged while it works, and its own result is what
      // gets returned.
      return mergeBidirectional(merged, constraints);
   }

   /**
    * Strategy for ORDERED, also the last step of mergeInnerProducts. The input list is trimmed in
    * place and consumed. Each best claim is merged with the right links after it and with the left
    * links before it, and the output is trimmed after every pass.
    */
   private ClaimList mergeBidirectional(ClaimList claims,
                                        MatchConstraintsBase constraints)
   {
     ConditionUtil.limitClaimSize(claims, claimLimit, claimComparer);
     ClaimList merged = new ClaimList();
     HashMap ascendents = new HashMap();
     HashMap descendents = new HashMap();

     while(claims.size() > 0)
     {
        Claim bestClaim = (Claim)claims.getBestClaim(claimComparer);
        claims.removeElement(bestClaim);
        ClaimList rightAscendents = collectRightLinks(claims,
                                                      bestClaim,
                                                      ascendents,
                                                      constraints);
        ClaimList leftDescendents = collectLeftLinks(claims,
                                                     bestClaim,
                                                     descendents,
                                                     constraints);

        // merge to all right and bidirectional overlaps
        for(int i = 0; i < rightAscendents.size(); i++)
        {
           Claim mergedClaim = rightAscendents.getClaim(i);
           mergedClaim = Claim.merge(bestClaim, mergedClaim, constraints);
           // Left links are combined with the right-merged claim only when that claim was
           // accepted, which gives left plus best plus right.
           if(merged.addIfNoneBetter(mergedClaim, claimComparer))
           {
              for(int j = 0; j < leftDescendents.size(); j++)
                 merged.addIfNoneBetter(Claim.merge(leftDescendents.getClaim(j),
                                                    mergedClaim,
                                                    constraints),
                                        claimComparer);
           }
        }

        // merge to all left and bidirectional overlapps

        for(int i = 0; i < leftDescendents.size(); i++)
        {
           merged.addIfNoneBetter(Claim.merge(leftDescendents.getClaim(i),
                                                      bestClaim,
                                                      constraints),
                                  claimComparer);
        }

        merged.addIfNoneBetter(bestClaim, claimComparer);

        // limit the size
        ConditionUtil.limitClaimSize(merged, claimLimit, claimComparer);
     }

     return merged;
   }

   /**
    * Returns the claims in the nearest span to the right of the given claim, each with the links
    * found to its right in turn and their merges. The recursion searches a copy from which the
    * span has been removed, so claims in the span are not linked to each other.
    */
   private ClaimList collectRightLinks(ClaimList claims,
                                       Claim claim,
                                       HashMap ascendents,
                                       MatchConstraintsBase constraints)
   {
      ClaimList collects = (ClaimList)claims.clone();
      ClaimList adjacents = new ClaimList();
      HashMap localAscendents = new HashMap();
      HashSet visiteds = new HashSet();
      ConditionUtil.limitClaimSize(claims, claimLimit, claimComparer);
      ClaimList rightClaims = filterRightSpan(collects, claim);
      // The span claims are taken out of the copy so that a deeper call cannot pick them up again.
      collects.removeElements(rightClaims);

      for(int i = 0; i < rightClaims.size(); i++)
      {
        Claim rclaim = rightClaims.getClaim(i);
        int lowestFocus = rclaim.getFocus().getLowestFocus();
        Integer integer = new Integer(lowestFocus);
        if(visiteds.contains(integer))
           continue;

        // When ascendents holds a list under this start position, that list is used in place of a
        // new search, and later claims with the same start are skipped through visiteds.
        if(ascendents.containsKey(integer))
        {
           adjacents.addIfNoneBetter((ClaimList)(ascendents.get(integer)), claimComparer);
           visiteds.add(integer);
           continue;
        }

        if(localAscendents.containsKey(integer) == false)
           localAscendents.put(integer, new ClaimList());

        ClaimList mineClaims = (ClaimList)localAscendents.get(integer);
        mineClaims.addIfNoneBetter(rclaim, claimComparer);
        adjacents.addIfNoneBetter(rclaim, claimComparer);

        // Recursing from rclaim finds links that start after rclaim ends, so every link lies
        // further right than the claim before it.
        ClaimList links = collectRightLinks(
                                  collects, rclaim,
                                  ascendents, constraints);
        mineClaims.addIfNoneBetter(links, claimComparer);
        adjacents.addIfNoneBetter(links, claimComparer);

        for(int j = 0; j < links.size(); j++)
        {
           Claim mineClaim = Claim.merge(rclaim,
                                                     links.getClaim(j),
                                                     constraints);
           mineClaims.addIfNoneBetter(mineClaim, claimComparer);
           adjacents.addIfNoneBetter(mineClaim, claimComparer);
        }
     }

     ConditionUtil.limitClaimSize(adjacents, claimLimit, claimComparer);
     return adjacents;
   }

   /**
    * Mirror of collectRightLinks for the left side: the span comes from filterLeftSpan, entries
    * are keyed by highest focus, and each link is merged as link then claim.
    */
   private ClaimList collectLeftLinks(ClaimList claims,
                                      Claim claim,
                                      HashMap descendents,
                                      MatchConstraintsBase constraints)
   {
      ClaimList collects = (ClaimList)claims.clone();
      ClaimList adjacents = new ClaimList();
      HashMap localDescendents = new HashMap();
      HashSet visiteds = new HashSet();
      ConditionUtil.limitClaimSize(claims, claimLimit, claimComparer);
      ClaimList leftClaims = filterLeftSpan(collects, claim);
      collects.removeElements(leftClaims);

      for(int i = 0; i < leftClaims.size(); i++)
      {
         Claim rclaim = leftClaims.getClaim(i);
         int highestFocus = rclaim.getFocus().getHighestFocus();
         Integer integer = new Integer(highestFocus);
         if(visiteds.contains(integer))
           continue;

         if(descendents.containsKey(integer))
         {
            adjacents.addIfNoneBetter((ClaimList)(descendents.get(integer)), claimComparer);
            visiteds.add(integer);
            continue;
         }

         if(localDescendents.containsKey(integer) == false)
            localDescendents.put(integer, new ClaimList());

         ClaimList mineClaims = (ClaimList)localDescendents.get(integer);
         mineClaims.addIfNoneBetter(rclaim, claimComparer);
         adjacents.addIfNoneBetter(rclaim, claimComparer);

         ClaimList links = collectLeftLinks(
                                       collects, rclaim,
                                       descendents, constraints);
         mineClaims.addClaims(links);
         adjacents.addIfNoneBetter(links, claimComparer);

         for(int j = 0; j < links.size(); j++)
         {
            Claim mineClaim = Claim.merge(links.getClaim(j),
                                                      rclaim,
                                                      constraints);
            mineClaims.addIfNoneBetter(mineClaim, claimComparer);
            adjacents.addIfNoneBetter(mineClaim, claimComparer);
         }
      }

      ConditionUtil.limitClaimSize(adjacents, claimLimit, claimComparer);
      return adjacents;
   }

   /**
    * Keeps claims that start after the given claim's end and no later than the smallest end among
    * those candidates. Example: claim ends at 3; A is 8..9 and B is 4..5, in that order. A is kept
    * and maxlength becomes 9; B is kept and maxlength drops to 5. The second loop then removes A
    * because 8 > 5, leaving B.
    */
   private ClaimList filterRightSpan(ClaimList claims, Claim claim)
   {
      ClaimList filtered = new ClaimList();
      int maxlength = Integer.MAX_VALUE;

      int end = claim.getFocus().getHighestFocus();

      // collect claims starting after the claim, up to the nearest end
      for(int i = 0; i < claims.size(); i++)
      {
         Claim claim2 = claims.getClaim(i);
         int start1 = claim2.getFocus().getLowestFocus();
         int end1 = claim2.getFocus().getHighestFocus();
         if(start1 <= end)
            continue;

         // Skipping here only saves work: a claim starting past the current bound would be removed
         // by the second loop anyway, because the bound only falls.
         if(start1 > maxlength)
            continue;

         filtered.addClaim(claim2);

         if(end1 < maxlength)
            maxlength = end1;
      }

      // removes all claims starting beyond maxlength
      for(int i = 0; i < filtered.size(); i++)
      {
         if(filtered.getClaim(i).getFocus().getLowestFocus() > maxlength)
         {
            // Removing at i shifts the next claim into position i, so i is stepped back.
            filtered.removeElementAt(i);
            i--;
         }
      }

      return filtered;
   }

   /**
    * Mirror of filterRightSpan: keeps claims that end before the given claim's start and no
    * earlier than the largest start among those candidates. Example: claim starts at 10; A is 1..2
    * and B is 5..7. After both are kept minlength is 5, so A is removed because 2 < 5, leaving B.
    */
   private ClaimList filterLeftSpan(ClaimList claims, Claim claim)
   {
      ClaimList filtered = new ClaimList();
      int minlength = Integer.MIN_VALUE;

      int start = claim.getFocus().getLowestFocus();

      // collect claims ending before the claim, down to the nearest start
      for(int i = 0; i < claims.size(); i++)
      {
         Claim claim2 = (Claim)claims.getClaim(i);
         int start1 = claim2.getFocus().getLowestFocus();
         int end1 = claim2.getFocus().getHighestFocus();

         if(end1 >= start)
            continue;

         if(end1 < minlength)
            continue;

         filtered.addClaim(claim2);

         if(start1 > minlength)
            minlength = start1;
      }

      // removes all claims ending before minlength
      for(int i = 0; i < filtered.size(); i++)
      {
         if(filtered.getClaim(i).getFocus().getHighestFocus() < minlength)
         {
            filtered.removeElementAt(i);
            i--;
         }
      }

      return filtered;
   }

   /**
    * Exclusion version of collectRightLinks used by mergeInnerProducts. The candidates are the
    * claims whose focus the given claim excludes, keyed by lowest focus and checked against the
    * shared adjacents map. Each candidate is extended with the chains found for it recursively,
    * and the result is trimmed after each candidate.
    */
   private ClaimList collectChains(ClaimList claims, Claim claim,
                                   HashMap adjacents,
                                   MatchConstraintsBase constraints)
   {
      ClaimList collects = (ClaimList)claims.clone();
      ClaimList chains = new ClaimList();
      HashMap localAdjacents = new HashMap();
      HashSet visiteds = new HashSet();

      ConditionUtil.limitClaimSize(claims, claimLimit, claimComparer);
      ClaimList candidates = excludedClaims(claim, collects);
      // The copy keeps only claims the given claim does not exclude, so the recursive call below
      // searches just those for each candidate.
      collects.removeElements(candidates);

      for(int i = 0; i < candidates.size(); i++)
      {
        Claim claim2 = (Claim)candidates.getClaim(i);

        int lowestFocus = claim2.getFocus().getLowestFocus();
        Integer integer = new Integer(lowestFocus);

        if(visiteds.contains(integer))
          continue;

        if(adjacents.containsKey(integer))
        {
            chains.addIfNoneBetter((ClaimList)(adjacents.get(integer)), claimComparer);
            visiteds.add(integer);
            ConditionUtil.limitClaimSize(chains, claimLimit, claimComparer);
            continue;
        }

        if(localAdjacents.containsKey(integer) == false)
            localAdjacents.put(integer, new ClaimList());

        ClaimList mineClaims = (ClaimList)localAdjacents.get(integer);
        mineClaims.addIfNoneBetter(claim2, claimComparer);
        chains.addIfNoneBetter(claim2, claimComparer);

        // Candidates are removed from the copy before recursing, so each level works on fewer
        // claims.
        ClaimList claims2 = collectChains(collects, claim2, adjacents, constraints);
        mineClaims.addIfNoneBetter(claims2, claimComparer);
        chains.addIfNoneBetter(claims2, claimComparer);

        for(int j = 0; j < claims2.size(); j++)
        {
            Claim mineClaim = Claim.merge(claim2,
                                          claims2.getClaim(j),
                                          constraints);
            mineClaims.addIfNoneBetter(mineClaim, claimComparer);
            chains.addIfNoneBetter(mineClaim, claimComparer);
        }

        ConditionUtil.limitClaimSize(chains, claimLimit, claimComparer);
      }

      return chains;
   }

   public ClaimComparer getClaimComparer()
   {
      return claimComparer;
   }

   public int getClaimLimit()
   {
      return claimLimit;
   }

   public MatchConstraintsBase getMatchConstraints()
   {
      return matchConstraints;
   }

   public void setClaimComparer(ClaimComparer claimComparer)
   {
      this.claimComparer = claimComparer;
   }

   /**
    * Takes effect at the next trim, including trims inside a merge that is already running.
    */
   public void setClaimLimit(int claimLimit)
   {
      this.claimLimit = claimLimit;
   }

   /**
    * Changes which strategy later merge calls choose and what toString reports.
    */
   public void setMatchConstraints(MatchConstraintsBase matchConstraints)
   {
      this.matchConstraints = matchConstraints;
   }
}
