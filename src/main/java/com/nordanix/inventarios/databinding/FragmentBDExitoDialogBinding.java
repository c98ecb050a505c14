/*
 * Connects the fragment_b_d_exito_dialog layout to a field for its OK LinearLayout and one for its
 * status TextView. bind checks both children and builds the instance only when neither is null;
 * the inflate overloads inflate the layout and delegate to bind.
 */
package com.nordanix.inventarios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordanix.inventarios.R;

/**
 * Holds the views of fragment_b_d_exito_dialog that the code uses; all of them are required.
 */
public final class FragmentBDExitoDialogBinding implements ViewBinding {
  /**
   * bind fills this by casting the view it receives, so the layout's root has to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout okButton;

  @NonNull
  public final TextView statusTextView;

  private FragmentBDExitoDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout okButton, @NonNull TextView statusTextView) {
    this.rootView = rootView;
    this.okButton = okButton;
    this.statusTextView = statusTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBDExitoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBDExitoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the parent supplies layout params only, and
    // addView attaches the root afterwards when asked.
    View root = inflater.inflate(R.layout.fragment_b_d_exito_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBDExitoDialogBinding bind(@NonNull View rootView) {
    int id;
    // okButton is checked before statusTextView, so if both are absent the exception names
    // okButton.
    missingId: {
      LinearLayout okButton = ViewBindings.findChildViewById(rootView, R.id.okButton);
      if (okButton == null) {
        id = R.id.okButton;
        break missingId;
      }

      TextView statusTextView = ViewBindings.findChildViewById(rootView, R.id.statusTextView);
      if (statusTextView == null) {
        id = R.id.statusTextView;
        break missingId;
      }

      return new FragmentBDExitoDialogBinding((LinearLayout) rootView, okButton, statusTextView);
    }
    // Builds the exception text from the id's resource name rather than from its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
