// Stand-in for SAP ADT's check that a field is filled.
package com.sap.adt.util.databinding.validation;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class MandatoryFieldValidator implements IValidator<Object> {

	private final String fieldName;

	public MandatoryFieldValidator(String fieldName) {
		this.fieldName = fieldName;
	}

	public IStatus validate(Object value) {
		return value == null || value.toString().trim().isEmpty() ? ValidationStatus.error(fieldName + " must be specified") : ValidationStatus.ok();
	}
}
