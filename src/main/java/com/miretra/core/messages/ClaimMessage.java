/*
 * Carries a list of claims made on an input to an AASAPListener, which receives them through
 * addIncomingClaims together with the chain ID; doIt returns that call's result. toString builds a
 * multi-line report whose separators and labels come from ClaimFrameResourceBundle, which is
 * loaded once when the class is initialised.
 */
package com.miretra.core.messages;

import com.miretra.core.agents.AASAPListener;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.kernel.Listener;
import com.miretra.core.kernel.MessageContent;
import com.miretra.core.nlp.text.Claim;
import com.miretra.core.nlp.text.ClaimList;
import com.miretra.coreBase.nlp.text.InputBase;

import java.io.Serializable;
import java.util.ResourceBundle;

public class ClaimMessage extends MessageContent implements Serializable,Cloneable {
    public static final ResourceBundle claimFrameResources;
    public static  int mode=0;

    private ClaimList claims;
    private InputBase input;

    static {
        // getBundle throws MissingResourceException when the bundle cannot be found, which makes
        // class initialisation fail.
        claimFrameResources = ResourceBundle.getBundle("com.miretra.resources.ClaimFrameResourceBundle");
    }

    /**
     * Leaves the input and claims null; MessageLibrary builds prototypes through this constructor.
     */
    public ClaimMessage() {
        this(null, null);
    }

    public ClaimMessage(ClaimList claims) {
        this(null, claims);
    }

    public ClaimMessage(InputBase input, ClaimList claims) {
        this.claims = claims;
        this.input = input;
    }

    public boolean doIt(ChainIdentifier chainID, Listener listener, AgentAddress sender) {
        // A listener that is not an AASAPListener makes the cast throw ClassCastException.
        return ((AASAPListener) listener).addIncomingClaims(chainID, this.claims);
    }

    public ClaimList getClaims() {
        return this.claims;
    }

    public String toString() {
        // A null or empty claim list gives the one-line form.
        if (this.claims ==null || this.claims.size() <= 0) {
            return "ClaimMessage, made no claims on input: " + this.input;
        }
        Claim claim=this.claims.getClaim(0);
        String t= "ClaimMessage, made " + this.claims.size() + " claims on input: " + this.input;
        // With two claims, the header is followed by two blocks. Each block is NEW_LINE, the
        // CF_CLAIM label, the number 1 or 2, a space, and the claim's report with its lines
        // indented by NEW_LINE plus TAB.
        for (int i = 0; i < this.claims.size(); i++) {
            claim = this.claims.getClaim(i);
            t+=claimFrameResources.getString("NEW_LINE") +
                               claimFrameResources.getString("CF_CLAIM") + (i + 1) + (" ")+claim.toReportString(claimFrameResources.getString("NEW_LINE") +
                              claimFrameResources.getString("TAB"));
          }
        return t;
    }

    public InputBase getInput() {
        return this.input;
    }
}
