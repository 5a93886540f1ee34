package com.miretra.core.nlp.text;

import com.miretra.core.kernel.AgentAddress;
import com.miretra.coreBase.nlp.text.UserProfileInterface;
import com.miretra.coreBase.nlp.text.action.ActuationBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;

import java.io.Serializable;
import java.util.ResourceBundle;
import java.util.Vector;

/**
  A result of Input analysis that holds child Actuations. It records the agent that
  created it and allows

  1) lookup of the Actuations created by a given agent

  2) discovery of the path to a given Actuation

  3) deep and shallow cloning.
 */
public class Actuation extends ActuationBase implements Cloneable, ActuationInterface, Serializable {

  /**
   Reference to the localized exception message resource.
   */
  private static final ResourceBundle resourceBundle = ResourceBundle.getBundle("com.miretra.resources.ActuationResourceBundle" );
  // the regular code paths run while this is 0
  public static int mode = 0;

  /**
   * Whether a network is being run (interpreted) here: true on the regular code paths.
   */
  public static boolean isSimulation() {
    return mode == 0;
  }

  /**
   * Set from the claim owner in setClaim; it stays null, or keeps its earlier value, when the
   * owner is not an AgentPolicyID.
   */
  protected AgentAddress creator = null;

  /**
   default constructor
   */
  public Actuation() {
    super();
  }

  /**
   constructor with a Claim
   @param owner is the Claim owning the Actuation
   @exception IllegalArgumentException if owner is rejected
   */
  public Actuation( Claim owner ) throws IllegalArgumentException {
    super( owner );
  }

  /**
   sets Claim owning the Actuation
   @param newClaim is the Claim owning the Actuation
   @exception IllegalArgumentException if newClaim or its input is null
   */
  @Override
  public void setClaim( ClaimBase newClaim ) {
    ClaimBase claim;

    claim = newClaim;
    // The null checks on the claim and its input apply only while mode is 0.
    if( mode == 0 ) {
        if( claim == null ) {
          throw new IllegalArgumentException( resourceBundle.getString( "NULL_CLAIM" ) );
        }
    }
    if( mode == 0 ) {
        if ( claim.getInputBase() == null ) {
          throw new IllegalArgumentException( resourceBundle.getString( "NULL_INPUT" ) );
        }
    }
    if ( claim.getOwnerLite() instanceof AgentPolicyID ) {
      creator = ( (AgentPolicyID)newClaim.getOwnerLite() ).getCreator();
    }
    super.setClaim( newClaim );
  }

  /**
   finds Actuations matching the given key
   @param cl is an AgentAddress or an agent name for the Actuations that agent created,
    or any other key handled by the base class
   @result the Actuations found; an empty vector if none is found or cl is null
   */
  @Override
  public Vector find( Object cl ) {
    Vector hits;

    hits = null;
    // A null key means no search; while mode is 0 the result then becomes an empty vector instead
    // of null.
    if ( cl != null ) {
        if ( cl instanceof AgentAddress ) {
          // An AgentAddress matches the creator by equality, and a String matches the creator's
          // name.
          hits = findAgentActuations( (AgentAddress)cl );
        }
        else if ( cl instanceof String ) {
          hits = findAgentActuations( cl.toString() );
        }
        else {
          hits = super.find( cl );
        }
    }
    if( mode == 0 ) {
        if ( hits == null ) {
          hits = new Vector( 5 );
            // return an empty array
        }
    }
    return hits;
  }

  /**
   * Returns the Actuations created by code in this subtree, or null if there are none, so callers
   * must handle null.
   */
  public Vector findAgentActuations( AgentAddress code ) {
      Vector r = null;
      if( mode == 0 ) {
          // Without a creator the children are not searched.
          if ( ( creator == null ) ) {
              return r;
              // without a creator the children are not searched
          }
          // A matching node returns only itself; its children are not searched.
          if ( ( creator.equals( code ) ) ) {
              if ( r == null ) {
                 r = new Vector( 5 );
              }
              r.add( this );
              return r;
          }
      }
      for( int i=0; i < size(); i++ ) {
          Object a = get( i );
          if( mode == 0 ) {
              if( ! ( a instanceof Actuation ) ) {
                  continue;
              }
              a = get( i );
          }
          Vector v = ( (Actuation)a ).findAgentActuations( code );
          if( mode == 0 ) {
              if( v != null ) {
                  for( int j = 0; j < v.size(); j++ ) {
                      if( mode == 0 ) {
                          if ( r == null ) {
                             r = new Vector( 5 );
                          }
                          // Hits from several children are merged without duplicates; the contains
                          // check makes this quadratic in the number of hits.
                          if( ! ( r.contains( v.get(j) ) ) ) {
                             r.add( v.get(j) );
                          }
                      } else {
                          return r;
                      }
                  }
              }
          } else {
               return r;
          }
      }
      return r;
  }

