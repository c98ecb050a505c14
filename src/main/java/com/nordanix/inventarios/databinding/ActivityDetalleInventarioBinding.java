/*
 * Binds the activity_detalle_inventario layout, exposing its LinearLayout root plus an ImageView,
 * a RecyclerView, a Toolbar and a TextView as typed fields. Callers create it through inflate, or
 * hand an existing view to bind. Both paths check each child id in turn and throw a
 * NullPointerException naming the first absent one, so a returned binding never has a null field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordanix.inventarios.R;

public final class ActivityDetalleInventarioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed ImageView rather than Button; click listeners still apply because setOnClickListener is
   * defined on View.
   */
  @NonNull
  public final ImageView btnRegresa;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * This class sets no text on it, so it shows whatever the layout provides until a caller changes
   * it.
   */
  @NonNull
  public final TextView tvInventario;

  private ActivityDetalleInventarioBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnRegresa, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar, @NonNull TextView tvInventario) {
    this.rootView = rootView;
    this.btnRegresa = btnRegresa;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.tvInventario = tvInventario;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetalleInventarioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetalleInventarioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is skipped in the inflater and done by addView below, so the inflated root, not
    // the parent, is what bind receives.
    View root = inflater.inflate(R.layout.activity_detalle_inventario, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetalleInventarioBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      ImageView btnRegresa = ViewBindings.findChildViewById(rootView, R.id.btnRegresa);
      if (btnRegresa == null) {
        id = R.id.btnRegresa;
        break missingId;
      }

      // Uses the same recyclerView id as the almacen list layout; findChildViewById only searches
      // below this root, so it returns the one in this layout.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        id = R.id.recyclerView;
        break missingId;
      }

      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      // Checked last, so it is reported only when the ImageView, RecyclerView and Toolbar were all
      // found.
      TextView tvInventario = ViewBindings.findChildViewById(rootView, R.id.tvInventario);
      if (tvInventario == null) {
        id = R.id.tvInventario;
        break missingId;
      }

      // The root is cast to LinearLayout here; a view of another class fails with
      // ClassCastException before any binding is returned.
      return new ActivityDetalleInventarioBinding((LinearLayout) rootView, btnRegresa, recyclerView,
          toolbar, tvInventario);
    }
    // Converts the numeric id saved by the break into its resource name, so the message identifies
    // the view, for example one ending in id/tvInventario.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
