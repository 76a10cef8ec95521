/*
 * Checks SCDL model objects against mediation module rules and reports findings as
 * MediationModuleDiagnostic entries. It is built with the file being validated and the command
 * context, which later supply the project and the resource set. The validate override dispatches
 * on classifier ID: 3 goes to validateExport, 9 goes to validateNumberOfMediationFlows, and any
 * other ID is accepted. Each finding carries a message key and the checked object as its single
 * data element.
 */
package com.ibm.ws.sca.scdl.mediation.validation;

import com.ibm.wbit.sib.module.utils.MediationModuleProjectHelper;
import com.ibm.ws.sca.scdl.mediation.validation.messages.MediationModuleMessageKeys;
import com.ibm.ws.sca.scdl.mediation.validation.messages.MediationModuleMessages;
import com.ibm.ws.sca.scdl.mediation.validation.plugin.MediationModuleValidationPlugin;
import com.ibm.ws.sca.scdl.mfc.validation.utils.SCDLComponentUtils;
import com.ibm.wsspi.sca.scdl.Export;
import com.ibm.wsspi.sca.scdl.SCDLPackage;
import com.ibm.wtp.emf.common.deploy.ICommandContext;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.EObjectValidator;

/**
 * MediationModuleValidator
 * 
 * 
 */
