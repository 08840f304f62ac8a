/*
 * Parses javac-style compiler output into per-error records, counts them and formats text for
 * display. numberError reads the total from the trailer after the last caret, detectError cuts the
 * text into that many caret-terminated blocks, listDetailError splits each block into class, line
 * and message, and distinctListError merges repeats into one entry with a count. The errorClass,
 * errorLine, errorType and errorTypeNumber methods each rerun that whole chain, so their results
 * line up index by index for the same input. The class keeps no state between calls.
 */
package utl.external.hop3x;

import java.util.Vector;

public class CompilationErrorDetection {
	public int numberError(String compilationStr){
		int num=0;
		String caret="^", errorMarker="error", temp="";
		compilationStr=compilationStr.trim();
		if(!compilationStr.equals("") && compilationStr.contains(caret) && compilationStr.contains(errorMarker)){
			// The count sits between the last caret and the last "error", as in "    ^\n2 errors",
			// which gives "\n2 " and so 2; text there that is not a whole number makes
			// Integer.valueOf throw NumberFormatException.
			temp=compilationStr.substring(compilationStr.lastIndexOf(caret)+1, compilationStr.lastIndexOf(errorMarker));
			num=Integer.valueOf(temp.trim()).intValue();
		}
		return num;
	}
	
	public int numberDiffError(String compilationStr){
		return distinctListError(compilationStr).size();
	}
	
	public String[] detectError(String compilationStr){
		int num=numberError(compilationStr);
		String[] errorType = new String[num];
		int k=0, arrayIndex=0;
		for(int i=0; i<compilationStr.length(); i++){
			if(compilationStr.charAt(i)=='^' && arrayIndex<num){
				// Each '^' closes one error block, which starts just after the previous caret. The
				// array holds only as many blocks as the count: later carets are not read.
				errorType[arrayIndex]=compilationStr.substring(k, i).trim();
				k=i+1;
				arrayIndex++;
			}
		}
		return errorType;
	}
	
	public Vector<ErrorDetection> listDetailError(String compilationStr){
		String[] errorType=detectError(compilationStr);
		Vector<ErrorDetection> list=new Vector<ErrorDetection>();
		for(int i=0; i<errorType.length; i++){
			String error=errorType[i];
			int javaIndex=error.indexOf(".java:");
			// For a block "src/a/Foo.java:12: error: ';' expected\n...", the class part is
			// "src/a/Foo", cut to "Foo" below; a forward slash is looked for before a backslash.
			String classpath=error.substring(0, javaIndex);
			String classname="";
			if(classpath.contains("/"))   
				classname=classpath.substring(classpath.lastIndexOf("/")+1);
			else if(classpath.contains("\\"))  
				classname=classpath.substring(classpath.lastIndexOf("\\")+1);
			else classname=classpath;
			String errorStr=error.substring(javaIndex+6);
			String line=errorStr.substring(0, errorStr.indexOf(":"));
			// The message runs from the first colon after the line number to the first newline, so
			// the example yields line "12" and type "error: ';' expected", with the "error:"
			// prefix kept.
			String eType=errorStr.substring(errorStr.indexOf(":")+1, errorStr.indexOf("\n")).trim();
			ErrorDetection eD=new ErrorDetection(classname, line, eType,1);
			list.add(eD);
		}
		return list;
	}
	
	//remove duplicate error
	public Vector<ErrorDetection> distinctListError(String compilationStr){
		Vector<ErrorDetection> list=listDetailError(compilationStr);
		// Entries match when class, line and type concatenate to the same string; each later match
		// is removed and its count is added to the first one, so first occurrences keep their
		// order.
		for(int j=0; j<list.size()-1; j++){
			int i=j+1;
			String previous=list.elementAt(j).getClassError()+list.elementAt(j).getLineError()+list.elementAt(j).getTypeError();
			while (i<list.size()) {
				String next=list.elementAt(i).getClassError()+list.elementAt(i).getLineError()+list.elementAt(i).getTypeError();
				if(previous.equals(next)){
					list.remove(i);
					list.elementAt(j).setNumError(list.elementAt(j).getNumError()+1);
				}else{
					i++;
				}
			}
		}
		return list;
	}
	
	public Vector<String> errorClass(String compilationStr){
		Vector<ErrorDetection> list=distinctListError(compilationStr);
		Vector<String> type=new Vector<String>();
		for(int i=0; i<list.size(); i++){
			type.add(list.elementAt(i).getClassError());
		}
		return type;
	}
	
	public Vector<String> errorLine(String compilationStr){
		Vector<ErrorDetection> list=distinctListError(compilationStr);
		Vector<String> type=new Vector<String>();
		for(int i=0; i<list.size(); i++){
			type.add(list.elementAt(i).getLineError());
		}
		return type;
	}
	
	public Vector<String> errorType(String compilationStr){
		Vector<ErrorDetection> list=distinctListError(compilationStr);
		Vector<String> type=new Vector<String>();
		for(int i=0; i<list.size(); i++){
			type.add(list.elementAt(i).getTypeError().trim());
		}
		return type;
	}
	
	public Vector<String> errorTypeNumber(String compilationStr){
		Vector<ErrorDetection> list=distinctListError(compilationStr);
		Vector<String> type=new Vector<String>();
		for(int i=0; i<list.size(); i++){
			type.add(String.valueOf(list.elementAt(i).getNumError()));
		}
		return type;
	}
	
	//remove space and newline
	public String stringNoSpace(String text){
		String result="";
		text=text.trim();
		int len=text.length();
		for(int i=0; i<len; i++){
			// Tabs and other whitespace inside the text stay; only spaces, line feeds and carriage
			// returns are dropped, so "a b\r\nc" becomes "abc".
			if(text.charAt(i)!=' ' && text.charAt(i)!='\n' && text.charAt(i)!='\r'){
				result=result+text.charAt(i);
			}
		}
		return result;
	}
	
	public String upperCaseFirstLetter(String text){
		// An empty string throws StringIndexOutOfBoundsException here, and the same holds for
		// nameCase.
		return String.valueOf(Character.toUpperCase(text.charAt(0)))+text.substring(1);
	}
	
	public int len(String text){
		return text.length();
	}
	
	public boolean nameCase(String text) {
		char firstChar = text.charAt(0);
		if(Character.isUpperCase(firstChar)){
			return true;
		} else {
			return false;
		}
	}
	
	//& to &amp; and " to &#34;
	public String replace(String text){
		// '&' must come first, or the '&' in "&#34;" would be escaped again.
		if (text.contains("&")) {
			text = text.replace("&", "&amp;");
		}
		if (text.contains("\"")) {
			text = text.replace("\"", "&#34;");
		}
		return text;
	}

}
