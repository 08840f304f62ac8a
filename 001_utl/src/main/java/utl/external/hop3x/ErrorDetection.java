/*
 * Holds one parsed compile error: the class name, the line number kept as text, the message, and
 * how many identical errors it stands for.
 */
package utl.external.hop3x;

public class ErrorDetection {
	String classError;
	String lineError; 
	String typeError; 
	/**
	 * listDetailError sets this to 1, and distinctListError adds one for each duplicate it
	 * removes.
	 */
	int numError;
	
	public ErrorDetection(String classError, String lineError, String typeError, int numError) {
		this.classError=classError;
		this.lineError=lineError;
		this.typeError=typeError;
		this.numError=numError;
	}
	public String getClassError() {
		return classError;
	}

	public void setClassError(String classError) {
		this.classError = classError;
	}

	public String getLineError() {
		return lineError;
	}

	public void setLineError(String lineError) {
		this.lineError = lineError;
	}

	public String getTypeError() {
		return typeError;
	}

	public void setTypeError(String typeError) {
		this.typeError = typeError;
	}

	public int getNumError() {
		return numError;
	}

	public void setNumError(int numError) {
		this.numError = numError;
	}

}
