package com.miretra.core.agents;

/**
 * A file path held as directory and name; getSource joins them back.
 */
public interface FilePropertyInterface 
//=====================================
{
	/**
	 * Property keys; interface fields are implicitly static and final.
	 */
	public String SOURCE_PROPERTY = "Source";
	public String NAME_PROPERTY = "Name";
	public String DIRECTORY_PROPERTY = "Directory";
	public String IS_LIB_COPY_PROPERTY = "IsLibraryCopy";
	
	/**
	 * Returns the full path.
	 */
	public String getSource();
	public void setSource(String s);
	
	public String getDirectory();
	public void setDirectory(String s);
	
	public String getName();
	public void setName(String s);
	
	/**
	 * Returns true if the file is a library copy.
	 */
	public boolean getIsLibraryCopy();
	public void setIsLibraryCopy(boolean isLibraryCopy);
}
