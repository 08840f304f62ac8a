/*
 * Builds a Swing window that loads raw-data config files, uploads XML files to an XML database,
 * computes indicators and shows stored data. The constructor opens the database connection through
 * XmlDBConnect before it builds the panel, because the combo getters query the database when the
 * panel is first assembled. After an upload, the pending-indicator combo is refilled. Calculate
 * reads the chosen indicator's formula, parses and interprets it with DCLParser, shows the result
 * as XML and inserts it into the database with an XQuery update, then moves the name to the
 * calculated combo. Choosing an item in any of the lower four combos shows the matching stored
 * data in the shared text area.
 */
package utl.dcl.interfaces;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xmldb.api.base.ResourceSet;

import utl.api.hop3x.ListRawDatum;
import utl.dcl.database.JdomFromVector;
import utl.dcl.database.XmlDBConnect;
import utl.dcl.gettingFacetProcessing.GettingFacetProcessing;
import utl.dcl.parser.DCLParser;
import utl.dcl.parser.MyNode;
import utl.dcl.parser.ParseException;
import utl.dcl.processingFile.FilesOfDirectory;
import utl.dcl.structure.EventHop3x;
import utl.dcl.xml.CreatingXmlDoc;
import utl.dcl.xml.ReadingXmlDoc;

public class Main extends JFrame{

	private JPanel jContentPane = null;

	private JButton jButtonAddFile = null;

	private JButton jButtonCal = null;

	private JComboBox jComboBoxIndicator = null;

	private JLabel jLabelIndicator = null;

	/**
	 * Holds the path chosen in the last Add dialog, or an empty string when that dialog was
	 * cancelled.
	 */
	private String fileName = "";

	private JLabel jLabelAdd = null;

	private JLabel jLabelResult = null;

	private TextArea jTextAreaResult = null;

	private JLabel jLabelRD = null;

	private JLabel jLabelAD = null;

	private JLabel jLabelID = null;

	private JLabel jLabelI = null;

	private JComboBox jComboBoxRD = null;

	private JComboBox jComboBoxAD = null;

	private JComboBox jComboBoxID = null;

	private JComboBox jComboBoxIn = null;

	private JLabel jLabelDemo = null;

	/**
	 * These hold copies of the five combos' items. calculateData refreshes them before it
	 * classifies each component.
	 */
	Vector<String> inVect=null;
	Vector<String> indicatorVect=null;
	Vector<String> idVect=null;
	Vector<String> rdVect=null;
	Vector<String> adVect=null;

	private JLabel jLabelLoad = null;

	private JButton jButtonLoad = null;
	/**
	 * Filled by ListRawDatum.listRD each time getJButtonLoad runs, and passed to
	 * CreatingXmlDoc.creatRD for every element that is loaded.
	 */
	static Hashtable<String, String> rD;

	public Main() {
	super("Indicator calculation");
		initialize();
		// The connection must be open before getJContentPane runs, because its combo getters query
		// the database.
		XmlDBConnect.connect();
		this.setContentPane(getJContentPane());
		this.pack();
		// Calling setSize after pack replaces the packed size with a fixed one.
		this.setSize(649, 510);
		this.setVisible(true);
	}

