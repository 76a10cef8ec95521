package com.ibm.ws.sca.scdl.mediation.validation;

/**
 * This interface contains constants related to the mediation module validation.
 */

public interface IMediationModuleValidationConstants
{
	public static final String copyright = "Licensed Material - Property of Example Vendor  5724-I66 " + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
	"(C) Copyright Example Vendor 2005, 2006 - All Rights Reserved. " + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
	"Note to U.S. Government Users " + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
	"Restricted Rights -" + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
	" Use, duplication or disclosure " + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
	"restricted by GSA ADP Schedule Contract with Example Vendor.".intern(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	
	public static final String SCA_MODULE_FILE = "sca.module"; //$NON-NLS-1$
	
	public static final String EXPORT_FILE_EXT = "export"; //$NON-NLS-1$
	
	public static final String COMPONENT_FILE_EXT = "component"; //$NON-NLS-1$

	/**
	 * Marker type for all problems this validation reports. Markers are created and deleted only
	 * under this type, so other markers on the file are not touched.
	 */
	public static final String MED_MODULE_MARKER_TYPE = "com.ibm.ws.sca.scdl.mediation.validation.mediationModuleMarker"; //$NON-NLS-1$
	
	/**
	 * Marker attribute that holds the message key of the diagnostic.
	 */
	public static final String MARKER_KEY = "markerKey";
	
	/**
	 * Message key used when a diagnostic has none.
	 */
	public static final String UNKNONW_KEY = "UNKNONW_KEY";
}
