/*
 * Serializable user profile passed between activities as an intent extra. Every field is set once
 * in the constructor except bibliotheque, which setBibliotheque can change after a library link.
 * The getters return the stored values unchanged.
 */
package com.renvinia.bibliv;

import java.io.Serializable;

public class User implements Serializable {
    private final String id;
    private final String nom;
    private final String token;
    private final String image;
    private final String departement;
    private final String password;
    private final String mail;
    private final String date;
    private final String ami;
    /**
     * Number of books this user shares with the viewer, and the user's total number of books, both
     * filled in from the constructor.
     */
    private final int livresencommun;
    private final int nombrelivres;

    public String getBibliotheque() {
        return bibliotheque;
    }

    /**
     * The only setter; it lets a confirmed library link update the user in place.
     */
    public void setBibliotheque(String bibliotheque) {
        this.bibliotheque = bibliotheque;
    }

    private String bibliotheque;
    /**
     * A fixed serialVersionUID keeps the serialized form stable as long as the fields stay the
     * same.
     */
    private static final long serialVersionUID = 1L;

    public User(String id, String nom, String token, String image, String departement, String password, String mail, String date, String ami, int livresencommun, int nombrelivres, String bibliotheque) {
        this.id = id;
        this.nom = nom;
        this.token = token;
        this.image = image;
        this.departement = departement;
        this.password = password;
        this.mail = mail;
        this.date = date;
        this.ami = ami;
        this.livresencommun = livresencommun;
        this.nombrelivres = nombrelivres;
        this.bibliotheque = bibliotheque;
    }

    public int getLivresencommun() {
        return livresencommun;
    }

    public int getNombrelivres() {
        return nombrelivres;
    }

    public String getami() {
        return ami;
    }

    public String getid() {
        return id;
    }

    public String getnom() {
        return nom;
    }

    public String gettoken() {
        return token;
    }

    public String getimage() {
        return image;
    }

    public String getdepartement() {
        return departement;
    }

    public String getpassword() {
        return password;
    }

    public String getmail() {
        return mail;
    }

    public String getdate() {
        return date;
    }
}
