package briderix.enseignant.vue;

import com.Ostermiller.Syntax.HighlightedDocument;

import briderix.commun.vue.Icones;
import briderix.enseignant.modele.Fichier;
import briderix.enseignant.modele.Projet;
import briderix.enseignant.modele.observateurs.ObservateurProjet;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

/**
 * <b>Editeur est un panneau qui contient notamment la page virtuelle reprenant le code source du projet lors du rejeu</b>
 * <p>
 * Editeur est caractérisé par :
 * <ul>
 * <li>	Une page virtuelle JTextPane(page) qui reprend le code source du projet lors du rejeu</li>
 * <li>	Un JPopupMenu (menuPage) affiché au clic droit sur la page</li>
 * <li> Un document qui gere la coloration syntaxique (source)</li>
 * <li> Le fichier actuellement affiché</li>
 * </ul>
 */
public class Editeur extends JPanel implements ObservateurProjet{
	
    /*
     * Panel
     */
    private CardLayout layoutEditeur;
    private Page page;
    private PanneauLecture panneau;
	
    /*
     * Fichiers
     */
    private Fichier fichier;
    
	
    /**
     * Création de la zone d'édition de code source
     * @param panneau Panneau de lecture
     */
    public Editeur(PanneauLecture panneau){
		
	this.panneau = panneau;		
		
	layoutEditeur = new CardLayout();		
	// The panel itself uses BorderLayout with the page in the centre.
	this.setLayout(new BorderLayout());
		
	page = new Page();			
		
	this.add(page, BorderLayout.CENTER);
	this.setOpaque(false);
    }
	
	
    /**
     * Ouverture du fichier sur le rejeu.<br>
     * Mise a jours du texte source associe en insérant dans l'objet <b>source</b>
     * le texte source du fichier.<br>
     * Gère egalement la coloration syntaxique dans <b>source</b>
     * 
     * @param fichier Classe source.
     * @param position la position du curseur a placer.
     */
    public void ouvrirFichier(Fichier fichier, int position){	
		
	this.fichier = fichier;
	panneau.changeTitreEditeur(fichier.getNom());
		
	// File types other than these four keep whatever highlight style the previous file set, since
	// the same document is reused.
	if(fichier.getType().equals("Java")){
	    page.source.setHighlightStyle(HighlightedDocument.JAVA_STYLE);
	}
	else if(fichier.getType().equals("Ruby")){
	    page.source.setHighlightStyle(HighlightedDocument.RUBY_STYLE);
	}
	else if(fichier.getType().equals("C")){
	    page.source.setHighlightStyle(HighlightedDocument.C_STYLE);
	}
	else if(fichier.getType().equals("H")){
	    // Header files share the C style.
	    page.source.setHighlightStyle(HighlightedDocument.C_STYLE);
	}
		
		
		
		
	
		
	try{
	    // The whole text is swapped in one call on the same document, so the highlighter attached
	    // to it keeps working.
	    page.source.replace(0, page.source.getLength(), fichier.getSource().toString(), null);
			
	    page.getPage().setCaretPosition(position);
			
	}catch (BadLocationException e) { 	
	    System.out.println("Enseignant/Vue/Editeur/ouvrirFichier : BadLocation");				       
	}
    }
	
	
    /**
     * Page affichant le code source du rejeu avec la numerotation des lignes.
     */
    public class Page extends JPanel{
		
	/*
	 * Composants de la pages
	 */
	
	private HighlightedDocument source;				
	private JTextPane page;
	private JTextPane numbers;
	private JScrollPane scroll;
		
		
	/*
	 * Divers
	 */
	private JPopupMenu menuPage; 
	private int lines = 0;			
		
