/*
 * Binds the custom_dialog_terminal layout to fields for its close and positive LinearLayout
 * buttons plus its title and message TextViews. inflate builds the view tree and passes it to
 * bind, and bind can also take a tree inflated elsewhere. bind throws rather than return an
 * instance with a null field.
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
 * Holds the views of custom_dialog_terminal that the code uses; all of them are required.
 */
public final class CustomDialogTerminalBinding implements ViewBinding {
  /**
   * Returned by getRoot and set from bind's argument, which is cast to LinearLayout and so must be
   * one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonClose;

  @NonNull
  public final LinearLayout buttonPositive;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView tvMessage;

  private CustomDialogTerminalBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonClose, @NonNull LinearLayout buttonPositive,
      @NonNull TextView textViewTitle, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonPositive = buttonPositive;
    this.textViewTitle = textViewTitle;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogTerminalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogTerminalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_dialog_terminal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogTerminalBinding bind(@NonNull View rootView) {
    int id;
    // Views are looked up in a fixed order: buttonClose, buttonPositive, textViewTitle, tvMessage.
    // The first null stops the search, so only that one is reported even when later ones are also
    // absent.
    missingId: {
      LinearLayout buttonClose = ViewBindings.findChildViewById(rootView, R.id.buttonClose);
      if (buttonClose == null) {
        id = R.id.buttonClose;
        break missingId;
      }

      LinearLayout buttonPositive = ViewBindings.findChildViewById(rootView, R.id.buttonPositive);
      if (buttonPositive == null) {
        id = R.id.buttonPositive;
        break missingId;
      }

      TextView textViewTitle = ViewBindings.findChildViewById(rootView, R.id.textViewTitle);
      if (textViewTitle == null) {
        id = R.id.textViewTitle;
        break missingId;
      }

      TextView tvMessage = ViewBindings.findChildViewById(rootView, R.id.tvMessage);
      if (tvMessage == null) {
        id = R.id.tvMessage;
        break missingId;
      }

      return new CustomDialogTerminalBinding((LinearLayout) rootView, buttonClose, buttonPositive,
          textViewTitle, tvMessage);
    }
    // getResourceName gives the package-qualified name of the missing id, which the
    // NullPointerException message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
