/*
 * Example host, outside OSGi: plays the part of the IDE that loads the plug-in. It starts the
 * Equinox framework in this JVM once, installs every bundle on the class path and starts them, then
 * hands a module folder to ExampleCommandHost inside the plug-in bundle and prints what it returns.
 * Only java.* types cross into the framework, whose classes are not this class's.
 */
package com.ibm.ws.rd.command.framework;

// A compile-time constant: reading it loads no plug-in class outside the framework.
import com.ibm.ws.sca.scdl.mediation.validation.plugin.MediationModuleValidationPlugin;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.function.Function;
import java.util.jar.Manifest;

import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

public final class ExampleHostLauncher {
	private static final String MANIFEST = "META-INF/MANIFEST.MF";

	private static Framework fFramework;

	private ExampleHostLauncher() {
	}

	/**
	 * Validates the module folder given as the argument and prints the execute calls and markers.
	 */
	public static void main(String[] args) throws Exception {
		try {
			System.out.print(run(args));
		} finally {
			stop();
		}
	}

	@SuppressWarnings("unchecked")
	public static String run(String... args) throws Exception {
		return ((Function<String[], String>) bundle().loadClass(ExampleCommandHost.class.getName())
				.getConstructor().newInstance()).apply(args);
	}

	/**
	 * The plug-in's bundle, with the framework started on first use.
	 */
	public static synchronized Bundle bundle() throws Exception {
		if (fFramework == null) {
			start();
		}
		for (Bundle bundle : fFramework.getBundleContext().getBundles()) {
			if (MediationModuleValidationPlugin._PLUGIN_ID_.equals(bundle.getSymbolicName())) {
				return bundle;
			}
		}
		throw new IllegalStateException(MediationModuleValidationPlugin._PLUGIN_ID_ + " is not installed");
	}

	private static void start() throws Exception {
		Path dir = Files.createTempDirectory("mediation-host");
		fFramework = ServiceLoader.load(FrameworkFactory.class, ExampleHostLauncher.class.getClassLoader()).iterator().next()
				.newFramework(Map.of(Constants.FRAMEWORK_STORAGE, dir.resolve("osgi").toString(),
						"osgi.instance.area", dir.resolve("workspace").toUri().toString()));
		Runtime.getRuntime().addShutdownHook(new Thread(ExampleHostLauncher::stop));
		try {
			fFramework.start();
			List<Bundle> bundles = new ArrayList<>();
			Enumeration<URL> manifests = ExampleHostLauncher.class.getClassLoader().getResources(MANIFEST);
			while (manifests.hasMoreElements()) {
				URL url = manifests.nextElement();
				String name;
				try (InputStream in = url.openStream()) {
					name = new Manifest(in).getMainAttributes().getValue(Constants.BUNDLE_SYMBOLICNAME);
				}
				if (name != null && !name.split(";")[0].trim().equals(fFramework.getSymbolicName())) {
					String location = url.toString().substring(0, url.toString().length() - MANIFEST.length());
					if (location.startsWith("jar:")) {
						location = location.substring("jar:".length(), location.length() - "!/".length());
					}
					bundles.add(fFramework.getBundleContext().installBundle("reference:" + location));
				}
			}
			for (Bundle bundle : bundles) {
				if (bundle.getHeaders().get(Constants.FRAGMENT_HOST) == null) {
					bundle.start(Bundle.START_ACTIVATION_POLICY);
				}
			}
		} catch (Exception e) {
			stop();
			throw e;
		}
	}

	public static synchronized void stop() {
		if (fFramework != null) {
			try {
				fFramework.stop();
				fFramework.waitForStop(30000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			fFramework = null;
		}
	}
}
