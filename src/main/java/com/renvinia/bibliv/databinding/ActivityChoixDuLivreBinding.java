/*
 * Inflates the activity_choix_du_livre layout and wraps its eight child views in one object with a
 * public final field for each: two Buttons, two TextViews, an ImageView, a ListView, an EditText
 * and a ProgressBar. inflate always goes through bind, and bind builds the object only after every
 * lookup has returned a view, so no field is ever null. getRoot returns the ConstraintLayout root
 * for the caller to display or attach.
 */
package com.renvinia.bibliv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.bibliv.R;

public final class ActivityChoixDuLivreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button BTNAvis;

  @NonNull
  public final Button BTNBiblio;

  @NonNull
  public final TextView CLdescription;

  @NonNull
  public final ImageView CLimage;

  @NonNull
  public final TextView CLtitre;

  @NonNull
  public final ListView LSTAvis;

  @NonNull
  public final EditText editTextAvis;

  @NonNull
  public final ProgressBar idLoadingPB;

  /**
   * Private, so instances come only from bind, whose lookups guarantee that each argument is a
   * real view.
   */
  private ActivityChoixDuLivreBinding(@NonNull ConstraintLayout rootView, @NonNull Button BTNAvis,
      @NonNull Button BTNBiblio, @NonNull TextView CLdescription, @NonNull ImageView CLimage,
      @NonNull TextView CLtitre, @NonNull ListView LSTAvis, @NonNull EditText editTextAvis,
      @NonNull ProgressBar idLoadingPB) {
    this.rootView = rootView;
    this.BTNAvis = BTNAvis;
    this.BTNBiblio = BTNBiblio;
    this.CLdescription = CLdescription;
    this.CLimage = CLimage;
    this.CLtitre = CLtitre;
    this.LSTAvis = LSTAvis;
    this.editTextAvis = editTextAvis;
    this.idLoadingPB = idLoadingPB;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChoixDuLivreBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root stays detached and takes no layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChoixDuLivreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it shape the root's layout params yet keeps the
    // root as the returned view, so bind always sees the layout's top element.
    View root = inflater.inflate(R.layout.activity_choix_du_livre, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChoixDuLivreBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    // Lookups run from BTNAvis through idLoadingPB and stop at the first miss; if CLimage and
    // LSTAvis were both absent, only CLimage would be named, since id is reassigned just before
    // each lookup.
    missingId: {
      id = R.id.BTNAvis;
      Button BTNAvis = ViewBindings.findChildViewById(rootView, id);
      if (BTNAvis == null) {
        break missingId;
      }

      id = R.id.BTNBiblio;
      Button BTNBiblio = ViewBindings.findChildViewById(rootView, id);
      if (BTNBiblio == null) {
        break missingId;
      }

      id = R.id.CLdescription;
      TextView CLdescription = ViewBindings.findChildViewById(rootView, id);
      if (CLdescription == null) {
        break missingId;
      }

      id = R.id.CLimage;
      ImageView CLimage = ViewBindings.findChildViewById(rootView, id);
      if (CLimage == null) {
        break missingId;
      }

      id = R.id.CLtitre;
      TextView CLtitre = ViewBindings.findChildViewById(rootView, id);
      if (CLtitre == null) {
        break missingId;
      }

      id = R.id.LSTAvis;
      ListView LSTAvis = ViewBindings.findChildViewById(rootView, id);
      if (LSTAvis == null) {
        break missingId;
      }

      id = R.id.editTextAvis;
      EditText editTextAvis = ViewBindings.findChildViewById(rootView, id);
      if (editTextAvis == null) {
        break missingId;
      }

      id = R.id.idLoadingPB;
      ProgressBar idLoadingPB = ViewBindings.findChildViewById(rootView, id);
      if (idLoadingPB == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a layout with another root type fails with
      // ClassCastException.
      return new ActivityChoixDuLivreBinding((ConstraintLayout) rootView, BTNAvis, BTNBiblio,
          CLdescription, CLimage, CLtitre, LSTAvis, editTextAvis, idLoadingPB);
    }
    // getResourceName turns the integer ID into its package:type/entry name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
