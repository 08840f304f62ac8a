package utl.dcl.processingFile;

import javax.swing.JFileChooser;

import utl.dcl.database.XmlDBConnect;

public class LoadData {
	/**
	 * Only opens the database connection.
	 */
	public static void main(String args[]){
		XmlDBConnect.connect();
		// the embedded database's threads would keep the program alive; it stops with the program
		System.exit(0);
	}
	/**
	 * Returns the chosen directory, or an empty string when the dialog is cancelled.
	 */
	public static String openDirDialog(String title){
		  JFileChooser chooser = new JFileChooser(".");

		  chooser.setDialogTitle(title);
		  chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		  chooser.setAcceptAllFileFilterUsed(false);

		  if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
			  return chooser.getSelectedFile().toString();
		  } 
		  return "";
	  }
}
