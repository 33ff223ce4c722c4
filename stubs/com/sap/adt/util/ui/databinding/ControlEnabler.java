// Stand-in for SAP ADT: enables or disables the controls of a composite.
package com.sap.adt.util.ui.databinding;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ControlEnabler {

	private final Composite composite;

	public ControlEnabler(Composite composite) {
		this.composite = composite;
	}

	public void setValue(boolean enabled) {
		for (Control control : composite.getChildren())
			control.setEnabled(enabled);
	}
}
