/*
 * Gives typed access to the activity_articulos layout, whose root is a RelativeLayout holding one
 * required RecyclerView. inflate builds the view tree and passes it to bind. bind looks the list
 * up by id and throws a NullPointerException naming the id if it is absent, so a returned binding
 * always holds a non-null list.
 */
package com.nordanix.inventarios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordanix.inventarios.R;

public final class ActivityArticulosBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewArticulos;

  private ActivityArticulosBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerViewArticulos) {
    this.rootView = rootView;
    this.recyclerViewArticulos = recyclerViewArticulos;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArticulosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArticulosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is forced off here and done by hand below, so the binding's root is always the
    // inflated layout itself, never the parent.
    View root = inflater.inflate(R.layout.activity_articulos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArticulosBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      RecyclerView recyclerViewArticulos = ViewBindings.findChildViewById(rootView, R.id.recyclerViewArticulos);
      if (recyclerViewArticulos == null) {
        id = R.id.recyclerViewArticulos;
        break missingId;
      }

      // The cast throws ClassCastException when bind is handed a view that is not a
      // RelativeLayout, for example the root of a different layout that happens to contain this
      // id.
      return new ActivityArticulosBinding((RelativeLayout) rootView, recyclerViewArticulos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
