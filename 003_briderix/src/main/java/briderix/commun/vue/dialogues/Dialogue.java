package briderix.commun.vue.dialogues;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The base of the dialogs: a modal window with an icon, a content panel and a row of buttons.
 * afficher() shows it and returns resultat once it is hidden (2 means validated).
 */
public class Dialogue {

    protected JDialog dialogue;
    protected int resultat = 0;

    private JPanel boutons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    public Dialogue(JFrame fenetre, String titre, Icon icone) {
        dialogue = new JDialog(fenetre, titre, true);
        dialogue.getContentPane().setLayout(new BorderLayout());
        if (icone != null) {
            JLabel label = new JLabel(icone);
            label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            dialogue.getContentPane().add(label, BorderLayout.WEST);
        }
        dialogue.getContentPane().add(boutons, BorderLayout.SOUTH);
    }

    public Dialogue(JFrame fenetre, String titre) {
        this(fenetre, titre, null);
    }

    public void setPanel(JPanel panel) {
        dialogue.getContentPane().add(panel, BorderLayout.CENTER);
    }

    public void ajouterBouton(JButton bouton) {
        boutons.add(bouton);
    }

    public int afficher() {
        dialogue.pack();
        dialogue.setLocationRelativeTo(dialogue.getOwner());
        dialogue.setVisible(true);
        return resultat;
    }
}
