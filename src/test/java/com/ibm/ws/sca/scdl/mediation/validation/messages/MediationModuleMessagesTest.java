/*
 * Checks that a message key's text is filled with its arguments, that a null argument prints as
 * empty, and that an unknown key comes back unchanged whether or not arguments are given.
 */
package com.ibm.ws.sca.scdl.mediation.validation.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MediationModuleMessagesTest {
	@Test
	void textsAreFormattedAndAMissingKeyGivesTheKeyBack() {
		MediationModuleMessages messages = MediationModuleMessages.getInstance();
		assertEquals("The export E in mediation module P is wired to a Java component.",
				messages.getString(MediationModuleMessageKeys.TASK_RULE_2, "P", "E"));
		assertEquals("The mediation module  holds more than one mediation flow.",
				messages.getString(MediationModuleMessageKeys.TASK_RULE_4, (String) null));
		assertEquals("NO_SUCH_KEY", messages.getString("NO_SUCH_KEY"));
		assertEquals("NO_SUCH_KEY", messages.getString("NO_SUCH_KEY", "P", "E"));
	}
}
