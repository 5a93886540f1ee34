/*
 * Pairs an entity definition with the text shown for one choice; toString returns that text, which
 * AmbiguousEntity uses in its prompt and as a synonym key.
 */
package com.miretra.core.serviceProviders;

import java.io.Serializable;

public class AmbiguousItem implements Serializable {
	
	/** Entity of the selected item */ 
	protected EntityDefinition entityDefinition;
	
	/** Text shown for the item */
	protected String displayString;
	
	public AmbiguousItem(EntityDefinition entityDefinition, String displayText) {
		super();
		this.entityDefinition = entityDefinition;
		this.displayString = displayText;
	}

	public String getDisplayString() {
		return displayString;
	}

	public void setDisplayString(String displayText) {
		this.displayString = displayText;
	}

	public EntityDefinition getEntityDefinition() {
		return entityDefinition;
	}

	public void setEntityDefinition(EntityDefinition entityDefinition) {
		this.entityDefinition = entityDefinition;
	}

	@Override
	public String toString() {
		return displayString;
	}
	
}
