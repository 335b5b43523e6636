/*
 * Shows a copy of the filter set in a bottom sheet and reports the edited filters to the listener
 * when the user applies or clears them. setInitialData must run before the view is created.
 * onViewCreated then merges saved selections into the copies and builds an empty FilterAdapter,
 * and the first onResume hands the filters to it. Apply and clear both copy the adapter's current
 * filters into filters, pass that list to the listener and dismiss the dialog.
 */
package app.ui.choice.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dev.prateek.watchanyshow.R
import dev.prateek.watchanyshow.data.network.model.common.Filter

class FilterBottomSheet(var listener: OnFiltersApplied? = null) : BottomSheetDialogFragment() {

    private var selectionCache: HashMap<Any, Any>? = null
    private var selectedValues: HashMap<String, HashSet<String>> = HashMap()
    var filters: ArrayList<Filter> =
        ArrayList()
    var filterAdapter: FilterAdapter? = null

    /**
     * Replaces any earlier state rather than merging with it. A null map means no saved
     * selections, and each filter is stored as a clone, so the caller's Filter objects are not the
     * ones kept here.
     */
    fun setInitialData(
        selectedValues: HashMap<String, HashSet<String>>?,
        filtersList: ArrayList<Filter>
    ) {
        this.selectedValues =
            HashMap()
        this.filters =
            ArrayList()

        if (selectedValues != null) {
            this.selectedValues.putAll(selectedValues)
        }

        for (i in filtersList.iterator()) {
            this.filters.add(i.clone())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.layout_generic_search_bottom_sheet,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        restoreSelections()

        val sortBy = view.findViewById<RecyclerView>(R.id.rvGenericFilters)
        val clearFilters = view.findViewById<TextView>(R.id.clear_filters)
        val apply = view.findViewById<Button>(R.id.btn_apply_filter)
        val close = view.findViewById<ImageView>(R.id.close)

        // The adapter starts empty; the filters are handed to it in onResume(), not here.
        filterAdapter = FilterAdapter()

        sortBy.layoutManager = LinearLayoutManager(requireContext())
        sortBy.adapter = filterAdapter

        filterAdapter?.notifyDataSetChanged()

        apply.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark))

        apply.setOnClickListener {
            filters.clear()

            if (filterAdapter != null && filterAdapter?.getFilters() != null)
                filters.addAll(
                    filterAdapter!!.getFilters()!!
                )

            listener?.onFiltersApplied(filters)
            getDialog()?.dismiss()
        }

        // clearSelections empties every filter's selection, and the listener is called at once,
        // before the RecyclerView rebinds, so each filter is reported with an empty listSelected.
        clearFilters.setOnClickListener {
            filterAdapter?.clearSelections()

            filters.clear()

            if (filterAdapter != null && filterAdapter?.getFilters() != null)
                filters.addAll(
                    filterAdapter!!.getFilters()!!
                )

            listener?.onFiltersApplied(filters)
            getDialog()?.dismiss()
        }

        close.setOnClickListener {
            getDialog()?.dismiss()
        }

        // Once the dialog is shown, its design_bottom_sheet container is set to STATE_EXPANDED, so
        // the sheet opens at full height rather than at its collapsed peek height.
        getDialog()?.setOnShowListener { dialog ->
            val bottomSheetDialog = getDialog()

            val bottomSheet =
                bottomSheetDialog
                    ?.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout

            val behavior = BottomSheetBehavior.from(bottomSheet)

            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    override fun onResume() {
        super.onResume()

        // Only the first resume fills the adapter, so edits made before a later pause stay.
        if (filterAdapter != null && filterAdapter!!.itemCount == 0)
            // The adapter gets a copy of the list and clones each filter again, so the sheet's
            // filters and the adapter's hold separate objects until apply copies them back. With
            // no filters the adapter stays empty, and this check runs again on every resume.
            filterAdapter!!.setFilters(ArrayList(filters))
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearCache()
    }

    fun clearCache() {
        if (selectionCache != null) selectionCache?.clear()
    }

    interface OnFiltersApplied {
        fun onFiltersApplied(filterParams: ArrayList<Filter>)
    }


    /**
     * For each filter whose key is in selectedValues, adds the saved values to that filter's
     * listSelected. Filters with no saved entry keep the selections they came with.
     */
    fun restoreSelections() {
        for ((index, i) in filters.withIndex()) {
            val key = i.key

            if (selectedValues.containsKey(key)) {
                val values = selectedValues[i.key]

                filters
                    .get(index)
                    .listSelected
                    .addAll(values!!)
            }
        }
    }
}
