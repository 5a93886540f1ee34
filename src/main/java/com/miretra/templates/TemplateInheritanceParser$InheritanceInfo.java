package com.miretra.templates;

import com.miretra.core.kernel.RunParameters;

public class TemplateInheritanceParser$InheritanceInfo {
		/** template path with verified path separators */
		private String templatePath = null;
		/** directory with a trailing file separator */
		private String directory = null;
		private boolean isLibrary = false; 
		public TemplateInheritanceParser$InheritanceInfo(
        String directory, 
        String templatePath, 
        boolean isLibrary) {
			// The trailing separator lets getTemplateName join the directory and path directly.
			this.directory = TemplateInheritanceParser.normalizeDirectory(directory);
			this.templatePath = RunParameters.verifyPathSeparators(templatePath);
			this.isLibrary = isLibrary;
		}
		public String getTemplateName() {
			return getDirectory() + templatePath;
		}
		public boolean isLibrary() {
			return isLibrary;
		}
		public String getDirectory() {
			// Library templates ignore the directory they were declared from and resolve under the
			// global template directory.
			return isLibrary ? RunParameters.getTemplateDirectory() : directory;
		}
	}
