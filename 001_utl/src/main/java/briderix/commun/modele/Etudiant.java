package briderix.commun.modele;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Etudiant implements Serializable, Comparable<Etudiant>
{
    private String username;
    private String nom;
    private String prenom;
    private String password;
    private List<Groupe> groupes;
    private List<Session> sessions;
    
    public Etudiant( String username, String nomEtu, String prenomEtu, String passEtu )
    {
        this.username = username;
        this.nom = nomEtu;
        this.prenom = prenomEtu;
        this.password = passEtu;
        this.groupes = new ArrayList<Groupe>( );
        this.sessions = new ArrayList<Session>( );
    }
    
    public String getNom( )
    {
        return nom;
    }
    
    public String getPrenom( )
    {
        return prenom;
    }
    
    public String getPassword( )
    {
        return password;
    }
    
    public String getUsername( )
    {
        return username;
    }
    
    public List<Groupe> getGroupes( )
    {
        return groupes;
    }
    
    public List<Session> getSessions( )
    {
        return sessions;
    }
    
    public String toString( )
    {
        String retour = "ETUDIANT : " + this.prenom + " " + this.nom + "\n";
        retour += "\tMot de passe : " + this.password + "\n";
        retour += "\tAppartient au(x) Groupe(s) : ";
        for( Groupe groupe : this.getGroupes( ) )
        {
            retour += groupe.getNom( ) + ", ";
        }
        retour += "\n\tParticipe au(x) Session(s) : ";
        for( Session session : this.getSessions( ) )
        {
            retour += session.getNom( ) + ", ";
        }
        return retour;
    }
    
    public int compareTo( Etudiant o )
    {
        return ( this.getPrenom( ) + " " + this.getNom( ) ).compareTo( o.getPrenom( ) + " " + o.getNom( ) );
    }
}
