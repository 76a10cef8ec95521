/*
 * Plain stand-in for the deployment container, a server runtime that is not rebuilt here: start
 * and stop do nothing, so the validation command can run without it.
 */
package com.ibm.ws.sca.deploy.container;

public class DeploymentContainer {
	public static final DeploymentContainer INSTANCE = new DeploymentContainer();

	public void start() {
	}

	public void stop() {
	}
}
