package utl.dcl.parser;

import org.xmldb.api.base.ResourceSet;

import utl.dcl.database.XmlDBConnect;

/**
 * method call to retrieve count information
 * pushes the number of elements in the database matched by the query
 *
 */
public class ASTCount extends SimpleNode{
	public ASTCount(int id) {
        super(id);
    }

    public ASTCount(DCLParser p, int id) {
        super(p, id);
    }


    public void interpret() {
    	callFunction=true;
    	jjtGetChild(0).interpret();    	
    	callFunction=false;
    	xQuery="count("+xQuery+")";
    	ResourceSet rs = XmlDBConnect.queryDB(xQuery);
    	try {
    		String num= rs.getResource(0).getContent().toString();
    		stack[++top]=num;
    		if(filter){
    			filterStack[++filterTop]="\""+num+"\"";
    		}
    	}catch (Exception e) {
			MyNode.print("Count  error: " + e.toString());
			// the formula cannot go on without this value
			throw new IllegalStateException("Count  error", e);
		}
    	
    }
}
