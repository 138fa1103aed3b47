/*
 * Inflates the activity_log_screen layout and exposes five views as public final fields: the
 * btnregister and signIn buttons, imageView, and the monmail and password text fields. Every path
 * to an instance runs through bind, which finds the five views under the root one by one and
 * throws on the first one missing.
 */
package com.renvinia.bibliv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.bibliv.R;

public final class ActivityLogScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnregister;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final EditText monmail;

  @NonNull
  public final EditText password;

  @NonNull
  public final Button signIn;

  /**
   * Private; the five arguments arrive already checked for null by bind.
   */
  private ActivityLogScreenBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnregister,
      @NonNull ImageView imageView, @NonNull EditText monmail, @NonNull EditText password,
      @NonNull Button signIn) {
    this.rootView = rootView;
    this.btnregister = btnregister;
    this.imageView = imageView;
    this.monmail = monmail;
    this.password = password;
    this.signIn = signIn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated standalone and not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return this layout's root instead of the parent, so
    // bind gets the tree it expects; attaching follows only on request.
    View root = inflater.inflate(R.layout.activity_log_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogScreenBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    // Order matters only for the report: if monmail and password were both absent, id would hold
    // R.id.monmail at the break, so only that view is named.
    missingId: {
      id = R.id.btnregister;
      Button btnregister = ViewBindings.findChildViewById(rootView, id);
      if (btnregister == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.monmail;
      EditText monmail = ViewBindings.findChildViewById(rootView, id);
      if (monmail == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.signIn;
      Button signIn = ViewBindings.findChildViewById(rootView, id);
      if (signIn == null) {
        break missingId;
      }

      // All five lookups succeeded; the root must be a ConstraintLayout for this cast.
      return new ActivityLogScreenBinding((ConstraintLayout) rootView, btnregister, imageView,
          monmail, password, signIn);
    }
    // Converts the failing integer ID to its package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
