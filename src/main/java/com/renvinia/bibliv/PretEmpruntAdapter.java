/*
 * Shows a list of PretEmprunt entries as rows built from pret_emprunt_list_item, each row showing
 * the name and the date. Clicking a row looks up the entry at the row's current adapter position
 * and hands it to the registered OnItemClickListener. The list and the listener are static, so
 * every instance of this adapter shares them, and the last one constructed or set wins.
 */
package com.renvinia.bibliv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class PretEmpruntAdapter extends RecyclerView.Adapter<PretEmpruntAdapter.PretEmpruntViewHolder> {
    /**
     * Shared by all instances and null until a constructor runs, so getItemCount would throw
     * before that.
     */
    private static ArrayList<PretEmprunt> pretempruntList= null;
    private final Context mcontext;
    /**
     * While this is null, row clicks are ignored.
     */
    private static OnItemClickListener onItemClickListener;

    public PretEmpruntAdapter(Context mcontext, ArrayList<PretEmprunt> pretempruntList){
        this.mcontext = mcontext;
        // Keeps the caller's list by reference, so the caller must notify this adapter after
        // changing that list.
        PretEmpruntAdapter.pretempruntList = pretempruntList;
    }

    @NonNull
    @Override
    public PretEmpruntViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pret_emprunt_list_item,parent,false);
        return new PretEmpruntViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PretEmpruntViewHolder holder, int position) {
        PretEmprunt pe = pretempruntList.get(position);
        holder.nom.setText(pe.getnom());
        holder.date.setText(pe.getdate());
    }

    @Override
    public int getItemCount() {

        return pretempruntList.size();
    }
    public static class PretEmpruntViewHolder extends RecyclerView.ViewHolder {
        TextView nom;
        TextView date;

        public PretEmpruntViewHolder(View itemView) {
            super(itemView);
            nom = itemView.findViewById(R.id.TVpretemprunt);
            date = itemView.findViewById(R.id.TVdate);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        int position = getAdapterPosition();
                        // NO_POSITION is -1, for example when a row is clicked while its item is
                        // being removed; skipping it avoids calling get(-1).
                        if (position != RecyclerView.NO_POSITION) {
                            PretEmprunt pretEmprunt = pretempruntList.get(position);
                            onItemClickListener.onItemClick(pretEmprunt);
                        }
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(PretEmprunt pretEmprunt);
    }
}
