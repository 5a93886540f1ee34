/*
 * Holds a file location as a directory part and a name part, plus a library-copy flag. Full paths
 * are normalized with RunParameters.verifyPathSeparators, split at the last separator, and rebuilt
 * with getSource. setDirectory also maps a bare separator or the current-directory marker to an
 * empty directory, which getSource and toString treat as no directory.
 */
package com.miretra.core.agents;

import com.miretra.core.converter.InitializableInterface;
import com.miretra.core.kernel.RunParameters;

public class FileProperty implements FilePropertyInterface, InitializableInterface
//===============================================================================
{
	 private String directory;
	 private String name;
	 private boolean libraryCopy;

	 /**
	  * Splits at the last SEPERATOR after normalizing. With SEPERATOR as "/", "data/in/a.txt"
	  * gives {"data/in", "a.txt"}, "a.txt" gives {"", "a.txt"} and null gives {"", ""}. A trailing
	  * separator leaves the name empty.
	  */
	 public static final String[] getDirAndFileName(String source)
	 //-----------------------------------------------------------
	 {
		 String[] result = { "", "" };
		 if (source == null)
			 return result;
		 source = RunParameters.verifyPathSeparators(source);

		 int pos = source.lastIndexOf(RunParameters.SEPERATOR);
		 if (pos == -1)
		 {
			 result[0] = "";
			 result[1] = source;
			 return result;
		 }
		 	
		 try {
			 result[0] = source.substring(0, pos);
			 result[1] = source.substring(pos + 1);
		 	
		 }
		 catch (IndexOutOfBoundsException e)
		 {
			 result[0] = "";
			 result[1] = source;
		 }
		 return result;
	 }
	 
	 public FileProperty()
	 //-------------------
	 {
		 directory = "";
		 name = "";
		 libraryCopy = false;
	 }
	 
	 public FileProperty(String source)
	 //-------------------
	 {
		 // Assigns the split parts directly, without the extra normalization that setDirectory
		 // applies; libraryCopy starts false.
		 String[] names = getDirAndFileName(source);
		 directory = names[0];
		 name = names[1];
		 libraryCopy = false;
	 }

	 /**
	  * Returns the full path.
	  */
	 public String getSource()
	 //-----------------------
	 {
		 // An empty directory means a bare name, so a property built from "a.txt" returns "a.txt"
		 // with no leading separator.
		 if (directory.length() > 0)
			 return directory + RunParameters.SEPERATOR + name;
		 return name;
	 }
	 
	 public void setSource(String newSource)
	 //-------------------------------------
	 {
    	 // Like the constructor, this bypasses setDirectory, and it leaves libraryCopy unchanged.
    	 String[] names = getDirAndFileName(newSource);
    	 directory = names[0];
    	 name = names[1];
	 }
	 
	 public String getDirectory()
	 //--------------------------
	 {
		 return directory;
	 }
	 
	 public void setDirectory(String s)
	 //--------------------------------
	 {
		 if (s == null)
		 {
			 directory = "";
			 return;
		 }
	 		
		 s = RunParameters.verifyPathSeparators(s);
	
		 if (s.equals(RunParameters.SEPERATOR))
		 {
			 directory = "";
			 return;
		 }
	
		 if (s.equals(RunParameters.CURRENT_DIRECTORY))
		 {
			 directory = "";
			 return;
		 }
	
		 // Only one trailing separator is removed, so "dir/" becomes "dir" and getSource does not
		 // double the separator.
		 if (s.endsWith(RunParameters.SEPERATOR))
			 s = s.substring(0, s.length() - 1);
		 directory = s;
	 }
	 
	 public String getName()
	 //---------------------
	 {
		 return name;
	 }
	 
	 public void setName(String name)
	 //------------------------------
	 {
		 // Null becomes empty, so equals, hashCode and getSource can use name without a null
		 // check.
		 if (name == null)
		 {
			 this.name = "";
			 return;
		 }
		 this.name = name;
	 }
	 
	 /**
	  * Returns true if the file is a library copy.
	  * @return a boolean
	  */
	 public boolean getIsLibraryCopy()
	 //-------------------------------
	 {
		 return libraryCopy;
	 }
	 
	 public void setIsLibraryCopy(boolean isLibraryCopy)
	 //-------------------------------------------------
	 {
		 this.libraryCopy = isLibraryCopy;
	 }
	
	 @Override
	 public boolean equals(Object o)
	 //=============================
	 {
		 // All three fields take part; hashCode uses only name and directory, so equal objects
		 // still get equal hashes.
		 if (!(o instanceof FileProperty))
			 return false;
		 FileProperty f = (FileProperty)o;
		 if (!name.equals(f.getName()))
			 return false;
		 if (!directory.equals(f.getDirectory()))
			 return false;
		 return (libraryCopy == f.getIsLibraryCopy());
	 }

	 /**
	  * @see java.lang.Object#hashCode()
	  */
	 @Override
	 public int hashCode()
	 //====================
	 {
		 return name.hashCode() + (directory.hashCode() * 19);
	 }
	 
	 @Override	
	 public String toString()
	 //======================
	 {
		 if (directory.length() > 0)
			 return directory + RunParameters.SEPERATOR + name + "(library copy=" + libraryCopy + ")";
		 // A property with no directory prints with "." and SEPERATOR in front of the name.
		 return "." + RunParameters.SEPERATOR + name + "(library copy=" + libraryCopy + ")";
	 }
	 
	 public void initializeTo(Object o)
	 //--------------------------------
	 {
		 // Anything that is not a FileProperty is ignored. The copy goes through the setters, so
		 // the directory is normalized again.
		 if (!(o instanceof FileProperty))
			 return;
		 FileProperty f = (FileProperty)o;
		 setName(f.getName());
		 setDirectory(f.getDirectory());
		 setIsLibraryCopy(f.libraryCopy);
	 }
}
