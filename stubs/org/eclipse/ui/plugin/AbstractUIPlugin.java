// Stand-in for Eclipse's AbstractUIPlugin, which needs a running Eclipse under OSGi: the preference store is a
// JFace PreferenceStore in the file <sample>/<plug-in package>.prefs, loaded on start and saved on stop; the log prints.
package org.eclipse.ui.plugin;

import java.io.File;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public abstract class AbstractUIPlugin {

	private PreferenceStore preferenceStore;

	public void start(BundleContext context) throws Exception {
		File file = new File(System.getProperty("dorrotro.sample"), getClass().getPackageName() + ".prefs");
		preferenceStore = new PreferenceStore(file.getPath());
		if (file.exists())
			preferenceStore.load();
	}

	public void stop(BundleContext context) throws Exception {
		preferenceStore.save();
	}

	public IPreferenceStore getPreferenceStore() {
		return preferenceStore;
	}

	public ILog getLog() {
		return new ILog() {
			public void log(IStatus status) {
				System.err.println(status);
			}

			public Bundle getBundle() {
				return null;
			}

			public void addLogListener(ILogListener listener) {
			}

			public void removeLogListener(ILogListener listener) {
			}
		};
	}

	/** The image at the path on the classpath, where the build puts the plug-in's icons. */
	public static ImageDescriptor imageDescriptorFromPlugin(String pluginId, String imageFilePath) {
		return ImageDescriptor.createFromURL(AbstractUIPlugin.class.getClassLoader().getResource(imageFilePath));
	}
}
