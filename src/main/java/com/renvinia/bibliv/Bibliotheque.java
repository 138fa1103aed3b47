/*
 * Shows a paged list of books, fetched as a JSON array from a remote endpoint, either for the
 * signed-in user rebuilt from shared preferences or for another user passed in the launching
 * intent. onCreate picks the base query URL and starts the first load. A scroll listener then
 * requests the next page whenever the last loaded row comes into view. Each response appends to
 * listeLivre, advances startIndex and installs a new adapter over the whole list, returning to the
 * row that was first visible. The isLoading flag, shared by the listener and both response
 * handlers, keeps at most one request pending and stays set once a page adds no books.
 */
package com.renvinia.bibliv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.renvinia.bibliv.databinding.ActivityBibliothequeBinding;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Bibliotheque extends DrawerBaseActivity {
    private User user;
    private String bibliurl;
    private RecyclerView mRecyclerView;
    private ArrayList<Livre> listeLivre;
    private ProgressBar progressBar;
    /**
     * Search term appended without encoding to every request URL; empty means no filter is sent.
     */
    public String requete="";
    /**
     * Set before each request and cleared only by a response that grew the list or by an error, so
     * the scroll listener never fires a second request while one is pending.
     */
    private boolean isLoading = false;
    private String url;
    /**
     * Offset of the next page, advanced by maxResults after each parsed response even when that
     * page held fewer books; after two responses it is 40.
     */
    private int startIndex = 0;
    private int lastItemPosition = 0;
    private final int maxResults = 20;
    /**
     * List size after the previous response, compared with the new size to detect a page that
     * added nothing.
     */
    private int total_items = 0;
    /**
     * First visible row, recorded on every scroll so the freshly built adapter can return to it.
     */
    private int currentScrollPosition=0;
ActivityBibliothequeBinding activityBibliothequeBinding;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityBibliothequeBinding=ActivityBibliothequeBinding.inflate(getLayoutInflater());
        setContentView(activityBibliothequeBinding.getRoot());
        mRecyclerView = findViewById(R.id.RVBiblio);
        // Any key missing from "MyPrefs" yields null for that User field.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String Utoken = sharedPreferences.getString("userToken",null);
        String Uname = sharedPreferences.getString("userName",null);
        String Uid = sharedPreferences.getString("userId",null);
        String Uimage = sharedPreferences.getString("userImage",null);
        String Udepartement = sharedPreferences.getString("userDepartement",null);
        String Upassword = sharedPreferences.getString("userPassword",null);
        String Umail = sharedPreferences.getString("userMail",null);
        String Udate = sharedPreferences.getString("userDate",null);
        String Ubibliotheque = sharedPreferences.getString("userBibliotheque",null);
        user= new User(Uid,Uname,Utoken,Uimage,Udepartement,Upassword,Umail,Udate,"",0,0,Ubibliotheque);
        progressBar = findViewById(R.id.idLoadingPBBiblio);
        //Recuperer l'utilisateur de qui on veux voir la bibliotheque
        User lecteur=(User)getIntent().getSerializableExtra("lecteur");
        //si un utilisateur a été entré on affiche sa bibliotheque
        if(getIntent().hasExtra("lecteur")) {
            //on change le titre de l'activité
            allocateActivityTitle(lecteur.getnom()+" veut ces livres");
            url = "https://www.library-app.example/APIBOOK/bibliotheque.php?id_user="+lecteur.getid();
        }else{
            //on change le titre de l'activité
            allocateActivityTitle("Livres voulus");
            //sinon on affiche les livres menu par l'utilisateur
            url = "https://www.library-app.example/APIBOOK/bibliotheque.php?id_user="+user.getid();
        }
        listeLivre = new ArrayList<>();
        chargerLivres();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast holds because the response handler installs a GridLayoutManager, which
                // extends LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                currentScrollPosition = layoutManager.findFirstVisibleItemPosition();

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                if(isLoading==false) {
                    // True once the last adapter row is on screen: with 20 items, first visible 15
                    // and 5 visible children, 5 + 15 >= 20 requests a page. The >= 0 test skips
                    // the -1 returned when no row is shown.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                        Log.d("MESSAGE", "CHARGE - total_items: " + total_items + " , isLoading: " + isLoading + " , visibleItemCount: " + visibleItemCount + " , firstVisibleItemPosition: " + firstVisibleItemPosition + " , totalItemCount: " + totalItemCount);
                        chargerPlusDeLivres();
                    }
                }
            }
        });
    }
    private void chargerLivres() {

        isLoading = true;

        // With startIndex 20 and an empty requete the query ends in
        // "&startIndex=20&maxResults=20&requete=".
        String newurl = url + "&startIndex=" + startIndex + "&maxResults=" + maxResults+"&requete="+requete;

        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, newurl, null,
                response -> {

                    String kind = "";
                    String id;
                    String etag = "";
                    String selfLink = "";
                    String title;
                    String auteur;
                    String publisher;
                    String publishedDate;

                    String description;

                    String smallThumbnail;
                    progressBar.setVisibility(View.GONE);
                    try {
                        for (int i = 0; i < response.length(); i++) {

                            // getString throws JSONException when a key is absent, ending the
                            // loop; books already added stay in the list, while the catch leaves
                            // startIndex and isLoading unchanged.
                            JSONObject JOLivre = response.getJSONObject(i);


                            id = JOLivre.getString("ID");
                            title = JOLivre.getString("TITRE");
                            auteur = JOLivre.getString("AUTEUR");
                            publisher = JOLivre.getString("PUBLISHER");
                            publishedDate = JOLivre.getString("PUBLISHEDDATE");
                            smallThumbnail = JOLivre.getString("IMAGE");
                            description = JOLivre.getString("DESCRIPTION");

                            // kind, etag and selfLink are not read from the response and stay
                            // empty strings.
                            Livre livre = new Livre(kind, id, etag, selfLink, title, publisher, publishedDate, description, smallThumbnail,auteur);

                            listeLivre.add(livre);
                        }
                        startIndex += maxResults;
                        Log.d("MESSAGE","listelivre : "+listeLivre.size()+" , total_items : "+total_items+"");
                        // The adapter and layout manager are rebuilt over the whole accumulated
                        // list for every page, which resets the scroll, so scrollToPosition moves
                        // back to the recorded row.
                        BibliothequeAdapter adapter = new BibliothequeAdapter(this,listeLivre,user);
                        // Utilisez RecyclerView.GridLayoutManager
                        int numberOfColumns=1;
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, numberOfColumns);
                        mRecyclerView.setLayoutManager(gridLayoutManager);
                        mRecyclerView.setAdapter(adapter);
                        mRecyclerView.scrollToPosition(currentScrollPosition);

                        // aucun nouveau livre reçu : on reste en chargement pour ne plus relancer de requete
                        if (listeLivre.size()==total_items) {
                            Log.d("MESSAGE","fin de la liste");
                        }else {
                            isLoading=false;
                            total_items=listeLivre.size();
                        }

                        } catch(JSONException e){
                            e.printStackTrace();
                        }

                },
                error -> {
                    // Clearing isLoading lets the next scroll retry the same startIndex.
                    progressBar.setVisibility(View.GONE);
                    isLoading = false;
                    Toast.makeText(getApplicationContext(), "Chargement impossible", Toast.LENGTH_SHORT).show();
                });

        queue().add(request);
    }
    //cette methode est apellé pour charger plus de livres lorsque la fin de la liste est atteinte
    private void chargerPlusDeLivres() {
        // Shown here and hidden again by whichever callback runs.
        progressBar.setVisibility(View.VISIBLE);
        chargerLivres();
    }
    //relance le chargement des livres pour une nouvelle recherche
    private void Recherche(){
        ChoixDuLivre.fermerSiOuverte();
        // The list is replaced rather than cleared, so the adapter on screen keeps the old list
        // until the response installs a new adapter.
        listeLivre= new ArrayList<>();
        chargerLivres();
    }
}
