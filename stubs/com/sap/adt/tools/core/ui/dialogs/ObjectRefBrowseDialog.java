// Stand-in for SAP ADT's repository browse dialog: lists the packages of the destination's ABAP system.
package com.sap.adt.tools.core.ui.dialogs;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Shell;

import com.sap.adt.destinations.model.IDestinationData;
import com.sap.adt.tools.core.ui.packages.PackageContentProvider;

import host.AbapSystem;
import host.ChoiceDialog;

public class ObjectRefBrowseDialog extends ChoiceDialog {

	public ObjectRefBrowseDialog(Shell shell, PackageContentProvider contentProvider, IDestinationData destinationData,
			ILabelProvider labelProvider, String filter, String title, String objectKind) {
		super(shell, title, AbapSystem.packages(destinationData.getId()));
	}

	public Object getFirstResult() {
		return getChoice();
	}
}
