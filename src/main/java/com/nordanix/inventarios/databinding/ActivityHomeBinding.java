/*
 * Binds the activity_home layout: a LinearLayout root with a bottom bar, LinearLayout and
 * ImageView entries, a fragment container, a Toolbar and a TextView. inflate creates the tree, and
 * bind fills every field; all but drawerLayout come from an id lookup beneath the root. Because
 * drawerLayout is the root itself, the binding holds the same object under both getRoot and
 * drawerLayout, so a change made through one shows through the other.
 */
package com.nordanix.inventarios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordanix.inventarios.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  /**
   * btnCarro and btnHistorial are typed LinearLayout, not Button; a listener set on either applies
   * to the container as a whole.
   */
  @NonNull
  public final LinearLayout btnCarro;

  @NonNull
  public final LinearLayout btnHistorial;

  @NonNull
  public final ImageView btnMenuUser;

  @NonNull
  public final ImageView btnProductos;

  /**
   * Typed LinearLayout and set to the root object in bind, so it is the same instance getRoot
   * returns; no drawer-specific methods are available through it.
   */
  @NonNull
  public final LinearLayout drawerLayout;

  /**
   * bind looks this field up under R.id.fragment_container, so renaming the id in the layout must
   * change that lookup, not just the field.
   */
  @NonNull
  public final LinearLayout fragmentContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAlm;

  private ActivityHomeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomBar,
      @NonNull LinearLayout btnCarro, @NonNull LinearLayout btnHistorial,
      @NonNull ImageView btnMenuUser, @NonNull ImageView btnProductos,
      @NonNull LinearLayout drawerLayout, @NonNull LinearLayout fragmentContainer,
      @NonNull Toolbar toolbar, @NonNull TextView tvAlm) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnCarro = btnCarro;
    this.btnHistorial = btnHistorial;
    this.btnMenuUser = btnMenuUser;
    this.btnProductos = btnProductos;
    this.drawerLayout = drawerLayout;
    this.fragmentContainer = fragmentContainer;
    this.toolbar = toolbar;
    this.tvAlm = tvAlm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens below, so true with a null
    // parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, so when bottomBar and tvAlm are both absent, the message names
      // bottomBar and tvAlm is never searched for.
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, R.id.bottomBar);
      if (bottomBar == null) {
        id = R.id.bottomBar;
        break missingId;
      }

      LinearLayout btnCarro = ViewBindings.findChildViewById(rootView, R.id.btnCarro);
      if (btnCarro == null) {
        id = R.id.btnCarro;
        break missingId;
      }

      LinearLayout btnHistorial = ViewBindings.findChildViewById(rootView, R.id.btnHistorial);
      if (btnHistorial == null) {
        id = R.id.btnHistorial;
        break missingId;
      }

      ImageView btnMenuUser = ViewBindings.findChildViewById(rootView, R.id.btnMenuUser);
      if (btnMenuUser == null) {
        id = R.id.btnMenuUser;
        break missingId;
      }

      ImageView btnProductos = ViewBindings.findChildViewById(rootView, R.id.btnProductos);
      if (btnProductos == null) {
        id = R.id.btnProductos;
        break missingId;
      }

      // The root view itself is the drawer layout.
      LinearLayout drawerLayout = (LinearLayout) rootView;

      // drawerLayout needs no lookup, so it can never be the reported missing id; after
      // btnProductos, the next id checked is fragment_container.
      LinearLayout fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragment_container);
      if (fragmentContainer == null) {
        id = R.id.fragment_container;
        break missingId;
      }

      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      TextView tvAlm = ViewBindings.findChildViewById(rootView, R.id.tvAlm);
      if (tvAlm == null) {
        id = R.id.tvAlm;
        break missingId;
      }

      // The root is passed twice, once as rootView and once as drawerLayout; both casts throw
      // ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityHomeBinding((LinearLayout) rootView, bottomBar, btnCarro, btnHistorial,
          btnMenuUser, btnProductos, drawerLayout, fragmentContainer, toolbar, tvAlm);
    }
    // getResourceName maps the id saved by the break to its full resource name, and the throw
    // prevents any binding from being built with a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
