/*
 * Shared names and character codes for the converter: package names, default file names and the
 * file extension, plus single-character markers for end of line, block start and end, string
 * quotes, list separators, slash and star.
 */
package com.miretra.core.converter;

/**
 * Constants used in the OPAL Converter Package
 * 
 * 
 */
public interface Constants {
	public static final String OPAL_READER_PACKAGE = "com.miretra.core.converter";
	public static final String DEFAULT_START_FILE = "domains";
	public static final String OPAL_EXTENSIONS = "opal";
	/**
	 * Each marker is a char literal widened to int, so it compares directly against int character
	 * codes.
	 */
	public static final int EOL_MARKER = ';';
	public static final int BOB_MARKER = '(';
	public static final int EOB_MARKER = ')';
	public static final int STRING_MARKER = '"';
	public static final int LIST_SEPARATOR = ',';
	public static final String CLASSNAME_TOKEN = "instanceOf";
	public static final String ALL = "ALL";
	public static final String DEFAULT_AGENT_PACKAGE = "com.miretra.core.agents";
	public static final String DEFAULT_MESSAGE_LIBRARY_PACKAGE = "com.miretra.core.library.MessageLibrary";
	public static final String DEFAULT_APPLICATION_FILE_NAME = "domains.opal";
	public static final String DEFAULT_PACKAGE = "com.miretra.core.converter";

	public static final String DOMAIN_DEF_FILES = "domains";
  
	/**
	 * Carriage return followed by line feed.
	 */
	public static final String NEWLINE = "\r\n";
	public static final int SLASH = '/';
	public static final int STAR = '*';
}
