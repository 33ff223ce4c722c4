// Stand-in for SAP ADT's UI messages, called members only.
package com.sap.adt.tools.core.ui.messages;

public class Messages {
	public static String NewAdtMainObjectWizard_missing_project_message_xmsg = "No ABAP project is available. Create an ABAP project first.";
}
