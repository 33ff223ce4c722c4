// Stand-in for SAP ADT's project explorer node of a repository object or package, called members only.
package com.sap.adt.projectexplorer.ui.node;

import org.eclipse.core.runtime.IAdaptable;

import com.sap.adt.tools.core.model.adtcore.IAdtObjectReference;

public interface IAbapRepositoryObjectNode extends IAdaptable {
	IAdtObjectReference getNavigationTarget();

	String getPackageName();
}
