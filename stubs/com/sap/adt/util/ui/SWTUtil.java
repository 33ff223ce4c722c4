// Stand-in for SAP ADT's SWT helpers, called members only.
package com.sap.adt.util.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class SWTUtil {

	public static void setMandatory(Label label, boolean mandatory) {
		if (mandatory)
			label.setText(label.getText() + " *");
	}

	public static void setButtonWidthHint(Button button) {
		GridData gd = new GridData();
		gd.widthHint = Math.max(80, button.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		button.setLayoutData(gd);
	}

	/** A plain stand-in: the text widget's own edit menu serves. */
	public static void addTextEditMenu(Control control) {
	}
}