	private void initialize() {
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				// MyNode's file is closed first, then the database connection, and only then does
				// the JVM exit.
				MyNode.getFile().close();
				XmlDBConnect.close();
				System.exit(0);
			}
		});
	}

	private JButton getJButtonLoad() {
		// The raw-data table is re-read on every call, not only when the button is first created.
		rD=ListRawDatum.listRD();
		if (jButtonLoad == null) {
			jButtonLoad = new JButton();
			jButtonLoad.setBounds(new Rectangle(66, 93, 124, 34));
			jButtonLoad.setText("Load");
			jButtonLoad.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// A cancelled dialog returns an empty string.
					String dirName=openDirDialog("Choose a directory");
					int num=0;
					Object[] listOfFile=FilesOfDirectory.getListOfAllConfigFiles(dirName);
					jLabelLoad.setText("Loading data  ...");
					// Each element of each config file adds one to num. For example, two files of
					// three elements each give "Loaded 6 raw data".
					for(int j=0;j<listOfFile.length;j++){
						String fileName = listOfFile[j].toString();
						FilesOfDirectory.lastSubStr(fileName);
						List element = ReadingXmlDoc.read(fileName);
						for (int k = 0; k < element.size(); k++) {
							Element el = (Element) element.get(k);
							// JDOM's clone gives a detached deep copy, so creatRD receives an
							// element that has no parent in the file's document.
							el = (Element) el.clone();
							CreatingXmlDoc.creatRD(el, fileName, rD);
							num++;
						}
					}
					JOptionPane.showMessageDialog(jContentPane,"Loaded "+ num +" raw data!!!");
					// After loading, the label goes back to its idle text.
					jLabelLoad.setText("Data transformation to UTL");
				}
			});
		}
		return jButtonLoad;
	}

	public static void main(String[] args) {
		new Main();
		}

	private JPanel getJContentPane() {
		// The panel is built once, and later calls return the same panel.
		if (jContentPane == null) {
			jLabelLoad = new JLabel();
			jLabelLoad.setBounds(new Rectangle(33, 67, 238, 26));
			jLabelLoad.setText("Data transformation to UTL");
			jLabelI = new JLabel();
			jLabelI.setBounds(new Rectangle(513, 357, 73, 30));
			jLabelI.setText("Indicator");
			jLabelID = new JLabel();
			jLabelID.setBounds(new Rectangle(373, 355, 35, 32));
			jLabelID.setText("ID");
			jLabelAD = new JLabel();
			jLabelAD.setBounds(new Rectangle(247, 353, 37, 33));
			jLabelAD.setText("AD");
			jLabelRD = new JLabel();
			jLabelRD.setBounds(new Rectangle(89, 359, 33, 29));
			jLabelRD.setText("RD");
			jLabelResult = new JLabel();
			jLabelResult.setBounds(new Rectangle(305, 112, 63, 40));
			jLabelResult.setText("Results");
			jLabelAdd = new JLabel();
			jLabelAdd.setBounds(new Rectangle(47, 4, 217, 25));
			jLabelAdd.setText("Add an UTL file to the database");
			jLabelIndicator = new JLabel();
			jLabelIndicator.setBounds(new Rectangle(376, 13, 161, 32));
			jLabelIndicator.setText("Choose an indicator");
			jContentPane = new JPanel();
			// With a null layout, each component is placed only by its setBounds rectangle.
			jContentPane.setLayout(null);
			jContentPane.setSize(new Dimension(692, 431));
			// Each getter creates its component on the first call, and the combo getters query the
			// database as they do so.
			jContentPane.add(getJButtonAddFile(), null);
			jContentPane.add(getJButtonCal(), null);
			jContentPane.add(getJComboBoxIndicator(), null);
			jContentPane.add(jLabelIndicator, null);
			jContentPane.add(jLabelAdd, null);
			jContentPane.add(jLabelResult, null);
			jContentPane.add(getJTextAreaResult(), null);
			jContentPane.add(jLabelRD, null);
			jContentPane.add(jLabelAD, null);
			jContentPane.add(jLabelID, null);
			jContentPane.add(jLabelI, null);
			jContentPane.add(getJComboBoxRD(), null);
			jContentPane.add(getJComboBoxAD(), null);
			jContentPane.add(getJComboBoxID(), null);
			jContentPane.add(getJComboBoxIn(), null);
			jContentPane.add(jLabelLoad, null);
			jContentPane.add(getJButtonLoad(), null);
			}
		return jContentPane;
		}

	private JButton getJButtonAddFile() {
		if (jButtonAddFile == null) {
			jButtonAddFile = new JButton();
			jButtonAddFile.setBounds(new Rectangle(67, 31, 113, 28));
			jButtonAddFile.setText("Add ");
			jButtonAddFile.setActionCommand("Add");
			jButtonAddFile.setName("");
			jButtonAddFile.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					fileName = openFileDialog("Choose a file");
					// An empty name means the dialog was cancelled or nothing was selected.
					if (fileName.equals("")) {
						JOptionPane.showMessageDialog(
								jContentPane,
								"Upload  : Choose a file");
						return;
					}
					// Only names ending in ".xml" are parsed, and the check is case-sensitive.
					if (!(fileName.endsWith(".xml"))) {
						JOptionPane.showMessageDialog(jContentPane, "Upload  : invalid file");
						return;
					}
					SAXBuilder builder = new SAXBuilder();
					try {
						// A parse failure ends in the JDOMException branch, which only prints the
						// message to standard output.
						Document doc = builder.build(fileName);
						// A return value of 0 from saveDB is treated as success. Any other value
						// shows the error message and leaves the combo as it is.
						int i = XmlDBConnect.saveDB(doc);
						if (i == 0) {
							// The items are cleared first, so the list is rebuilt rather than
							// appended to.
							jComboBoxIndicator.removeAllItems();
							// Refills the combo with indicator types that have no results in using/data yet.
							// Duplicates are removed only when something was found.
							String query = "for $variable in //utl//indicator  let $v:=$variable//format//@type where count( $variable/../using/data/*)=0 return data($v)";
							ResourceSet resultQuery = XmlDBConnect.queryDB(query);
							Vector<String> temp = XmlDBConnect.resultQueryToString(resultQuery);
							if(temp.size()>0)
								temp = XmlDBConnect.distinctVector(temp);
							for (int j = 0; j < temp.size(); j++)
								jComboBoxIndicator.addItem(temp.elementAt(j));
							JOptionPane.showMessageDialog(jContentPane,"Upload  : Ok !!!");
						} else
							JOptionPane.showMessageDialog(jContentPane, "Upload  : Error !!!");
					} catch (JDOMException ej) {
							System.out.println(ej.getMessage());
					} catch (IOException ex) {
						JOptionPane.showMessageDialog(jContentPane," Reading file: " + ex);
					}
				}
			});
		}
		return jButtonAddFile;
		}

	private JButton getJButtonCal() {
		if (jButtonCal == null) {
			jButtonCal = new JButton();
			jButtonCal.setBounds(new Rectangle(402, 72, 112, 39));
			jButtonCal.setText("Calculate");
			jButtonCal.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// getSelectedItem returns null on an empty combo: nothing to calculate
					if (jComboBoxIndicator.getSelectedItem() == null)
						return;
					// calculate catches its own exceptions, so the name still moves to the
					// calculated combo when parsing or interpretation fails.
					String title = jComboBoxIndicator.getSelectedItem().toString();
					calculate(title);
					jComboBoxIndicator.removeItem(title);
					jComboBoxIn.addItem(title);
					}
			});
		}
		return jButtonCal;
	}

	private JComboBox getJComboBoxIndicator() {
		// The query runs on every call, but its result is used only when the combo is first
		// created. As after an upload, it lists the indicator types without results in the
		// using/data beside them.
		String query = "for $variable in //utl//indicator  let $v:=$variable//format//@type where count( $variable/../using/data/*)=0 return data($v)";
		ResourceSet resultQuery = XmlDBConnect.queryDB(query);
		Vector<String> temp = XmlDBConnect.resultQueryToString(resultQuery);
		if(temp.size()>0)
			temp = XmlDBConnect.distinctVector(temp);
		if (jComboBoxIndicator == null) {
			// The vector is handed to the combo as its item list.
			jComboBoxIndicator = new JComboBox<>(temp);
			jComboBoxIndicator.setBounds(new Rectangle(301, 45, 350, 26));
		}
			return jComboBoxIndicator;
	}

	private TextArea getJTextAreaResult() {
		if (jTextAreaResult == null) {
			jTextAreaResult=new TextArea();
			jTextAreaResult.setBounds(new Rectangle(11, 151, 663, 195));
			// The starting content is fixed sample text. Any selection or calculation replaces it
			// through setText.
			jTextAreaResult.setText("Indicateur: Est-ce qu'une même erreur revient souvent ou est-ce que l'étudiant a assimilé qu'il s'agissait d'une erreur?\n\r");
			jTextAreaResult.append("Etudiant: JEAN DUPONT\n\r");
			jTextAreaResult.append("Session: Expe 2009 Java TP1 Groupe A \n\r");
			jTextAreaResult.append("Temps: 2010-01-27 11:45:04\n\r");
			jTextAreaResult.append("Total: 5\n\r");
			jTextAreaResult.append("Class: Point - Line: 10 - Error: illegal start of expression\n\r");
			jTextAreaResult.append("Class: Point - Line: 23 - Error: class, interface, or enum expected\n\r");
			jTextAreaResult.append("Class: Point - Line: 29 - Error: class, interface, or enum expected\n\r");
			jTextAreaResult.append("Class: Point - Line: 35 - Error: '{' expected\n\r");
			jTextAreaResult.append("Class: Point - Line: 36 - Error: reached end of file while parsing\n\r");
		}
		return jTextAreaResult;
	}

	private JComboBox getJComboBoxRD() {
		// temp starts empty, so a failed query gives an empty combo rather than a null list.
		Vector<String> temp = new Vector<String>();
		try {
			// distinct-values with order by returns a sorted list without duplicates, so
			// distinctVector is not needed here.
			String query = "for $v in distinct-values(//utl//rawDatum//format//@type)  order by $v return $v";
			ResourceSet resultQuery = XmlDBConnect.queryDB(query);
			temp = XmlDBConnect.resultQueryToString(resultQuery);
			}catch (Exception e){
			System.out.print("Error:" + e.toString());
		}
		if (jComboBoxRD == null) {
			jComboBoxRD = new JComboBox(temp);
			jComboBoxRD.setBounds(new Rectangle(34, 390, 144, 32));
			jComboBoxRD.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent e) {
				// Swing fires this once for the deselected item and once for the selected one.
				// Both calls read the new selection, so the same query runs twice.
				String title = jComboBoxRD.getSelectedItem().toString();
				// xqueryString quotes the title, so quotes or ampersands in it stay inside the
				// string literal.
				String query="for $variable in //utl let $v:=$variable//format//@type where $v= "+
								xqueryString(title) +" return $variable//using/data/rawDatum";
				ResourceSet resultQuery=XmlDBConnect.queryDB(query);
				// The rawDatum nodes of the matching utl documents are joined into one string,
				// parsed into JDOM and pretty-printed into the shared text area.
				String xml=XmlDBConnect.ResourceSetToSring(resultQuery);
				Document jdom=ReadingXmlDoc.createJDOM(xml);
				XMLOutputter out = new XMLOutputter(Format.getPrettyFormat());
				jTextAreaResult.setText(out.outputString(jdom));
				}
			});
		}
		return jComboBoxRD;
	}

	private JComboBox getJComboBoxAD() {
		Vector<String> temp = new Vector<String>();
		try {
			String query = "for $v in distinct-values(//utl//additionalDatum//format//@type)  order by $v return $v";
			ResourceSet resultQuery = XmlDBConnect.queryDB(query);
			temp = XmlDBConnect.resultQueryToString(resultQuery);
		}catch (Exception e){
			System.out.print("Error:" + e.toString());
		}
		if (jComboBoxAD == null) {
			// This works like the RD combo, but it lists additionalDatum types and shows
			// using/data/additionalDatum.
			jComboBoxAD = new JComboBox(temp);
			jComboBoxAD.setBounds(new Rectangle(186, 389, 137, 32));
			jComboBoxAD.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent e) {
				String title = jComboBoxAD.getSelectedItem().toString();
				String query="for $variable in //utl let $v:=$variable//format//@type where $v="+ xqueryString(title)
				+" return $variable//using/data/additionalDatum";
				ResourceSet resultQuery=XmlDBConnect.queryDB(query);
				String xml=XmlDBConnect.ResourceSetToSring(resultQuery);
				Document jdom=ReadingXmlDoc.createJDOM(xml);
				XMLOutputter out = new XMLOutputter(Format.getPrettyFormat());
				jTextAreaResult.setText(out.outputString(jdom));
				}
			});
		}
		return jComboBoxAD;
	}

	private JComboBox getJComboBoxID() {
		Vector<String> temp = new Vector<String>();
		try {
			// Lists intermediate data that already have results in using/data.
			String query = "for $variable in //utl//intermediateDatum  let $v:=$variable//format//@type where count( $variable/../using/data/*)!=0 return data($v)";
			ResourceSet resultQuery = XmlDBConnect.queryDB(query);
			temp = XmlDBConnect.resultQueryToString(resultQuery);
		}catch (Exception e){
			System.out.print("Error:" + e.toString());
		}
		if (jComboBoxID == null) {
			// This works like the RD combo, but it shows the selected type's
			// using/data/intermediateDatum.
			jComboBoxID = new JComboBox(temp);
			jComboBoxID.setBounds(new Rectangle(334, 390, 109, 33));
			jComboBoxID.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent e) {
				String title = jComboBoxID.getSelectedItem().toString();
				String query="for $variable in //utl let $v:=$variable//format//@type where $v="
				+ xqueryString(title) +" return $variable//using/data/intermediateDatum";
				ResourceSet resultQuery=XmlDBConnect.queryDB(query);
				String xml=XmlDBConnect.ResourceSetToSring(resultQuery);
				Document jdom=ReadingXmlDoc.createJDOM(xml);
				XMLOutputter out = new XMLOutputter(Format.getPrettyFormat());
				jTextAreaResult.setText(out.outputString(jdom));
				}
			});
		}
		return jComboBoxID;
	}

	private JComboBox getJComboBoxIn() {
		Vector<String> temp = new Vector<String>();
		try {
			// Lists indicators already calculated, i.e. those with results in using/data. The
			// refresh after an upload lists the opposite set.
			String query = "for $variable in //utl//indicator  let $v:=$variable//format//@type where count( $variable/../using/data/*)!=0 return data($v)";
			ResourceSet resultQuery = XmlDBConnect.queryDB(query);
			temp = XmlDBConnect.resultQueryToString(resultQuery);
		}catch (Exception e){
			System.out.print("Error:" + e.toString());
		}
		if (jComboBoxIn == null) {
			// This works like the RD combo, but it shows the selected indicator's
			// using/data/indicator results.
			jComboBoxIn = new JComboBox(temp);
			jComboBoxIn.setBounds(new Rectangle(451, 391, 227, 33));
			jComboBoxIn.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent e) {
				String title = jComboBoxIn.getSelectedItem().toString();
				String query="for $variable in //utl let $v:=$variable//format//@type where $v="
						+ xqueryString(title) +" return $variable//using/data/indicator";
				ResourceSet resultQuery=XmlDBConnect.queryDB(query);
				String xml=XmlDBConnect.ResourceSetToSring(resultQuery);
				Document jdom=ReadingXmlDoc.createJDOM(xml);
				XMLOutputter out = new XMLOutputter(Format.getPrettyFormat());
				jTextAreaResult.setText(out.outputString(jdom));
				}
			});
		}
		return jComboBoxIn;
	}

	public void calculate(String title){
		// MyNode is reset before interpreting, because the result table is read back from MyNode
		// afterwards.
		MyNode.init();
		GettingFacetProcessing gF=new GettingFacetProcessing();
		// The call with title loads the indicator's formula. The call with no argument then
		// returns it.
		gF.getFormula(title); 
		String formula=gF.getFormula();
		System.out.println("formula="+formula);
		try {
			// The formula text is fed to the generated parser as UTF-8 bytes.
			InputStream in = new ByteArrayInputStream(formula.getBytes("UTF-8"));
		    DCLParser parser = new DCLParser(in);
			// CompilationUnit parses the whole formula and builds the tree. interpret on its root
			// leaves the results in MyNode.
			parser.CompilationUnit();
			parser.getJjtree().rootNode().interpret();
			EventHop3x eHop=new EventHop3x("time","user","session","event");
			// The result table becomes an element of kind "indicator" named by title. The event
			// object carries only literal placeholder fields.
			Element doc = JdomFromVector.createJdom(MyNode.getResultTab(), title,"indicator", eHop);
			XMLOutputter out = new XMLOutputter(Format.getPrettyFormat());
			jTextAreaResult.setText(out.outputString(doc));
			// The same pretty-printed text is shown in the text area and then escaped for the
			// insert.
			String xml=out.outputString(doc);
			// escape characters that the XQuery update would otherwise interpret
			if(xml.contains("{"))
				xml=xml.replace("{", "&#123;");
			if(xml.contains("}"))
				xml=xml.replace("}", "&#125;");
			// For example, a >= 3 becomes a >&#61; 3, and {x} becomes &#123;x&#125;.
			if(xml.contains(">="))
				xml=xml.replace(">=", ">&#61;");
			// The insert goes under using/data of every utl document whose format type equals
			// title. This is what makes the pending query stop listing that indicator and the
			// calculated query list it.
			String query="for $variable in //utl let $v:=$variable//format//@type where $v="+xqueryString(title) +"  return "
				+ " (update insert"+ xml +" into $variable//using/data)";
			XmlDBConnect.queryDB(query);
			} catch (ParseException e) {
				JOptionPane.showMessageDialog(jContentPane, "DCL4UTL Language Interpreter:  Encountered errors during parse.");
				e.printStackTrace();
			} catch (Exception e1) {
				MyNode.print("DCL4UTL Language Interpreter :  Encountered errors during interpretation/tree building.");
				JOptionPane.showMessageDialog(jContentPane, "DCL4UTL Language Interpreter :  Encountered errors during interpretation/tree building.");
				e1.printStackTrace();
			}
	}

	/**
	 * For example, if the formula's components are [x, y], x appears in the RD combo and y appears
	 * nowhere, then x is skipped and y is calculated and added to the ID combo.
	 */
	public void calculateData(String title){
		GettingFacetProcessing gF=new GettingFacetProcessing();
		gF.getComponent(title);
		Vector<String> componentVect=gF.getComponent();
		// The combo contents are copied once before the loop, so items added inside the loop are
		// not seen by later checks.
		inVect=getAllItemsComboBox(jComboBoxIn);
		indicatorVect=getAllItemsComboBox(jComboBoxIndicator);
		idVect=getAllItemsComboBox(jComboBoxID);
		rdVect=getAllItemsComboBox(jComboBoxRD);
		adVect=getAllItemsComboBox(jComboBoxAD);
		for(int i=0, size=componentVect.size();i<size;i++) {
			String data=componentVect.elementAt(i);
			MyNode.print("calculateData "+data); 
			// The checks run in this order: RD, AD, pending indicator, ID, calculated. The first
			// match decides the case.
			if(rdVect.contains(data))
				;
			else if(adVect.contains(data))
				;
			else if(indicatorVect.contains(data)) {
				// A pending indicator is calculated and moved from the pending combo to the
				// calculated one, as the Calculate button does.
				calculate(data);
				jComboBoxIndicator.removeItem(data);
				jComboBoxIn.addItem(data);
			}
			else if(idVect.contains(data))
				;
			else if(inVect.contains(data))
				;
			else {
				// A component found in no list is calculated and added to the ID combo.
				calculate(data);
				jComboBoxID.addItem(data);
			}
		}
	}

	/**
	 * Builds an XQuery string literal by doubling embedded quotes and turning ampersands into
	 * &amp;, so a"b&c yields "a""b&amp;c".
	 */
	private static String xqueryString(String value) {
		return "\"" + value.replace("&", "&amp;").replace("\"", "\"\"") + "\"";
	}

	/**
	 * Copies each item's toString into a new vector. An empty combo gives an empty vector.
	 */
	public static Vector<String> getAllItemsComboBox(JComboBox combo) {
		Vector<String> items=new Vector<String>();
		for (int i = 0, num=combo.getItemCount(); i < num; i++)
			items.add(combo.getItemAt(i).toString());
		return items;
	}

	public static String openDirDialog(String title) {
		// The chooser starts in the working directory and lists directories only. Cancelling
		// returns an empty string.
		JFileChooser chooser = new JFileChooser(".");
		chooser.setDialogTitle(title);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false); 
		if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
			return chooser.getSelectedFile().toString();
		else 
			return "";
	}

	public String openFileDialog(String title) {
		JFileChooser jfc = new JFileChooser(".");
		jfc.setDialogTitle(title);
		// The dialog is modal to this frame.
		int res = jfc.showOpenDialog(this);
		// Returns the absolute path of the approved file, or an empty string otherwise. The Add
		// button checks for that empty string.
		if (res == JFileChooser.APPROVE_OPTION && jfc.getSelectedFile() != null)
			return jfc.getSelectedFile().getAbsolutePath();
		else return "";
	}
}
