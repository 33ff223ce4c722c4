// Stand-in for SAP ADT's base of command handlers on repository objects (the project and object passed are not used by this plug-in).
package com.sap.adt.tools.core.ui;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

import com.sap.adt.project.IProjectProvider;
import com.sap.adt.tools.core.model.adtcore.IAdtObjectReference;

public abstract class AbstractRepositoryObjectCommandHandler extends AbstractHandler {

	protected abstract Object execute(IProjectProvider project, IAdtObjectReference objectReference);

	public Object execute(ExecutionEvent event) {
		return execute(null, null);
	}
}
