/*
 * Settable Location whose three values default to zero until set. The setters store what they are
 * given, so an end before the start or a negative line number passes through unchanged. The line
 * number is a long while the two offsets are ints.
 */
package demo.codeanalyzer.common.model;

public class LocationInfo implements Location{
	private int startOffset;
	private int endOffset;
    private long lineNumber;
    
	@Override
	public int getEndOffset() {
		return endOffset;
	}
	public void setEndOffset(int endOffset) {
		this.endOffset = endOffset;
	}
	@Override
	public int getStartOffset() {
		return startOffset;
	}
	public void setStartOffset(int startOffset) {
		this.startOffset = startOffset;
	}
	@Override
	public long getLineNumber() {
		return lineNumber;
	}
	public void setLineNumber(long lineNumber) {
		this.lineNumber = lineNumber;
	}
}
