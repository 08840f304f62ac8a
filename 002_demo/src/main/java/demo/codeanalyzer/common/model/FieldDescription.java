package demo.codeanalyzer.common.model;

/**
 * Holds one field's data for CodeAnalyzer; static and final flags are strings because they go
 * straight into XML attributes.
 */
public class FieldDescription {
	private String fieldName, fieldType, fieldVisibility, fieldIsStatic, fieldIsFinal;

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public String getFieldName() {
		return fieldName;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}
	public String getFieldType() {
		return fieldType;
	}

	public void setFieldVisibility(String fieldVisibility) {
		this.fieldVisibility = fieldVisibility;
	}
	public String getFieldVisibility() {
		return fieldVisibility;
	}

	public void setFieldIsStatic(String fieldIsStatic) {
		this.fieldIsStatic = fieldIsStatic;
	}
	public String getFieldIsStatic() {
		return fieldIsStatic;
	}

	public void setFieldIsFinal(String fieldIsFinal) {
		this.fieldIsFinal = fieldIsFinal;
	}
	public String getFieldIsFinal() {
		return fieldIsFinal;
	}
}
