/*
 * Inflates the activity_home layout and gives typed access to its BTNAddDel and BTNVoirBibli
 * buttons, its RVlistelivre list and its idLoadingPB progress bar. inflate hands the new tree to
 * bind, which finds all four views under the root or throws, and only then calls the private
 * constructor.
 */
package com.renvinia.bibliv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.bibliv.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button BTNAddDel;

  @NonNull
  public final Button BTNVoirBibli;

  @NonNull
  public final RecyclerView RVlistelivre;

  @NonNull
  public final ProgressBar idLoadingPB;

  /**
   * Only bind calls this, after confirming that none of the four views is null.
   */
  private ActivityHomeBinding(@NonNull ConstraintLayout rootView, @NonNull Button BTNAddDel,
      @NonNull Button BTNVoirBibli, @NonNull RecyclerView RVlistelivre,
      @NonNull ProgressBar idLoadingPB) {
    this.rootView = rootView;
    this.BTNAddDel = BTNAddDel;
    this.BTNVoirBibli = BTNVoirBibli;
    this.RVlistelivre = RVlistelivre;
    this.idLoadingPB = idLoadingPB;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout's root itself, which bind needs,
    // while a given parent still provides layout params.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    // Checks go BTNAddDel, BTNVoirBibli, RVlistelivre, then idLoadingPB; if both buttons are
    // missing, the message names only BTNAddDel, because the first break ends the block.
    missingId: {
      id = R.id.BTNAddDel;
      Button BTNAddDel = ViewBindings.findChildViewById(rootView, id);
      if (BTNAddDel == null) {
        break missingId;
      }

      id = R.id.BTNVoirBibli;
      Button BTNVoirBibli = ViewBindings.findChildViewById(rootView, id);
      if (BTNVoirBibli == null) {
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

      return new ActivityHomeBinding((ConstraintLayout) rootView, BTNAddDel, BTNVoirBibli,
          RVlistelivre, idLoadingPB);
    }
    // id holds whichever lookup failed, turned here into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
