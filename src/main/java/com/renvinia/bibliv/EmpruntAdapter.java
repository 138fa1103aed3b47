/*
 * Shows a list of PretEmprunt entries, each row giving the name and the date prefixed with
 * "Emprunté le : ". The list and the click listener are static fields, so the static
 * EmpruntViewHolder can read them. Every adapter built replaces the list seen by all holders, and
 * setOnItemClickListener likewise replaces the one listener shared by all instances. A row tap
 * looks up the entry at the holder's current adapter position and hands it to that listener.
 */
package com.renvinia.bibliv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class EmpruntAdapter extends RecyclerView.Adapter<EmpruntAdapter.EmpruntViewHolder> {

    private final Context mcontext;
    /**
     * Static so the nested holder's click handler can read it; the constructor assigns it through
     * this, so the adapter created last decides which list every holder reads.
     */
    private static ArrayList<PretEmprunt> empruntList=null;
    private static OnItemClickListener onItemClickListener;
    public EmpruntAdapter(Context mcontext, ArrayList<PretEmprunt> EmpruntList) {
        this.mcontext = mcontext;
        this.empruntList = EmpruntList;
    }
    @Override
    public EmpruntAdapter.EmpruntViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pret_emprunt_list_item, parent, false);
        return new EmpruntAdapter.EmpruntViewHolder(view);
    }
    public static class EmpruntViewHolder extends RecyclerView.ViewHolder {
        TextView nom,date;
        public EmpruntViewHolder(View itemView) {
            super(itemView);
            nom = itemView.findViewById(R.id.TVpretemprunt);
            date = itemView.findViewById(R.id.TVdate);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps made before setOnItemClickListener is called are ignored.
                    if (onItemClickListener !=null){
                        int position= getAdapterPosition();
                        // NO_POSITION is reported while the row is being removed or the adapter
                        // has pending changes, so such taps are dropped instead of reading a stale
                        // index.
                        if (position != RecyclerView.NO_POSITION){
                            PretEmprunt pretEmprunt = empruntList.get(position);
                            onItemClickListener.onItemClick(pretEmprunt);
                        }
                    }
                }
            });
        }
    }
    @Override
    public void onBindViewHolder(final EmpruntAdapter.EmpruntViewHolder holder, int position) {
        final PretEmprunt pe = empruntList.get(position);
        holder.nom.setText(pe.getnom());
        holder.date.setText("Emprunté le : " + pe.getdate());

    }
    @Override
    public int getItemCount() { return empruntList.size(); }
    public interface OnItemClickListener {
        void onItemClick(PretEmprunt pret);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        onItemClickListener = listener;
    }
}
