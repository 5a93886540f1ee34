package com.miretra.core.nlp.text;

import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.utils.log.LogManager;

import java.io.Serializable;
import java.util.HashMap;

/**
 * This class is a text input with auxiliary objects attached to it, stored under
 * their class and the interfaces that class implements.
 * This helps an Actuation object or any other objects referencing its parent TextInput to access the ancillary
 * objects that can potentially provide useful information to the Actuation.
 */


public class AdvancedTextInput extends TextInput implements Serializable{

	private HashMap auxiliaryDataMap = new HashMap(5);

	public AdvancedTextInput(ChainIdentifier chainID, String inputData, Object auxiliaryData) {
		super(chainID, inputData);
		addAuxiliaryData(auxiliaryData);
	}

	public AdvancedTextInput(String inputData, Object auxiliaryData) {
		super(inputData);
		addAuxiliaryData(auxiliaryData);
	}
	
	/**
	 * Stores aux under its runtime class and under each interface that class declares directly. A
	 * later object with the same key replaces the earlier one. Only a clash on the class key is
	 * warned about. A null aux throws NullPointerException.
	 */
	public void addAuxiliaryData(Object aux){
		Class auxClass = aux.getClass();

		if(this.auxiliaryDataMap.containsKey(auxClass))
			log.warn(auxClass.getName()+" already exists in the current AdvancedTextInput object, will overwrite on the old one!");

		this.auxiliaryDataMap.put(auxClass, aux);
		
		Class[] intf = auxClass.getInterfaces();
		
		for(int i=0; i<intf.length; i++){
			this.auxiliaryDataMap.put(intf[i],aux);
		}

	}

	public boolean contains(Class searchType){
		return	this.auxiliaryDataMap.containsKey(searchType);
	}
	
	public Object getAuxiliaryData(Class searchType){
		return this.auxiliaryDataMap.get(searchType);
	}
	
	public Object getAuxiliaryData(){
		
		if(this.auxiliaryDataMap.isEmpty())
			return null;
		else
			if(this.auxiliaryDataMap.size()>1)
			log.warn("Multiple object types are stored in the local repository, use the getAuxiliaryData(Class) instead.");

		// One object whose class implements two interfaces makes three entries, so this warning
		// fires even then. With several objects, the one returned follows HashMap order, not
		// insertion order.
		return this.auxiliaryDataMap.values().toArray()[0];
	}
	
	public static final LogManager log = new LogManager(AdvancedTextInput.class);
}
