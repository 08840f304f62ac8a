package utl.dcl.main;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xmldb.api.base.ResourceSet;

import utl.dcl.database.JdomFromVector;
import utl.dcl.database.XmlDBConnect;
import utl.dcl.gettingFacetProcessing.GettingFacetProcessing;
import utl.dcl.parser.DCLParser;
import utl.dcl.parser.MyNode;
import utl.dcl.parser.ParseException;
import utl.dcl.structure.EventHop3x;

/*
 This is a public class to control the construction of the indicator data elements
 */
public class Calculation {

	public static Element calculate(String formula, String title, String type, EventHop3x eHop) {
		MyNode.init();
		Element result = null;
		try {
			InputStream in = new ByteArrayInputStream(formula.getBytes("UTF-8"));
			DCLParser parser = new DCLParser(in);
			parser.CompilationUnit();
			parser.getJjtree().rootNode().interpret();
			result = JdomFromVector.createJdom(MyNode.getResultTab(), title, type, eHop);
			// put the data element into the XML database using xQuery
			// based on the inventory, value and expressions to find the data
			// element and Update
			XMLOutputter out = new XMLOutputter(Format.getPrettyFormat());
			String xml = out.outputString(result);
			/*
			Char symbol for xQuery use 
			{  &#123;
			}  &#125;
			>= &#61;
			*/
			if (xml.contains("{")) {
				xml = xml.replace("{", "&#123;");
			}
			if (xml.contains("}")) {
				xml = xml.replace("}", "&#125;");
			}
			if (xml.contains(">=")) {
				xml = xml.replace(">=", ">&#61;");
			}
			String query = "for $variable in //utl"
					+ " let $v:=$variable//format//@type where $v=\"" + title + "\" " + " return "
					+ " (update insert" + xml + " into $variable//using/data)";
			XmlDBConnect.queryDB( query);
		} catch (ParseException e) {
			MyNode.print("DCL4UTL Language Interpreter:  Encountered errors during parse.");
			e.printStackTrace();
		} catch (Exception e1) {
			MyNode.print("DCL4UTL Language Interpreter :  Encountered errors during interpretation/tree building.");
			e1.printStackTrace();
		}
		return result;
	}

	/*
	 * Determine if the calculate has been done at the time eHop, if it was done we do not do the calculation again, 
	 * make sure that we do the calculation between 2 events. 
	 * 
	 * The data, with its value and time indicating when it was calculated, is stored under each indicator in the XML file
	 */
	public static void calculateData(String formula,String title, EventHop3x eHop){
		GettingFacetProcessing gF = new GettingFacetProcessing();
		//retrieves the components and their types for the given title
		gF.getComponentAndType( title);
		Vector<String> componentVect= gF.getComponent();    
		int size=componentVect.size();
		for(int i= 0; i<size; i++){   //for each data element 
			String data = componentVect.elementAt(i).trim();  
			//get the name and type of individual data, eg) a indicator
			String dataTitle=data.substring(0, data.indexOf(" ")).trim();
			String dataType=data.substring(data.indexOf(" ")).trim();
			//check if the calculation has been done
			String query="count("+"for $variable in //utl" 
					+ " let $v:=$variable//format//@type where $v=\""+dataTitle
					+"\" "+" and $variable//using/data//time=\""+ eHop.getTime()+"\""+" return "
					+ " $variable//using/data//time"+")";  
			if(dataType.equals(Dcl4UtlConstants.INDICATOR)||dataType.equals(Dcl4UtlConstants.ID)){  
				try{ 
					ResourceSet resultQuery =XmlDBConnect.queryDB( query);
					if (resultQuery.getSize()!=0){  
					    // a count of 0 means the calculation has not been done at this time
						if(Integer.valueOf(resultQuery.getResource(0).getContent().toString())==0){
							Calculation.calculate(formula,dataTitle, dataType,eHop);
						}
					}
				}catch(Exception e){
					MyNode.print("Calculate intermediate data:" + e.toString());
				}
			}
		}
	}

}
