package com.renvinia.bibliv;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvinia.bibliv.databinding.ActivityPretLivreBinding;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Screen holding two independent lists, lent and borrowed books; each list is rewritten in full as
 * JSON in its own preferences file after every add or remove.
 */
public class PretLivre extends DrawerBaseActivity {
    ActivityPretLivreBinding activityPretLivreBinding; //permet d'accéder au visuel de l'activité
    private ArrayList<PretEmprunt> pretList;
    private ArrayList<PretEmprunt> empruntList;

    private EditText EDPret; //Edittext pret
    private EditText EDEmprunt; //EditText emprunt
    private PretAdapter adapter;
    private EmpruntAdapter adapter2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityPretLivreBinding =  ActivityPretLivreBinding.inflate(getLayoutInflater());
        setContentView(activityPretLivreBinding.getRoot());
        allocateActivityTitle("Prêt et emprunt");

        //recharger les listes
        pretList = loadPretList();
        // The adapter fields are still null here, so when saved data exists each load method
        // builds and attaches an adapter that the ones created below replace. Both load methods
        // also set the list fields themselves.
        empruntList = loadEmpruntList();

        EDPret = activityPretLivreBinding.ETPret; //edittext du pret
        EDEmprunt = activityPretLivreBinding.ETEmprunt; //edittext emprunt

        RecyclerView recyclerViewPret = activityPretLivreBinding.RVPret;
        RecyclerView recyclerViewEmprunt = activityPretLivreBinding.RVEmprunt;

        adapter = new PretAdapter(this, pretList); //permet de changer les éléments des recycler view à partir des listes
        adapter2 = new EmpruntAdapter(this, empruntList);

        recyclerViewPret.setLayoutManager(new LinearLayoutManager(this)); //permet d'afficher les éléments d'un recycler view sous forme de liste
        recyclerViewPret.setAdapter(adapter);
        recyclerViewEmprunt.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewEmprunt.setAdapter(adapter2);

        activityPretLivreBinding.BTNPret.setOnClickListener(new View.OnClickListener() { //fonction quand le bouton pret est cliqué
            @Override
            public void onClick(View view) {
                String ligne = EDPret.getText().toString().trim(); //stocker le nom dans une variable
                // Input is trimmed first, so a blank or spaces-only entry adds nothing.
                if(!TextUtils.isEmpty(ligne)) {
                    // The date is taken once, when the entry is added, as zero-padded
                    // year-month-day text, and is never recomputed.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()); //format de la date
                    String date = sdf.format(new Date()); //insertion de la date
                    PretEmprunt pret = new PretEmprunt(ligne,date,"pret");

                    // Saving right after adding keeps the stored JSON equal to the shown list; the
                    // new row sits at the last index, size minus one.
                    pretList.add(pret);
                    savePretList(pretList);
                    adapter.notifyItemInserted(pretList.size()-1);
                    adapter.notifyDataSetChanged();

                    EDPret.setText("");
                }
            }
        });

