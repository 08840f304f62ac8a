/*
 * Wraps events and class-detail results into rawDatum or contentDatum elements that carry user and
 * session, serializes them, and inserts them with an XQuery update into the data section of each
 * utl record whose format declares a matching datum. Event type names come from the caller's
 * table, keyed by the event's K attribute. creatXmlFromMessage and saveRD split
 * creatRDFromMessage's build and store steps, so the string returned by the first can go straight
 * into the second.
 */
package utl.dcl.xml;

import briderix.commun.modele.Evenement;
import briderix.commun.modele.Message;

import java.util.Date;
import java.util.Hashtable;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import utl.api.hop3x.ResultMessage;
import utl.dcl.database.XmlDBConnect;
import utl.dcl.processingFile.FilesOfDirectory;

/**
 * class used to create xml documents for each user and store them in the database : user,session, event, time_reception
 */
public class CreatingXmlDoc {
	// escape a value for use inside a double-quoted XQuery string literal
	private static String quoteLiteral(String value){
		// A null value stays null, and concatenating it into the query gives the text null.
		if(value==null)
			return null;
		// The & is replaced first so the entities it creates are not escaped again. Example: a"b&c
		// becomes a""b&amp;c.
		return value.replace("&", "&amp;").replace("\"", "\"\"");
	}
	public static void creatRD(Element e,String filename,Hashtable<String,String> rD){
		// create rawDatum element to store event
		String user =FilesOfDirectory.lastSubStr(filename);
		String session= "338B-TP1G1";
		String event= e.getAttributeValue("K");
		Element dataType = new Element("rawDatum");
		String name =rD.get(event);
		// Events whose K value has no entry in rD are typed "unknow".
		if(name==null)
			name="unknow";
		Attribute type = new Attribute("type",name);
		dataType.setAttribute(type);
		dataType.addContent(new Element("user").setText(user));
		dataType.addContent(new Element("session").setText(session));
		// The element is added as is, so it must not already have a parent; JDOM refuses content
		// that does.
		dataType.addContent(e);
		//create xml string
		XMLOutputter out = new XMLOutputter(Format.getPrettyFormat());
		 String xml  = out.outputString(dataType);
		 // Braces are turned into character references because the XML is pasted into the query as
		 // a direct constructor, where { and } would open and close XQuery expressions.
		 if(xml.contains("{"))
			  xml=xml.replace("{", "&#123;");
		 if(xml.contains("}"))
			  xml=xml.replace("}", "&#125;");
		 if(xml.contains(">="))
			  xml=xml.replace(">=", ">&#61;");
		//create the insert query string
		String query = "for $variable in //utl let $v:=$variable//format/rawDatum//@K where $v=\""+quoteLiteral(event)+"\"  "
				+ "return  (update insert"+xml+" into $variable//using/data)"; 
		 // The where clause compares a sequence of attributes, so a utl record matches if any of
		 // its rawDatum K attributes equals the event, and every matching record receives its own
		 // copy.
		 XmlDBConnect.queryDB(query);
	}
	public static void creatRDFromMessage(Message mes,Hashtable<String,String> rD){
		Evenement event = (Evenement) mes.getArgument("EVENEMENT");
		String session = (String) mes.getArgument("SESSION");
		String user = (String) mes.getArgument("UTILISATEUR");
		// Messages without an EVENEMENT argument, or whose event yields no element, are skipped
		// with no database call.
		if (event!=null) {
			Element e = event.toElement();
			if (e!=null) {
				// Cloning detaches the element from whatever holds it, so addContent accepts it
				// and the event's own element is not moved.
				e = (Element) e.clone();
				String eventType = e.getAttributeValue("K");
				Element dataType = new Element("rawDatum");
				String name =rD.get(eventType);
				// Unlike creatRD, an empty mapped name is also replaced by "unknow".
				if(name==null||name.equals(""))
					name="unknow";
				
				Attribute type = new Attribute("type",name);
				dataType.setAttribute(type);
				// Session and user are added here in the opposite order to creatRD.
				dataType.addContent(new Element("session").setText(session));
				dataType.addContent(new Element("user").setText(user));				
				dataType.addContent(e);
				//create xml string
				XMLOutputter out = new XMLOutputter(Format.getPrettyFormat());
				 String xml  = out.outputString(dataType);
				 if(xml.contains("{"))
					  xml=xml.replace("{", "&#123;");
				 if(xml.contains("}"))
					  xml=xml.replace("}", "&#125;");
				 if(xml.contains(">="))
					  xml=xml.replace(">=", ">&#61;");
				//create the insert query string
				String query = "for $variable in //utl let $v:=$variable//format/rawDatum//@K where $v=\""+quoteLiteral(eventType)+"\"  "
						+ "return  (update insert"+xml+" into $variable//using/data)"; 
				 XmlDBConnect.queryDB(query);
			}
		}
		
	}
	public static void creatCD(ResultMessage rltMes, String session){
		Element el = rltMes.getElement();
		String user = rltMes.getUser();
		String dataTitle = "PEDALO-CD-ClassDetail";
		Element dataType = new Element("contentDatum");
		Attribute type = new Attribute("type",dataTitle);
		dataType.setAttribute(type);
		dataType.addContent(new Element("user").setText(user));
		dataType.addContent(new Element("session").setText(session));
		// time_recieve holds the current time in milliseconds since the epoch.
		dataType.addContent(new Element("time_recieve").setText(String.valueOf(new Date().getTime())));

		// A null result element still produces a contentDatum holding only user, session and time.
		if(el!=null)
		{
			el=(Element) el.clone();
			dataType.addContent(el);
		}
		XMLOutputter out = new XMLOutputter(Format.getPrettyFormat());
		 String xml  = out.outputString(dataType);
		 if(xml.contains("{"))
			  xml=xml.replace("{", "&#123;");
		 if(xml.contains("}"))
			  xml=xml.replace("}", "&#125;");
		 if(xml.contains(">="))
			  xml=xml.replace(">=", ">&#61;");
		//create the insert query string
		String query = "for $variable in //utl let $v:=$variable//format/contentDatum/@type where $v=\""+dataTitle+"\"  "
				+ "return  (update insert"+xml+" into $variable//using/data)"; 
		 // dataTitle is a fixed literal, so it goes into the query without quoteLiteral; records
		 // match on the contentDatum type attribute rather than on an event K.
		 XmlDBConnect.queryDB(query);
	}
	public static String creatXmlFromMessage(Message mes,Hashtable<String,String> rD){
		Evenement event = (Evenement) mes.getArgument("EVENEMENT");
		String session = (String) mes.getArgument("SESSION");
		String user = (String) mes.getArgument("UTILISATEUR");
		// Callers get "" instead of null when there is no event or no element.
		String xml="";
		if (event!=null) {
			Element e = event.toElement();
			if (e!=null) {
				e = (Element) e.clone();
				String eventType = e.getAttributeValue("K");
				Element dataType = new Element("rawDatum");
				String name =rD.get(eventType);
				if(name==null||name.equals(""))
					name="unknow";
				
				Attribute type = new Attribute("type",name);
				dataType.setAttribute(type);
				dataType.addContent(new Element("session").setText(session));
				dataType.addContent(new Element("user").setText(user));				
				dataType.addContent(e);
				//create xml string
				XMLOutputter out = new XMLOutputter(Format.getPrettyFormat());
				xml  = out.outputString(dataType);
				 if(xml.contains("{"))
					  xml=xml.replace("{", "&#123;");
				 if(xml.contains("}"))
					  xml=xml.replace("}", "&#125;");
				 if(xml.contains(">="))
					  xml=xml.replace(">=", ">&#61;");
			}
		}		
		return xml;
	}
	/**
	 * The xml must already be escaped the way creatXmlFromMessage does it, because it is pasted
	 * into the query unchanged.
	 */
	public static void saveRD(String event,String xml){
		// create the insert query string
		String query = "for $variable in //utl let $v:=$variable//format/rawDatum//@K where $v=\""+quoteLiteral(event)+"\"  "
				+ "return  (update insert"+xml+" into $variable//using/data)"; 
		 XmlDBConnect.queryDB(query);
	}
}
