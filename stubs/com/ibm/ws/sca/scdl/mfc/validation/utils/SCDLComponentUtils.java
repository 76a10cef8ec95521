/*
 * Stand-in for the tooling's SCDL component utilities, which no registry serves. It reads the
 * <componentName>.component file of the project (see SCDLPackage) through the given ResourceSet.
 */
package com.ibm.ws.sca.scdl.mfc.validation.utils;

import com.ibm.ws.sca.scdl.mediation.validation.IMediationModuleValidationConstants;
import com.ibm.wsspi.sca.scdl.SCDLPackage;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;

public class SCDLComponentUtils {
	/**
	 * True when the component's file exists and its implementation is Java.
	 */
	public static boolean isJavaSCDL(IProject project, String componentName, ResourceSet resourceSet) {
		return SCDLPackage.JAVA.equals(getImplementation(project, componentName, resourceSet));
	}

	/**
	 * True when the component's file exists and its implementation is a mediation flow (MFC).
	 */
	public static boolean isMFCSCDL(IProject project, String componentName, ResourceSet resourceSet) {
		return SCDLPackage.MEDIATION_FLOW.equals(getImplementation(project, componentName, resourceSet));
	}

	private static Object getImplementation(IProject project, String componentName, ResourceSet resourceSet) {
		if (componentName == null) {
			return null;
		}
		EObject component = SCDLPackage.load(
				project.getFile(componentName + "." + IMediationModuleValidationConstants.COMPONENT_FILE_EXT), resourceSet); //$NON-NLS-1$
		return component == null ? null : SCDLPackage.get(component, "implementation"); //$NON-NLS-1$
	}
}
