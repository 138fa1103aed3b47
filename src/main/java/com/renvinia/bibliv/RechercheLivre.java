/*
 * Searches Google Books for the typed or scanned text and shows the results in a list that loads
 * 20 more books each time the user scrolls to its end. The search button, the scroll listener and
 * chargerLivres share requete, startIndex, listeLivre and isLoading: a new search resets them, and
 * each page that comes back adds to the list and moves the offset forward. On start it also asks
 * the app server whether another user has asked to link their library to this one. If so, it shows
 * a button whose confirmation posts the link and stores the new library id.
 */
package com.renvinia.bibliv;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.renvinia.bibliv.databinding.ActivityRechercheLivreBinding;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechercheLivre extends DrawerBaseActivity {
    ActivityRechercheLivreBinding activityRechercheLivreBinding;
    private RecyclerView mRecyclerView;
    private ImageButton ibRecherche;
    private ImageButton ibScan;
    private ProgressBar progressBar;
    private Button btnLiaisonBiblio;
    private EditText textderecherche;
    /**
     * Search text used for every page request; each accepted search replaces it, and later pages
     * reuse it.
     */
    public String requete = "Asterix";
    /**
     * True from the start of chargerLivres until its response or network error is handled, so
     * scrolling does not queue the same page twice.
     */
    private boolean isLoading = false;
    /**
     * Offset sent to Google Books. It is reset to 0 for each new search and moves forward by
     * maxResults after each parsed page, giving 0, 20, 40 and so on.
     */
    private int startIndex = 0;
    private int lastItemPosition = 0;
    private final int maxResults = 20; // Nombre d'éléments à charger à chaque fois
    /**
     * First visible row, kept up to date by the scroll listener. After a page loads the list is
     * rebuilt, then scrolled back here so it does not jump to the top.
     */
    private int currentScrollPosition = 0;
    /**
     * All books from every page of the current search, replaced by an empty list in Recherche.
     */
    private ArrayList<Livre> listeLivre;
    /**
     * User who asked for the link, built from the server's reply and read when the link is
     * confirmed.
     */
    private User userbiblio;


    @SuppressLint({"ClickableViewAccessibility", "MissingInflatedId"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRechercheLivreBinding = ActivityRechercheLivreBinding.inflate(getLayoutInflater());
        setContentView(activityRechercheLivreBinding.getRoot());
        allocateActivityTitle("Recherche d'un livre");
        //boutons de recherche, de scan de livre et de liaison de bibliothèque
        ibRecherche = findViewById(R.id.IBRecherche);
        ibScan = findViewById(R.id.IBScan);
        btnLiaisonBiblio = findViewById(R.id.BTNDemandeliaisonbiblio);
        //zone saisi pour recherche d'un livre
        textderecherche = findViewById(R.id.textederecherche);
        progressBar = findViewById(R.id.idLoadingPB);
        ibRecherche.setOnClickListener(IBRechercheListener);

        mRecyclerView = findViewById(R.id.RVlistelivre);
        // Stays hidden unless the server reports a pending link request.
        btnLiaisonBiblio.setVisibility(View.INVISIBLE);

        // The keyboard's Done action goes through the search button, so the same length check
        // applies.
        textderecherche.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Lancer la recherche depuis le clavier
                ibRecherche.performClick();
                return true;
            }
            return false;
        });

        // Lancement du scanner de code-barres
        ibScan.setOnClickListener(v -> {
            // The scan result comes back through onActivityResult.
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.setOrientationLocked(false);
            integrator.initiateScan();
        });


        // Récupérer l'utilisateur transmis par l'intent
        User user = (User) getIntent().getSerializableExtra("user");


        String bibliourl = "https://www.bibliotheque-app.example/APIBOOK/verifdemandeliaisonbiblio.php?id_user="+user.getid();

        // A reply with ID, NOM, DEPARTEMENT and BIBLIOTHEQUE shows the button and builds
        // userbiblio, leaving the other fields empty or zero; if any key is missing, getString
        // throws and the button stays hidden.
        JsonObjectRequest requestbiblio = new JsonObjectRequest(Request.Method.GET, bibliourl,null, response -> {
            try {
                String Userid = response.getString("ID");
                String nom = response.getString("NOM");
                String departement = response.getString("DEPARTEMENT");
                String bibliotheque = response.getString("BIBLIOTHEQUE");
                btnLiaisonBiblio.setVisibility(View.VISIBLE);
                btnLiaisonBiblio.setText(nom + " (" + departement + ") demande à lier sa bibliothèque");
                userbiblio = new User(Userid, nom, "", "", departement, "","","","",0,0, bibliotheque);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // When the request fails, the list is anchored to the top of its parent with the
            // margin_54dp offset.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                    mRecyclerView.getLayoutParams();
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            int marginTopInPx = (int) getResources().getDimension(R.dimen.margin_54dp);
            layoutParams.topMargin = marginTopInPx;
            mRecyclerView.setLayoutParams(layoutParams);
        });

        queue().add(requestbiblio);

        btnLiaisonBiblio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation dialog warning that the current library will be replaced.
                AlertDialog confirmationAlert = new AlertDialog.Builder(RechercheLivre.this).create();
                confirmationAlert.setTitle(R.string.app_name);
                confirmationAlert.setMessage("Etes vous sur d'accepter la liaison de la bibliothèque ? " + "\r\n" + "\r\n" +
                        "Votre bibliothèque actuelle sera supprimée.");
                confirmationAlert.setButton(AlertDialog.BUTTON_POSITIVE, "Oui", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String bibliurl = "https://www.bibliotheque-app.example/APIBOOK/liaisonbiblio.php";
                        // The reply must be JSON with a "message" key; if not, "Liaison
                        // impossible" is shown and the method returns before the preferences
                        // change.
                        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, bibliurl, response -> {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                            } catch (JSONException e) {
                                Toast.makeText(getApplicationContext(), "Liaison impossible", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String message = null;
                            try {
                                message = jsonObject.getString("message");
                            } catch (JSONException e) {
                                Toast.makeText(getApplicationContext(), "Liaison impossible", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            // La bibliothèque ne change qu'une fois la liaison enregistrée par le serveur
                            String PREFS_NAME = "MyPrefs";
                            SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // Both the stored preference and the in-memory user take the
                            // requester's id.
                            editor.putString("userBibliotheque", userbiblio.getid());
                            editor.apply();
                            user.setBibliotheque(userbiblio.getid());
                        }, error -> {
                            Toast.makeText(getApplicationContext(), "Liaison impossible", Toast.LENGTH_SHORT).show();
                        }) {
                            // These values are computed when the request object is built, that is
                            // when "Oui" is tapped, and are sent as DATE in yyyy-MM-dd form.
                            final LocalDate currentDate = LocalDate.now();

                            // Créer un formateur de date pour afficher la date au format "yyyy-MM-dd"
                            final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

                            // Formater la date actuelle selon le format souhaité
                            final String formattedDate = currentDate.format(formatter);

                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("id_user", user.getid());
                                params.put("id_user2", userbiblio.getid());
                                params.put("DATE", formattedDate);
                                params.put("choix", "onmepartage");
                                return params;
                            }
                        };

                        // The button is hidden and the list moved up as soon as the request is
                        // queued, without waiting for the reply, so the offer cannot be tapped
                        // again here.
                        queue().add(stringRequest2);
                        btnLiaisonBiblio.setVisibility(View.INVISIBLE);
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                                mRecyclerView.getLayoutParams();
                        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                        int marginTopInPx = (int) getResources().getDimension(R.dimen.margin_54dp);
                        layoutParams.topMargin = marginTopInPx;
                        mRecyclerView.setLayoutParams(layoutParams);

                    }
                });
                // "Non" only closes the dialog.
                confirmationAlert.setButton(AlertDialog.BUTTON_NEGATIVE, "Non", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                confirmationAlert.show();
            }
        });




        //charger la suite des résultats au défilement de la liste


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on chargerLivres having set a LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                currentScrollPosition = layoutManager.findFirstVisibleItemPosition();


                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                // Loads the next page once the last row is on screen. For example, with 20 rows,
                // first visible 14 and 6 visible, 14 + 6 >= 20. firstVisibleItemPosition is -1
                // when nothing is shown, and that case is excluded.
                if (!isLoading && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                    chargerPlusDeLivres();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Récupérer le résultat du scan à partir de l'objet IntentResult
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for results that did not come from the scanner, and
        // getContents is null when the scan was cancelled.
        if (result != null) {
            if (result.getContents() != null) {
                String scannedText = result.getContents();
                // Le texte scanné devient le texte de recherche
                textderecherche.setText(scannedText);
            }
        }
    }

    private final View.OnClickListener IBRechercheListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String saisie = textderecherche.getText().toString().trim();
            // At least 3 characters after trimming: "ab" is rejected and "abc" is accepted.
            if (saisie.length() > 2) {
                requete = saisie;
                progressBar.setVisibility(View.VISIBLE);
                // Cacher le clavier virtuel
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textderecherche.getWindowToken(), 0);
                // The query moves into the hint and the field is cleared, so the last search stays
                // visible.
                textderecherche.setHint(textderecherche.getText().toString().trim());
                textderecherche.setText("");
                // A new query starts paging from the first result and the top of the list.
                startIndex = 0;
                currentScrollPosition = 0;
                Recherche();

            } else {
                Toast.makeText(getApplicationContext(), "Saisir au moins 3 caractères", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Order matters. Pending requests tagged "recherche" are cancelled before the list is
     * replaced, so a late page from the previous query cannot be added to the new results.
     */
    private void Recherche() {
        // fermer les fenetres ChoixduLivre si elles sont ouverte
        ChoixDuLivre.fermerSiOuverte();
        // abandonner le chargement en cours de la recherche précédente
        queue().cancelAll("recherche");
        //reinitialiser la liste de livre
        listeLivre = new ArrayList<>();
        chargerLivres();
    }

    /**
     * Builds the Google Books volumes URL from langRestrict=fr, the current startIndex, the page
     * size and the encoded query; Uri.encode turns a space into %20.
     */
    private void chargerLivres() {
        isLoading = true;
        User user = (User) getIntent().getSerializableExtra("user");
        String url = "https://www.googleapis.com/books/v1/volumes?key=YOUR_GOOGLE_BOOKS_API_KEY&langRestrict=fr&startIndex=" + startIndex + "&maxResults=" + maxResults + "&q=" + Uri.encode(requete);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
            progressBar.setVisibility(View.GONE);
            // Décoder la réponse JSON et extraire toutes les données nécessaires
            try {
                JSONObject jsonResponse = new JSONObject(response);
                // getJSONArray throws when the reply has no "items", for example past the last
                // result. The exception is caught below, so the list is not updated and startIndex
                // does not move.
                JSONArray jsonArray = jsonResponse.getJSONArray("items");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject livreObject = jsonArray.getJSONObject(i);

                    //GERER LES ATTRIBUTS N'EXISTANT PAS SUR GOOGLE
                    String kind =" ";
                    if (livreObject.has("kind")) {
                        kind = livreObject.getString("kind");
                    } 

                    String id1 =" ";
                    if (livreObject.has("id")){
                        id1 = livreObject.getString("id");
                    }

                    String etag =" ";
                    if (livreObject.has("etag")){
                        etag = livreObject.getString("etag");
                    }

                    String selflink = " ";
                    if (livreObject.has("selfLink")){
                        selflink = livreObject.getString("selfLink");
                    }

                    // volumeInfo and title are required; if either is missing, an exception ends
                    // the parsing of this reply.
                    JSONObject volumeInfo = livreObject.getJSONObject("volumeInfo");

                    String title = volumeInfo.getString("title");

                    String publisher = " ";
                    if (volumeInfo.has("publisher")){
                        publisher = volumeInfo.getString("publisher");
                    }

                    String publishedDate=" ";
                    if(volumeInfo.has("publishedDate")){
                        publishedDate = volumeInfo.getString("publishedDate");
                    }

                    String description = " ";
                    if (volumeInfo.has("description")){
                        description = volumeInfo.getString("description");
                    }

                    // The text "null" stands for no cover; only smallThumbnail is read.
                    String imagelinks = "null";
                    if(volumeInfo.has("imageLinks")){
                        JSONObject myImage = volumeInfo.getJSONObject("imageLinks");
                        imagelinks = myImage.getString("smallThumbnail");
                    }

                    // Authors are joined after a leading space: ["A","B"] gives " A, B", and no
                    // authors gives " ".
                    StringBuilder authorsList = new StringBuilder(" ");
                    if (volumeInfo.has("authors")) {
                        JSONArray myAuthors = volumeInfo.getJSONArray("authors");
                        for (int l = 0; l < myAuthors.length(); l++) {
                            authorsList.append(myAuthors.getString(l));
                            if (l < myAuthors.length() - 1) {
                                authorsList.append(", ");
                            }
                        }
                    }

                    Livre livre = new Livre( kind,  id1,  etag,  selflink,  title,  publisher,  publishedDate,description, imagelinks, authorsList.toString());

                    listeLivre.add(livre);
                }
                // Moves forward by the page size whatever number of items came back.
                startIndex += maxResults;
                // A new adapter over the whole accumulated list is set for each page, which resets
                // the scroll; hence scrollToPosition below.
                LivreAdapter adapter = new LivreAdapter(RechercheLivre.this, listeLivre, user);
                mRecyclerView = findViewById(R.id.RVlistelivre);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RechercheLivre.this, LinearLayoutManager.VERTICAL, false);
                mRecyclerView.setLayoutManager(linearLayoutManager);
                mRecyclerView.setAdapter(adapter);
                // Définir isLoading à false pour indiquer que le chargement est terminé
                isLoading = false;
                if (!listeLivre.isEmpty()) {
                    mRecyclerView.scrollToPosition(currentScrollPosition);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            error.printStackTrace();
            progressBar.setVisibility(View.GONE);
            isLoading = false;
            Toast.makeText(getApplicationContext(), "Recherche impossible", Toast.LENGTH_SHORT).show();
        });
        // Lets Recherche cancel this request when a new search starts.
        stringRequest.setTag("recherche");
        queue().add(stringRequest);
    }

    /**
     * Shows the spinner and fetches the next page using the current startIndex and requete.
     */
    private void chargerPlusDeLivres() {
        progressBar.setVisibility(View.VISIBLE);
        chargerLivres();
    }
}
