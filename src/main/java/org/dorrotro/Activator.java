package org.dorrotro;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.dorrotro.core.ConsumeDorroTroResource;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "org.dorrotro";

	private static Activator plugin;

	/**
	 * The DorroTro plug-ins of each destination id, as their type to plug-in URI list.
	 */
	private final ConcurrentMap<String, HashMap<String, String>> dorrotroPlugins = new ConcurrentHashMap<>();

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in relative path
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/**
	 * Loads the destination's plug-in list from its system on first use and returns the whole
	 * cache. A failed load is logged and leaves the destination out.
	 */
	public ConcurrentMap<String, HashMap<String, String>> getDorrotroPlugins(String destinationId) {
		if (!dorrotroPlugins.containsKey(destinationId)) {
			try {
				dorrotroPlugins.putIfAbsent(destinationId, ConsumeDorroTroResource.getDefault().getDorroTroPlugins(destinationId));
			} catch (CoreException e) {
				getLog().log(e.getStatus());
			}
		}
		return dorrotroPlugins;
	}
}
