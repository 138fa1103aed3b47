/*
 * Binds the caller's list of Livre objects to rows, showing the title, author, a three-line
 * description, publisher, date and a cover loaded with Picasso. The list reference is shared
 * rather than copied here, so rows appended to it show up once the list is rebound, as
 * HomeActivity does for each page. A tap on a row opens ChoixDuLivre with that book and the user
 * as extras.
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

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LivreAdapter extends RecyclerView.Adapter<LivreAdapter.LivreViewHolder> {

    private final Context mcontext;
    private final ArrayList<Livre> livreList;
    /**
     * Only forwarded to the next screen on a tap; nothing else in this adapter reads it.
     */
    private final User user;

    public LivreAdapter(Context mcontext, ArrayList<Livre> livreList, User user) {
        this.mcontext = mcontext;
        this.livreList = livreList;
        this.user=user;
    }

    @Override
    public LivreAdapter.LivreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.livre_list_item, parent, false);
        return new LivreAdapter.LivreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LivreAdapter.LivreViewHolder holder, int position) {
        final Livre livre = livreList.get(position);
        // kind, id, etag, selfLink and the small-thumbnail text are filled but set to GONE, so
        // they take no space in the row.
        holder.kind.setText(livre.getkind());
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
        // Long descriptions are cut at three lines with a trailing ellipsis.
        holder.description.setMaxLines(3);
        holder.description.setEllipsize(TextUtils.TruncateAt.END);
        holder.publisher.setText(livre.getpublisher());
        holder.publishedDate.setText(livre.getpublishedDate());
        // Uri : une image vide échoue vers l'image par défaut au lieu de lever une exception
        Picasso.get()
                .load(Uri.parse(livre.getsmallThumbnail()))
                .into(holder.thumbnail, new Callback() {
                    @Override
                    public void onSuccess() {
                    }
                    @Override
                    public void onError(Exception e) {
                        // Any failed cover load, whatever the cause, puts the bundled
                        // default_thumbnail in its place.
                        Picasso.get()
                                .load(R.drawable.default_thumbnail)
                                .into(holder.thumbnail);
                    }
                });
        // Set again on every bind, so a recycled row opens the book it now shows, captured here as
        // livre.
        holder.itemView.setOnClickListener(v -> {
            Intent i = new Intent(mcontext, ChoixDuLivre.class);
            i.putExtra("livre",  livre);
            i.putExtra("user",  user);
            mcontext.startActivity(i);
        });
    }
    @Override
    public int getItemCount() { return livreList.size(); }
    /**
     * Holds a row's views, looked up once when the row is created instead of on every bind; the
     * cover goes into the view with id UserThumbnail.
     */
    public static class LivreViewHolder extends RecyclerView.ViewHolder {
        TextView kind,id,etag,selflink,title,publisher,publishedDate,description,smallthumbnail,auteur;
        ImageView thumbnail;
        public LivreViewHolder(View itemView) {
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
            auteur= itemView.findViewById(R.id.auteur);
            thumbnail = itemView.findViewById(R.id.UserThumbnail);
        }
    }
}
