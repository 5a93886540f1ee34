/*
 * Marker interface that adds no members to the user profile manager interface it extends.
 */
package com.miretra.core.agents;

import com.miretra.coreBase.nlp.text.UserProfileManagerInterface;

public interface ProfileManager extends UserProfileManagerInterface {

}