        activityPretLivreBinding.BTNEmprunt.setOnClickListener(new View.OnClickListener() { //fonction quand le bouton emprunt est cliqué
            @Override
            public void onClick(View view) {
                String ligne = EDEmprunt.getText().toString().trim(); //stocker le nom dans une variable
                if(!TextUtils.isEmpty(ligne)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()); //format de la date
                    String date = sdf.format(new Date()); //insertion de la date
                    // Same steps as for a loan, but with the emprunt list, file and adapter.
                    PretEmprunt emprunt = new PretEmprunt(ligne,date,"emprunt");

                    empruntList.add(emprunt);
                    saveEmpruntList(empruntList);
                    adapter2.notifyItemInserted(empruntList.size()-1);
                    adapter2.notifyDataSetChanged();

                    EDEmprunt.setText("");
                }
            }
        });

        // Tapping a row never deletes it directly; it only opens a confirmation dialog.
        adapter.setOnItemClickListener(new PretAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PretEmprunt pretEmprunt) {
                showDeleteConfirmationDialog(pretEmprunt); //fonction pour demander une confirmation lors de la suppression d'un élément
            }
        });
        adapter2.setOnItemClickListener(new EmpruntAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PretEmprunt pretEmprunt) {
                showDeleteConfirmationDialog2(pretEmprunt); //fonction pour demander une confirmation lors de la suppression d'un élément
            }
        });
    }

    /**
     * The file name MyPref1 and key pretList must match loadPretList; renaming either leaves
     * earlier saved loans unread. apply() writes in the background and reports no failure.
     */
    private void savePretList(ArrayList<PretEmprunt> pretList){
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref1",MODE_PRIVATE); //récupérer ce qui as été sauvegardé dans les SharedPreferences sous le nom MyPref1
        SharedPreferences.Editor editor = sharedPreferences.edit(); //début de la modification des SharedPreferences

        Gson gson = new Gson();
        String json = gson.toJson(pretList); //transformer pretlist en json pour le sauvegarder dans les sharedpreferences

        editor.putString("pretList", json); //inserer pretlist au format json sous le nom "pretList"
        editor.apply(); //sauvegarder les modifications
    }
    private void saveEmpruntList(ArrayList<PretEmprunt> empruntList){
        // Uses a separate file, MyPref2, and key empruntList, so the two lists never overwrite
        // each other.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref2",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        Gson gson = new Gson();
        String json = gson.toJson(empruntList);

        editor.putString("empruntList", json);
        editor.apply();
    }
    private ArrayList<PretEmprunt> loadPretList(){
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref1",MODE_PRIVATE);
        // Gson returns null for a null JSON string, so a first launch ends in the branch that
        // starts an empty list.
        String json = sharedPreferences.getString("pretList",null); //recupère la liste pretList dans les sharedPreferences sans planter si elle n'existe pas

        Gson gson = new Gson();
        // The TypeToken keeps the element type, so Gson rebuilds PretEmprunt objects rather than
        // generic maps.
        Type type = new TypeToken<ArrayList<PretEmprunt>>(){}.getType(); //type de la liste à lire depuis le json

        ArrayList<PretEmprunt> loadedList = gson.fromJson(json,type); //attribue chaque élément de la liste sous forme json à une nouvelle liste loadedlist
        if(loadedList!=null) { //si une liste a été sauvegardée
            // The field gets a new list holding the loaded items; that same list is returned.
            pretList = new ArrayList<>(); //créé une nouvelle pretlist
            pretList.addAll(loadedList); //ajoute tous les éléments chargés
            if(adapter!=null){ //si l'adattateur existe déjà
                adapter.notifyDataSetChanged(); //notifier de changement sur les données
            }else{
                adapter = new PretAdapter(this,pretList); //créer l'adaptateur
                RecyclerView recyclerView = activityPretLivreBinding.RVPret; //avec la view
                recyclerView.setAdapter(adapter); //définir l'adaptateur
            }
        }else{
            pretList = new ArrayList<>(); //créé une nouvelle liste s'il n'y avait pas de sauvegarde
        }
        return pretList; //retourner la liste finie
    }
    private ArrayList<PretEmprunt> loadEmpruntList(){
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref2",MODE_PRIVATE);
        String json = sharedPreferences.getString("empruntList",null);

        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<PretEmprunt>>(){}.getType();

        ArrayList<PretEmprunt> loadedList = gson.fromJson(json,type);
        if(loadedList!=null) {
            empruntList = new ArrayList<>();
            empruntList.addAll(loadedList);
            if(adapter2!=null){
                adapter2.notifyDataSetChanged();
            }else{
                adapter2 = new EmpruntAdapter(this,empruntList);
                RecyclerView recyclerView2 = activityPretLivreBinding.RVEmprunt;
                recyclerView2.setAdapter(adapter2);
            }
        }else{
            empruntList = new ArrayList<>();
        }
        return empruntList;
    }

    private void showDeleteConfirmationDialog(PretEmprunt pretEmprunt){ //fonction pour fenetre de confirmation
        AlertDialog.Builder builder = new AlertDialog.Builder(this); //permet de créer la fenetre
        builder.setTitle("Supprimer"); //titre de la fenetre
        builder.setMessage("Le livre a été rendu ?"); //ce qu'on demande pour supprimer
        builder.setPositiveButton("Oui", new DialogInterface.OnClickListener() { //choix oui
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // remove(Object) drops only the first element equal to the tapped item and does
                // nothing if none matches; the whole list is then saved again.
                pretList.remove(pretEmprunt); //supprime l'élément de la liste
                savePretList(pretList); //sauvegarder la liste
                adapter.notifyDataSetChanged(); //mettre à jour les données
            }
        });
        // A null listener makes Non just close the dialog with no change.
        builder.setNegativeButton("Non",null); //choixe non

        builder.show(); //afficher la fenetre
    }
    private void showDeleteConfirmationDialog2(PretEmprunt pretEmprunt){ //fonction pour fenetre de confirmation
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Supprimer");
        builder.setMessage("Le livre a été rendu ?");
        builder.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                empruntList.remove(pretEmprunt);
                saveEmpruntList(empruntList);
                adapter2.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("Non",null);

        builder.show();
    }
}
