/*
 * Renders server-supplied settings as rows that each hold both a switch and a button, showing one
 * and hiding the other. Setting type 1 selects the button; any other type, including null, selects
 * the switch. The integer value then fixes the checked and enabled state. User actions go to a
 * three-argument callback of setting id, checked flag and an is-button flag. For a button press
 * the call is (id, true, true); for a switch toggle it is (id, isChecked, false).
 */
package app.ui.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import dev.prateek.watchanyshow.R;
import dev.prateek.watchanyshow.data.network.model.settings.SettingsResponse;

import java.util.ArrayList;


import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/** Adapter for the list of settings, shown either as switches or as buttons */
public final class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public ArrayList<SettingsResponse.SettingItem> items;
  /**
   * Called with the setting id, the new checked state, and true only when the event came from a
   * button.
   */
  public Function3<? super Integer, ? super Boolean, ? super Boolean, Unit> callback;

  public final void updateItems(ArrayList<SettingsResponse.SettingItem> list) {
    // Copies the list, unlike the constructor, which keeps the caller's list itself, so the
    // caller's later edits still show through until this is first called.
    items = new ArrayList<>(list);
    notifyDataSetChanged();
  }

  public SettingsAdapter(
      ArrayList<SettingsResponse.SettingItem> list,
      Function3<? super Integer, ? super Boolean, ? super Boolean, Unit> callback) {
    super();
    items = list;
    this.callback = callback;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting, parent, false);
    return new SettingViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    SettingsResponse.SettingItem item = items.get(position);
    SettingViewHolder holder1 = (SettingViewHolder) holder;
    Integer type = item.getType();
    // Type 1 is shown as a button, every other type as a switch
    if (type != null && type == 1) {
      SwitchMaterial btnSwitch = holder1.getSwitchView();
      btnSwitch.setVisibility(View.GONE);
      TextView button = holder1.getButton();
      button.setVisibility(View.VISIBLE);
      button.setText(item.getDisplayName());
      holder1
          .getButton()
          .setOnClickListener(v -> callback.invoke(item.getSettingId(), true, true));
      Integer value = item.getValue();
      // A null or any non-zero value leaves the button enabled in the dark colour; only 0 greys it
      // out and disables it.
      if (value == null || value != 0) {
        TextView setting = holder1.getButton();

        setting.setTextColor(
            ContextCompat.getColor(holder.itemView.getContext(), R.color.darkbackground));
        TextView button1 = holder1.getButton();
        button1.setEnabled(true);
      } else {
        TextView button2 = holder1.getButton();

        button2.setTextColor(
            ContextCompat.getColor(holder.itemView.getContext(), R.color.secondary_text));
        TextView button3 = holder1.getButton();
        button3.setEnabled(false);
      }
    } else {
      SwitchMaterial setting = holder1.getSwitchView();
      setting.setVisibility(View.VISIBLE);
      TextView button = holder1.getButton();
      button.setVisibility(View.GONE);
      SwitchMaterial setting2 = holder1.getSwitchView();
      setting2.setText(item.getDisplayName());
      Integer value = item.getValue();
      // -1: off and locked, 0: off, 1: on, anything else: on and locked
      if (value == null || value != -1) {
        if (value == null || value != 0) {
          if (value != null && value == 1) {
            SwitchMaterial setting3 = holder1.getSwitchView();
            // The listener is detached before setChecked because holders are recycled: a listener
            // left from an earlier row would otherwise fire and send that row's setting id with a
            // state that came from data, not from the user.
            setting3.setOnCheckedChangeListener(null);
            SwitchCompat switchView = holder1.getSwitchView();
            switchView.setChecked(true);
            SwitchMaterial setting4 = holder1.getSwitchView();
            setting4.setEnabled(true);
          } else {
            SwitchMaterial setting5 = holder1.getSwitchView();
            setting5.setOnCheckedChangeListener(null);
            SwitchCompat switchView2 = holder1.getSwitchView();
            switchView2.setChecked(true);
            SwitchMaterial setting6 = holder1.getSwitchView();
            setting6.setEnabled(false);
          }
        } else {
          SwitchMaterial setting7 = holder1.getSwitchView();
          setting7.setOnCheckedChangeListener(null);
          SwitchCompat switchView3 = holder1.getSwitchView();
          switchView3.setChecked(false);
          SwitchMaterial setting8 = holder1.getSwitchView();
          setting8.setEnabled(true);
        }
      } else {
        SwitchMaterial setting7 = holder1.getSwitchView();
        setting7.setOnCheckedChangeListener(null);
        SwitchCompat switchView3 = holder1.getSwitchView();
        switchView3.setChecked(false);
        SwitchMaterial setting8 = holder1.getSwitchView();
        setting8.setEnabled(false);
      }
      // Attached only after the state is set, so only later user toggles reach the callback, each
      // with this row's id.
      SwitchMaterial setting10 = holder1.getSwitchView();
      setting10.setOnCheckedChangeListener(
          (buttonView, isChecked) -> callback.invoke(item.getSettingId(), isChecked, false));
    }
  }

  /**
   * Holds both widgets of a row, since each bind picks which one is visible.
   */
  public final class SettingViewHolder extends RecyclerView.ViewHolder {

    public final SwitchMaterial switchView;
    public final TextView button;

    public SettingViewHolder(@NonNull View itemView) {
      super(itemView);
      switchView = itemView.findViewById(R.id.switch_settings);
      button = itemView.findViewById(R.id.btn_settings);
    }

    public final SwitchMaterial getSwitchView() {
      return switchView;
    }

    public final TextView getButton() {
      return button;
    }
  }
}
