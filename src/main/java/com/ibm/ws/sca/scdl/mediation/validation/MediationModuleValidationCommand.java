/*
 * Validates one changed workspace file of a mediation module and records the problems as markers
 * on that file. execute filters out projects, files other than export files and sca.module,
 * removal deltas, changes without content or replace flags, and files outside a mediation module.
 * For a file that passes, it deletes the file's earlier markers of MED_MODULE_MARKER_TYPE. It then
 * loads the file's EMF resource through the context's resource set and validates each root object
 * with a Diagnostician whose registry maps the SCDL package to a new MediationModuleValidator.
 * Each child diagnostic whose first data element is an EObject becomes one marker.
 * DeploymentContainer is started on entry and stopped in finally around all of this.
 */
package com.ibm.ws.sca.scdl.mediation.validation;

import com.ibm.wbit.sib.module.utils.MediationModuleProjectHelper;
import com.ibm.ws.rd.command.framework.ICommandLifecycleAware;
import com.ibm.ws.sca.deploy.container.DeploymentContainer;
import com.ibm.ws.sca.scdl.mediation.validation.messages.MediationModuleMessageKeys;
import com.ibm.ws.sca.scdl.mediation.validation.plugin.MediationModuleValidationPlugin;
import com.ibm.wsspi.sca.scdl.SCDLPackage;
import com.ibm.wtp.emf.common.deploy.ICommand;
import com.ibm.wtp.emf.common.deploy.ICommandContext;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EValidatorRegistryImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.Diagnostician;

/**
 * Validates the files of a mediation module (exports and sca.module) and
 * creates markers for the problems found.
 */

