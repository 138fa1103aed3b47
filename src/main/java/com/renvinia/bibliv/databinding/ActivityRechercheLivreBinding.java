/*
 * Inflates the activity_recherche_livre layout and exposes seven views as public final fields.
 * They are the BTNDemandeliaisonbiblio button, the IBRecherche and IBScan image buttons, the
 * RVlistelivre list, the idLoadingPB progress bar, the textederecherche field and linearLayout.
 * Both inflate overloads end in bind, which looks up six of these under the root and takes
 * linearLayout from the root itself, throwing on the first view not found.
 */
package com.renvinia.bibliv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.bibliv.R;

public final class ActivityRechercheLivreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button BTNDemandeliaisonbiblio;

  @NonNull
  public final ImageButton IBRecherche;

  @NonNull
  public final ImageButton IBScan;

  @NonNull
  public final RecyclerView RVlistelivre;

  @NonNull
  public final ProgressBar idLoadingPB;

  /**
   * Holds the same object as rootView, since bind takes it from the root instead of searching for
   * it.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final EditText textederecherche;

  /**
   * Private; bind passes rootView twice, once as the root and once as linearLayout.
   */
  private ActivityRechercheLivreBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button BTNDemandeliaisonbiblio, @NonNull ImageButton IBRecherche,
      @NonNull ImageButton IBScan, @NonNull RecyclerView RVlistelivre,
      @NonNull ProgressBar idLoadingPB, @NonNull ConstraintLayout linearLayout,
      @NonNull EditText textederecherche) {
    this.rootView = rootView;
    this.BTNDemandeliaisonbiblio = BTNDemandeliaisonbiblio;
    this.IBRecherche = IBRecherche;
    this.IBScan = IBScan;
    this.RVlistelivre = RVlistelivre;
    this.idLoadingPB = idLoadingPB;
    this.linearLayout = linearLayout;
    this.textederecherche = textederecherche;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRechercheLivreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRechercheLivreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned root is the layout's own top view because attachToRoot is false; the parent, if
    // any, only supplies layout params until addView below.
    View root = inflater.inflate(R.layout.activity_recherche_livre, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRechercheLivreBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    // Checks run in field order, and a break leaves id on the first view not found, so later views
    // are neither examined nor reported.
    missingId: {
      id = R.id.BTNDemandeliaisonbiblio;
      Button BTNDemandeliaisonbiblio = ViewBindings.findChildViewById(rootView, id);
      if (BTNDemandeliaisonbiblio == null) {
        break missingId;
      }

      id = R.id.IBRecherche;
      ImageButton IBRecherche = ViewBindings.findChildViewById(rootView, id);
      if (IBRecherche == null) {
        break missingId;
      }

      id = R.id.IBScan;
      ImageButton IBScan = ViewBindings.findChildViewById(rootView, id);
      if (IBScan == null) {
        break missingId;
      }

      id = R.id.RVlistelivre;
      RecyclerView RVlistelivre = ViewBindings.findChildViewById(rootView, id);
      if (RVlistelivre == null) {
        break missingId;
      }

      id = R.id.idLoadingPB;
      ProgressBar idLoadingPB = ViewBindings.findChildViewById(rootView, id);
      if (idLoadingPB == null) {
        break missingId;
      }

      // No lookup and no null check here: the root itself is used, so this step can never cause a
      // break, and a non-ConstraintLayout root throws ClassCastException.
      ConstraintLayout linearLayout = (ConstraintLayout) rootView;

      id = R.id.textederecherche;
      EditText textederecherche = ViewBindings.findChildViewById(rootView, id);
      if (textederecherche == null) {
        break missingId;
      }

      return new ActivityRechercheLivreBinding((ConstraintLayout) rootView,
          BTNDemandeliaisonbiblio, IBRecherche, IBScan, RVlistelivre, idLoadingPB, linearLayout,
          textederecherche);
    }
    // Turns the failing integer ID into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
