/*
 * Holds the message keys the validator looks up through MediationModuleMessages; each constant's
 * value is its own name, so a key missing from the bundle comes back as this same text.
 */
package com.ibm.ws.sca.scdl.mediation.validation.messages;

/**
 * Constants definitions for validator messages
 * 
 */
public interface MediationModuleMessageKeys {
  public static final String copyright = "Licensed Material - Property of Example Vendor " + //$NON-NLS-1$
      " 5724-I66 (C) Copyright Example Vendor 2005, 2006 - All Rights Reserved. " + //$NON-NLS-1$
      "Note to U.S. Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
      "restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

  public static final String TASK_RULE_2 = "TASK_RULE_2";
  public static final String TASK_RULE_4 = "TASK_RULE_4";
}
