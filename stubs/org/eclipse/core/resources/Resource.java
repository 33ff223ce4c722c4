// Stand-in for the Eclipse workspace's resources: the workspace, its root, a project, folder or file are each a path
// below the workspace folder. A project holding a .destination file, which names its system, is an ABAP project.
package org.eclipse.core.resources;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.stream.Stream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

import com.sap.adt.tools.core.project.IAbapProject;

import host.AbapProject;

class Resource implements IWorkspace, IWorkspaceRoot, IProject, IFile {

	private final java.nio.file.Path workspace;
	private final IPath path;

	Resource(java.nio.file.Path workspace, IPath path) {
		this.workspace = workspace;
		this.path = path;
	}

	private java.nio.file.Path file() {
		return workspace.resolve(path.makeRelative().toString());
	}

	public IWorkspaceRoot getRoot() {
		return new Resource(workspace, org.eclipse.core.runtime.Path.ROOT);
	}

	public IProject[] getProjects() {
		try (Stream<java.nio.file.Path> projects = Files.list(workspace)) {
			return projects.filter(Files::isDirectory).sorted().map(p -> new Resource(workspace, path.append(p.getFileName().toString()))).toArray(IProject[]::new);
		} catch (IOException e) {
			return new IProject[0];
		}
	}

	public int getType() {
		// A file handle not yet on disk reports FOLDER here, or PROJECT one level down, while
		// Eclipse's IFile always reports FILE.
		return path.segmentCount() == 0 ? ROOT : Files.isRegularFile(file()) ? FILE : path.segmentCount() == 1 ? PROJECT : FOLDER;
	}

	public boolean exists() {
		return Files.exists(file());
	}

	/**
	 * Eclipse also requires a project to be open; this stub has no closed projects.
	 */
	public boolean isAccessible() {
		return exists();
	}

	public IPath getFullPath() {
		return path;
	}

	public String getName() {
		return path.lastSegment();
	}

	public IResource findMember(IPath member) {
		Resource resource = new Resource(workspace, path.append(member));
		return resource.exists() ? resource : null;
	}

	public IFile getFile(IPath file) {
		return new Resource(workspace, path.append(file));
	}

	public InputStream getContents() throws CoreException {
		try {
			return Files.newInputStream(file());
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", e.toString()));
		}
	}

	public void create(InputStream source, boolean force, IProgressMonitor monitor) throws CoreException {
		// Eclipse fails if the file already exists, but this overwrites it and ignores force and
		// the monitor.
		setContents(source, force, false, monitor);
	}

	public void setContents(InputStream source, boolean force, boolean keepHistory, IProgressMonitor monitor) throws CoreException {
		try (source) {
			Files.write(file(), source.readAllBytes());
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", e.toString()));
		}
	}

	public <T> T getAdapter(Class<T> adapter) {
		java.nio.file.Path destination = file().resolve(".destination");
		if (adapter != IAbapProject.class || getType() != PROJECT || !Files.exists(destination))
			return null;
		try {
			return adapter.cast(new AbapProject(this, Files.readString(destination).trim()));
		} catch (IOException e) {
			return null;
		}
	}

	public String toString() {
		return path.toString();
	}
}
