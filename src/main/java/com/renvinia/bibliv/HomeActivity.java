/*
 * Shows a paged list of books from the profile endpoint, either for the signed-in user rebuilt
 * from the "MyPrefs" SharedPreferences or, when the intent carries a "lecteur" extra, for that
 * reader. In the reader case, one button opens that reader's library and another sends a POST that
 * adds them to or removes them from the club, then moves to ClubActivity on a readable reply.
 * Paging state lives in fields: chargerLivres fetches one page at startIndex, appends it to
 * listeLivre and rebinds the list. The scroll listener calls chargerPlusDeLivres once the last row
 * is visible and more items remain.
 */
package com.renvinia.bibliv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.renvinia.bibliv.databinding.ActivityHomeBinding;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends DrawerBaseActivity {
    private ArrayList<Livre> listeLivre;
    private User user;
    ActivityHomeBinding activityHomeBinding;
    private RecyclerView mRecyclerView;
    private ProgressBar progressBar;
    /**
     * Set when a page request is sent and cleared after a parsed page or a network error, so the
     * scroll listener cannot queue the same page twice while one is in flight.
     */
    private boolean isLoading = false; // Pour éviter les requêtes multiples
    /**
     * Offset of the next page, advanced by maxResults after each parsed page: 0, then 20, 40 and
     * so on.
     */
    private int startIndex = 0; // Valeur initiale pour startIndex
    private int lastItemPosition = 0;
    private final int maxResults=20;
    private String url;
    /**
     * Starts at one page so the first scroll check (total_items > startIndex) treats more data as
     * possible until the server has sent TOTAL_ITEM. If the first page comes back empty,
     * startIndex becomes 20 and 20 > 20 is false, so no further page is requested.
     */
    private int total_items=maxResults;
    /**
     * First visible row, saved on each scroll and reapplied after a page load replaces the
     * adapter.
     */
    private int currentScrollPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityHomeBinding = ActivityHomeBinding.inflate(getLayoutInflater());
        setContentView(activityHomeBinding.getRoot());
        Button BTNAddDel = findViewById(R.id.BTNAddDel);
        Button BTNVoirBibli = findViewById(R.id.BTNVoirBibli);
        // Obtenez une référence à la ProgressBar
        progressBar = findViewById(R.id.idLoadingPB);
        progressBar.setVisibility(View.VISIBLE);
        mRecyclerView = findViewById(R.id.RVlistelivre);
        // Récupérer les valeurs du SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String userToken = sharedPreferences.getString("userToken", null);
        String userName = sharedPreferences.getString("userName", null);
        String userId = sharedPreferences.getString("userId", null);
        String userImage = sharedPreferences.getString("userImage", null);
        String userDepartement = sharedPreferences.getString("userDepartement", null);
        String userPassword = sharedPreferences.getString("userPassword", null);
        String userMail = sharedPreferences.getString("userMail", null);
        String userDate = sharedPreferences.getString("userDate", null);
        String userBibliotheque = sharedPreferences.getString("userBibliotheque", null);
        user = new User(userId,userName,userToken,userImage,userDepartement,userPassword,userMail,userDate,"",0,0,userBibliotheque);
        // Absent when the user views their own profile; whether it is present decides the whole
        // branch below.
        User lecteur = (User) getIntent().getSerializableExtra("lecteur");
        BTNVoirBibli.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener is attached in both modes but only acts when a reader was passed;
                // in the own-profile mode the button is hidden anyway.
                if (getIntent().hasExtra("lecteur")) {
                    Intent i = new Intent(getApplicationContext(), Bibliotheque.class);
                    i.putExtra("lecteur", lecteur);
                    startActivity(i);
                }
            }
        });
        if (getIntent().hasExtra("lecteur")) {
            allocateActivityTitle("Dernières lectures de " + lecteur.getnom());
            url = "https://www.bookclub.example/APIBOOK/livresprofil.php?id_user=" + lecteur.getid();
            String urladddel = "https://www.bookclub.example/APIBOOK/adddelfriend.php";
            // getami() equal to "Oui" means the reader is already in the club; any other value,
            // null included, offers to add them.
            if (Objects.equals(lecteur.getami(), "Oui")) {
                BTNAddDel.setText("Supprimer " + lecteur.getnom() + " du club");
            } else {
                BTNAddDel.setText("Ajouter " + lecteur.getnom() + " au club");
            }

            BTNAddDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chosen at click time from the same getami() test as the label, so the label
                    // and the action agree. finalAction copies it because the anonymous request
                    // class can only capture effectively final locals.
                    String action="add";
                    if (Objects.equals(lecteur.getami(), "Oui")){
                        action="del";
                    }
                    final String finalAction = action;
                    // A reply that is not JSON, or has no "message" key, shows "Club non modifié"
                    // and stays on this screen; only a JSON reply with a message navigates to
                    // ClubActivity.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, urladddel, response -> {
                        progressBar.setVisibility(View.GONE);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "Club non modifié", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String message = null;
                        try {
                            message = jsonObject.getString("message");
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "Club non modifié", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getApplicationContext(), ClubActivity.class);
                        intent.putExtra("user", user);
                        startActivity(intent);

                    }, error -> {
                        Toast.makeText(getApplicationContext(), "Club non modifié", Toast.LENGTH_SHORT).show();
                    }) {
                        // These initializers run when the request object is built at click time,
                        // so the date sent is the day of the click in year-month-day form.
                        final LocalDate currentDate = LocalDate.now();
                        final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                        final String formattedDate = currentDate.format(formatter);
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            params.put("action", finalAction);
                            params.put("id_user", user.getid());
                            params.put("id_user2",lecteur.getid());
                            params.put("date",formattedDate);
                            return params;
                        }
                    };
                    queue().add(stringRequest);
                }
            });

        }else{
            allocateActivityTitle("Mes dernières lectures");
            url = "https://www.bookclub.example/APIBOOK/livresprofil.php?id_user=" + user.getid();
            BTNAddDel.setVisibility(View.INVISIBLE);
            BTNVoirBibli.setVisibility(View.INVISIBLE);
            // Own profile: the two buttons are hidden, so the list's top is constrained to the
            // parent top, offset by the margin_8dp dimension truncated to whole pixels by the
            // cast.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mRecyclerView.getLayoutParams();
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            int margin = (int) getResources().getDimension(R.dimen.margin_8dp);
            layoutParams.topMargin = margin;
            mRecyclerView.setLayoutParams(layoutParams);
        }
        // Initialisez votre liste
        listeLivre = new ArrayList<>();
        // listeLivre, created just above, is shared with every LivreAdapter built later, so pages
        // accumulate in it; this first load relies on the progress bar already shown.
        chargerLivres();
        // Ajoutez un OnScrollListener pour gérer l'infinite scroll
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Stored for chargerLivres, which sets a new adapter for each page and would
                // otherwise leave the list at the top.
                currentScrollPosition = layoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                String msg="total_items: "+total_items + " , startIndex: " + startIndex + " , " + "maxResults: " + maxResults;
                Log.d("MESSAGE",msg);

                // Loads the next page when more items remain, no load is in flight and the last
                // row is visible. Example: firstVisible 15, 5 visible rows and 20 items give 15 +
                // 5 >= 20, so a page loads. firstVisible >= 0 excludes NO_POSITION (-1), which is
                // reported when no row is laid out.
                if (total_items > startIndex
                        && !isLoading
                        && visibleItemCount + firstVisibleItemPosition >= totalItemCount
                        && firstVisibleItemPosition >= 0) {
                    chargerPlusDeLivres();
                }
            }
        });
    }
    private void chargerLivres() {
        isLoading = true;
        // Ajoutez les paramètres startIndex et maxResults à l'URL
        String newurl = url + "&startIndex=" + startIndex + "&maxResults=" + maxResults;
        // newurl joins the paging values with & because url already carries id_user; with
        // startIndex 20 it ends in &startIndex=20&maxResults=20.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, newurl, null, response -> {
            progressBar.setVisibility(View.GONE);
            try {
                // Parcourez le tableau d'éléments de la réponse
                for (int i = 0; i < response.length(); i++) {
                    JSONObject JOLivre = response.getJSONObject(i);
                    // The response is not read for kind, etag or selfLink; those Livre fields are
                    // set to empty strings.
                    String kind = "";
                    String etag = "";
                    String selfLink = "";
                    String id = JOLivre.getString("ID");
                    String title = JOLivre.getString("TITRE");
                    String auteur = JOLivre.getString("AUTEUR");
                    String publisher = JOLivre.getString("PUBLISHER");
                    String publishedDate = JOLivre.getString("PUBLISHEDDATE");
                    String smallThumbnail = JOLivre.getString("IMAGE");
                    String description = JOLivre.getString("DESCRIPTION");
                    // Every row carries TOTAL_ITEM, so the value from the last row of the page is
                    // the one kept. Example: a total of 45 gives pages at 0, 20 and 40; after the
                    // third, startIndex is 60 and 45 > 60 fails, which stops further scroll loads.
                    total_items=JOLivre.getInt("TOTAL_ITEM");
                    Livre livre = new Livre(kind, id, etag, selfLink, title, publisher, publishedDate, description, smallThumbnail, auteur);
                    listeLivre.add(livre);
                }
                startIndex += maxResults;
                // A new adapter and layout manager are set for each page over the whole
                // accumulated list, which resets scrolling; the saved position is restored just
                // after.
                LivreAdapter adapter = new LivreAdapter(HomeActivity.this, listeLivre, user);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.VERTICAL, false);
                mRecyclerView.setLayoutManager(linearLayoutManager);
                mRecyclerView.setAdapter(adapter);
                // Mettez à jour la position du défilement
                mRecyclerView.scrollToPosition(currentScrollPosition);
                isLoading=false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            progressBar.setVisibility(View.GONE);
            isLoading = false;
            Toast.makeText(getApplicationContext(), "Chargement impossible", Toast.LENGTH_SHORT).show();
        });
        queue().add(request);
    }

    private void chargerPlusDeLivres() {
        // Shown again for later pages because the response handler hides it after each load.
        progressBar.setVisibility(View.VISIBLE);
        chargerLivres();
    }
}
