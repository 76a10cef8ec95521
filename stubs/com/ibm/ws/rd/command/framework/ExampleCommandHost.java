/*
 * Example host, inside the plug-in bundle: plays the part of the IDE's command framework, which
 * cannot be had here. It brings the files of a module folder into the workspace project of the
 * folder's name, collects the file deltas that the workspace reports, and runs the validation
 * command on them as the framework does, each round inside one workspace operation, until the
 * command's own marker changes bring no new deltas. ExampleHostLauncher calls it from outside the
 * framework: the module folder in, one line per execute call and per marker out.
 */
package com.ibm.ws.rd.command.framework;

import com.ibm.ws.sca.scdl.mediation.validation.IMediationModuleValidationConstants;
import com.ibm.ws.sca.scdl.mediation.validation.MediationModuleValidationCommand;
import com.ibm.wtp.emf.common.deploy.ICommandContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

public class ExampleCommandHost implements Function<String[], String>, IResourceChangeListener {
	private static final String[] SEVERITIES = { "INFO", "WARNING", "ERROR" };

	private final List<IResourceDelta> fDeltas = new ArrayList<>();

	public String apply(String[] args) {
		File folder = new File(args[0]);
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IProject project = workspace.getRoot().getProject(folder.getName());
		StringBuilder out = new StringBuilder();
		workspace.addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
		try {
			workspace.run(monitor -> copyFiles(folder, project), null);
			for (List<IResourceDelta> round = takeDeltas(); !round.isEmpty(); round = takeDeltas()) {
				List<IResourceDelta> deltas = round;
				workspace.run(monitor -> runCommand(deltas, out), null);
			}
			for (IMarker marker : project.findMarkers(IMediationModuleValidationConstants.MED_MODULE_MARKER_TYPE, false,
					IResource.DEPTH_INFINITE)) {
				out.append("marker ").append(marker.getResource().getFullPath()).append(' ')
						.append(SEVERITIES[marker.getAttribute(IMarker.SEVERITY, 0)]).append(' ')
						.append(marker.getAttribute(IMediationModuleValidationConstants.MARKER_KEY, "")).append(' ')
						.append(marker.getAttribute(IMarker.MESSAGE, "")).append('\n');
			}
			// Saved, so the persistent markers are kept.
			workspace.save(true, null);
		} catch (CoreException e) {
			throw new IllegalStateException(e);
		} finally {
			workspace.removeResourceChangeListener(this);
		}
		return out.toString();
	}

	/**
	 * Calls the command as the framework does for one build: its lifecycle around one execute
	 * call for each delta.
	 */
	private static void runCommand(List<IResourceDelta> deltas, StringBuilder out) throws CoreException {
		ResourceSet resourceSet = new ResourceSetImpl();
		ICommandContext context = () -> resourceSet;
		MediationModuleValidationCommand command = new MediationModuleValidationCommand();
		command.init(new Object[0]);
		command.startCommand(context);
		for (IResourceDelta delta : deltas) {
			boolean result = command.execute(delta.getResource(), delta, context);
			out.append("execute ").append(delta.getResource().getFullPath()).append(' ')
					.append(delta.getKind() == IResourceDelta.ADDED ? "ADDED"
							: delta.getKind() == IResourceDelta.REMOVED ? "REMOVED" : "CHANGED")
					.append(' ').append(result).append('\n');
		}
		command.finishCommand(context);
		command.finalizeCommand(context);
	}

	/**
	 * Makes the project hold the folder's files: new ones are created, edited ones get their new
	 * contents, and those gone from the folder are deleted.
	 */
	private static void copyFiles(File folder, IProject project) throws CoreException {
		try {
			if (!project.exists()) {
				project.create(null);
			}
			project.open(null);
			for (File source : folder.listFiles(File::isFile)) {
				IFile file = project.getFile(source.getName());
				if (!file.exists()) {
					file.create(new FileInputStream(source), true, null);
				} else if (Files.mismatch(source.toPath(), file.getLocation().toFile().toPath()) != -1) {
					file.setContents(new FileInputStream(source), true, false, null);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		for (IResource member : project.members()) {
			if (member.getType() == IResource.FILE && !member.getName().equals(".project")
					&& !new File(folder, member.getName()).isFile()) {
				member.delete(true, null);
			}
		}
	}

	public synchronized void resourceChanged(IResourceChangeEvent event) {
		try {
			event.getDelta().accept(delta -> {
				if (delta.getResource().getType() == IResource.FILE) {
					fDeltas.add(delta);
				}
				return true;
			});
		} catch (CoreException e) {
			throw new IllegalStateException(e);
		}
	}

	private synchronized List<IResourceDelta> takeDeltas() {
		List<IResourceDelta> round = new ArrayList<>(fDeltas);
		fDeltas.clear();
		return round;
	}
}
