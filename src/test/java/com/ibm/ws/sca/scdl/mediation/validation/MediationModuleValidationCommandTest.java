/*
 * Each test writes an sca.module file and component and export files into a module folder under a
 * temporary directory, then runs the example host on that folder. The host prints one line for
 * each execute call, giving the path, the delta kind and the result. After those lines it prints
 * one line for each marker, giving the severity, the rule key and the message. Assertions match
 * exact lines or count the marker lines. The revalidation test runs the host on the same folder
 * several times, so each later run sees only the files it rewrites or deletes.
 */
package com.ibm.ws.sca.scdl.mediation.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ws.rd.command.framework.ExampleHostLauncher;
import com.ibm.ws.sca.scdl.mediation.validation.plugin.MediationModuleValidationPlugin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the command through the example host, on module folders that each test writes.
 */
class MediationModuleValidationCommandTest {
	/**
	 * Spliced into every root element so the scdl prefix resolves to the package's namespace; its
	 * outer spaces keep it apart from the element name and the next attribute.
	 */
	private static final String NS = " xmlns:scdl=\"urn:com.ibm.wsspi.sca.scdl\" ";

	/**
	 * JUnit gives each test a fresh directory, while folders stay put between runs inside one
	 * test.
	 */
	@TempDir
	Path fTempDir;

	/**
	 * Components come as name and implementation pairs, so module(true, "A", "mediationFlow")
	 * gives one components entry; an odd count throws at components[i + 1].
	 */
	private static String module(boolean mediationModule, String... components) {
		StringBuilder entries = new StringBuilder();
		for (int i = 0; i < components.length; i += 2) {
			entries.append("<components name=\"" + components[i] + "\" implementation=\"" + components[i + 1] + "\"/>");
		}
		return "<scdl:Module" + NS + "mediationModule=\"" + mediationModule + "\">" + entries + "</scdl:Module>";
	}

	private static String component(String implementation) {
		return "<scdl:Component" + NS + "implementation=\"" + implementation + "\"/>";
	}

	/**
	 * The target names the component that the export is wired to.
	 */
	private static String export(String name, String target) {
		return "<scdl:Export" + NS + "name=\"" + name + "\" target=\"" + target + "\"/>";
	}

	/**
	 * Writes the files, given as name and content pairs, into the module folder and runs the host
	 * on it.
	 */
	private String run(String folder, String... files) throws Exception {
		// A folder that already exists is reused, so files written by an earlier run stay unless
		// deleted.
		Path dir = Files.createDirectories(fTempDir.resolve(folder));
		for (int i = 0; i < files.length; i += 2) {
			// The host only sets new contents when the bytes differ, so rewriting identical text
			// brings no delta.
			Files.writeString(dir.resolve(files[i]), files[i + 1]);
		}
		// The framework is started on the first call and shared by every later run in this JVM.
		return ExampleHostLauncher.run(dir.toString());
	}

	private static long markers(String output) {
		return output.lines().filter(line -> line.startsWith("marker ")).count();
	}

	/**
	 * ToScdl's target has a Java .component file but is not listed in sca.module, which gives a
	 * warning. ToListed's target is listed in sca.module as Java, which gives an error. ToNone's
	 * target has neither, which gives no marker.
	 */
	@Test
	void exportToJavaComponentWarnsOrFailsByWhereTheJavaIsFound() throws Exception {
		String out = run("ExportModule", "sca.module", module(true, "Listed", "java", "Flow", "mediationFlow"),
				"Scdl.component", component("java"), "Flow.component", component("java"),
				"ToScdl.export", export("ToScdl", "Scdl"), "ToListed.export", export("ToListed", "Listed"),
				"ToNone.export", export("ToNone", "None"));
		// The kind is ADDED because the first run creates every file.
		assertTrue(out.contains("execute /ExportModule/ToScdl.export ADDED true\n"), out);
		assertTrue(out.contains("marker /ExportModule/ToScdl.export WARNING TASK_RULE_2 "
				+ "The export ToScdl in mediation module ExportModule is wired to a Java component.\n"), out);
		assertTrue(out.contains("marker /ExportModule/ToListed.export ERROR TASK_RULE_2 "), out);
		assertEquals(2, markers(out), out);
	}