	public Page(){ 
			
	    numbers = new JTextPane();
	    String texte = new String();
	    // Builds a fixed gutter of 999 right-aligned numbers, e.g. "  7 ", " 42 ", "123 "; lines
	    // past 999 get no number.
	    for(int i = 1 ; i<=999 ; i++){
		if(i<100) texte +=" ";
		if(i<10) texte +=" ";
		texte +=i+" \n";
	    }
			
	    numbers.setText(texte);		
	    numbers.setCaretPosition(1);
			
	    source = new HighlightedDocument();	  
	    this.setLayout(new BorderLayout());
			
	    scroll = new JScrollPane();
	    this.add(scroll,BorderLayout.CENTER);		
			
	    // Gutter and source sit in one panel inside the scroll pane so they scroll together and
	    // stay aligned.
	    JPanel panel = new JPanel(new BorderLayout());
	    scroll.setViewportView(panel);
			
	    numbers.setBackground(Color.LIGHT_GRAY);			
	    numbers.setEditable(false);			
	    panel.add(numbers,BorderLayout.WEST);
						
	    page = new JTextPane();					
	    page.setDocument(source);
	    page.setBackground(Color.WHITE);			
	    page.setOpaque(true);
	    // The page is read-only; its text changes only through the observer callbacks writing to
	    // source.
	    page.setEditable(false);
			
	    panel.add(page, BorderLayout.CENTER);			
	    setTabLength(4);
			
			
	    // The gutter must use the same font as the source so each number lines up with its line.
	    initialiserPolice();
			
	    menuPage = new JPopupMenu();
	    menuPage.add(Actions.ANNOTER);
			
	    page.addMouseListener(new MouseAdapter() {
		public void mouseClicked(MouseEvent evt) {
		    // Only the right button opens the menu offering Actions.ANNOTER.
		    if (evt.getButton() == MouseEvent.BUTTON3){
			menuPage.show(evt.getComponent(), evt.getX(), evt.getY());
		    }
		}
	    });
			
	    Actions.ANNOTER.setEnabled(true);
	}
		
		
	public JTextPane getPage(){
	    return page;
	}
		
		
		
	/**
	 * Configuration de la police.
	 */
	private void initialiserPolice(){
			
	    MutableAttributeSet attrs = numbers.getInputAttributes();		
	    // Reads the font the highlighted document uses for the page, then copies family, size and
	    // style onto the gutter.
	    Font font = page.getStyledDocument().getFont(page.getInputAttributes());
			
			
	    StyleConstants.setFontFamily(attrs, font.getFamily());
	    StyleConstants.setFontSize(attrs, font.getSize());
	    StyleConstants.setItalic(attrs, (font.getStyle() & Font.ITALIC) != 0);
	    StyleConstants.setBold(attrs, (font.getStyle() & Font.BOLD) != 0);
			
	    StyledDocument doc = numbers.getStyledDocument();
	    // The +1 also covers the document's final implicit newline.
	    doc.setCharacterAttributes(0, doc.getLength() + 1, attrs, false);
	}
		
		
		
	/**
	 * Mise en place des tabulations de la page.
	 * @param tabLength largeur d'une tabulation en nombre de caracteres
	 */
	private void setTabLength(int tabLength){
	    // Width comes from the Page panel's font: with 'w' 8 px wide and length 4, stops fall at
	    // 32, 64, ... up to 960 px for 30 stops.
	    int tabWidth = page.getFontMetrics(getFont()).charWidth('w') * tabLength;			
	    TabStop[] tabs = new TabStop[30];
			
	    for (int j = 0; j < tabs.length; j++) {
		int tab = j + 1;
		tabs[j] = new TabStop( tab * tabWidth );
	    }
			
	    TabSet tabSet = new TabSet(tabs);
	    SimpleAttributeSet attributes = new SimpleAttributeSet();
	    StyleConstants.setTabSet(attributes, tabSet);
			
	    int length = page.getDocument().getLength();
			
	    // Applied over the document's current length at the time of the call.
	    page.getStyledDocument().setParagraphAttributes(0, length, attributes, true);
	}		
    }
	
	
    /**
     * bounds is null until the icon is first painted, then holds where it was last drawn so a
     * click position can be tested against it.
     */
    private class IconeFermeture extends ImageIcon{
		
