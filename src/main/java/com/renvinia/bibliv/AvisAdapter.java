package com.renvinia.bibliv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Shows the other readers' reviews of a book in a ListView, one row a review. Each item is the
 * row {ID, NOM, IMAGE, DEPARTEMENT, DATE, COMMENTAIRE, AMI, BIBLIOTHEQUE} built by ChoixDuLivre.
 */
public class AvisAdapter extends ArrayAdapter<String[]> {

    private final Context mcontext;

    public AvisAdapter(Context mcontext, ArrayList<String[]> avisList) {
        super(mcontext, R.layout.avis_list_item, avisList);
        this.mcontext = mcontext;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mcontext).inflate(R.layout.avis_list_item, parent, false);
        }
        String[] avis = getItem(position);
        TextView nom = view.findViewById(R.id.TVNomUser);
        TextView departement = view.findViewById(R.id.TVDept);
        TextView commentaire = view.findViewById(R.id.TVAvis);
        nom.setText(avis[1]);
        departement.setText("Département : " + avis[3] + " | Le " + avis[4]);
        commentaire.setText(avis[5]);
        return view;
    }
}
