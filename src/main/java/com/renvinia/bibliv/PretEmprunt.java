/*
 * Immutable name, date and type strings for one loan or borrowing row; both list adapters read
 * only the name and the date.
 */
package com.renvinia.bibliv;

public class PretEmprunt{
    private final String nom;
    private final String date;
    private final String type;
    public PretEmprunt(String nom, String date, String type) {
        this.nom=nom;
        this.date=date;
        this.type=type;
    }
    public String getnom(){return nom;}
    public String getdate(){return date; }
    public String gettype(){return type; }
}