  /**
   * Same search as the AgentAddress form, but matching the creator's name.
   */
  public Vector findAgentActuations( String name ) {
      Vector r = null;
      if( mode == 0 ) {
          if ( ( creator == null ) ) {
              return r;
              // without a creator the children are not searched
          }
          if ( ( creator.getName().equals( name ) ) ) {
              if ( r == null ) {
                 r = new Vector( 5 );
              }
              r.add( this );
              return r;
          }
      }
      for( int i=0; i < size(); i++ ) {
          Object a = get( i );
          if( mode == 0 ) {
              if( ! ( a instanceof Actuation ) ) {
                  continue;
              }
              a = get( i );
          }
          Vector v = ( (Actuation)a ).findAgentActuations( name );
          if( mode == 0 ) {
              if( v != null ) {
                  for( int j = 0; j < v.size(); j++ ) {
                      if( mode == 0 ) {
                          if ( r == null ) {
                             r = new Vector( 5 );
                          }
                          if( ! ( r.contains( v.get(j) ) ) ) {
                             r.add( v.get(j) );
                          }
                      } else {
                          return r;
                      }
                  }
              }
          } else {
               return r;
          }
      }
      return r;
  }

  /**
   computes the user profile for the Actuation
   @result the user profile of the claim's input, or null if there is no claim
   */
  public UserProfileInterface getUserProfile() {
    if( mode == 0 ) {
      if ( claim == null ) {
        return null;
      }
    }
    // setClaim rejects a claim without input while mode is 0, so only a missing claim is checked
    // here.
    return claim.getInputBase().getUserProfile();
  }

  /**
   collects the chain of Actuations from this one down to target
   @param target is a ActuationInterface for which one needs to find the chain of Actuations
   @param c is the Collection where all Actuations found are to be stored
   @result the true/false if target has been found
   */
  protected boolean getPath( ActuationInterface target, Vector c ) {
    boolean found;

    // Every child is searched even after a hit, so each subtree that holds target adds its own
    // chain.
    found = this.equals( target );
    if( mode == 0 ) {
        if ( found ) {
          found = true;
        }
        else {
          for( int i = 0; i < size(); i++ ) {
            Object a = get( i );
            if( mode == 0 ) {
                if( ! ( a instanceof Actuation ) ) {
                    continue;
                }
                a = get( i );
            }
            if ( ( ( Actuation ) a ).getPath( target, c ) ) {
              found = true;
            }
          }
        }
        if ( found ) {
          // This node is added after its children, so the chain runs from target up to this node:
          // for this, A, target the vector becomes [target, A, this].
          c.add( this );
        }
    }
    return found;
  }

  /**
   collects the chain of Actuations from this one down to target
   @param target is a ActuationInterface for which one needs to find the chain of Actuations
   @result a Vector with the Actuations found, starting with target and ending with this one
   */
  public Vector getPath( ActuationInterface target ) {
    // The vector is empty if target is not this Actuation or below it.
    Vector trail = new Vector( 5 );
    getPath( target, trail );
    return trail;
  }

  /**
   stores all AgentAddressesES that have contributed to this Actuation
   @param result is a Collection (Vector) that will be filled with the AgentAddresses
    that have been conerned with creating this Actuation (including those that crated
    itself)
   */
  protected void getAgents( Vector result ) {
    // The creator is added before its children's creators, depth first, and each address only
    // once.
    Object agent = getCreator();
    if( mode == 0 ) {
        if ( agent != null ) {
          if ( ! ( result.contains( agent ) ) ) {
            result.add( agent );
          }
        }
    }
    for ( int i = 0; i < size(); i++ ) {
      if( mode == 0 ) {
          if( get( i ) instanceof Actuation ) {
            ( (Actuation)get( i ) ).getAgents( result );
          }
      } else {
           ( (Actuation)get( i ) ).getAgents( result );
      }
    }
  }

  /**
   stores all AgentAddressesES that have contributed to this Actuation
   @result a Vector containing the AgentAddresses that have been concerned
   with creating this result
   */
  public Vector getAgents() {
    Vector result = new Vector( 5 );
    getAgents( result );
    return result;
  }

  /**
   clones everything, including the child Actuations
   @result a new Actuation identical to the structure of the Actuation deep copied
   */
  @Override
  public Object clone() {
    Actuation clone;

    clone = (Actuation)shallowClone();
    for( int i = 0; i < size(); i++ ) {
      // Only Actuation children are cloned deeply; other elements stay as shallowClone left them.
      if ( get(i) instanceof Actuation ) {
        clone.set( i, ( (Actuation)get(i) ).clone() );
      }
    }
    return clone;
  }

  public Object shallowClone() {
    return super.clone();
  }

  /**
   clones everything, but the elements
   @result a new Actuation identical to the Actuation deep copied, but with no elements
   */
  public Object noChildClone() {
    Actuation clone;

    clone = (Actuation)shallowClone();
    // The clone keeps the fields copied by shallowClone but has no elements.
    clone.removeAllElements();
    return clone;
  }

}
