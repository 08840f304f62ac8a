/*
 * Pushes the value of a name. A loop variable is pushed from symtab, and an alias is resolved by
 * querying every //utl element of the alias's type.
 */
package utl.dcl.parser;

import java.util.Vector;

import org.xmldb.api.base.ResourceSet;

import utl.dcl.database.XmlDBConnect;
import utl.dcl.gettingFacetProcessing.GettingFacetProcessing;

public class ASTId extends SimpleNode 
{
	String name;
	
	public ASTId(int id) {
		super(id);
	}

	public ASTId(DCLParser p, int id) {
		super(p, id);
	}
	
	public void interpret()
	{	
		 // A name that is both a variable and an alias stops the program; a name that is neither
		 // pushes nothing.
		 if(symtab.containsKey(name) && aliasTab.containsKey(name)){
			    MyNode.print("variable's and alias' name have to be different !!!! ");
			    System.exit(1);
			 }
			if (symtab.containsKey(name)) 
			{ 
				stack[++top] = symtab.get(name);
			}
				
			else if (aliasTab.containsKey(name)) 
			{
			    String data = (String) aliasTab.get(name);	    
			    String title = GettingFacetProcessing.getTitle(data);
			    String element = GettingFacetProcessing.getUsingElement(data);
				element = element.replace(".","/");
			    // The alias's element path becomes an XPath, and its title is matched against the
			    // @type of any descendant.
			    String query = "for $variable in //utl//"+element +" let $v:=$variable//@type where $v=\""+title+"\" return data($variable)";
			    ResourceSet rs = XmlDBConnect.queryDB(query);
			    
			    if (rs!=null)
			    try
			    {
			   		// One result is pushed as a string and several as a Vector that is not
			   		// deduplicated; zero results, a null set or an exception push nothing.
			   		if (rs.getSize() == 1)
			    	{
						String temp = (String) rs.getResource(0).getContent();
				    	stack[++top] = temp;
			    	}
			    	else if (rs.getSize() > 1)
			    	{
			    		Vector<String> eleCons = XmlDBConnect.resultQueryToString(rs);
			    		stack[++top] = eleCons;
			    	}
			    		
				 }
			    catch(Exception e)
			    {
 						// The error is only printed, so the caller can find the stack one slot
 						// shorter than it expects.
 						MyNode.print("ASTID: "+e);
			    }
			   
			 }	
	}
	
}
