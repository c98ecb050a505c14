/*
 * Binds activity_menu_usuario. bind finds btnExit, toolbar and tvSucursal under the given root,
 * and the private constructor stores them with the root; both inflate overloads create the tree
 * before calling bind. A failed lookup throws, so a returned object always holds all three views.
 */
package com.nordanix.inventarios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordanix.inventarios.R;

/**
 * Holds the views of activity_menu_usuario that the code uses; all of them are required.
 */
public final class ActivityMenuUsuarioBinding implements ViewBinding {
  /**
   * The same object bind received, exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvSucursal;

  private ActivityMenuUsuarioBinding(@NonNull LinearLayout rootView, @NonNull Button btnExit,
      @NonNull Toolbar toolbar, @NonNull TextView tvSucursal) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.toolbar = toolbar;
    this.tvSucursal = tvSucursal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the returned root is not attached to
   * any parent.
   */
  @NonNull
  public static ActivityMenuUsuarioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenuUsuarioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_menu_usuario, parent, false);
    // Attaching is done here rather than by the inflater, so parent must be non-null on this path.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenuUsuarioBinding bind(@NonNull View rootView) {
    int id;
    // Exits on the first missing view in the order btnExit, toolbar, tvSucursal. For example, a
    // missing toolbar sets id to R.id.toolbar, and tvSucursal is never looked up.
    missingId: {
      Button btnExit = ViewBindings.findChildViewById(rootView, R.id.btnExit);
      if (btnExit == null) {
        id = R.id.btnExit;
        break missingId;
      }

      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      TextView tvSucursal = ViewBindings.findChildViewById(rootView, R.id.tvSucursal);
      if (tvSucursal == null) {
        id = R.id.tvSucursal;
        break missingId;
      }

      return new ActivityMenuUsuarioBinding((LinearLayout) rootView, btnExit, toolbar, tvSucursal);
    }
    // Builds the message from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
