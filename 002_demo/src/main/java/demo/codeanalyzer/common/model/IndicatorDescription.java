/*
 * Name and value pair for one indicator; the value is kept as a string whatever it measures.
 */
package demo.codeanalyzer.common.model;

public class IndicatorDescription {
	private String indicatorName, indicatorValue;

	public void setIndicatorName(String indicatorName) {
		this.indicatorName = indicatorName;
	}
	public String getIndicatorName() {
		return indicatorName;
	}
	
	public void setIndicatorValue(String indicatorValue) {
		this.indicatorValue = indicatorValue;
	}
	public String getIndicatorValue() {
		return indicatorValue;
	}
}
