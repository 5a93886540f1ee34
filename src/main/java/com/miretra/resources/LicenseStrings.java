/*
 * Supplies the fixed English texts of the licence dialogs and notices, keyed by name;
 * LicenseHandler loads this bundle by its class name and reads REGISTER_REFUSED, REGISTER_TITLE
 * and LICENSE_OK from it.
 */
package com.miretra.resources;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle for the licence classes in com.miretra.security.
 */
public class LicenseStrings extends ListResourceBundle {

	/**
	 * Keys must stay unique and match the names callers pass to getString, since an unknown key
	 * makes getString throw MissingResourceException; several messages embed line breaks.
	 */
	private Object[][] licenseEntries =
	  {
		{ "EXPIRED_DIALOG_HEADER", "Invalid License Key" },
		{ "EXPIRED_DIALOG_MESSAGE", "The license for this software is invalid or has expired.\n"
			+ "License keys are refused in this build, so no key can make it valid." },
		{ "LICENSE_NOT_VALID", "No valid license: license keys are refused in this build, "
			+ "so actuation output is replaced by the invalid-license notice." },
		{ "EXPIRY_WARNING", "The license expires within 14 days or has expired." },
		{ "LICENSE_TITLE", " License" },
		{ "LICENSE_SERIAL", "Serial Number:" },
		{ "LICENSE_HOST_ID", "Host ID:" },
		{ "LICENSE_OWNER", "License Owner:" },
		{ "LICENSE_TYPE", "License Type:" },
		{ "LICENSE_OK", "OK" },
		{ "LICENSE_RELICENSE", "Re-license Application" },
		{ "COL_MODULE", "Module" },
		{ "COL_MODE", "Licensed" },
		{ "COL_EXPDATE", "Expires" },
		{ "REGISTER_TITLE", "License Registration" },
		{ "REGISTER_HOST", "Host ID: " },
		{ "REGISTER_KEY", "License String:" },
		{ "REGISTER_NAME", "Name or Organization:" },
		{ "REGISTER_REGISTER", "Register Application" },
		{ "REGISTER_CANCEL", "Cancel" },
		{ "REGISTER_REFUSED", "License key refused: keys cannot be verified here, because the\n"
			+ "license authority's verification scheme is not part of this software.\n"
			+ "Nothing was registered." }
	};

	/**
	 * Returns the same array on every call; ListResourceBundle reads it to build its key lookup.
	 */
	public Object[][] getContents() {
		return licenseEntries;
	}
}
