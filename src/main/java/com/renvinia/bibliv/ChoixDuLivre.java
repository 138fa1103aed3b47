/*
 * Shows one book passed in the launching Intent and lets the user review it, add it to or remove
 * it from a library, and browse other readers' reviews. onCreate fills the title, description and
 * cover (Picasso, falling back to a default image), then sends three GET requests on the shared
 * Volley queue: the user's saved review fills the edit text, the library state sets the library
 * button label, and Avis_Autres_User fills the review list. The two buttons send POST forms built
 * from the same livre and user objects, so both Intent extras must be present. A static instance
 * reference, set in onCreate and cleared in onDestroy, lets fermerSiOuverte close the screen from
 * elsewhere.
 */
package com.renvinia.bibliv;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;
import com.renvinia.bibliv.databinding.ActivityChoixDuLivreBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoixDuLivre extends DrawerBaseActivity {
    /**
     * Query string shared by onCreate and Avis_Autres_User; both assign the same livre_id/user_id
     * pair, so overwriting it changes nothing.
     */
    public String requete = "";
    public String requete2 = "";
    /**
     * Last message and button label read from the library POST response; they stay empty until a
     * response parses.
     */
    public String message2 = "";
    public String messagebouton = "";
    /**
     * Set only by the library-state response: "ajouter" when the label is exactly the add text,
     * otherwise "supprimer"; empty before that response arrives.
     */
    public String presentbiblio = "";
    /**
     * Both come from Intent extras in onCreate and are read by every request URL and form,
     * including at send time inside getParams.
     */
    private User user;
    private Livre livre;
    public EditText CLAvis;
    public TextView CLtitre;
    public TextView CLdescription;
    public ImageView CLimage;
    public Button CLBTNAvis;
    public Button CLBTBiblio;
    public ListView LSTAvis;
    private ProgressBar progressBar;
    /**
     * Points at the live screen between onCreate and onDestroy, and is null otherwise;
     * fermerSiOuverte relies on this.
     */
    private static ChoixDuLivre instance;
    ActivityChoixDuLivreBinding activityChoixDuLivreBinding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityChoixDuLivreBinding = ActivityChoixDuLivreBinding.inflate(getLayoutInflater());
        setContentView(activityChoixDuLivreBinding.getRoot());
        instance = this;
        // Must run after setContentView, because DrawerBaseActivity installs the toolbar as action
        // bar there; before that allocateActivityTitle finds no action bar and sets nothing.
        allocateActivityTitle("Recherche d'un livre");

        CLtitre =findViewById(R.id.CLtitre);
        CLdescription=findViewById(R.id.CLdescription);
        CLimage =findViewById(R.id.CLimage);
        CLAvis =findViewById(R.id.editTextAvis);
        CLBTNAvis =findViewById(R.id.BTNAvis);
        LSTAvis = findViewById(R.id.LSTAvis);
        CLBTBiblio=findViewById(R.id.BTNBiblio);

        // initializing our variables.
        progressBar = findViewById(R.id.idLoadingPB);

        // Only the Avis_Autres_User response or error hides this bar again; the other two startup
        // requests leave it alone.
        progressBar.setVisibility(View.VISIBLE);
        // getting data from bundle on below line.

        livre = (Livre) getIntent().getSerializableExtra("livre");
        // A missing extra yields null, and the dereferences just below then throw, so the caller
        // must supply both "livre" and "user".
        user = (User) getIntent().getSerializableExtra("user");

        CLtitre.setText(livre.gettitle());
        // Joins the description, author, publisher and date with CRLF, e.g. "Un roman\r\nA.
        // Auteur\r\n Publié par X\r\n Publié le 2001".
        CLdescription.setText(livre.getdescription()+"\r\n" +livre.getauteur() +"\r\n Publié par "+livre.getpublisher() +"\r\n Publié le "+livre.getpublishedDate() );
        // Lets the TextView scroll text that is longer than its height.
        CLdescription.setMovementMethod(new ScrollingMovementMethod());
        // Uri : une image vide échoue vers l'image par défaut au lieu de lever une exception
        Picasso.get()
                .load(Uri.parse(livre.getsmallThumbnail()))
                .into(CLimage, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        // Image loaded successfully, do nothing
                    }

                    // Replaces a failed cover load with the bundled default drawable, so the view
                    // is never left without an image.
                    @Override
                    public void onError(Exception e) {
                        // An error occurred, load the default image
                        Picasso.get()
                                .load(R.drawable.default_thumbnail)
                                .into(CLimage);
                    }
                });

        // Identifiers are concatenated as they are, e.g. livre id "abc" and user id "7" give
        // "livre_id=abc&user_id=7".
        requete = "livre_id=" + livre.getid() + "&user_id=" + user.getid();
        String url = "https://www.club-lecture.example/APIBOOK/ChoixDuLivreLireAvis.php?"+requete;
        StringRequest stringRequest2 = new StringRequest(Request.Method.GET, url,
                response -> {
                    // Traiter la réponse du script PHP
                    try {
                        // The response must be a JSON object with a "message" string; a parse
                        // failure only logs, so the edit text keeps whatever it held.
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("message");
                        // Afficher l'avis déjà saisi par l'utilisateur
                        CLAvis.setText(status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    // Gérer les erreurs de requête ici
                    error.printStackTrace();
                });

        // Ajouter la requête à la file d'attente
        queue().add(stringRequest2);

        // Same pair as requete, sent to the library-state endpoint.
        requete2 = "livre_id=" + livre.getid() + "&user_id=" + user.getid();
        String url2 = "https://www.club-lecture.example/APIBOOK/PresentBibliotheque.php?"+requete2;
        StringRequest stringRequest3 = new StringRequest(Request.Method.GET, url2,
                response -> {
                    // Traiter la réponse du script PHP
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("message");
                        // Mettre à jour le bouton selon la présence du livre dans la bibliothèque
                        CLBTBiblio.setText(status);
                        // Exact string match; any other label, whatever it reads, marks the book
                        // as present.
                        if (status.equals("Ajouter à la bibliothèque")) {presentbiblio = "ajouter";}
                        else {presentbiblio = "supprimer";}
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    // Gérer les erreurs de requête ici
                    error.printStackTrace();
                });

        // Ajouter la requête à la file d'attente
        queue().add(stringRequest3);

        // Listeners are attached after the requests are queued; Volley delivers responses later on
        // the main thread, so the button labels may change after the user has already seen the
        // initial layout.
        CLBTBiblio.setOnClickListener(BTNBiblioListener);
        CLBTNAvis.setOnClickListener(BTNAvisListener);
        // Third startup request; it is the one that hides the progress bar.
        Avis_Autres_User();
    }

    @Override
    protected void onDestroy() {
        // The base class stops this screen's request queue here.
        super.onDestroy();
        // Clearing the static reference keeps fermerSiOuverte from finishing a destroyed screen
        // and keeps the class from holding it.
        instance = null;
    }



    /**
     * Sends the book and user fields as a POST form; the reply must carry both "message" and
     * "messagebouton". Any parse failure or network error shows the same fixed toast and leaves
     * the button label unchanged.
     */
    private final View.OnClickListener BTNBiblioListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = "https://www.club-lecture.example/APIBOOK/ajoutbiblio.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    response -> {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "Bibliothèque non modifiée", Toast.LENGTH_SHORT).show();
                            // Returning here skips the label update below, since there is no
                            // object to read.
                            return;
                        }
                        // Traiter la réponse du script PHP
                        try {
                            message2 = jsonObject.getString("message");
                            messagebouton = jsonObject.getString("messagebouton");
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "Bibliothèque non modifiée", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The button label comes from the server, so after a change it reflects
                        // the new state for the next tap.
                        CLBTBiblio.setText(messagebouton);
                        Toast.makeText(getApplicationContext(),message2 , Toast.LENGTH_SHORT).show();
                    },
                    error -> {
                        Toast.makeText(getApplicationContext(), "Bibliothèque non modifiée", Toast.LENGTH_SHORT).show();
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("livre_id", livre.getid());
                    params.put("user_id", user.getid());
                    // The library identifier comes from the user object, not from the book.
                    params.put("biblio_id", user.getBibliotheque());
                    params.put("token", user.gettoken());
                    params.put("livre_title", livre.gettitle());
                    params.put("livre_auteur", livre.getauteur());
                    params.put("livre_publisher", livre.getpublisher());
                    params.put("livre_publisheddate", livre.getpublishedDate() );
                    params.put("livre_description", livre.getdescription() );
                    params.put("livre_image", livre.getsmallThumbnail() );

                    return params;
                }
            };

            // Ajouter la requête à la file d'attente
            queue().add(stringRequest);
        }
    };

    /**
     * Saves the edit text as the user's review with the book fields and user credentials as a POST
     * form, showing the progress bar until the reply or error arrives.
     */
    private final View.OnClickListener BTNAvisListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            progressBar.setVisibility(View.VISIBLE);
            // The text is captured at tap time and held by getParams, so edits made while the
            // request is pending are not sent.
            String editTextContent =
                    CLAvis.getText().toString();

            String url = "https://www.club-lecture.example/APIBOOK/ChoixDuLivreMajAvis.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    response -> {
                        // Traiter la réponse du script PHP
                        progressBar.setVisibility(View.GONE);
                        // The bar was hidden just before parsing, so every early return below
                        // still leaves it hidden.
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "Avis non enregistré", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String message = null;
                        try {
                            message = jsonObject.getString("message");
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "Avis non enregistré", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    },
                    error -> {
                        // The error path hides the bar as well, so it never stays visible after a
                        // failed save.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Avis non enregistré", Toast.LENGTH_SHORT).show();
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("content", editTextContent);
                    params.put("livre_id", livre.getid());
                    params.put("livre_title", livre.gettitle());
                    params.put("livre_auteur", livre.getauteur());
                    params.put("livre_publisher", livre.getpublisher());
                    params.put("livre_publisheddate", livre.getpublishedDate() );
                    params.put("livre_description", livre.getdescription() );
                    params.put("livre_image", livre.getsmallThumbnail() );
                    params.put("user_id", user.getid());
                    params.put("token", user.gettoken());
                    return params;
                }
            };

            // Ajouter la requête à la file d'attente
            queue().add(stringRequest);
        }
    };

    /**
     * Loads other readers' reviews of this book as a JSON array, fills the list, and makes each
     * row open a reader's profile on HomeActivity.
     */
    public void Avis_Autres_User(){

        requete = "livre_id="+livre.getid()+"&user_id="+user.getid();
        String url = "https://www.club-lecture.example/APIBOOK/ChoixDuLivreLireAvisClub.php?"+requete;
        // Local list, fresh on each call, so repeated calls do not mix rows.
        ArrayList<String[]> dataList = new ArrayList<>();

        // Créer une requête pour obtenir la réponse JSON
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {

                    // Hidden first, so a JSON error below still clears the bar.
                    progressBar.setVisibility(View.GONE);
                    try {
                        // Remplissez l'ArrayList avec les données de la réponse JSON
                        for (int i = 0; i < response.length(); i++) {
                            // Slot order: ID, NOM, IMAGE, DEPARTEMENT, DATE, COMMENTAIRE, AMI,
                            // BIBLIOTHEQUE; the click handler reads slots 0, 1, 2, 3, 6 and 7 by
                            // these positions.
                            String[] item = new String[8];
                            // La réponse JSON est un tableau d'objets JSON
                            JSONObject JOUser = response.getJSONObject(i);

                            item[0] = JOUser.getString("ID");
                            item[1] = JOUser.getString("NOM");
                            item[2] = JOUser.getString("IMAGE");
                            item[3] = JOUser.getString("DEPARTEMENT");
                            item[4] = JOUser.getString("DATE");
                            item[5] = JOUser.getString("COMMENTAIRE");
                            item[6] = JOUser.getString("AMI");
                            item[7] = JOUser.getString("BIBLIOTHEQUE");
                            // Ajouter l'avis à la liste
                            dataList.add(item);
                            // Always true after an add, so the adapter and click listener are
                            // rebuilt for every row; each wraps the same dataList, so the last one
                            // shows all rows. An empty array leaves the list with no adapter, and
                            // a JSON error mid-array keeps the rows added so far.
                            if (!dataList.isEmpty() ){

                                // Inside a lambda, this is the ChoixDuLivre activity itself.
                                AvisAdapter adapter = new AvisAdapter(this,dataList);
                                LSTAvis.setAdapter(adapter);

                                LSTAvis.setOnItemClickListener((parent, view, position, id) -> {
                                    // Obtenir l'élément cliqué
                                    String[] avis = adapter.getItem(position);


                                    if (avis != null) {
                                        String lecteuruserId = avis[0];
                                        String lecteurnom = avis[1];
                                        String lecteurimage = avis[2];
                                        String lecteurdept = avis[3];
                                        String lecteurbiblio = avis[7];

                                        // Créer un objet User
                                        User lecteur = new User(lecteuruserId, lecteurnom," ",lecteurimage,lecteurdept," "," "," ",avis[6],0,0,lecteurbiblio);

                                        // Démarrer une nouvelle activité pour afficher le profil du lecteur
                                        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                                        // HomeActivity receives both the current user and the
                                        // reader whose review was tapped.
                                        intent.putExtra("user", user);
                                        intent.putExtra("lecteur", lecteur);
                                        startActivity(intent);
                                    }
                                });

                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    // Sans les avis des autres lecteurs, la liste reste vide
                    progressBar.setVisibility(View.GONE);
                });

        // Ajouter la requête à la file d'attente
        queue().add(request);


    }

    // Méthode statique pour fermer l'activité si elle est ouverte
    public static void fermerSiOuverte() {
        // Finishes the screen only while an instance is alive; when none is open the call does
        // nothing.
        if (instance != null) {
            instance.finish();
        }
    }

}