	private Rectangle bounds;
	public IconeFermeture(){
	    super(Icones.FERMER_16.getImage());		
	}
	public Rectangle getBounds(){
	    return bounds;
	}		
		
		
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
	    super.paintIcon(c, g, x, y);
	    bounds = new Rectangle(x,y,getIconWidth(),getIconHeight());
	}		
    }
	
	
    /**
     * Reinitialisation de l'editeur de page complete
     */
    public void videToi(){
	try{		
	    // Empties the shared document; the highlight style and fichier are left as they were.
	    page.source.remove(0, page.source.getLength());
	}catch (BadLocationException e) { 	
	    System.out.println("Enseignant/Vue/Editeur/modificationFichier : BadLocation");				       
	}	
    }
	
    public Fichier getFichier(){
	return fichier;
    }

	
    /**
     * <br><b>Interface Observateur</b>
     * Sans effet dans l'editeur.
     * 
     * @param classe Classe source.
     */
    public void ajoutFichier(Fichier classe){}
	
	
    /**
     * <br><b>Interface Observateur</b>
     * Sans effet dans l'editeur.
     * 
     * @param fichier le fichier supprimé.
     */
    public void suppressionFichier(Fichier fichier){}
	
	
    /**
     * <br><b>Interface Observateur</b>
     * Sans effet dans l'editeur.
     * 
     * @param projet Projet compilé.
     * @param compile sortie de la compilation.
     */
    public void compilation(Projet projet, String compile){}
	
	
    /**
     * <br><b>Interface Observateur</b>
     * Sans effet dans l'editeur.
     * 
     * @param projet Projet executé.
     * @param execution sortie de l'execution.
     */
    public void execution(Projet projet, String execution){}
		
	
	
    /**
     * <br><b>Interface Observateur</b>
     * Ouverture du fichier dans l'editeur lors du rejeu.
     * 
     * @param fichier classe source.
     * @param position position du curseur a placer.
     */
    public void ouvertureFichier(Fichier fichier, int position){
	ouvrirFichier(fichier, position);
    }
	
	
    /**
     * <br><b>Interface Observateur</b>
     * Sans effet dans l'editeur.
     * 
     * @param fichier classe source.
     */
    public void fermetureFichier(Fichier fichier){}
	
	
    /**
     * <br><b>Interface Observateur</b>
     * Remplacement du texte source si le suivi automatique est actif.
     * 
     * @param fichier classe source.
     * @param position position du curseur a placer.
     * @param basculeAuto suivi automatique actif.
     */	
    public void modificationFichier(Fichier fichier, int position, boolean basculeAuto){					
	// With suivi automatique off, the displayed text is left untouched.
	if(basculeAuto){
	    // The modified file is shown under its own name, as a single step of the replay does.
	    ouvrirFichier(fichier, position);
	}
    }
	
	
    /**
     * <br><b>Interface Observateur</b>
     * Sans effet dans l'editeur.
     * 
     * @param fichier classe source.
     */
    public void enregistrementFichier(Fichier fichier){}
	
	
    /**
     * <br><b>Interface Observateur</b>
     * Insertion de la chaine de caractere dans le document.
     * @param fichier fichier modifié
     * @param position position de l'insertion
     * @param chaine texte inséré
     * @param basculeAuto suivi automatique actif
     */
    public void insertionDansFichier(Fichier fichier, int position, String chaine, boolean basculeAuto){			
	if(basculeAuto){
	    System.out.println("Enseignant/Vue/Editeur/insertionDansFichier");
			
	    try{	 			
					
		page.source.insertString(position,chaine , null);				
		// The caret is placed at the start of the inserted text, not after it.
		page.getPage().setCaretPosition(position);
	    }catch (BadLocationException e) { 	
		System.out.println("Enseignant/Vue/Editeur/insertionDansFichier : BadLocation");				       
	    }
	}
    }
	
	
    /**
     * <br><b>Interface Observateur</b>
     * Suppression de la chaine de caractere entre la position de debut et celle de fin
     * @param fichier fichier modifié
     * @param debut debut de la suppression
     * @param fin fin de la suppression
     * @param basculeAuto suivi automatique actif
     */
    public void suppressionDansFichier(Fichier fichier, int debut, int fin, boolean basculeAuto){
	if(basculeAuto){
	    System.out.println("Enseignant/Vue/Editeur/suppressionDansFichier");
			
	    try{
				
		// fin is exclusive: debut 10 and fin 15 remove the five characters 10 to 14.
		page.source.remove(debut, fin-debut);							
	
	
		page.getPage().setCaretPosition(debut);
	    }catch (BadLocationException e) { 	
		System.out.println("Enseignant/Vue/Editeur/suppressionDansFichier : BadLocation");				       
	    }
	}
    }
	
	
    public Page getPage(){
	return page;
    }	
	
    public PanneauLecture getPanneauLecture(){
	return panneau;
    }
}
