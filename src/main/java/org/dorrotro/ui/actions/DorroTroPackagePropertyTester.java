/*
 * Answers a workbench property test, returning true only when the receiver adapts to an ADT object
 * reference whose main type, the part before the slash, is DEVC.
 */
package org.dorrotro.ui.actions;

import com.sap.adt.tools.core.IAdtObjectReference;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.IAdaptable;

@SuppressWarnings("rawtypes")
public class DorroTroPackagePropertyTester extends PropertyTester {

	public DorroTroPackagePropertyTester() {
	}

	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) 
	{	
		if (receiver instanceof IAdaptable) {
			IAdtObjectReference objRef = ((IAdaptable) receiver).getAdapter(IAdtObjectReference.class);
			if (objRef == null)
				return false;
			// The reference type is expected to contain a slash; a type of the form DEVC/xyz
			// yields DEVC.
			String type = objRef.getType().substring(0, objRef.getType().indexOf("/"));
			if(type.equals("DEVC"))
				return true;
		}	
		return false;	
	}

}
