/*
 * Wraps the activity_almacen_list layout so callers get its LinearLayout root, the listHeader
 * layout and the RecyclerView as typed fields instead of looking them up. Both inflate overloads
 * end in bind, which finds each required child by id under the given root and either builds the
 * binding or throws. As a result, every instance holds non-null views, and getRoot returns the
 * same view that bind received.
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

public final class ActivityAlmacenListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout listHeader;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityAlmacenListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listHeader, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.listHeader = listHeader;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlmacenListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlmacenListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while false leaves attaching
    // to the addView call below; attachToParent true with a null parent fails there with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_almacen_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlmacenListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // listHeader is checked first, so if both ids are absent the exception names listHeader and
      // the RecyclerView is never searched for.
      LinearLayout listHeader = ViewBindings.findChildViewById(rootView, R.id.listHeader);
      if (listHeader == null) {
        id = R.id.listHeader;
        break missingId;
      }

      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        id = R.id.recyclerView;
        break missingId;
      }

      return new ActivityAlmacenListBinding((LinearLayout) rootView, listHeader, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
