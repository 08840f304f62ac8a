/*
 * Turns XML event elements read with JDOM into Indicateur objects and keeps them in two lists:
 * every indicator ever added, and the indicators of the current batch. Each element carries event
 * attributes (heure, temps, question, typeEvenement) that every one of its indicators copies, plus
 * specifique and transversal children whose indicateur entries each become one Indicateur.
 * ajouterIndicateurs feeds both lists, while initialiserIndicateursRecents feeds only the recent
 * one. The getters return the live lists themselves, not copies.
 */
package briderix.enseignant.modele;

import java.util.LinkedList;
import java.util.List;

import org.jdom.Element;

public class lecteurIndicateur_old {

	private Thread threadLecture;
	/**
	 * Holds every indicator added through ajouterIndicateurs across calls; it is also the lock
	 * held there while adding to both lists.
	 */
	private List<Indicateur> indicateurs = new LinkedList<Indicateur>();
	/**
	 * Holds the indicators added since the last compilation event, because ajouterIndicateurs
	 * empties it when one arrives.
	 */
	private List<Indicateur> indicateursRecents = new LinkedList<Indicateur>();
	private ObservationIndicateur observationIndicateur;

	public lecteurIndicateur_old(ObservationIndicateur observation) {

		this.observationIndicateur = observation;
	}

	public void ajouterIndicateurs(Element e) {

		String heure = e.getAttributeValue("heure");
		String temps = e.getAttributeValue("temps");
		String question = e.getAttributeValue("question");
		String typeEvenement = e.getAttributeValue("typeEvenement");
		String diagnostic = e.getAttributeValue("diagnostic");

		// A compilation result starts a new batch, so the recent list is emptied before this
		// element's indicators go in; any other diagnostic appends to the current batch. The
		// diagnostic attribute must be present, since equals is called on it.
		if (diagnostic.equals("compilation_ERREUR")
				|| diagnostic.equals("compilation_OK")) {
			indicateursRecents.clear();
		}

		Indicateur ind = null;
		// Both children must exist, because getChild is dereferenced directly; these sizes count
		// every child, not only those named indicateur.
		int tailleS = e.getChild("specifique").getChildren().size();
		int tailleT = e.getChild("transversal").getChildren().size();

		Element specifique = e.getChild("specifique");
		if (tailleS > 0) {
			List<Element> listeS = specifique.getChildren("indicateur");
			for (Element s : listeS) {
				// Specific indicators get the fixed type specifique and put their cause attribute
				// in the constructor's third slot, where transversal ones pass valeur; the last
				// two arguments are empty strings in both cases.
				ind = new Indicateur(s.getAttributeValue("nom"), "specifique",
						s.getAttributeValue("cause"),
						s.getAttributeValue("localisation"), heure, temps,
						question, typeEvenement, "", "");
				ind.getNom();
				ind.getValeur();
				ind.getType();
				ind.getLocalisation();
				ind.getHeure();
				ind.getQuestion();
				synchronized (indicateurs) {
					indicateurs.add(ind);
					indicateursRecents.add(ind);
				}
			}
		}

		Element transversal = e.getChild("transversal");
		if (tailleT > 0) {
			List<Element> listeT = transversal.getChildren("indicateur");
			for (Element t : listeT) {
				// Transversal indicators take their type and third argument from the element's own
				// type and valeur attributes.
				ind = new Indicateur(t.getAttributeValue("nom"), t
						.getAttributeValue("type"), t
						.getAttributeValue("valeur"), t
						.getAttributeValue("localisation"), heure, temps,
						question, typeEvenement, "", "");
				synchronized (indicateurs) {
					indicateurs.add(ind);
					indicateursRecents.add(ind);
				}
			}
		}
	}

	/**
	 * Adds this element's indicators to indicateursRecents only, leaving the full history
	 * unchanged; it neither clears the recent list first nor takes the lock used in
	 * ajouterIndicateurs.
	 */
	public void initialiserIndicateursRecents(Element e) {
		String heure = e.getAttributeValue("heure");
		String temps = e.getAttributeValue("temps");
		String question = e.getAttributeValue("question");
		String typeEvenement = e.getAttributeValue("typeEvenement");

		Indicateur ind = null;

		Element specifique = e.getChild("specifique");
		if (specifique.getChildren("indicateur").size() > 0) {
			List<Element> listeS = specifique.getChildren("indicateur");
			for (Element s : listeS) {
				ind = new Indicateur(s.getAttributeValue("nom"), "specifique",
						s.getAttributeValue("cause"),
						s.getAttributeValue("localisation"), heure, temps,
						question, typeEvenement, "", "");
				indicateursRecents.add(ind);
			}
		}
		Element transversal = e.getChild("transversal");
		if (transversal.getChildren("indicateur").size() > 0) {
			List<Element> listeT = transversal.getChildren("indicateur");
			for (Element t : listeT) {
				ind = new Indicateur(t.getAttributeValue("nom"), t
						.getAttributeValue("type"), t
						.getAttributeValue("valeur"), t
						.getAttributeValue("localisation"), heure, temps,
						question, typeEvenement, "", "");
				indicateursRecents.add(ind);
			}
		}
	}

	/*******************************************************************************************
	 * Les accesseurs
	 *******************************************************************************************/
	public void setIndicateurs(List<Indicateur> _indicateurs) {

		this.indicateurs = _indicateurs;
	}

	public List<Indicateur> getIndicateurs() {

		return this.indicateurs;
	}

	public List<Indicateur> getIndicateursRecents() {

		return this.indicateursRecents;
	}
}
