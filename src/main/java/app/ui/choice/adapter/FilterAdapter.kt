/*
 * Shows one RecyclerView row per Filter and writes the user's choices back into that Filter's
 * listSelected. The row kind follows the filter's type: range filters get a two-thumb seekbar, and
 * every other type gets a header above a nested ChoiceAdapter list. Selection callbacks from the
 * nested lists and from RangeSeekListener edit the same Filter objects that getFilters returns.
 * clearSelections empties all of them before a full redraw.
 */
package app.ui.choice.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar
import app.ui.common.InputType
import dev.prateek.watchanyshow.R
import dev.prateek.watchanyshow.data.network.model.common.Filter

class FilterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var filters =
        ArrayList<Filter>()


    /**
     * Stores clones of the incoming filters rather than the caller's Filter objects. clear()
     * empties the previous list object before the field is pointed at a new one, so a list
     * obtained earlier from getFilters is emptied too.
     */
    fun setFilters(list: ArrayList<Filter>) {
        this.filters.clear()

        this.filters =
            ArrayList()

        for (filter in list)
            this.filters.add(filter.clone())

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return filters.size
    }

    /**
     * The filter's type is used as the view type, so it must not be null here. onCreateViewHolder
     * maps InputType.RANGE to a range row and any other value to a header row.
     */
    override fun getItemViewType(position: Int): Int {
        return filters.get(position).type!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == InputType.RANGE.value) {
            val v = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_range,
                    parent,
                    false
                )

            return RangeViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_home_card_header,
                    parent,
                    false
                )

            return HeaderViewHolder(v)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val filter = filters[position]

        // This test must agree with onCreateViewHolder. Only RANGE filters reach the else branch,
        // which is why the casts to HeaderViewHolder and RangeViewHolder hold.
        if (filter.type == null || filter.type != InputType.RANGE.value) {

            if (!TextUtils.isEmpty(filter.title)) {
                (holder as HeaderViewHolder).headerLayout.visibility = View.VISIBLE
                holder.headerText.text = filter.title
            } else {
                (holder as HeaderViewHolder).headerLayout.visibility = View.GONE
            }

            if (filter.view_all != null) {
                (holder as HeaderViewHolder).viewAllText.text =
                    filter.view_all?.label
                (holder as HeaderViewHolder).viewAllText.visibility = View.VISIBLE
            } else {
                (holder as HeaderViewHolder).viewAllText.visibility = View.GONE
            }

            // A new ChoiceAdapter is built on every bind. Its listener captures this position's
            // Filter, so a tap edits that filter's listSelected directly before the outer list is
            // redrawn.
            val adapter = ChoiceAdapter(
                filter.type,
                object : ChoiceAdapter.SelectionListener {
                    override fun onItemSelected(selectedList: String) {
                        // Any type other than CHECKBOX is single-select: the selection is replaced.
                        // A checkbox toggles membership. Either way the whole list is redrawn, so
                        // the option rows bind the new selection.
                        if (filter.type == null || filter.type != InputType.CHECKBOX.value) {
                            filter.listSelected.clear()
                            filter.listSelected.add(selectedList)
                        } else {
                            if (filter.listSelected.contains(selectedList)) {
                                filter.listSelected.remove(selectedList)
                            } else {
                                filter.listSelected.add(selectedList)
                            }
                        }
                        notifyDataSetChanged()
                    }
                })

            // Both the layout manager and the adapter are replaced on each bind, so a recycled
            // holder never keeps another filter's options.
            holder.optionsList.layoutManager = LinearLayoutManager(holder.itemView.context)
            holder.optionsList.adapter = adapter

            adapter.updateItems(filter.list, filter.listSelected)
        } else {
            (holder as RangeViewHolder).rangeTitle.text =
                filter.title + "(" + filter.list.get(0) + "-" + filter.list.get(1) + ")"

            // For a range filter, list holds the lower and upper bounds as text, e.g. ["1990",
            // "2020"]. If either bound fails toInt(), the catch prints the message and the seekbar
            // keeps its earlier settings and listener.
            try {

                val minValue = filter.list.get(0).toInt()
                val maxValue = filter.list.get(1).toInt()

                holder.rangeSeekbar.setMinValue(minValue.toFloat());
                holder.rangeSeekbar.setMaxValue(maxValue.toFloat());

                holder.rangeSeekbar.setGap(5f);

                // With nothing selected, the full bounds become the selection, e.g. 1990 and 2020,
                // so an untouched range still reports both ends; the thumbs are not moved in this
                // case.
                if (filter.listSelected.isEmpty()) {
                    filter.listSelected.add(minValue.toString())
                    filter.listSelected.add(maxValue.toString())
                } else {
                    // The selected values, in numeric order, are the lower and upper positions.
                    val list = filter.listSelected.sortedBy { it.toFloat() }.toTypedArray()
                    // Only the first two sorted values are used: ["2015", "2000"] becomes min 2000
                    // and max 2015, titled "Year(2000-2015)" for a filter titled "Year". A single
                    // entry makes get(1) throw, which the catch absorbs.
                    val min =
                        list?.get(0)
                    val max =
                        list?.get(1)

                    holder.rangeSeekbar.setMinStartValue(min!!.toFloat());
                    holder.rangeSeekbar.setMaxStartValue(max!!.toFloat());

                    holder.rangeTitle.text =
                        filter.title + "(" + min + "-" + max + ")"

                    // apply() runs after both start values are set, so the seekbar moves its
                    // thumbs to them.
                    holder.rangeSeekbar.apply()
                }

                holder.rangeSeekbar.setOnRangeSeekbarChangeListener(
                    RangeSeekListener(
                        filter,
                        holder as RangeViewHolder
                    )
                )

            } catch (ex: Exception) {
                println(ex.message)
            }
        }
    }

    /**
     * Range rows refill with their full bounds on the next bind, because onBindViewHolder treats
     * an empty selection as the whole range.
     */
    fun clearSelections() {
        for ((i, f) in filters.iterator().withIndex()) {
            filters.get(i).listSelected.clear()
        }

        notifyDataSetChanged()
    }

    inner class HeaderViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val headerLayout: LinearLayout = itemView.findViewById(R.id.ll_header)
        val headerText: TextView = itemView.findViewById(R.id.tv_header)
        val viewAllText: TextView = itemView.findViewById(R.id.tv_right_option)
        val optionsList: RecyclerView =
            itemView.findViewById(R.id.rv_list)
    }


    inner class RangeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rangeTitle: TextView = itemView.findViewById(R.id.tvHeader_range)
        val rangeSeekbar: CrystalRangeSeekbar = itemView.findViewById(R.id.rangeSlider)
    }

    /**
     * Returns the live list, not a copy, so the Filter objects in it are the ones the rows edit.
     */
    fun getFilters(): ArrayList<Filter> {
        return filters
    }

}
