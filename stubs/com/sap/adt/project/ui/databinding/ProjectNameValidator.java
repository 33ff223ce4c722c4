// Stand-in for SAP ADT's project name check: a name must be given, and name a workspace project when it must exist.
package com.sap.adt.project.ui.databinding;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;

public class ProjectNameValidator implements IValidator<Object> {

	private final IWorkspaceRoot root;
	private final boolean mustExist;

	public ProjectNameValidator(IWorkspaceRoot root, boolean mayBeNew, boolean mustExist) {
		this.root = root;
		this.mustExist = mustExist;
	}

	public IStatus validate(Object value) {
		String name = value == null ? "" : value.toString().trim();
		if (name.isEmpty())
			return ValidationStatus.error("Project must be specified");
		if (mustExist && root.findMember(new Path(name)) == null)
			return ValidationStatus.error("Project " + name + " does not exist");
		return ValidationStatus.ok();
	}
}
