/*
 * Position of a code element, given as start and end character offsets plus a line number.
 */
package demo.codeanalyzer.common.model;

public interface Location {
	public int getStartOffset();

	public int getEndOffset();
	
	public long getLineNumber();
}
