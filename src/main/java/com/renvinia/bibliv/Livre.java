/*
 * Serializable book record filled from the profile list response and passed to the next screen as
 * an Intent extra; the constructor sets every field and the getters read them back.
 */
package com.renvinia.bibliv;

import java.io.Serializable;

public class Livre implements Serializable {
    /**
     * Kept fixed so a serialized Livre can still be read back while the class keeps a compatible
     * layout.
     */
    private static final long serialVersionUID = 1L;
    private final String kind;
    private final String id;
    private final String etag;
    private final String selfLink;
    private final String title;
    private final String publisher;
    private final String publishedDate;
    private final String description;
    private String smallThumbnail="";
    private final String auteur;

    /**
     * The arguments are positional and all Strings, so a swapped pair still compiles; title
     * precedes publisher, and auteur comes last, after smallThumbnail.
     */
    public Livre(String kind, String id, String etag, String selfLink, String title, String publisher, String publishedDate, String description, String smallThumbnail, String auteur) {
        this.kind = kind;
        this.id = id;
        this.etag = etag;
        this.selfLink = selfLink;
        this.title = title;
        this.publisher = publisher;
        this.publishedDate = publishedDate;
        this.description = description;
        this.smallThumbnail = smallThumbnail;
        this.auteur=auteur;
    }
    public String getkind(){return kind;}
    public String getid(){return id; }
    public String getetag(){return etag; }
    public String getselfLink(){return selfLink; }
    public String gettitle(){return title;}
    public String getpublisher(){return publisher; }
    public String getpublishedDate(){return publishedDate; }
    public String getdescription(){return description;}
    public String getsmallThumbnail(){
        smallThumbnail=smallThumbnail.replace("https://","http://");
        return smallThumbnail;
    }
    public String getauteur(){return auteur;}

}