	@Test
	void moduleWithSeveralFlowsWarnsUnlessTheyAreMediationFlowComponents() throws Exception {
		// Both A and B are listed as mediation flows, but only A has a .component file saying so,
		// which gives a warning on sca.module.
		String flows = module(true, "A", "mediationFlow", "B", "mediationFlow");
		String out = run("OneMfc", "sca.module", flows, "A.component", component("mediationFlow"));
		assertTrue(out.contains("marker /OneMfc/sca.module WARNING TASK_RULE_4 "
				+ "The mediation module OneMfc holds more than one mediation flow.\n"), out);
		assertEquals(1, markers(out), out);

		// A new folder, so the project and its deltas are fresh; with both files present there is
		// no warning.
		out = run("AllMfc", "sca.module", flows, "A.component", component("mediationFlow"),
				"B.component", component("mediationFlow"));
		assertTrue(out.contains("execute /AllMfc/sca.module ADDED true\n"), out);
		assertEquals(0, markers(out), out);
	}

	@Test
	void projectsThatAreNoMediationModulesAndOtherFilesAreSkipped() throws Exception {
		// With mediationModule false, even an export wired to a Java component is not validated.
		String out = run("PlainModule", "sca.module", module(false), "J.component", component("java"),
				"E.export", export("E", "J"));
		assertTrue(out.contains("execute /PlainModule/E.export ADDED false\n"), out);
		assertTrue(out.contains("execute /PlainModule/sca.module ADDED false\n"), out);

		// Within a mediation module, .component files and files of other extensions return false,
		// even when they hold an export.
		out = run("OtherFiles", "sca.module", module(true), "J.component", component("java"),
				"notes.txt", export("E", "J"));
		assertTrue(out.contains("execute /OtherFiles/J.component ADDED false\n"), out);
		assertTrue(out.contains("execute /OtherFiles/notes.txt ADDED false\n"), out);
		assertEquals(0, markers(out), out);
	}

	@Test
	void revalidationReplacesMarkersAndIgnoresMarkerAndRemovalDeltas() throws Exception {
		String[] files = { "sca.module", module(true), "J.component", component("java"), "E.export", export("E", "J") };
		String out = run("Edited", files);
		// The command's own markers bring a marker-only delta, which does not validate again.
		assertTrue(out.endsWith("execute /Edited/E.export CHANGED false\n"
				+ "marker /Edited/E.export WARNING TASK_RULE_2 The export E in mediation module Edited is wired to a Java component.\n"), out);

		// Only E.export is rewritten. The target is still J, so the warning stays, and the count
		// of one shows it replaced the old marker rather than adding a second.
		out = run("Edited", "E.export", export("Renamed", "J"));
		assertTrue(out.startsWith("execute /Edited/E.export CHANGED true\n"), out);
		assertEquals(1, markers(out), out);

		// The target Other has no component file, so the earlier marker is removed.
		out = run("Edited", "E.export", export("E", "Other"));
		assertTrue(out.startsWith("execute /Edited/E.export CHANGED true\n"), out);
		assertEquals(0, markers(out), out);

		Files.delete(fTempDir.resolve("Edited/J.component"));
		// The host deletes J.component from the project because it is gone from the folder. Only
		// the removal delta follows, so the whole output is that single line.
		assertEquals("execute /Edited/J.component REMOVED false\n", run("Edited"));
	}

	@Test
	void lifecycleCallsLogTheirEntryAndExit() throws Exception {
		List<String> calls = new ArrayList<>();
		Logger logger = Logger.getLogger(MediationModuleValidationPlugin._PLUGIN_ID_);
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				if (record.getSourceClassName().equals(MediationModuleValidationCommand.class.getName())) {
					// Keeps only the first word of the message, such as ENTRY or RETURN, together
					// with the method name.
					calls.add(record.getMessage().split(" ")[0] + " " + record.getSourceMethodName());
				}
			}

			public void flush() {
			}

			public void close() {
			}
		};
		// The level is lowered so that entry and exit records, which are logged below the default
		// level, reach the handler.
		logger.setLevel(Level.ALL);
		logger.addHandler(handler);
		try {
			run("Lifecycle", "sca.module", module(true));
		} finally {
			logger.removeHandler(handler);
			// A null level makes the logger inherit from its parent again.
			logger.setLevel(null);
		}
		// The number of execute records depends on how many deltas arrive, so they are dropped;
		// assertTrue still requires at least one.
		assertTrue(calls.removeIf(call -> call.endsWith(" execute")), calls.toString());
		// The host makes these calls once per round, so a single set of eight entries shows this
		// run took exactly one round.
		assertEquals(List.of("ENTRY init", "RETURN init", "ENTRY startCommand", "RETURN startCommand",
				"ENTRY finishCommand", "RETURN finishCommand", "ENTRY finalizeCommand", "RETURN finalizeCommand"), calls);
	}
}
