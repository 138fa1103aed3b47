/*
 * Binds each Livre of a shared list to a livre_list_item row, showing title, author, a description
 * clipped to three lines, publisher, date and a cover loaded with Picasso, while kind, id, etag,
 * selfLink and the image path are filled in but hidden. Tapping a row opens ChoixDuLivre with the
 * book and the user as extras. The list is held by reference, so the row count follows whatever
 * the owner adds to it.
 */
package com.renvinia.bibliv;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BibliothequeAdapter extends RecyclerView.Adapter<BibliothequeAdapter.BibliothequeViewHolder> {


        private final Context mcontext;
        /**
         * The caller's list, not a copy; getItemCount reads its size on each call.
         */
        private final ArrayList<Livre> livreList;
    private final User user;

        public BibliothequeAdapter(Context mcontext, ArrayList<Livre> livreList,User user) {
            this.mcontext = mcontext;
            this.livreList = livreList;
            this.user=user;
        }

        @NonNull
        @Override
        public BibliothequeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.livre_list_item, parent, false);

            return new BibliothequeViewHolder(view);
        }

        /**
         * Holds the view lookups done once per inflated row, so binding does no findViewById.
         */
        public static class BibliothequeViewHolder extends RecyclerView.ViewHolder {

            TextView kind,id,etag,selflink,title,publisher,publishedDate,description,smallthumbnail,auteur;
            ImageView thumbnail;

            public BibliothequeViewHolder(@NonNull View itemView) {
                super(itemView);

                kind = itemView.findViewById(R.id.kind);
                id = itemView.findViewById(R.id.id);
                etag = itemView.findViewById(R.id.etag);
                selflink = itemView.findViewById(R.id.selfLink);
                title = itemView.findViewById(R.id.lbltitle);
                publisher = itemView.findViewById(R.id.publisher);
                publishedDate = itemView.findViewById(R.id.publishedDate);
                description = itemView.findViewById(R.id.description);
                smallthumbnail = itemView.findViewById(R.id.smallThumbnail);
                auteur=itemView.findViewById(R.id.auteur);
                thumbnail = itemView.findViewById(R.id.UserThumbnail);

            }
        }

        @Override
        public void onBindViewHolder(@NonNull BibliothequeViewHolder holder, int position) {

            Livre livre = livreList.get(position);
            holder.kind.setText(livre.getkind());
            // Hidden views still get their text; visibility is set again on every bind because
            // rows are recycled.
            holder.kind.setVisibility(View.GONE);
            holder.id.setText(livre.getid());
            holder.id.setVisibility(View.GONE);
            holder.etag.setText(livre.getetag());
            holder.etag.setVisibility(View.GONE);
            holder.selflink.setText(livre.getselfLink());
            holder.selflink.setVisibility(View.GONE);
            holder.smallthumbnail.setVisibility(View.GONE);
            holder.title.setText(livre.gettitle());
            holder.auteur.setText(livre.getauteur());
            holder.description.setText(livre.getdescription());
            // Descriptions longer than three lines end in an ellipsis.
            holder.description.setMaxLines(3);
            holder.description.setEllipsize(TextUtils.TruncateAt.END);
            holder.publisher.setText(livre.getpublisher());
            holder.publishedDate.setText(livre.getpublishedDate());
            // The image loads asynchronously into a possibly recycled view. A failed load falls
            // back to default_thumbnail; as a Uri, an empty image path fails the same way instead
            // of throwing.
            Picasso.get()
                    .load(Uri.parse(livre.getsmallThumbnail()))
                    .into(holder.thumbnail, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Image chargée avec succès
                        }

                        @Override
                        public void onError(Exception e) {
                            // en cas d'erreur, on charge une image de substitution
                            Picasso.get().load(R.drawable.default_thumbnail).into(holder.thumbnail);
                        }
                    });

            // The lambda captures the livre of this bind, and each bind replaces the listener, so
            // a recycled row opens the book it now shows.
            holder.itemView.setOnClickListener(v -> {

                Intent i = new Intent(mcontext, ChoixDuLivre.class);
                // putExtra with an object accepts only Serializable or Parcelable types, so Livre
                // and User must be one of these.
                i.putExtra("livre",livre);
                i.putExtra("user",user);
                mcontext.startActivity(i);
            });

        }

        @Override
        public int getItemCount() {
            // Size of the shared list at the moment of the call.
            return livreList.size();
        }
}
