/*
 * Holds shared string constants: data-element kind names, the data tag text, boolean words and
 * short mode codes.
 */
package utl.dcl.main;

/**
 * a class to help organize the system by 
 * defining consistent constants
 *
 */
public class Dcl4UtlConstants {
	/**
	 * INDICATOR and ID are the two kinds that Calculation.calculateData checks before it runs a
	 * calculation.
	 */
	public static final String INDICATOR = "indicator";
	public static final String ID = "intermediateDatum";
	public static final String RD = "rawDatum";
	public static final String AD = "additionalDatum";
	public static final String CD = "contentDatum";
	
	public static final String DATA_OPEN_TAG = "<data>";
	public static final String DATA_CLOSE_TAG = "</data>";
	
	public static final String FALSE = "false";
	public static final String TRUE = "true";
	
	public static final String DATA = "data";
	public static final String TYPE_DATA = "type";
	
	public static final String EXECUTION = "E";
	public static final String SELECTIONQUESTION = "SQ";
	public static final String COMPILATIONMANUELLE = "CM";

	
}
