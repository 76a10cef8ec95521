/*
 * Stand-in for the command framework's lifecycle interface, which no registry serves: the calls
 * that the framework makes around the execute calls of one run.
 */
package com.ibm.ws.rd.command.framework;

import com.ibm.wtp.emf.common.deploy.ICommandContext;

public interface ICommandLifecycleAware {
	void startCommand(ICommandContext context);

	void finishCommand(ICommandContext context);

	void finalizeCommand(ICommandContext context);
}
