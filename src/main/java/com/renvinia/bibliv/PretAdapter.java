/*
 * Shows a list of PretEmprunt entries as loans, each row giving the name and the date prefixed
 * with "Prêté le : ". It works as EmpruntAdapter does but keeps its own static list and listener,
 * so the two adapters share no state. Within PretAdapter, the adapter constructed last sets the
 * list every holder reads, and setOnItemClickListener sets the one listener used by all.
 */
package com.renvinia.bibliv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class PretAdapter extends RecyclerView.Adapter<PretAdapter.PretViewHolder> {

    private final Context mcontext;
    /**
     * Static so the nested static holder's click handler can read it; the constructor overwrites
     * it, so it always points at the newest adapter's list.
     */
    private static ArrayList<PretEmprunt> pretList=null;
    private static OnItemClickListener onItemClickListener;
    public PretAdapter(Context mcontext, ArrayList<PretEmprunt> PretList) {
        this.mcontext = mcontext;
        this.pretList = PretList;
    }
    @Override
    public PretAdapter.PretViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pret_emprunt_list_item, parent, false);
        return new PretAdapter.PretViewHolder(view);
    }
    public static class PretViewHolder extends RecyclerView.ViewHolder {
        TextView nom,date;
        public PretViewHolder(View itemView) {
            super(itemView);
            nom = itemView.findViewById(R.id.TVpretemprunt);
            date = itemView.findViewById(R.id.TVdate);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener, a tap does nothing.
                    if (onItemClickListener !=null){
                        int position= getAdapterPosition();
                        // Skips taps on rows whose position is not settled, for example during
                        // removal, rather than reading a stale index.
                        if (position != RecyclerView.NO_POSITION){
                            PretEmprunt pretEmprunt = pretList.get(position);
                            onItemClickListener.onItemClick(pretEmprunt);
                        }
                    }
                }
            });
        }
    }
    @Override
    public void onBindViewHolder(final PretAdapter.PretViewHolder holder, int position) {
        final PretEmprunt pe = pretList.get(position);
        holder.nom.setText(pe.getnom());
        holder.date.setText("Prêté le : " + pe.getdate());
    }
    @Override
    public int getItemCount() { return pretList.size(); }
    public interface OnItemClickListener {
        void onItemClick(PretEmprunt pret);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        onItemClickListener = listener;
    }
}
