/*
 * Maps the fragment_inventario layout onto fields for a ProgressBar and a RecyclerView. The
 * inflate methods create the view tree and hand it to bind. bind requires both children and throws
 * a NullPointerException naming the first one it cannot find.
 */
package com.nordanix.inventarios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordanix.inventarios.R;

/**
 * Holds the views of fragment_inventario that the code uses; all of them are required.
 */
public final class FragmentInventarioBinding implements ViewBinding {
  /**
   * bind casts its argument into this field, so only a LinearLayout root can be bound.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the framework ProgressBar; the layout's view with this id must be that class or a
   * subclass, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final ProgressBar progressBar3;

  @NonNull
  public final RecyclerView recyclerViewInventario;

  private FragmentInventarioBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar3, @NonNull RecyclerView recyclerViewInventario) {
    this.rootView = rootView;
    this.progressBar3 = progressBar3;
    this.recyclerViewInventario = recyclerViewInventario;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInventarioBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated root with no parent and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInventarioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_inventario, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInventarioBinding bind(@NonNull View rootView) {
    int id;
    // progressBar3 is looked up first; if it is absent the search stops there and
    // recyclerViewInventario is not checked.
    missingId: {
      ProgressBar progressBar3 = ViewBindings.findChildViewById(rootView, R.id.progressBar3);
      if (progressBar3 == null) {
        id = R.id.progressBar3;
        break missingId;
      }

      RecyclerView recyclerViewInventario = ViewBindings.findChildViewById(rootView, R.id.recyclerViewInventario);
      if (recyclerViewInventario == null) {
        id = R.id.recyclerViewInventario;
        break missingId;
      }

      return new FragmentInventarioBinding((LinearLayout) rootView, progressBar3,
          recyclerViewInventario);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
