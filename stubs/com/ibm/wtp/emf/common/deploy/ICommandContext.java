/*
 * Stand-in for the command framework's context interface, which no registry serves: the
 * ResourceSet that the commands of one run share.
 */
package com.ibm.wtp.emf.common.deploy;

import org.eclipse.emf.ecore.resource.ResourceSet;

public interface ICommandContext {
	ResourceSet getResourceSet();
}
