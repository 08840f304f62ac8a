package briderix.enseignant.modele;

import java.util.HashMap;
import java.util.Map;

/**
 * Display names of the indicators computed by UTL, by indicator type. A type with no entry is shown
 * as it is. The names are the keys of the indicator tables, so none contains another.
 */
public abstract class TableCorrespondance {

	private static final Map<String, String> NOMS = new HashMap<String, String>();

	static {
		NOMS.put("PEDALO-I-ClassPointHasFielWith1Getter", "Classe Point : attribut avec un accesseur");
		NOMS.put("PEDALO-I-ClassPointFields", "Classe Point : champs et constructeur");
		NOMS.put("PEDALO-I-ClassPointEquals", "Classe Point : methode equals");
		NOMS.put("PEDALO-I-CompilationErrors", "Compilations avec erreurs");
	}

	public static String changerNomIndicateur(String type) {
		String nom = NOMS.get(type);
		return nom == null ? type : nom;
	}
}
