// Stand-in for SAP ADT: what a command handler is given of the selected project (no member is called).
package com.sap.adt.project;

public interface IProjectProvider {
}
