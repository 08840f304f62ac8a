/*
 * Opens a small Swing window whose File menu holds a reload item and an Exit item, with the class
 * itself registered as the listener for both; choosing Exit or closing the window ends the JVM.
 */
package utl.api.hop3x;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

class MainMenu implements ActionListener {

  public static void main(String[] args) {
	
	// Creates the GUI.
    new MainMenu();
  }

  public MainMenu() {
	  
    JFrame frame = new JFrame("Creating a menu to reload data");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    JMenuBar menubar = new JMenuBar();

    // File menu.
    JMenu filemenu = new JMenu("File");
    JMenuItem loadItem = new JMenuItem("Reload database");
    
    loadItem.addActionListener(this);
    filemenu.add(loadItem);
    filemenu.add(new javax.swing.JSeparator());
    JMenuItem exitItem = new JMenuItem("Exit");
    exitItem.addActionListener(this);
    filemenu.add(exitItem);
    filemenu.add(new javax.swing.JSeparator());

    menubar.add(filemenu);

    frame.setJMenuBar(menubar);
    frame.setSize(300, 150);
    frame.setVisible(true);
  }

  /**
   * Dispatches on the action command, which for a JMenuItem defaults to its label, so renaming an
   * item means changing the matching string here.
   */
  public void actionPerformed(ActionEvent e) {

	  if (e.getActionCommand().equals("Reload database")) {
	  }
	  else if (e.getActionCommand().equals("Exit")) {
		  System.exit(0);
	  }
  }
}
