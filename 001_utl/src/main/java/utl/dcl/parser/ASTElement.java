/*
 * Turns an alias path into an XQuery over the //utl elements of that alias's type, with an
 * optional filter and sort. It then runs the query unless callFunction is set, in which case
 * wrapping nodes such as ASTFirst run it themselves.
 */
package utl.dcl.parser;

import java.util.Vector;

import org.xmldb.api.base.ResourceSet;

import utl.dcl.database.XmlDBConnect;
import utl.dcl.gettingFacetProcessing.GettingFacetProcessing;

public class ASTElement extends SimpleNode
{
	
	String attribute = "";

	public ASTElement(int id) {
		super(id);
	}

	public ASTElement(DCLParser p, int id) {
		super(p, id);
	}
	
	public void interpret()
	{
		int k = jjtGetNumChildren();
		jjtGetChild(0).interpret();
		
		
		// utlElement holds the alias name followed by a dotted path; the dots become slashes to
		// form the XPath below the matched element.
		String aliasName = GettingFacetProcessing.getTitle(utlElement);
		String path = GettingFacetProcessing.getUsingElement(utlElement);
		path = path.replace(".","/");
		// The alias entry gives the title used as the @type value and the element path that the
		// loop iterates over.
		String data = (String) aliasTab.get(aliasName);
	    String title = GettingFacetProcessing.getTitle(data);
	    String element = GettingFacetProcessing.getUsingElement(data);
	    element = element.replace(".","/");
	    String utlType = element;
	    
		String orderBy = "";
		// The query uses its own filter and sort, else only the filter of the loop it is in.
		String filtreHors = filterString;
		
		if (k == 2)
		{
			// The sort is reset so that a sortTab left by an earlier node is not applied when the
			// second child sets none.
			sortTab = null;
			jjtGetChild(1).interpret();
			if (sortTab != null)
			{
					String sort = GettingFacetProcessing.createSortExp(sortTab);
					orderBy = " order by "+sort;
			}
			
		}
    	
    	String opAnd = ""; String whereCon = "";
    	// The filter is one condition, so an "or" in it stays apart from the type condition.
    	String filtre = filterString.equals("") ? "" : "(" + filterString + ")";
    	// A title of "*" adds no type condition, so every element of that kind matches.
    	if(!title.equals("*"))
    	{
    		whereCon = " $v=\""+title+"\"";
    		if(!filterString.equals("")) opAnd = " and ";
    	}
    	// "where" only before a condition
    	String where = whereCon.equals("") && filtre.equals("") ? "" : " where";

        if(attribute.equals(""))
      	xQuery = "for $variable in  //utl//"+utlType+" let $v:=$variable/@type"+where+whereCon+opAnd+filtre+orderBy+" return data( $variable/"+path+")";
  		
  		else
	  	xQuery = "for $variable in  //utl//"+utlType+" let $v:=$variable/@type"+where+" "+whereCon+opAnd+filtre+orderBy+" return data($variable/"+path+"/@"+attribute+")";
		// Restores the outer filter, so a filter set by the second child affects only this query.
		filterString = filtreHors;
	  	
		if(!callFunction)
  		{
			ResourceSet rset = XmlDBConnect.queryDB(xQuery);
	  		try
    		{
    			if(rset.getSize() == 0)
    			{
    				// No match pushes the "null" marker, which ASTForStatement treats as an empty
    				// set.
    				stack[++top] = "null";
    			}
    			else if(rset.getSize() == 1)
    			{
					
    				String temp = (String)rset.getResource(0).getContent();
	    			stack [++top] = temp;
    			}
    			else if(rset.getSize() > 1)
    			{
    				// Several results are deduplicated, and if only one distinct value is left it
    				// is pushed as a plain string instead of a Vector.
    				Vector<String> eleCons = XmlDBConnect.resultQueryToString(rset);
    				eleCons = XmlDBConnect.distinctVector(eleCons);
    				if (eleCons.size() == 1)
    					stack[++top] = eleCons.elementAt(0);
    				else
    					stack[++top] = eleCons;
    			}
    		}
    		catch(Exception e)
    		{
    			MyNode.print("ASTElement: " + e);
    			// the formula cannot go on without this value
    			throw new IllegalStateException("ASTElement", e);
    		}
  		}
	  }
}
