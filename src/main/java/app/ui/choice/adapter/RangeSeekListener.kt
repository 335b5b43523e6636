/*
 * Copies the seekbar's two thumb values into the filter's selection, lower value first, and shows
 * them in the row's title.
 */
package app.ui.choice.adapter

import androidx.recyclerview.widget.RecyclerView
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener
import dev.prateek.watchanyshow.data.network.model.common.Filter

class RangeSeekListener(
    val filter: Filter,
    val holder: RecyclerView.ViewHolder
) :
    OnRangeSeekbarChangeListener {

    /**
     * holder must be a FilterAdapter.RangeViewHolder, as both casts below require.
     */
    override fun valueChanged(minValue: Number, maxValue: Number) {

        filter.listSelected.clear()

        // Equal values leave listSelected empty and the title unchanged. Swapped thumbs, such as
        // min 2015 and max 2000, are stored as 2000 then 2015.
        if (minValue.toFloat() < maxValue.toFloat()) {
            filter.listSelected.add(minValue.toString())
            filter.listSelected.add(maxValue.toString())

            (holder as FilterAdapter.RangeViewHolder).rangeTitle.setText(
                filter.title + "(" + minValue + "-" + maxValue + ")"
            )

        } else if (minValue.toFloat() > maxValue.toFloat()) {
            filter.listSelected.add(maxValue.toString())
            filter.listSelected.add(minValue.toString())

            (holder as FilterAdapter.RangeViewHolder).rangeTitle.setText(
                filter.title + "(" + maxValue + "-" + minValue + ")"
            )
        }
    }
}
