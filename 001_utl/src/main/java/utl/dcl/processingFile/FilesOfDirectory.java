/*
 * Static helpers for working with files and directories: list the .xml files directly inside a
 * directory, list the names of its subdirectories, cut a path down to its base file name, and let
 * the user pick a directory in a Swing dialog.
 */
package utl.dcl.processingFile;

import java.io.File;
import java.util.Collection;

import javax.swing.JFileChooser;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.DirectoryFileFilter;
import org.apache.commons.io.filefilter.WildcardFileFilter;

public class FilesOfDirectory {

  public static Object[] getListOfAllConfigFiles(String directoryName){
	  
	  File directory = new File(directoryName);

	  // get all the xml files from the directory, without subdirectories
	  Collection c = FileUtils.listFiles(directory, new WildcardFileFilter("*.xml"), null);
	  // Entries are the File objects found, returned as an Object array.
	  return c.toArray();
  }
  
  public static String[] getListOfAllDir(String directoryName){
		String[] children=null;

		  File directory = new File(directoryName);
	      // Only names are returned, not full paths; File.list gives null when the path is not a
	      // readable directory.
	      children = directory.list(DirectoryFileFilter.INSTANCE);
		return children;
	  }
  public static String lastSubStr(String str){
		  // Takes the text after the last slash up to the last ".xml", e.g. "data/u7.xml" gives
		  // "u7"; a string without ".xml" throws StringIndexOutOfBoundsException.
		  return str.substring(str.lastIndexOf("/") + 1, str.lastIndexOf(".xml"));
  }
  public static String openDirDialog(String title){
	  JFileChooser chooser = new JFileChooser(".");

	  chooser.setDialogTitle(title);
	  chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	  chooser.setAcceptAllFileFilterUsed(false);

	  if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
		  return chooser.getSelectedFile().toString();
	  } 
	  // An empty string means the dialog was cancelled or closed.
	  return "";
  }
}
