package utl.dcl.parser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import utl.dcl.database.JdomFromVector;
import utl.dcl.database.XmlDBConnect;
import utl.dcl.gettingFacetProcessing.GettingFacetProcessing;
import utl.dcl.structure.EventHop3x;

public class Test {
	//testing the interpreter, printing the time before and after
		public static void main(String[] args) {
			// The same pattern is printed again after interpretation and at the end, so the
			// printed times bracket the whole run.
			String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss"; 
			Calendar cal = Calendar.getInstance(); 
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
			MyNode.print(sdf.format(cal.getTime())); 
			//testing process function
			MyNode.init();
			XmlDBConnect.connect();
			GettingFacetProcessing gF = new GettingFacetProcessing();
			String idOfEventClass="PEDALO-I-ClassPointHasFielWith1Getter";
			// The id-taking call runs before the no-argument getter, whose result is the formula
			// that gets parsed.
			gF.getFormula(idOfEventClass);
			String formula =gF.getFormula();
	 		try {
	    		 // A null formula throws NullPointerException here, which the generic Exception
	    		 // handler below reports.
	    		 InputStream in=new ByteArrayInputStream(formula.getBytes("UTF-8"));
				  DCLParser parser=new DCLParser(in);
	    	      parser.CompilationUnit();
	    	      // Interpretation starts from the root of the tree that CompilationUnit just
	    	      // built, so it must follow a successful parse.
	    	      parser.getJjtree().rootNode().interpret();
	    	      // The value at stack[top] is what interpretation left on top of the stack; the
	    	      // assignments leave it empty (top is -1).
	    	      MyNode.print("Stack result "+ (MyNode.top >= 0 ? MyNode.stack[MyNode.top] : "empty"));
	    	      MyNode.print("Stack "+ MyNode.stack);
	    	      MyNode.print("y= "+ MyNode.symtab.get("y"));
	    	      MyNode.print("x= "+ MyNode.symtab.get("x"));
	    	      cal = Calendar.getInstance(); 
	    	 	  MyNode.print(sdf.format(cal.getTime())); 
	    	      //get the result table and get result document
	    	 	  EventHop3x eHop = new EventHop3x("time","user","session","event"); 
				  Element doc=JdomFromVector.createJdom(MyNode.resultTab,"xxxx","indicator",eHop);
				  XMLOutputter out = new XMLOutputter(Format.getPrettyFormat());
			      String xml  = out.outputString(doc);
	    		 MyNode.print("xml="+xml);
	    	      	    } catch (ParseException e){
	    	      MyNode.print(
	            "DCL4UTL Language Interpreter:  Encountered errors during parse.");
	            e.printStackTrace();
	         } catch (Exception e1) {
	            MyNode.print("DCL4UTL Language Interpreter :  " + 
	                    "Encountered errors during interpretation/tree building.");
	              e1.printStackTrace();
	         }
	 		// Printed on both success and failure.
	 		cal = Calendar.getInstance(); 
 	 	    MyNode.print(sdf.format(cal.getTime())); 
		// the embedded database's threads would keep the program alive; it stops with the program
		System.exit(0);
		}
}