public class MediationModuleValidationCommand implements ICommand,
		IMediationModuleValidationConstants, MediationModuleMessageKeys,
		ICommandLifecycleAware
{
	public static final String copyright = "Licensed Material - Property of Example Vendor  5724-I66 "
			+ //$NON-NLS-1$ //$NON-NLS-2$
			" Copyright Example Vendor 2005, 2006 - All Rights Reserved. "
			+ //$NON-NLS-1$ //$NON-NLS-2$
			"Note to U.S. Government Users "
			+ //$NON-NLS-1$ //$NON-NLS-2$
			"Restricted Rights -"
			+ //$NON-NLS-1$ //$NON-NLS-2$
			" Use, duplication or disclosure "
			+ //$NON-NLS-1$ //$NON-NLS-2$
			"restricted by GSA ADP Schedule Contract with Example Vendor.".intern(); //$NON-NLS-1$ //$NON-NLS-2$

	// Logger for logging information.
	private static Logger fLogger = MediationModuleValidationPlugin.getLogger();

	private static String CLASS_NAME = MediationModuleValidationCommand.class
			.getName();

	/**
	 * Returns true only when the file passed every filter and was validated, so false means
	 * skipped, not invalid. The exiting log call is reached only on that path.
	 */
	public boolean execute(IResource resource, IResourceDelta delta,
			ICommandContext context) throws CoreException
	{
		fLogger.entering(CLASS_NAME, "execute", new Object[] { resource, //$NON-NLS-1$
						delta, context });
		
		// Started before any check so that the finally block pairs every early return with a stop.
		DeploymentContainer.INSTANCE.start();
		try {
			
			boolean success = false;
			if (resource.getType() == IResource.PROJECT) {
				return success;
			}
		
			// A null resource would already fail on getType in the line above, so the null check
			// inside mustValidate is never what rejects it here.
			if (!mustValidate(resource, delta, context)) {
				return success;
			}
		
			// The cast holds because mustValidate returns true only for resources of type FILE.
			IFile file = (IFile)resource;
			// If it is not a mediation module don't check
			if (!MediationModuleProjectHelper.getInstance().isMediationModule(file, context.getResourceSet())) {
				return success;
			}
		
			// Remove the markers of a previous validation
			removeMarkers(file);
		
			// Runs after the old markers were deleted, so afterwards the file carries only markers
			// from this run.
			createValidator(file, context);
		
			success = true;
			fLogger.exiting(CLASS_NAME, "execute", new Object[] { resource, delta, //$NON-NLS-1$
							context   });
			return success;
		} finally {
			DeploymentContainer.INSTANCE.stop();
		}
	}

	/**
	 * Builds a platform resource URI from the file's full workspace path. With the load flag true,
	 * getResource loads the model into the context's resource set if it is not already there.
	 */
	private void createValidator(IFile file, ICommandContext context)
	{
        Resource res = null;

        URI resURI = URI.createPlatformResourceURI(file.getFullPath().toString());
        //If the resource has not been loaded then this call loads it
        res = context.getResourceSet().getResource(resURI, true);
        // A registry created for this call rather than a shared one, so SCDL objects are checked
        // by a validator bound to this file and context.
        EValidatorRegistryImpl diagnosticRegistry = new EValidatorRegistryImpl();
        MediationModuleValidator mediationModuleValidator = new MediationModuleValidator(file, context);
        diagnosticRegistry.put(SCDLPackage.eINSTANCE, mediationModuleValidator);
        Diagnostician incrementalDiagnostician = new Diagnostician (diagnosticRegistry);
        
        runDiagnostician(incrementalDiagnostician, res, file);
	}
	
	/**
	 * Only the children of each root's diagnostic become markers; the top-level diagnostic
	 * returned by validate is not itself marked. All markers go on targetResource, whichever
	 * object a diagnostic concerns.
	 */
	private void runDiagnostician(Diagnostician diagnostician, Resource res, IResource targetResource) {
        Iterator iter = res.getContents().iterator();
        //Validate each root object of the resource
        while(iter.hasNext())
        {
        	EObject obj = (EObject) iter.next();
        	Diagnostic diagnostic = diagnostician.validate(obj);
        	Iterator childIter = diagnostic.getChildren().iterator();
        	while (childIter.hasNext()) {
				Diagnostic diag = (Diagnostic)childIter.next();
				createMarker(diag, targetResource);
			}
        }
        
	}
	
	// Maps the message category (1 = high, 2 = normal, 4 = low) to a marker severity
	private static int getSeverity(int messageCategory) {
	    switch (messageCategory)
	    {
	      case 1 :
	    	  return IMarker.SEVERITY_ERROR;
	      case 2 : 
	    	  return IMarker.SEVERITY_WARNING;
	      case 4 :
	    	  return IMarker.SEVERITY_INFO;
	      // Any other category, such as 0 or 3, falls back to a warning.
	      default:
	    	  return IMarker.SEVERITY_WARNING;
	    }	
	}
	
	/**
	 * Diagnostics with empty data, or whose first data element is not an EObject, are dropped
	 * without a marker. For example, a WARNING from validateExport with data {export} gets
	 * category 2 and so SEVERITY_WARNING, and an ERROR gets category 1 and so SEVERITY_ERROR.
	 * Category 4 never arises here.
	 */
	private void createMarker(Diagnostic diag, IResource targetResource) {
		List data = diag.getData();
		// Diagnostics not created as MediationModuleDiagnostic get UNKNONW_KEY as their marker
		// key.
		String key = MediationModuleDiagnostic.getMarkerKey(diag);
		
		// Errors get the high message category, everything else the normal one
		int messageCategory = (diag.getSeverity() == Diagnostic.ERROR) ? 
				1 : 2;

		if (!data.isEmpty()) {
			Object firstElement = data.get(0);
			if (firstElement instanceof EObject) {
				try {
					IMarker marker = targetResource.createMarker(MED_MODULE_MARKER_TYPE);
					marker.setAttribute(IMarker.SEVERITY,MediationModuleValidationCommand.getSeverity(messageCategory));
					marker.setAttribute(IMarker.MESSAGE, diag.getMessage());
					marker.setAttribute(MARKER_KEY, key);
				} 
				catch (CoreException coreException) {
				    // A failure is logged to the plugin log and not rethrown. If a setAttribute
				    // call fails, the marker created before it stays on the resource with only the
				    // attributes set so far.
				    if (coreException.getStatus() != null)
				    {
				    	MediationModuleValidationPlugin.getInstance().getLog().log(coreException.getStatus());
				    }
				}
			}
		}
	}
	
	private void removeMarkers(IResource resource){
		try {
			// false leaves out marker subtypes, and DEPTH_ZERO limits deletion to this resource
			// itself, not its children.
			resource.deleteMarkers(MED_MODULE_MARKER_TYPE, false,IResource.DEPTH_ZERO);
		} catch (CoreException coreException) {
		    if (coreException.getStatus() != null)
		    {
		    	MediationModuleValidationPlugin.getInstance().getLog().log(coreException.getStatus());
		    }
		}
	}
	

	/**
	 * A null delta skips all delta checks, so the file is validated whenever its type and name
	 * qualify.
	 */
	private boolean mustValidate(IResource resource, IResourceDelta delta,
			ICommandContext context) {

		if (resource == null)
			return false;

		// Check if it is a file else return
		if (resource.getType() != IResource.FILE)
			return false;
		
		//Check if resource should be validated
		if (!shouldValidateResource(resource)) {
			return false;
		}

		if (delta != null) {
			int deltaKind = delta.getKind();

			if (deltaKind == IResourceDelta.REMOVED)
				return false;
			// Only additions and changes pass; any other delta kind ends here.
			if (deltaKind != IResourceDelta.CHANGED
					&& deltaKind != IResourceDelta.ADDED)
				return false;

			int flags = delta.getFlags();

			// A change passes only if CONTENT or REPLACED is set. For example, a CHANGED delta
			// carrying only the MARKERS flag is skipped, while one with CONTENT is validated.
			// ADDED deltas pass whatever their flags.
			if ((deltaKind == IResourceDelta.CHANGED)
					&& (0 == (flags & (IResourceDelta.CONTENT
							| IResourceDelta.REPLACED))))
				return false;
		}

		return true;
	}
	
	/**
	 * Checks whether the resource is an export file or the sca.module file.
	 * @param resource
	 * @return whether the resource should be validated
	 */
	private boolean shouldValidateResource(IResource resource) {

		// Foo.EXPORT matches because the comparison ignores case. A file with no extension yields
		// null, which equalsIgnoreCase treats as no match.
		if (IMediationModuleValidationConstants.EXPORT_FILE_EXT
				.equalsIgnoreCase(resource.getFileExtension())) {
			return true;
		}

		// The whole file name is compared, ignoring case, regardless of which folder holds the
		// file.
		if (IMediationModuleValidationConstants.SCA_MODULE_FILE
				.equalsIgnoreCase(resource.getName())) {
			return true;
		}

		return false;
	}
	

	/**
	 * This and the other lifecycle methods only log entry and exit; the command keeps no per-run
	 * state between calls.
	 */
	public void init(Object[] constructorArguments)
	{
		fLogger.entering(CLASS_NAME, "init", new Object[] //$NON-NLS-1$
				{ constructorArguments }); 

		fLogger.exiting(CLASS_NAME, "init");//$NON-NLS-1$
	}

	public void finalizeCommand(ICommandContext context)
	{
		fLogger.entering(CLASS_NAME, "finalizeCommand", new Object[]
            { context }); 
        
        fLogger.exiting(CLASS_NAME, "finalizeCommand");//$NON-NLS-1$
	}

	public void finishCommand(ICommandContext context)
	{
		fLogger.entering(CLASS_NAME, "finishCommand", new Object[] { context }); //$NON-NLS-1$
        
        fLogger.exiting(CLASS_NAME, "finishCommand");//$NON-NLS-1$
	}
	public void startCommand(ICommandContext context)
	{
		fLogger.entering(CLASS_NAME, "startCommand", new
            Object[] { context }); 
        
        fLogger.exiting(CLASS_NAME, "startCommand");//$NON-NLS-1$
	}
}
