/*
 * Inflates the activity_pret_livre layout and binds two matching sets of controls as public final
 * fields: BTNEmprunt, ETEmprunt and RVEmprunt, and BTNPret, ETPret and RVPret. Both inflate forms
 * pass the tree to bind, which looks up all six views under the ConstraintLayout root and builds
 * the object only if every one is found.
 */
package com.renvinia.bibliv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.bibliv.R;

public final class ActivityPretLivreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button BTNEmprunt;

  @NonNull
  public final Button BTNPret;

  @NonNull
  public final EditText ETEmprunt;

  @NonNull
  public final EditText ETPret;

  @NonNull
  public final RecyclerView RVEmprunt;

  @NonNull
  public final RecyclerView RVPret;

  /**
   * Private, so no instance exists with a null view; bind is the only caller.
   */
  private ActivityPretLivreBinding(@NonNull ConstraintLayout rootView, @NonNull Button BTNEmprunt,
      @NonNull Button BTNPret, @NonNull EditText ETEmprunt, @NonNull EditText ETPret,
      @NonNull RecyclerView RVEmprunt, @NonNull RecyclerView RVPret) {
    this.rootView = rootView;
    this.BTNEmprunt = BTNEmprunt;
    this.BTNPret = BTNPret;
    this.ETEmprunt = ETEmprunt;
    this.ETPret = ETPret;
    this.RVEmprunt = RVEmprunt;
    this.RVPret = RVPret;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPretLivreBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the full form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPretLivreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout's own root; the parent, if given,
    // only shapes the root's layout params before the manual addView.
    View root = inflater.inflate(R.layout.activity_pret_livre, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPretLivreBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    // Lookups run buttons first, then text fields, then lists; for example, with ETPret and
    // RVEmprunt both missing, the break at ETPret comes first, so id names R.id.ETPret and
    // RVEmprunt is never checked.
    missingId: {
      id = R.id.BTNEmprunt;
      Button BTNEmprunt = ViewBindings.findChildViewById(rootView, id);
      if (BTNEmprunt == null) {
        break missingId;
      }

      id = R.id.BTNPret;
      Button BTNPret = ViewBindings.findChildViewById(rootView, id);
      if (BTNPret == null) {
        break missingId;
      }

      id = R.id.ETEmprunt;
      EditText ETEmprunt = ViewBindings.findChildViewById(rootView, id);
      if (ETEmprunt == null) {
        break missingId;
      }

      id = R.id.ETPret;
      EditText ETPret = ViewBindings.findChildViewById(rootView, id);
      if (ETPret == null) {
        break missingId;
      }

      id = R.id.RVEmprunt;
      RecyclerView RVEmprunt = ViewBindings.findChildViewById(rootView, id);
      if (RVEmprunt == null) {
        break missingId;
      }

      id = R.id.RVPret;
      RecyclerView RVPret = ViewBindings.findChildViewById(rootView, id);
      if (RVPret == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, which throws ClassCastException for any other root
      // type.
      return new ActivityPretLivreBinding((ConstraintLayout) rootView, BTNEmprunt, BTNPret,
          ETEmprunt, ETPret, RVEmprunt, RVPret);
    }
    // The failing ID is reported by resource name, not as an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
