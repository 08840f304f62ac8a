/*
 * Shows the connected clients in a Swing list and keeps two disconnect actions in step with it.
 * Clients enter through ajouter and leave through supprimer, and both change the DefaultListModel
 * behind the list. A single shared renderer draws each entry as user, session and client kind.
 * Selection changes and additions enable both DECONNECTER_CLIENT and DECONNECTER_TOUT_ETUDIANT,
 * while removal disables DECONNECTER_CLIENT only once the model is empty.
 */
package briderix.serveur.vue;

import briderix.commun.vue.Icones;
import briderix.serveur.modele.enseignant.EnsClientData;
import briderix.serveur.modele.etudiant.EtuClientData;
import briderix.serveur.modele.hophui.HophuiClientData;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.quickserver.net.server.ClientData;

/**
 * Liste des clients connectes
 * 
 */
public class Liste extends JList
{
	
	/**
	 * Constructeur
	 */
	public Liste()
	{
		// The model is created here as a DefaultListModel because ajouter and supprimer cast
		// getModel() back to that type.
		super(new DefaultListModel());
		
		setCellRenderer(new ListeCellRenderer());
		// Fires on every selection change, deselection included, and each time it enables both
		// actions.
		addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					Actions.DECONNECTER_CLIENT.setEnabled(true);
					Actions.DECONNECTER_TOUT_ETUDIANT.setEnabled(true);
				}
			});
	}

	/**
	 * Ajoute un client dans la liste
	 */
	public synchronized void ajouter(ClientData client)
	{
		System.out.println("Liste::Ajouter "+client);
		((DefaultListModel)getModel()).addElement(client);
		Actions.DECONNECTER_CLIENT.setEnabled(true);
		Actions.DECONNECTER_TOUT_ETUDIANT.setEnabled(true);
	}

	/**
	 * Supprime un client de la liste
	 */
	public synchronized void supprimer(ClientData client)
	{
		System.out.println("Liste::Supprimer "+client);
		((DefaultListModel)getModel()).removeElement(client);
		// DECONNECTER_CLIENT stays enabled while at least one client remains. removeElement drops
		// the first equal entry and does nothing if the client is absent.
		if(((DefaultListModel)getModel()).size() == 0)
			Actions.DECONNECTER_CLIENT.setEnabled(false);
		Actions.DECONNECTER_TOUT_ETUDIANT.setEnabled(true);
	}
	
	
	/**
	 * Classe interne
	 */
	public class ListeCellRenderer extends JPanel implements ListCellRenderer
	{
		private JLabel labelType;
		private JLabel labelUtilisateur;
		private JLabel labelSession;
		
		/**
		 * One panel instance draws every cell, since getListCellRendererComponent returns this.
		 * Each call must therefore reset all three labels, or values from the previous cell would
		 * carry over.
		 */
		public ListeCellRenderer()
		{
			setLayout(new GridLayout(1, 0));
			
			labelUtilisateur = new JLabel();
			labelUtilisateur.setIcon(Icones.UTILISATEUR_16);
			add(labelUtilisateur);
			
			labelSession = new JLabel();
			labelSession.setIcon(Icones.SESSION_16);
			add(labelSession);
			
			labelType = new JLabel();
			add(labelType);
		}
		
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
		 	// Only the user label reflects selection: red when selected, black otherwise.
		 	if(isSelected)
				labelUtilisateur.setForeground(Color.RED);
			else
				labelUtilisateur.setForeground(Color.BLACK);
			
			if(value instanceof EtuClientData)
			{
				EtuClientData client = (EtuClientData)value;
				labelType.setText("Etudiant");
				labelUtilisateur.setText(client.getUtilisateur());
				labelSession.setText(client.getNomSession());
				labelSession.setVisible(true);
			}
			else if(value instanceof HophuiClientData)
			{
				HophuiClientData client = (HophuiClientData)value;
				labelType.setText("HopHui");
				labelUtilisateur.setText(client.getNom());
				labelSession.setText(client.getSession());
				labelSession.setVisible(true);
			}
			else
			{
				// Any value that is neither EtuClientData nor HophuiClientData is cast to
				// EnsClientData, so the list is expected to hold only these three kinds.
				EnsClientData client = (EnsClientData)value;
				labelType.setText("Enseignant");
				labelUtilisateur.setText(client.getUtilisateur());
				labelSession.setText(client.getSession());
				labelSession.setVisible(true);
			}
			
			return this;
		}
	}
}
