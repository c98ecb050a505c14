/*
 * Provides typed access to the fragment_carrito layout's three LinearLayout buttons and its
 * RecyclerView. The inflate overloads turn the layout resource into a view tree and pass it to
 * bind. bind finds each child by id and fails on the first one that is absent; otherwise it wraps
 * the root and children in a new instance.
 */
package com.nordanix.inventarios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordanix.inventarios.R;

/**
 * Holds the views of fragment_carrito that the code uses; all of them are required.
 */
public final class FragmentCarritoBinding implements ViewBinding {
  /**
   * Set from bind's argument after a cast, so the layout's root element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnEnviar;

  @NonNull
  public final LinearLayout btnSeleccionar;

  @NonNull
  public final LinearLayout btnVer;

  /**
   * Declared as the androidx RecyclerView, so the layout must use that class; the typed assignment
   * in bind casts the found view to it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private FragmentCarritoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnEnviar,
      @NonNull LinearLayout btnSeleccionar, @NonNull LinearLayout btnVer,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnEnviar = btnEnviar;
    this.btnSeleccionar = btnSeleccionar;
    this.btnVer = btnVer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarritoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarritoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false gives the root the parent's layout params without
    // adding it; addView below attaches it when requested.
    View root = inflater.inflate(R.layout.fragment_carrito, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarritoBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is btnEnviar, btnSeleccionar, btnVer, recyclerView. On the first null the id is
    // saved and control jumps past the return to the throw.
    missingId: {
      LinearLayout btnEnviar = ViewBindings.findChildViewById(rootView, R.id.btnEnviar);
      if (btnEnviar == null) {
        id = R.id.btnEnviar;
        break missingId;
      }

      LinearLayout btnSeleccionar = ViewBindings.findChildViewById(rootView, R.id.btnSeleccionar);
      if (btnSeleccionar == null) {
        id = R.id.btnSeleccionar;
        break missingId;
      }

      LinearLayout btnVer = ViewBindings.findChildViewById(rootView, R.id.btnVer);
      if (btnVer == null) {
        id = R.id.btnVer;
        break missingId;
      }

      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        id = R.id.recyclerView;
        break missingId;
      }

      return new FragmentCarritoBinding((LinearLayout) rootView, btnEnviar, btnSeleccionar, btnVer,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
