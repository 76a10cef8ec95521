package com.ibm.ws.sca.scdl.mediation.validation.plugin;

import java.util.logging.Logger;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

public class MediationModuleValidationPlugin extends Plugin {
  public static final String copyright =
    "Licensed Material - Property of Example Vendor " + //$NON-NLS-1$
        " 5724-I66 (C) Copyright Example Vendor 2005, 2006 - All Rights Reserved. " + //$NON-NLS-1$
        "Note to U.S. Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
        "restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$
  private static MediationModuleValidationPlugin fPlugin;

  public final static String _PLUGIN_ID_ = "com.ibm.ws.sca.scdl.mediation.validation";
  private static Logger fLogger = null;

  /**
   * Constructor for MediationModuleValidationPlugin
   */
  public MediationModuleValidationPlugin() {
    super();
    // The framework constructs the plugin; getInstance returns null before this runs and again
    // after stop.
    fPlugin = this;
  }

  public static MediationModuleValidationPlugin getInstance() {
    return fPlugin;
  }

  /**
   * @see org.eclipse.core.runtime.Plugin#start(BundleContext)
   */
  @Override
  public void start(BundleContext context) throws Exception {
    super.start(context);
  }

  /**
   * @see org.eclipse.core.runtime.Plugin#stop(BundleContext)
   */
  @Override
  public void stop(BundleContext context) throws Exception {
    super.stop(context);
    // Cleared only after the superclass has stopped, so callers of getInstance see null once the
    // plugin is down.
    fPlugin = null;
  }

  /*
   * Returns a logger for this plugin.
   */
  public static Logger getLogger() {
    if (fLogger == null) {
      // Created on first use and cached; the logger is named after the plugin ID, so every caller
      // shares it.
      fLogger = Logger.getLogger(_PLUGIN_ID_);
    }

    return fLogger;
  }

  /*
   * Logs the error and/or Throwable e.
   * 
   * @param String msg - human readable error message
   * 
   * @param Throwable - if exception has occurred, print the stack trace also
   */
  public void logError(String msg, Throwable e) {
    if (msg == null) {
      // Null becomes an empty message, so the logged status always carries text.
      msg = ""; //$NON-NLS-1$
    }
    // IStatus.OK is the status code here; the severity comes from the first argument alone.
    getLog().log(new Status(IStatus.ERROR, _PLUGIN_ID_, IStatus.OK, msg, e));
  }

  /*
   * Logs the warning and/or Throwable e.
   * 
   * @param String msg - human readable warning message
   * 
   * @param Throwable - if exception has occurred, print the stack trace also
   */
  public void logWarning(String msg, Throwable e) {
    if (msg == null) {
      msg = "";
    }
    getLog().log(new Status(IStatus.WARNING, _PLUGIN_ID_, IStatus.OK, msg, e));
  }

  /*
   * Logs the info only.
   * 
   * @param String msg - human readable info message
   */
  public void logInfo(String msg) {
    if (msg == null) {
      msg = "";
    }
    getLog().log(new Status(IStatus.INFO, _PLUGIN_ID_, IStatus.OK, msg, null));
  }
}
