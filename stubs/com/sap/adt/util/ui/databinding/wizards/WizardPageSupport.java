// Stand-in for SAP ADT's wizard page support, handed on to JFace data binding's WizardPageSupport.
package com.sap.adt.util.ui.databinding.wizards;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.jface.wizard.WizardPage;

public class WizardPageSupport {

	public static void create(WizardPage page, DataBindingContext dbc, boolean showErrorsInitially) {
		org.eclipse.jface.databinding.wizard.WizardPageSupport.create(page, dbc);
	}
}
