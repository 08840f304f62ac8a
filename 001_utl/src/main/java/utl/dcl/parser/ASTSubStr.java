package utl.dcl.parser;

public class ASTSubStr extends SimpleNode {
  public ASTSubStr(int id) {
    super(id);
  }

  public ASTSubStr(DCLParser p, int id) {
    super(p, id);
  }

public void interpret() {
    // The children are evaluated end marker first, then start marker, then text. Each marker is
    // popped right after it is pushed, and the text on top is replaced with the result.
    jjtGetChild(2).interpret(); // marqueur de fin 
    String endMarker = stack[top--].toString(); // get la valeur du marqueur de fin

    jjtGetChild(1).interpret(); // le marqueur de début 
    String startMarker = stack[top--].toString();

    jjtGetChild(0).interpret(); // la valeur considéré
    String text = stack[top].toString();

    String temp = "0";

    if (text.contains(startMarker) && text.contains(endMarker)) {
        // The +1 skips a one-character start marker. Text "a(bc)" with "(" and ")" gives indexes 2
        // and 4, so the result is "bc".
        int startIndex = text.lastIndexOf(startMarker) + 1;
       int endIndex = text.lastIndexOf(endMarker);
        if (endIndex >= startIndex)
            temp = text.substring(startIndex, endIndex);
    }

    // The string "0" is kept when either marker is absent, or when the last end marker comes
    // before the last start marker.
    stack[top] = temp.trim(); 
}
}
