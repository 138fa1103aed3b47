/*
 * Lists club members in a RecyclerView, loaded from one of three GET endpoints: the initial list
 * in onCreate, a free-text search, or a department search. Each path builds its URL from the
 * "user" Intent extra, converts each JSON object to a User with fixed blank fields, and installs a
 * new UserAdapter on the same RecyclerView. The keyboard Done action runs the same handler as the
 * search button, which requires at least three characters after trimming. The requete, url and
 * listeUser fields are shared and overwritten by each search.
 */
package com.renvinia.bibliv;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.renvinia.bibliv.databinding.ActivityClubBinding;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubActivity extends DrawerBaseActivity {
    /**
     * Replaced with a new list before each request, so results do not accumulate across searches.
     */
    private ArrayList<User> listeUser;
    private EditText ETSearch;
    private ImageButton IBSearch;
    /**
     * Trimmed search text, set by the search button handler and read by Recherche.
     */
    private String requete;
    private String url;
    ActivityClubBinding activityClubBinding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityClubBinding = ActivityClubBinding.inflate(getLayoutInflater());
        setContentView(activityClubBinding.getRoot());
        allocateActivityTitle("Club de lecture");

        ETSearch = findViewById(R.id.editTextSearch);
        IBSearch = findViewById(R.id.IBSearch);

        Button BTNDept = findViewById(R.id.BTNDept);

        BTNDept.setOnClickListener(btndeptListener);
        IBSearch.setOnClickListener(ibsearchListener);


        // Done is routed through the search button, and returning true consumes it; any other
        // action returns false so default handling runs.
        ETSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Appelle la méthode onClick du bouton IBSearch
                IBSearch.performClick();
                return true;
            }
            return false;
        });


        // A missing "user" extra gives null, and getid below then throws.
        User user = (User) getIntent().getSerializableExtra("user");
        url = "https://www.club-lecture.example/APIBOOK/liste_user.php?id_user="+user.getid();

        listeUser = new ArrayList<>();

        // Créer une requête pour obtenir la réponse JSON
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {

                    try {

                        // Every key must exist with the right type; LISTENTRIES aside, a missing
                        // key or non-integer count throws, jumping to the catch, so no new adapter
                        // is set and the previous list stays on screen.
                        for (int i = 0; i < response.length(); i++) {
                            // La réponse JSON est un tableau d'objets JSON
                            JSONObject JOUser = response.getJSONObject(i);

                            final String Userid = JOUser.getString("ID");
                            final String nom = JOUser.getString("NOM");
                            final String image = JOUser.getString("IMAGE");
                            final String departement = JOUser.getString("DEPARTEMENT");
                            final int livresencommun = JOUser.getInt("LIVRESENCOMMUN");
                            final int nombrelivres = JOUser.getInt("NOMBRELIVRES");
                            final String ami = JOUser.getString("AMI");
                            final String bibliotheque = JOUser.getString("BIBLIOTHEQUE");
                            // Créer l'utilisateur et l'ajouter à la liste
                            User friend = new User(Userid,nom," ",image ,departement," "," "," ",ami,livresencommun,nombrelivres,bibliotheque);
                            listeUser.add(friend);


                        }
                        // A fresh adapter and layout manager replace the old ones each time, so
                        // the view always shows only the latest results.
                        UserAdapter adapter = new UserAdapter(this,listeUser);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                        // adding our array list to our recycler view adapter class.
                        RecyclerView mRecyclerView = findViewById(R.id.RVlisteuser);
                        mRecyclerView.setLayoutManager(linearLayoutManager);
                        mRecyclerView.setAdapter(adapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    // Network or HTTP failures only show a toast; the current list stays.
                    Toast.makeText(getApplicationContext(), "Chargement impossible", Toast.LENGTH_SHORT).show();
                });

        // Ajouter la requête à la file d'attente
        queue().add(request);



    }

    private final View.OnClickListener ibsearchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requete = ETSearch.getText().toString().trim();
            // Requires at least three characters after trimming, e.g. "  ab " trims to "ab" (2)
            // and is rejected, while "abc" proceeds.
            if (requete.length()>2) {

                // Hides the soft keyboard so the results are visible.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ETSearch.getWindowToken(), 0);
                // The query moves into the hint and the field is cleared, so the user sees what
                // was searched.
                ETSearch.setHint(ETSearch.getText().toString().trim());
                ETSearch.setText("");

                Recherche();
            }
            else{
                Toast.makeText(getApplicationContext(),"Saisir au moins 3 caractères" , Toast.LENGTH_SHORT).show();

            }
        }};

    /**
     * Starts the department search; it sends no search text.
     */
    private final View.OnClickListener btndeptListener = v -> RechercheDept();

    private void Recherche(){
        // Reads the user extra again on each call rather than keeping it from onCreate.
        User user = (User) getIntent().getSerializableExtra("user");
        // Uri.encode escapes the query, e.g. "le petit" becomes "le%20petit", so spaces and
        // reserved characters cannot break the URL.
        url = "https://www.club-lecture.example/APIBOOK/liste_recherche_user.php?id_user="+user.getid()+"&requete="+Uri.encode(requete);

        listeUser = new ArrayList<>();

        // Créer une requête pour obtenir la réponse JSON
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {

                    try {

                        for (int i = 0; i < response.length(); i++) {
                            // La réponse JSON est un tableau d'objets JSON
                            JSONObject JOUser = response.getJSONObject(i);

                            final String Userid = JOUser.getString("ID");
                            final String nom = JOUser.getString("NOM");
                            final String image = JOUser.getString("IMAGE");
                            final String departement = JOUser.getString("DEPARTEMENT");
                            final int livresencommun = JOUser.getInt("LIVRESENCOMMUN");
                            final int nombrelivres = JOUser.getInt("NOMBRELIVRES");
                            final String ami = JOUser.getString("AMI");
                            final String bibliotheque = JOUser.getString("BIBLIOTHEQUE");
                            // Créer l'utilisateur et l'ajouter à la liste
                            User friend = new User(Userid,nom," ",image ,departement," "," "," ",ami,livresencommun,nombrelivres,bibliotheque);
                            listeUser.add(friend);


                        }
                        UserAdapter adapter = new UserAdapter(this,listeUser);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                        // adding our array list to our recycler view adapter class.
                        RecyclerView mRecyclerView = findViewById(R.id.RVlisteuser);
                        mRecyclerView.setLayoutManager(linearLayoutManager);
                        mRecyclerView.setAdapter(adapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    Toast.makeText(getApplicationContext(), "Chargement impossible", Toast.LENGTH_SHORT).show();
                });

        // Ajouter la requête à la file d'attente
        queue().add(request);



    }
    private void RechercheDept(){
        User user = (User) getIntent().getSerializableExtra("user");
        // Only the user id is sent; which department is searched is left to the endpoint.
        url = "https://www.club-lecture.example/APIBOOK/liste_recherche_user_departement.php?id_user="+user.getid();

        listeUser = new ArrayList<>();

        // Créer une requête pour obtenir la réponse JSON
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {

                    try {

                        for (int i = 0; i < response.length(); i++) {
                            // La réponse JSON est un tableau d'objets JSON
                            JSONObject JOUser = response.getJSONObject(i);

                            final String Userid = JOUser.getString("ID");
                            final String nom = JOUser.getString("NOM");
                            final String image = JOUser.getString("IMAGE");
                            final String departement = JOUser.getString("DEPARTEMENT");
                            final int livresencommun = JOUser.getInt("LIVRESENCOMMUN");
                            final int nombrelivres = JOUser.getInt("NOMBRELIVRES");
                            final String ami = JOUser.getString("AMI");
                            final String bibliotheque = JOUser.getString("BIBLIOTHEQUE");
                            // Créer l'utilisateur et l'ajouter à la liste
                            User friend = new User(Userid,nom," ",image ,departement," "," "," ",ami,livresencommun,nombrelivres,bibliotheque);
                            listeUser.add(friend);


                        }
                        // Same adapter replacement as the initial load, so department results
                        // replace any earlier list.
                        UserAdapter adapter = new UserAdapter(this,listeUser);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                        // adding our array list to our recycler view adapter class.
                        RecyclerView mRecyclerView = findViewById(R.id.RVlisteuser);
                        mRecyclerView.setLayoutManager(linearLayoutManager);
                        mRecyclerView.setAdapter(adapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    Toast.makeText(getApplicationContext(), "Chargement impossible", Toast.LENGTH_SHORT).show();
                });

        // Ajouter la requête à la file d'attente
        queue().add(request);



    }


}
