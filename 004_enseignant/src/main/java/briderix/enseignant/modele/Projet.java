/*
 * Represents one named, typed project: its list of Fichier objects and a set of ObservateurProjet
 * listeners. Each action on a file or on the project, such as insertion, deletion, saving,
 * opening, closing, compiling or running, is relayed to every observer. The relay happens while
 * the observer set's lock is held, so registering or removing an observer waits until the loop
 * finishes and cannot change the set during iteration. Only ajouterFichier and supprimerFichier
 * change the file list; the other actions just notify.
 */
package briderix.enseignant.modele;

import briderix.enseignant.modele.observateurs.ObservateurProjet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Projet{
	
	/**
	 * Every access to this set is synchronized on the set itself. Without that, adding an observer
	 * during a notification loop would throw ConcurrentModificationException.
	 */
	private Set<ObservateurProjet> observateurs;
	private String nom;
	private String type;
	private List<Fichier> fichiers=new ArrayList<Fichier>();
	
	public Projet(String nom, String type){
		this.nom=nom;
		this.type=type;
		observateurs=new HashSet<ObservateurProjet>();
	}
	
	public void ajouterObservateur(ObservateurProjet observateur){
		synchronized(observateurs){
			observateurs.add(observateur);
		}
	}
	
	public void supprimerObservateur(ObservateurProjet observateur){
		synchronized(observateurs){
			observateurs.remove(observateur);
		}
	}
	
	public String getNom() {
		return nom;
	}
	
	public void ajouterFichier(Fichier fichier){
		// The file is added to the list before observers are notified, but the list itself is not
		// locked, and the same file can be added twice.
		fichiers.add(fichier);
		synchronized(observateurs){
			for(ObservateurProjet o:observateurs){
				o.ajoutFichier(fichier);
			}
		}
	}
	
	public void enregistrerFichier(Fichier fichier){
		synchronized(observateurs){
			for(ObservateurProjet o:observateurs){
				o.enregistrementFichier(fichier);
			}
		}
	}
	
	public void modifierFichier(Fichier fichier, int position, boolean basculeAuto){
		synchronized(observateurs){
			for(ObservateurProjet o:observateurs){
				o.modificationFichier(fichier, position, basculeAuto);
			}
		}
	}
	
	public void compiler(String sortie){
		synchronized(observateurs){
			for(ObservateurProjet o:observateurs){
				o.compilation(this, sortie);
			}
		}
	}
	
	public void executer(String sortie){
		synchronized(observateurs){
			for(ObservateurProjet o:observateurs){
				o.execution(this, sortie);
			}
		}
	}
	
	public void supprimerFichier(Fichier fichier){
		// Only the first equal entry is removed. Observers are notified even if the file was
		// absent.
		fichiers.remove(fichier);
		synchronized(observateurs){
			for(ObservateurProjet o:observateurs){
				o.suppressionFichier(fichier);
			}
		}
	}
	
	
	public List<Fichier> getFichiers(){
		return this.fichiers;
	}

	/**
	 * Returns the first file whose name matches exactly, or null. fichierExiste relies on that
	 * null.
	 */
	public Fichier getFichier(String nom){
		for(Fichier f:fichiers){
			if(f.getNom().compareTo(nom)==0){
				return f;
			}
		}
		return null;
	}
	
	/**
	 * This method, unlike the others, also locks this, so two openings on the same project run one
	 * after the other.
	 */
	public synchronized void ouvrirFichier(Fichier fichier, int position){
		synchronized(observateurs){
			for(ObservateurProjet o:observateurs){
				o.ouvertureFichier(fichier, position);
			}
		}
	}

	public void fermerFichier(Fichier fichier){
		synchronized(observateurs){
			for(ObservateurProjet o:observateurs){
				o.fermetureFichier(fichier);
			}
		}
	}
	
	public String getType() {
		return type;
	}

	public boolean fichierExiste(String nom){
		if(getFichier(nom)==null)
			return false;
		return true;
	}

	/**
	 * A file counts as present if any stored file has the same name, even when it is a different
	 * object.
	 */
	public boolean fichierExiste(Fichier f){
		return fichierExiste(f.getNom());
	}

	public void insertionDansFichier(Fichier fichier, int position, String texte, boolean basculeAuto){
		synchronized(observateurs){
			for(ObservateurProjet o:observateurs){
				o.insertionDansFichier(fichier, position, texte, basculeAuto);
			}
		}
	}
	
	/**
	 * debut and fin are passed to observers unchanged; this class does not check their order or
	 * range.
	 */
	public void suppressionDansFichier(Fichier fichier, int debut, int fin, boolean basculeAuto){
		synchronized(observateurs){
			for(ObservateurProjet o:observateurs){
				o.suppressionDansFichier(fichier, debut, fin, basculeAuto);
			}
		}
	}
	
}
