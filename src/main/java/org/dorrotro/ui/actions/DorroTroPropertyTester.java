package org.dorrotro.ui.actions;

import com.sap.adt.tools.core.IAdtObjectReference;
import com.sap.adt.tools.core.project.IAbapProject;

import java.util.HashMap;
import java.util.concurrent.ConcurrentMap;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.IAdaptable;
import org.dorrotro.Activator;
import org.dorrotro.core.DorroTroUtils;

/**
 * Property tester for slinkee menu/command activation
 */
public class DorroTroPropertyTester extends PropertyTester {

	public DorroTroPropertyTester() {
	}

	/**
	 * True only when a plugin with a non-empty URI is registered for the object's main type on the
	 * selected project's destination. The property, args and expectedValue are ignored.
	 */
	@SuppressWarnings("rawtypes")
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) 
	{
		if (receiver instanceof IAdaptable) {
			IAdtObjectReference objRef = ((IAdaptable) receiver).getAdapter(IAdtObjectReference.class);
			if(objRef != null)
			{
				//get the object type, excluding the subtype
				String type = objRef.getType().substring(0, objRef.getType().indexOf("/"));
				
				//get the vit4ui uri from the cached configuration objects
				IAbapProject prj = DorroTroUtils.getDefault().getSelectedABAPProject();
				// Without a selected project or destination id, the test fails and the command
				// stays inactive.
				if(prj != null){
					String destinationId = prj.getDestinationId();
					if(destinationId != null){
						// The returned map is keyed by destination id, so the same id is used
						// again to get this destination's type-to-URI list.
						ConcurrentMap<String,HashMap<String,String>> plugins = Activator.getDefault().getDorrotroPlugins(destinationId);
						HashMap<String,String> pluginList = plugins.get(destinationId);
						if(pluginList != null){
							//get the VIT4UI URI for the given type
							String vituri = pluginList.get(type);
							//a non-empty URI means a plugin exists for this type
							if(vituri != null && vituri.length() > 0)
								return true;
						}
					}
				}
			}
		}
		
		return false;
	}

}
