/*
 * Mutable holder for the values of one export, with no checks on them. For a single slinkee
 * export, exportObject is set; for a nugget export, objects are only added to exportObjects.
 */
package org.dorrotro.core.beans;

import com.sap.adt.projectexplorer.ui.node.IAbapRepositoryObjectNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters of an export: what is exported, how and where to.
 */
public class ExportBean {

	private String exportCommand;
	private String fileExtension;
	private String exportFileName;
	private String exportContainerName;
	private String nuggetName;
	private IAbapRepositoryObjectNode exportObject;
	/**
	 * Starts empty and only grows; nothing clears it. The getter hands out this live list, so
	 * changes a caller makes show up in the bean.
	 */
	private final List<IAbapRepositoryObjectNode> exportObjects = new ArrayList<>();

	public String getExportCommand() {
		return exportCommand;
	}

	public void setExportCommand(String exportCommand) {
		this.exportCommand = exportCommand;
	}

	public String getFileExtension() {
		return fileExtension;
	}

	public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
	}

	public String getExportFileName() {
		return exportFileName;
	}

	public void setExportFileName(String exportFileName) {
		this.exportFileName = exportFileName;
	}

	public String getExportContainerName() {
		return exportContainerName;
	}

	public void setExportContainerName(String exportContainerName) {
		this.exportContainerName = exportContainerName;
	}

	public String getNuggetName() {
		return nuggetName;
	}

	public void setNuggetName(String nuggetName) {
		this.nuggetName = nuggetName;
	}

	public IAbapRepositoryObjectNode getExportObject() {
		return exportObject;
	}

	/**
	 * The slinkee's object, which is then also the one object listed.
	 */
	public void setExportObject(IAbapRepositoryObjectNode exportObject) {
		this.exportObject = exportObject;
		// Calling this twice appends the object twice, while exportObject keeps only the latest
		// one.
		exportObjects.add(exportObject);
	}

	public void addExportObjects(IAbapRepositoryObjectNode exportObject) {
		// Adds exactly one object per call, despite the plural name.
		exportObjects.add(exportObject);
	}

	public List<IAbapRepositoryObjectNode> getExportObjects() {
		return exportObjects;
	}
}
