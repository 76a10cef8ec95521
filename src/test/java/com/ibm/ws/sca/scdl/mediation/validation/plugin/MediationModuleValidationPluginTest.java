/*
 * Runs the plug-in inside the started framework and calls its logging methods on its shared
 * instance. Through the platform runtime it finds the workspace log and matches each written
 * entry. It then stops the bundle, checks that the instance is gone, and starts the bundle again.
 */
package com.ibm.ws.sca.scdl.mediation.validation.plugin;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ws.rd.command.framework.ExampleHostLauncher;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

/**
 * The plug-in as the framework runs it: its classes are reached through its bundle.
 */
class MediationModuleValidationPluginTest {
	@Test
	void frameworkStartsAndStopsThePluginWhichLogsToThePlatformLog() throws Exception {
		Bundle bundle = ExampleHostLauncher.bundle();
		// The test's own copy of this class is a different class from the one inside the bundle,
		// so its members are reached by reflection.
		Class<?> plugin = bundle.loadClass(MediationModuleValidationPlugin.class.getName());
		Method getInstance = plugin.getMethod("getInstance");
		Object instance = getInstance.invoke(null);
		assertNotNull(instance);

		plugin.getMethod("logError", String.class, Throwable.class).invoke(instance, "error text", new Exception("cause"));
		plugin.getMethod("logWarning", String.class, Throwable.class).invoke(instance, "warning text", null);
		plugin.getMethod("logInfo", String.class).invoke(instance, (Object) null);
		// Platform is loaded through the bundle so the log location comes from the framework's
		// runtime, under the instance area that the launcher sets.
		Object logFile = bundle.loadClass("org.eclipse.core.runtime.Platform").getMethod("getLogFileLocation").invoke(null);
		assertTrue(logFile.toString().endsWith("workspace/.metadata/.log"), logFile.toString());
		String log = Files.readString(Path.of(logFile.toString()));
		String id = MediationModuleValidationPlugin._PLUGIN_ID_;
		// The digits after the plug-in ID are the status severities: 4 for error, 2 for warning
		// and 1 for info.
		assertTrue(Pattern.compile("!ENTRY " + id + " 4 0 .*\\R!MESSAGE error text\\R!STACK 0\\Rjava.lang.Exception: cause").matcher(log).find(), log);
		assertTrue(Pattern.compile("!ENTRY " + id + " 2 0 .*\\R!MESSAGE warning text\\R").matcher(log).find(), log);
		// A null info message is logged as an empty message line.
		assertTrue(Pattern.compile("!ENTRY " + id + " 1 0 .*\\R!MESSAGE \\R").matcher(log).find(), log);

		bundle.stop();
		try {
			assertNull(getInstance.invoke(null));
		} finally {
			// Restarted even when the assertion fails, so later tests in the same JVM find the
			// bundle running.
			bundle.start();
		}
	}
}
