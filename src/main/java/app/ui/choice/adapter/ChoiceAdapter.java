/*
 * Shows a list of text choices in a RecyclerView, one row each, as check boxes or radio buttons
 * depending on the mode fixed at construction. The caller pushes the full item list and the set of
 * selected texts through updateItems. Each row's checked state is drawn from that set. A click
 * only reports the row's text to the SelectionListener, so the adapter never changes the selection
 * itself. The caller is expected to work out the new selection and call updateItems again to
 * redraw.
 */
package app.ui.choice.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.radiobutton.MaterialRadioButton;

import dev.prateek.watchanyshow.R;

import java.util.ArrayList;
import java.util.HashSet;

import app.ui.common.InputType;

/** Adapter that shows a list of choices as check boxes or radio buttons */
public final class ChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Compared against InputType values to choose the row layout; the viewType argument RecyclerView
   * passes in is not used.
   */
  public Integer viewType;
  public ArrayList<String> items;
  /**
   * A row is checked when its exact text is in this set, so the set matches rows by string
   * equality.
   */
  public HashSet<String> selectedItems;
  public SelectionListener listener;

  public ChoiceAdapter(Integer viewType, SelectionListener listener) {
    this.viewType = viewType;
    this.listener = listener;

    items = new ArrayList<>();
    selectedItems = new HashSet<>();
  }

  /**
   * Copies both collections into fresh ones, so later edits to the caller's list or set do not
   * reach the adapter until the next call. The old instances are emptied before being replaced, so
   * anyone still holding them sees them empty.
   */
  public final void updateItems(ArrayList<String> list, HashSet<String> listSelected) {
    items.clear();
    items = new ArrayList<>();

    selectedItems.clear();
    selectedItems = new HashSet<>();

    items.addAll(list);
    selectedItems.addAll(listSelected);
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (this.viewType != null) {
      if (this.viewType == InputType.CHECKBOX.getValue()) {
        View view =
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_check_box_button, parent, false);
        return new CheckBoxHolder(view);
      } else if (this.viewType == InputType.RADIO.getValue()) {
        View view =
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_radio_button, parent, false);
        return new RadioHolder(view);
      }
    }

    // A null or unmatched mode falls back to radio rows.
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_radio_button, parent, false);
    return new RadioHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    String text = items.get(position);
    // With a null or unmatched mode the RadioHolder from onCreateViewHolder is left unbound, so
    // its row shows no text or state.
    if (this.viewType != null) {
      if (this.viewType == InputType.CHECKBOX.getValue()) {
        CheckBoxHolder checkBoxHolder = (CheckBoxHolder) holder;
        CheckBox checkBox = checkBoxHolder.getCheckBox();
        checkBox.setText(text);
        // Holders are recycled, so the checked state and listener are reset on every bind rather
        // than kept from an earlier row.
        checkBox.setChecked(selectedItems.contains(text));
        // Reports the text only, the same on check and uncheck. The widget may toggle on screen
        // before the caller redraws from selectedItems.
        checkBox.setOnClickListener(
            object -> {
              if (listener != null) listener.onItemSelected(text);
            });
      } else if (this.viewType == InputType.RADIO.getValue()) {
        RadioHolder radioHolder = (RadioHolder) holder;
        RadioButton radioButton = radioHolder.getRadioButton();
        radioButton.setText(text);
        radioButton.setChecked(selectedItems.contains(text));
        radioButton.setOnClickListener(
            object -> {
              if (listener != null) listener.onItemSelected(text);
            });
      }
    }
  }

  public final class CheckBoxHolder extends RecyclerView.ViewHolder {

    public final CheckBox checkBox;

    public CheckBoxHolder(@NonNull View itemView) {
      super(itemView);
      checkBox = (CheckBox) itemView.findViewById(R.id.item_cb);
    }

    public final CheckBox getCheckBox() {
      return checkBox;
    }
  }

  public final class RadioHolder extends RecyclerView.ViewHolder {

    public final MaterialRadioButton radioButton;

    public RadioHolder(@NonNull View itemView) {
      super(itemView);
      radioButton = (MaterialRadioButton) itemView.findViewById(R.id.item_rb);
    }

    public final MaterialRadioButton getRadioButton() {
      return radioButton;
    }
  }

  /**
   * Receives the text of the clicked row, not its position.
   */
  public interface SelectionListener {

    void onItemSelected(String item);
  }
}
