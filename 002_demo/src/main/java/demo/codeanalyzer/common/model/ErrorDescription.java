/*
 * Holds one error found during analysis, a name and a location string, which CodeAnalyzer writes
 * as the nom and localisation attributes of an erreur element.
 */
package demo.codeanalyzer.common.model;

public class ErrorDescription {
	private String errorName, errorLocation;

	public void setErrorName(String errorName) {
		this.errorName = errorName;
	}
	public String getErrorName() {
		return errorName;
	}
	
	public void setErrorLocation(String errorLocation) {
		this.errorLocation = errorLocation;
	}
	public String getErrorLocation() {
		return errorLocation;
	}
}
