package com.renvinia.bibliv;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder> {

    private final Context mcontext;
    private final ArrayList<User> userList;

    // Construire l'adaptateur
    public UserAdapter(Context mcontext, ArrayList<User> userList) {
        this.mcontext = mcontext;
        this.userList = userList;
    }

    // Fonction pour créer un nouveau ViewHolder pour chaque élément de la liste
    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_list_item, parent, false);

        return new UserViewHolder(view);
    }

    // Fonction pour associer les données d'un élément de la liste au ViewHolder correspondant
    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        User user = userList.get(position);

        if(user.getami().equals("Oui")){
            holder.nom.setText(user.getnom()+" (Club de lecture)");
        }
        else {
            holder.nom.setText(user.getnom());
        }

        holder.departement.setText("Département : " + user.getdepartement());
        holder.livre.setText("NB total de livres : " + user.getNombrelivres() + " | Livres en commun : " +user.getLivresencommun());

        Picasso.get().load(R.drawable.default_user).into(holder.image);

        // Ajouter un gestionnaire de clic à chaque utilisateur
        holder.itemView.setOnClickListener(v -> {
            Intent i = new Intent(mcontext, HomeActivity.class);
            i.putExtra("lecteur", user);
            mcontext.startActivity(i);
        });
    }

    // Fonction pour renvoyer la taille de la liste de données
    @Override
    public int getItemCount() {
        return userList.size();
    }

    // Classe interne pour représenter les vues d'un élément de la liste
    public static class UserViewHolder extends RecyclerView.ViewHolder {
        TextView nom;
        TextView departement;
        TextView livre;
        ImageView image;

        public UserViewHolder(View itemView) {
            super(itemView);

            nom = itemView.findViewById(R.id.TVNom);
            departement = itemView.findViewById(R.id.TVDepartement);
            image = itemView.findViewById(R.id.UserThumbnail);
            livre = itemView.findViewById(R.id.TVLivre);
        }
    }
}
