/*
 * Stand-in for the SCDL model, which no registry serves: a small EMF package built with
 * EcoreFactory. Classifier 3 is Export (name, target) and 9 is Module (name, mediationModule,
 * components), the root of sca.module, as MediationModuleValidator expects. Component (name,
 * implementation: JAVA or MEDIATION_FLOW) is the root of a <name>.component file and the type of a
 * module's components. The other classifiers only hold places. Files of the package are XMI
 * documents; on first use the package registers itself and their resource factory in EMF's global
 * registries, as a model plug-in does.
 */
package com.ibm.wsspi.sca.scdl;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

public class SCDLPackage extends EPackageImpl {
	public static final String eNS_URI = "urn:com.ibm.wsspi.sca.scdl"; //$NON-NLS-1$

	/** Implementation kinds of a component. */
	public static final String JAVA = "java"; //$NON-NLS-1$
	public static final String MEDIATION_FLOW = "mediationFlow"; //$NON-NLS-1$

	public static final SCDLPackage eINSTANCE = new SCDLPackage();

	private SCDLPackage() {
		setName("scdl"); //$NON-NLS-1$
		setNsPrefix("scdl"); //$NON-NLS-1$
		setNsURI(eNS_URI);
		setEFactoryInstance(new EFactoryImpl() {
			@Override
			public EObject create(EClass eClass) {
				return "Export".equals(eClass.getName()) ? new ExportImpl(eClass) : super.create(eClass); //$NON-NLS-1$
			}
		});
		EClass component = addClass("Component", "name", "implementation"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		for (int i = 1; i < 9; i++) {
			if (i == 3) {
				addClass("Export", "name", "target"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			} else {
				addClass("Placeholder" + i); //$NON-NLS-1$
			}
		}
		EClass module = addClass("Module", "name", "mediationModule"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		EReference components = EcoreFactory.eINSTANCE.createEReference();
		components.setName("components"); //$NON-NLS-1$
		components.setEType(component);
		components.setContainment(true);
		components.setUpperBound(-1);
		module.getEStructuralFeatures().add(components);

		EPackage.Registry.INSTANCE.put(eNS_URI, this);
		Map<String, Object> factories = Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap();
		for (String extension : new String[] { "export", "module", "component" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			factories.put(extension, new XMIResourceFactoryImpl());
		}
	}

	/**
	 * Adds a class, whose classifier ID is its index, with string attributes; mediationModule is
	 * a boolean.
	 */
	private EClass addClass(String name, String... attributes) {
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName(name);
		for (String attributeName : attributes) {
			EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
			attribute.setName(attributeName);
			attribute.setEType("mediationModule".equals(attributeName) ? EcorePackage.Literals.EBOOLEAN //$NON-NLS-1$
					: EcorePackage.Literals.ESTRING);
			eClass.getEStructuralFeatures().add(attribute);
		}
		getEClassifiers().add(eClass);
		return eClass;
	}

	/**
	 * The root object of a file of this package, read through the resource set; null when the
	 * file does not exist.
	 */
	public static EObject load(IFile file, ResourceSet resourceSet) {
		if (!file.exists()) {
			return null;
		}
		Resource resource = resourceSet.getResource(URI.createPlatformResourceURI(file.getFullPath().toString(), true), true);
		return resource.getContents().isEmpty() ? null : resource.getContents().get(0);
	}

	/**
	 * The value of the named attribute or reference of a model object.
	 */
	public static Object get(Object object, String feature) {
		EObject eObject = (EObject) object;
		return eObject.eGet(eObject.eClass().getEStructuralFeature(feature));
	}

	private static class ExportImpl extends DynamicEObjectImpl implements Export {
		ExportImpl(EClass eClass) {
			super(eClass);
		}

		public String getName() {
			return (String) get(this, "name"); //$NON-NLS-1$
		}

		public String getTargetName() {
			return (String) get(this, "target"); //$NON-NLS-1$
		}
	}
}
