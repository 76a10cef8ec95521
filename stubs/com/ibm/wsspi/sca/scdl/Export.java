/*
 * Stand-in for the SCDL model's export, which no registry serves: an export of a module, wired to
 * the component named by its target. Objects of classifier Export in SCDLPackage implement it.
 */
package com.ibm.wsspi.sca.scdl;

import org.eclipse.emf.ecore.EObject;

public interface Export extends EObject {
	String getName();

	String getTargetName();
}
