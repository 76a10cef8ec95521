/*
 * Stand-in for the tooling's mediation module project helper, which no registry serves. It answers
 * from the project's sca.module file (see SCDLPackage), read through the workspace.
 */
package com.ibm.wbit.sib.module.utils;

import com.ibm.ws.sca.scdl.mediation.validation.IMediationModuleValidationConstants;
import com.ibm.wsspi.sca.scdl.SCDLPackage;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

public class MediationModuleProjectHelper {
	private static final MediationModuleProjectHelper INSTANCE = new MediationModuleProjectHelper();

	public static MediationModuleProjectHelper getInstance() {
		return INSTANCE;
	}

	/**
	 * True when the file's project has an sca.module that says it is a mediation module.
	 */
	public boolean isMediationModule(IFile file, ResourceSet resourceSet) {
		EObject module = SCDLPackage.load(file.getProject().getFile(IMediationModuleValidationConstants.SCA_MODULE_FILE), resourceSet);
		return module != null && Boolean.TRUE.equals(SCDLPackage.get(module, "mediationModule")); //$NON-NLS-1$
	}

	/**
	 * The components listed in the project's sca.module, read anew; empty when there is none.
	 */
	public List getModuleExtensions(String projectName) {
		IFile moduleFile = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName)
				.getFile(IMediationModuleValidationConstants.SCA_MODULE_FILE);
		EObject module = SCDLPackage.load(moduleFile, new ResourceSetImpl());
		return module == null ? Collections.EMPTY_LIST : (List) SCDLPackage.get(module, "components"); //$NON-NLS-1$
	}

	public String getComponentName(Object extension) {
		return (String) SCDLPackage.get(extension, "name"); //$NON-NLS-1$
	}

	public boolean isJavaComponent(Object extension) {
		return SCDLPackage.JAVA.equals(SCDLPackage.get(extension, "implementation")); //$NON-NLS-1$
	}

	public boolean isMediationFlow(Object extension) {
		return SCDLPackage.MEDIATION_FLOW.equals(SCDLPackage.get(extension, "implementation")); //$NON-NLS-1$
	}
}
