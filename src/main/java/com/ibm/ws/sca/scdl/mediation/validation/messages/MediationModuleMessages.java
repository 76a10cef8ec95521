/*
 * Turns message keys into localized text from one resource bundle, filling placeholders with
 * MessageFormat. The single instance loads the bundle when the first getInstance call builds it,
 * and the String overloads wrap their arguments and delegate to the Object[] version.
 */
package com.ibm.ws.sca.scdl.mediation.validation.messages;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MediationModuleMessages {
  public static final String copyright =
    "Licensed Material - Property of Example Vendor " + //$NON-NLS-1$
        " 5724-I66 (C) Copyright Example Vendor 2005, 2006 - All Rights Reserved. " + //$NON-NLS-1$
        "Note to U.S. Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
        "restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

  private ResourceBundle fResourceBundle;

  private MediationModuleMessages() {
    try {
      fResourceBundle =
                        ResourceBundle
                            .getBundle("com.ibm.ws.sca.scdl.mediation.validation.messages.MediationModuleMessages"); //$NON-NLS-1$

    } catch (MissingResourceException x) {
      // A missing bundle leaves the field null instead of failing construction.
      fResourceBundle = null;
    }
  }

  private static MediationModuleMessages eINSTANCE;

  public static MediationModuleMessages getInstance() {
    // Created lazily on first request; later calls reuse the same bundle.
    if (eINSTANCE == null) {
      eINSTANCE = new MediationModuleMessages();
    }

    return eINSTANCE;
  }

  public String getString(String key) {
    try {
      return MessageFormat.format(getResourceBundle().getString(key), null);
    } catch (MissingResourceException e) {
      // Falls back to the key itself, so a missing message shows its key.
      return key;
    }
  }

  public String getString(String key, Object[] args) {

    try {
      return MessageFormat.format(getResourceBundle().getString(key), args);
    } catch (MissingResourceException e) {
      return key;
    }
  }

  public String getString(String key, String arg) {
    // Null becomes an empty string so the placeholder prints nothing rather than the word null.
    return getString(key, new Object[] { (arg == null) ? new String() : arg });
  }

  public String getString(String key, String arg1, String arg2) {
    return getString(key, new Object[] { (arg1 == null) ? new String() : arg1, (arg2 == null) ? new String() : arg2 });
  }

  public ResourceBundle getResourceBundle() {
    return fResourceBundle;
  }

}
