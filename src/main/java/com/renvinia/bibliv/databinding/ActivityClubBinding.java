/*
 * Inflates the activity_club layout and exposes four views as public final fields: the BTNDept
 * button, the IBSearch image button, the RVlisteuser list and the editTextSearch field. Both
 * inflate overloads call bind, which checks that each view exists before the private constructor
 * stores them beside the ConstraintLayout root.
 */
package com.renvinia.bibliv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.bibliv.R;

public final class ActivityClubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button BTNDept;

  @NonNull
  public final ImageButton IBSearch;

  @NonNull
  public final RecyclerView RVlisteuser;

  @NonNull
  public final EditText editTextSearch;

  private ActivityClubBinding(@NonNull ConstraintLayout rootView, @NonNull Button BTNDept,
      @NonNull ImageButton IBSearch, @NonNull RecyclerView RVlisteuser,
      @NonNull EditText editTextSearch) {
    this.rootView = rootView;
    this.BTNDept = BTNDept;
    this.IBSearch = IBSearch;
    this.RVlisteuser = RVlisteuser;
    this.editTextSearch = editTextSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClubBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; the root is added to it in the next step when
    // attachToParent is true, never by the inflater.
    View root = inflater.inflate(R.layout.activity_club, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClubBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    // Each step sets id before its lookup, so on a break id names the view that failed; with
    // IBSearch missing, the message names R.id.IBSearch and later views go unchecked.
    missingId: {
      id = R.id.BTNDept;
      Button BTNDept = ViewBindings.findChildViewById(rootView, id);
      if (BTNDept == null) {
        break missingId;
      }

      id = R.id.IBSearch;
      ImageButton IBSearch = ViewBindings.findChildViewById(rootView, id);
      if (IBSearch == null) {
        break missingId;
      }

      id = R.id.RVlisteuser;
      RecyclerView RVlisteuser = ViewBindings.findChildViewById(rootView, id);
      if (RVlisteuser == null) {
        break missingId;
      }

      id = R.id.editTextSearch;
      EditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearch == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root must be a ConstraintLayout for this
      // cast.
      return new ActivityClubBinding((ConstraintLayout) rootView, BTNDept, IBSearch, RVlisteuser,
          editTextSearch);
    }
    // The resource name, not the integer, goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
