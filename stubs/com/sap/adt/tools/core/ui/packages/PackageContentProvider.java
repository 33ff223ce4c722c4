// Stand-in for SAP ADT's package content provider; a plain stand-in (ObjectRefBrowseDialog lists the packages itself).
package com.sap.adt.tools.core.ui.packages;

public class PackageContentProvider {
}
