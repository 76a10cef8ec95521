/*
 * Gives an EMF BasicDiagnostic a message key so that validation results can carry a rule
 * identifier into the markers built from them. The validator sets the key on each diagnostic it
 * creates. The command reads it back through the static getMarkerKey, which also accepts
 * diagnostics of any other class. Whenever no key is available, UNKNONW_KEY is returned instead of
 * null.
 */
package com.ibm.ws.sca.scdl.mediation.validation;

import java.util.List;

import org.eclipse.emf.common.util.BasicDiagnostic;
import org.eclipse.emf.common.util.Diagnostic;

/**
 * Diagnostic extension.
 * 
 */
public class MediationModuleDiagnostic extends BasicDiagnostic
{
	public final static String copyright = "Licensed Material - Property of Example Vendor  5724-I66 " + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
	"(C) Copyright Example Vendor 2005, 2006 - All Rights Reserved. " + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
	"Note to U.S. Government Users " + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
	"Restricted Rights -" + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
	" Use, duplication or disclosure " + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
	"restricted by GSA ADP Schedule Contract with Example Vendor.".intern(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	
	/**
	 * Stays null until setMessageKey is called, and getMessageKey reports UNKNONW_KEY for as long
	 * as it does.
	 */
	private String fMessageKey = null;
	
	/**
	 * Lets callers holding a plain Diagnostic ask for a key. Any other Diagnostic implementation,
	 * and a null argument (instanceof is false for null), yields UNKNONW_KEY.
	 */
	public static String getMarkerKey(Diagnostic diagnostic)
	{
		if(diagnostic instanceof MediationModuleDiagnostic)
		{
			return ((MediationModuleDiagnostic)diagnostic).getMessageKey();
		}
		else
		{
			return IMediationModuleValidationConstants.UNKNONW_KEY;
		}
	}
	
	public MediationModuleDiagnostic(String source,
			int code,
			String message,
			Object[] data) {
		super(source,code,message,data);
	}

	/**
	 * Creates an instance.
	 */
	public MediationModuleDiagnostic(int severity, String source, int code, String message, Object[] data)
	{
		super(severity, source, code, message, data);
	}

	/**
	 * Creates an instance.
	 */
	public MediationModuleDiagnostic(String source, int code, List children, String message, Object[] data)
	{
		super(source, code, children, message, data);
	}

	public String getMessageKey()
	{
		if (fMessageKey != null)
			return fMessageKey;
		else
			return IMediationModuleValidationConstants.UNKNONW_KEY;
	}
	
	/**
	 * Passing null brings back the UNKNONW_KEY fallback in getMessageKey.
	 */
	public void setMessageKey(String key)
	{
		fMessageKey = key;
	}
	
}
