/*
 * Inflates the activity_bibliotheque layout and exposes its RVBiblio list and idLoadingPBBiblio
 * progress bar as typed final fields. Both inflate overloads end in bind, which looks up each view
 * under the root. Only after both are found does the private constructor store them with the root.
 */
package com.renvinia.bibliv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.bibliv.R;

public final class ActivityBibliothequeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView RVBiblio;

  @NonNull
  public final ProgressBar idLoadingPBBiblio;

  private ActivityBibliothequeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView RVBiblio, @NonNull ProgressBar idLoadingPBBiblio) {
    this.rootView = rootView;
    this.RVBiblio = RVBiblio;
    this.idLoadingPBBiblio = idLoadingPBBiblio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBibliothequeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBibliothequeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the call returns the layout's own root while a non-null parent
    // still supplies its layout params; attaching is done by hand only on request.
    View root = inflater.inflate(R.layout.activity_bibliotheque, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBibliothequeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.RVBiblio;
      RecyclerView RVBiblio = ViewBindings.findChildViewById(rootView, id);
      if (RVBiblio == null) {
        break missingId;
      }

      id = R.id.idLoadingPBBiblio;
      ProgressBar idLoadingPBBiblio = ViewBindings.findChildViewById(rootView, id);
      // Example: with RVBiblio found and this view absent, id already holds R.id.idLoadingPBBiblio
      // at the break, so that name is reported.
      if (idLoadingPBBiblio == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new ActivityBibliothequeBinding((ConstraintLayout) rootView, RVBiblio,
          idLoadingPBBiblio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
