// Stand-in for SAP ADT's label provider of object references; the stand-in's references are package names.
package com.sap.adt.tools.core.ui.dialogs;

import org.eclipse.jface.viewers.LabelProvider;

public class ObjectRefLabelProvider extends LabelProvider {
}
