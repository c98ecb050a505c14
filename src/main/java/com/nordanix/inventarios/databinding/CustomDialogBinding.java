/*
 * Wraps an inflated custom_dialog view tree with direct references to its accept and cancel
 * LinearLayouts and its message TextView. Both inflate overloads end in bind, and bind resolves
 * every child before it calls the private constructor, so an instance never exists with a view
 * missing.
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
 * Holds the views of custom_dialog that the code uses; all of them are required.
 */
public final class CustomDialogBinding implements ViewBinding {
  /**
   * Outermost view of the layout, handed back by getRoot; bind casts its argument to LinearLayout,
   * so a root of any other type fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnAceptar;

  @NonNull
  public final LinearLayout buttonCancelar;

  @NonNull
  public final TextView tvMessage;

  private CustomDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnAceptar,
      @NonNull LinearLayout buttonCancelar, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnAceptar = btnAceptar;
    this.buttonCancelar = buttonCancelar;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends its layout params here; the root joins the parent afterwards through
    // addView, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogBinding bind(@NonNull View rootView) {
    int id;
    // A lookup that comes back null stores its id and breaks out of this labelled block; the
    // constructor call inside the block runs only when all three views were found.
    missingId: {
      LinearLayout btnAceptar = ViewBindings.findChildViewById(rootView, R.id.btnAceptar);
      if (btnAceptar == null) {
        id = R.id.btnAceptar;
        break missingId;
      }

      LinearLayout buttonCancelar = ViewBindings.findChildViewById(rootView, R.id.buttonCancelar);
      if (buttonCancelar == null) {
        id = R.id.buttonCancelar;
        break missingId;
      }

      TextView tvMessage = ViewBindings.findChildViewById(rootView, R.id.tvMessage);
      if (tvMessage == null) {
        id = R.id.tvMessage;
        break missingId;
      }

      return new CustomDialogBinding((LinearLayout) rootView, btnAceptar, buttonCancelar,
          tvMessage);
    }
    // With btnAceptar present but buttonCancelar absent, id holds R.id.buttonCancelar and the
    // message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
