/*
 * Stand-in for the command framework's command interface, which no registry serves: only the
 * members that the validation command implements.
 */
package com.ibm.wtp.emf.common.deploy;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;

public interface ICommand {
	/**
	 * Runs the command on one changed resource; true when it did its work.
	 */
	boolean execute(IResource resource, IResourceDelta delta, ICommandContext context) throws CoreException;

	void init(Object[] constructorArguments);
}
