package utl.dcl.structure;

/**
 * A pair of strings: (path, criteria) for a sort, (attribute, value) for an attribute, (path,
 * text) for a result.
 */
public class Sort {
	private String field1;
	private String field2;
	public Sort(String field1, String field2){
		this.field1 = field1;
		this.field2 = field2;
	}
	public String getField1(){
		return field1;
	}
	public String getField2(){
		return field2;
	}
}