public class MediationModuleValidator extends EObjectValidator implements
		MediationModuleMessageKeys {

	public static final String copyright = "Licensed Material - Property of Example Vendor  5724-I66 " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ "(C) Copyright Example Vendor 2005, 2006 - All Rights Reserved. " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ "Note to U.S. Government Users " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ "Restricted Rights -" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ " Use, duplication or disclosure " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.".intern(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	/**
	 * Logger for logging information.
	 */
	private static Logger fLogger = MediationModuleValidationPlugin.getLogger();
	private static String CLASS_NAME = MediationModuleValidator.class.getName();
	/**
	 * Supplies the project whose name selects the module extensions and fills the message text.
	 */
	private IFile fModelFile;
	private ICommandContext fCommandContext;

	public MediationModuleValidator(IFile modelFile,
			ICommandContext commandContext) {
		fModelFile = modelFile;
		fCommandContext = commandContext;
	}

	protected EPackage getEPackage() {
		return SCDLPackage.eINSTANCE;
	}

	/**
	 * Replaces the inherited dispatch by classifier ID; for IDs other than 3 and 9 it adds no
	 * diagnostic and returns true.
	 */
	protected boolean validate(int classifierID, Object value,
			DiagnosticChain diagnostics, Map context) {
		fLogger
				.entering(CLASS_NAME, "validate", new Object[] { //$NON-NLS-1$
						new Integer(classifierID), value, diagnostics, context });
		boolean isValid;
		// Classifier IDs of the SCDL package
		switch (classifierID) {
		case 3:
			// The cast takes classifier ID 3 to be the Export class of the SCDL package; any other
			// value type here would throw ClassCastException.
			isValid = validateExport((Export) value, diagnostics, context);
			fLogger.exiting(CLASS_NAME, "validate", new Object[] { new Boolean( //$NON-NLS-1$
							isValid) });
			return isValid;
		case 9:
			isValid = validateNumberOfMediationFlows(value, diagnostics, context);
			fLogger.exiting(CLASS_NAME, "validate", new Object[] { new Boolean( //$NON-NLS-1$
							isValid) });
			return isValid;
		default:
			fLogger.exiting(CLASS_NAME, "validate", new Object[] { new Boolean( //$NON-NLS-1$
							true) });
			return true;
		}
	}
	
	/**
	 * A null export is valid. Otherwise two checks run in order. A target that isJavaSCDL reports
	 * a WARNING; failing that, a module extension whose component name equals the target and is a
	 * Java component reports an ERROR. Both findings use TASK_RULE_2 with the project and export
	 * names, and the method returns at the first one, so each export gets at most one diagnostic.
	 */
	public boolean validateExport(Export export,
			DiagnosticChain diagnostics,
			Map context) {
		
		if (export != null) {
			String targetComponentName = export.getTargetName();
			if (SCDLComponentUtils.isJavaSCDL(fModelFile.getProject(), targetComponentName, fCommandContext.getResourceSet())) {
				String messageStr = MediationModuleMessages.getInstance()
						.getString("TASK_RULE_2", fModelFile.getProject().getName(), export.getName());
				// WARNING here becomes message category 2 in createMarker and so a warning marker.
				MediationModuleDiagnostic diag = new MediationModuleDiagnostic(Diagnostic.WARNING,
						"SCA", 0, messageStr,
						new Object[] { export });
				diag.setMessageKey("TASK_RULE_2");
				diagnostics.add(diag);
				return false;
			}
		
			Iterator extensionIter = MediationModuleProjectHelper.getInstance().getModuleExtensions(fModelFile.getProject().getName()).iterator();
			while (extensionIter.hasNext()) {
				Object object = extensionIter.next();
				String componentName = MediationModuleProjectHelper.getInstance().getComponentName(object);
				// A null target name never matches, so the scan finds nothing for an export
				// without a target.
				if (componentName != null && targetComponentName != null &&  componentName.equals(targetComponentName)) {
					if (MediationModuleProjectHelper.getInstance().isJavaComponent(object)) {
						String messageStr = MediationModuleMessages.getInstance()
								.getString("TASK_RULE_2", fModelFile.getProject().getName(), export.getName());
						// ERROR here becomes message category 1 in createMarker and so an error
						// marker.
						MediationModuleDiagnostic diag = new MediationModuleDiagnostic(Diagnostic.ERROR,
								"SCA", 0, messageStr,
								new Object[] { export });
						diag.setMessageKey("TASK_RULE_2");
						diagnostics.add(diag);
						return false;
					}
				}
			}
		}

		return true;
	}
	
	/**
	 * Counts the module's mediation flows and, among them, those whose component isMFCSCDL. It
	 * warns when there is more than one flow but at most one of them is MFC. For example, with
	 * three flows of which one is MFC, the counts are 3 and 1 and the warning is added. With two
	 * MFC flows, the loop ends after the second with counts 2 and 2, and no warning is added.
	 */
	public boolean validateNumberOfMediationFlows(Object value,
			DiagnosticChain diagnostics,
			Map context) {
		
		int mediationFlowCount = 0;
		int mfcCount = 0;
		int MAX_MEDFLOW = 1;
		
		Iterator extensionIter = MediationModuleProjectHelper.getInstance().getModuleExtensions(fModelFile.getProject().getName()).iterator();
		// The loop stops once mfcCount reaches 2, and the warning condition is already false from
		// then on.
		while (extensionIter.hasNext() 
				&& mfcCount <= MAX_MEDFLOW) {
			Object object = extensionIter.next();
			if (MediationModuleProjectHelper.getInstance().isMediationFlow(object)) {
				mediationFlowCount++;
				if (SCDLComponentUtils.isMFCSCDL(fModelFile.getProject(), MediationModuleProjectHelper.getInstance().getComponentName(object), fCommandContext.getResourceSet()))
				{
					mfcCount++;
				}
			}
		}
		
		if (mediationFlowCount > MAX_MEDFLOW && mfcCount <= MAX_MEDFLOW)
		{
			String messageStr = MediationModuleMessages.getInstance().getString("TASK_RULE_4", fModelFile.getProject().getName());
			// The data holds the validated value, so the command builds a marker only if that
			// value is an EObject.
			MediationModuleDiagnostic diag = new MediationModuleDiagnostic(Diagnostic.WARNING,
					"SCA", 0, messageStr, new Object[] { value });
			diag.setMessageKey("TASK_RULE_4");
			diagnostics.add(diag);
			return false;
		}

		return true;
	}

}
