package briderix.commun.modele;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Groupe implements Serializable
{
    private List<Etudiant> etudiants; // les membres du groupe
    private String nom; // le nom du groupe
    
    public Groupe( String nom )
    {
        this.nom = nom;
        this.etudiants = new ArrayList<Etudiant>( );
    }
    
    public List<Etudiant> getEtudiants( )
    {
        return this.etudiants;
    }
    
    public String getNom( )
    {
        return this.nom;
    }
    
    public void ajouterEtudiant( Etudiant etudiant )
    {
        this.etudiants.add( etudiant );
        etudiant.getGroupes( ).add( this );
    }
    
    public String toString( )
    {
        String retour = "GROUPE : " + this.nom + " " + "\n";
        retour += "\tLes Membres de ce groupe sont : ";
        for( Etudiant etu : this.getEtudiants( ) )
        {
            retour += etu.getPrenom( ) + " " + etu.getNom( ) + ", ";
        }
        return retour;
    }
}
