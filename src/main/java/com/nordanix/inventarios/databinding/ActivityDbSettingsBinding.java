/*
 * Binds the activity_db_settings layout: a LinearLayout root holding buttons, nested LinearLayout
 * containers, TextInputEditText fields, two RadioButtons, two Spinners, a TextInputLayout, two
 * TextViews and a Toolbar. The two inflate overloads create the tree and pass it to bind. bind
 * looks up every one of these views by id in a fixed order, then either passes them all to the
 * private constructor or throws on the first id it cannot find. Callers then read inputs and
 * attach listeners through the public final fields, which never change after construction.
 */
package com.nordanix.inventarios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.nordanix.inventarios.R;

public final class ActivityDbSettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot; the constructor receives it already cast to LinearLayout by bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final Button btnTest;

  @NonNull
  public final LinearLayout conteBoton;

  @NonNull
  public final LinearLayout conteBoton2;

  @NonNull
  public final LinearLayout conteForm;

  @NonNull
  public final LinearLayout conteTitu;

  @NonNull
  public final LinearLayout contenedorSP;

  @NonNull
  public final LinearLayout contenedorSucursal;

  @NonNull
  public final LinearLayout contenedorTerminal;

  /**
   * The text inputs are held as views, not values; the binding keeps no copy of their contents, so
   * reading getText on a field always reflects what is on screen at that moment.
   */
  @NonNull
  public final TextInputEditText etBaseDatos;

  @NonNull
  public final TextInputEditText etPass;

  @NonNull
  public final TextInputEditText etPuerto;

  @NonNull
  public final TextInputEditText etServidor;

  @NonNull
  public final TextInputEditText etUsuario;

  /**
   * Each RadioButton is bound on its own and this class tracks no checked state; callers query
   * isChecked on the fields directly.
   */
  @NonNull
  public final RadioButton radioOption1;

  @NonNull
  public final RadioButton radioOption2;

  /**
   * Both Spinners are bound as plain views; this class sets no adapter or selection, so any
   * entries come from the code that uses the binding.
   */
  @NonNull
  public final Spinner spSucursal;

  @NonNull
  public final Spinner spTerminal;

  /**
   * Bound as its own field under its own id, separate from the TextInputEditText fields, so the
   * wrapper and the edit fields are reached independently.
   */
  @NonNull
  public final TextInputLayout textInputLayoutPassword;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind after every argument passed its null check; the
   * parameter order must match the argument list in bind's return statement, since several
   * parameters share a type and a swap would still compile.
   */
  private ActivityDbSettingsBinding(@NonNull LinearLayout rootView, @NonNull Button btnConnect,
      @NonNull Button btnTest, @NonNull LinearLayout conteBoton, @NonNull LinearLayout conteBoton2,
      @NonNull LinearLayout conteForm, @NonNull LinearLayout conteTitu,
      @NonNull LinearLayout contenedorSP, @NonNull LinearLayout contenedorSucursal,
      @NonNull LinearLayout contenedorTerminal, @NonNull TextInputEditText etBaseDatos,
      @NonNull TextInputEditText etPass, @NonNull TextInputEditText etPuerto,
      @NonNull TextInputEditText etServidor, @NonNull TextInputEditText etUsuario,
      @NonNull RadioButton radioOption1, @NonNull RadioButton radioOption2,
      @NonNull Spinner spSucursal, @NonNull Spinner spTerminal,
      @NonNull TextInputLayout textInputLayoutPassword, @NonNull TextView textView2,
      @NonNull TextView textView8, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.btnTest = btnTest;
    this.conteBoton = conteBoton;
    this.conteBoton2 = conteBoton2;
    this.conteForm = conteForm;
    this.conteTitu = conteTitu;
    this.contenedorSP = contenedorSP;
    this.contenedorSucursal = contenedorSucursal;
    this.contenedorTerminal = contenedorTerminal;
    this.etBaseDatos = etBaseDatos;
    this.etPass = etPass;
    this.etPuerto = etPuerto;
    this.etServidor = etServidor;
    this.etUsuario = etUsuario;
    this.radioOption1 = radioOption1;
    this.radioOption2 = radioOption2;
    this.spSucursal = spSucursal;
    this.spTerminal = spTerminal;
    this.textInputLayoutPassword = textInputLayoutPassword;
    this.textView2 = textView2;
    this.textView8 = textView8;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDbSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's own
    // layout attributes are not turned into params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDbSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding below keeps the return value as the inflated root
    // rather than the parent, which bind requires.
    View root = inflater.inflate(R.layout.activity_db_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDbSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow the field order; if several ids are absent, only the first is reported. For
      // example, with btnConnect and etPass both missing, the message names btnConnect and etPass
      // is never searched for.
      Button btnConnect = ViewBindings.findChildViewById(rootView, R.id.btnConnect);
      if (btnConnect == null) {
        id = R.id.btnConnect;
        break missingId;
      }

      Button btnTest = ViewBindings.findChildViewById(rootView, R.id.btnTest);
      if (btnTest == null) {
        id = R.id.btnTest;
        break missingId;
      }

      LinearLayout conteBoton = ViewBindings.findChildViewById(rootView, R.id.conteBoton);
      if (conteBoton == null) {
        id = R.id.conteBoton;
        break missingId;
      }

      LinearLayout conteBoton2 = ViewBindings.findChildViewById(rootView, R.id.conteBoton2);
      if (conteBoton2 == null) {
        id = R.id.conteBoton2;
        break missingId;
      }

      LinearLayout conteForm = ViewBindings.findChildViewById(rootView, R.id.conteForm);
      if (conteForm == null) {
        id = R.id.conteForm;
        break missingId;
      }

      LinearLayout conteTitu = ViewBindings.findChildViewById(rootView, R.id.conteTitu);
      if (conteTitu == null) {
        id = R.id.conteTitu;
        break missingId;
      }

      LinearLayout contenedorSP = ViewBindings.findChildViewById(rootView, R.id.contenedorSP);
      if (contenedorSP == null) {
        id = R.id.contenedorSP;
        break missingId;
      }

      LinearLayout contenedorSucursal = ViewBindings.findChildViewById(rootView, R.id.contenedorSucursal);
      if (contenedorSucursal == null) {
        id = R.id.contenedorSucursal;
        break missingId;
      }

      LinearLayout contenedorTerminal = ViewBindings.findChildViewById(rootView, R.id.contenedorTerminal);
      if (contenedorTerminal == null) {
        id = R.id.contenedorTerminal;
        break missingId;
      }

      // The input fields are checked only after all the container layouts above were found, so a
      // missing container hides any later missing input from the message.
      TextInputEditText etBaseDatos = ViewBindings.findChildViewById(rootView, R.id.etBaseDatos);
      if (etBaseDatos == null) {
        id = R.id.etBaseDatos;
        break missingId;
      }

      TextInputEditText etPass = ViewBindings.findChildViewById(rootView, R.id.etPass);
      if (etPass == null) {
        id = R.id.etPass;
        break missingId;
      }

      TextInputEditText etPuerto = ViewBindings.findChildViewById(rootView, R.id.etPuerto);
      if (etPuerto == null) {
        id = R.id.etPuerto;
        break missingId;
      }

      TextInputEditText etServidor = ViewBindings.findChildViewById(rootView, R.id.etServidor);
      if (etServidor == null) {
        id = R.id.etServidor;
        break missingId;
      }

      TextInputEditText etUsuario = ViewBindings.findChildViewById(rootView, R.id.etUsuario);
      if (etUsuario == null) {
        id = R.id.etUsuario;
        break missingId;
      }

      RadioButton radioOption1 = ViewBindings.findChildViewById(rootView, R.id.radioOption1);
      if (radioOption1 == null) {
        id = R.id.radioOption1;
        break missingId;
      }

      RadioButton radioOption2 = ViewBindings.findChildViewById(rootView, R.id.radioOption2);
      if (radioOption2 == null) {
        id = R.id.radioOption2;
        break missingId;
      }

      // findChildViewById returns its result through an unchecked generic cast, so a view of
      // another class under this id throws ClassCastException at this assignment instead of
      // returning null.
      Spinner spSucursal = ViewBindings.findChildViewById(rootView, R.id.spSucursal);
      if (spSucursal == null) {
        id = R.id.spSucursal;
        break missingId;
      }

      Spinner spTerminal = ViewBindings.findChildViewById(rootView, R.id.spTerminal);
      if (spTerminal == null) {
        id = R.id.spTerminal;
        break missingId;
      }

      TextInputLayout textInputLayoutPassword = ViewBindings.findChildViewById(rootView, R.id.textInputLayoutPassword);
      if (textInputLayoutPassword == null) {
        id = R.id.textInputLayoutPassword;
        break missingId;
      }

      TextView textView2 = ViewBindings.findChildViewById(rootView, R.id.textView2);
      if (textView2 == null) {
        id = R.id.textView2;
        break missingId;
      }

      TextView textView8 = ViewBindings.findChildViewById(rootView, R.id.textView8);
      if (textView8 == null) {
        id = R.id.textView8;
        break missingId;
      }

      // The field is the androidx.appcompat Toolbar; a different Toolbar class under this id fails
      // with ClassCastException here rather than reaching the null check.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      // Reached only after every lookup succeeded; casting the root to LinearLayout throws
      // ClassCastException if the layout's root is some other class.
      return new ActivityDbSettingsBinding((LinearLayout) rootView, btnConnect, btnTest, conteBoton,
          conteBoton2, conteForm, conteTitu, contenedorSP, contenedorSucursal, contenedorTerminal,
          etBaseDatos, etPass, etPuerto, etServidor, etUsuario, radioOption1, radioOption2, spSucursal,
          spTerminal, textInputLayoutPassword, textView2, textView8, toolbar);
    }
    // id holds whichever value the last break set; getResourceName turns it into the full resource
    // name for the message, and because the throw comes before construction, no partly filled
    // binding ever exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
