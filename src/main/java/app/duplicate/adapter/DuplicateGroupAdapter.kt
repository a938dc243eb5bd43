/*
 * Shows duplicate files in named groups: each outer row holds a group name and its own inner
 * RecyclerView, laid out according to recyclerViewType and filled by a DuplicateAdapter over that
 * group's files. Every inner adapter gets the same duplicateFileList, the two checkboxes and the
 * same listener, so selection state and callbacks are shared by all groups, not kept per group.
 */
package app.duplicate.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DuplicateHeaderBinding
import app.helpers.LayoutType
import app.data.model.DuplicateFile
import app.data.model.DuplicateGroup

class DuplicateGroupAdapter(
    private val activity: Activity,
    private val recyclerViewType: LayoutType,
    private val dataList: ArrayList<DuplicateGroup>,
    private var duplicateFileList: ArrayList<DuplicateFile>,
    private var cbDuplicate: CheckBox,
    private var cbDuplicateOne: CheckBox,
    private val onGroupClickListener: DuplicateAdapter.DuplicateListener
) : RecyclerView.Adapter<DuplicateGroupAdapter.GroupViewHolder>() {

    /**
     * Runs on every bind, including when a recycled holder is reused, so a new layout manager and
     * a new DuplicateAdapter replace whatever the holder showed before.
     */
    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val group = dataList[position]
        holder.binding.labelText.setText(group.name)
        holder.binding.recyclerView.setHasFixedSize(true)
        // With nested scrolling off, the inner list does not scroll by itself and the outer list
        // does the scrolling.
        holder.binding.recyclerView.setNestedScrollingEnabled(false)
        when (recyclerViewType) {
            LayoutType.LINEAR_VERTICAL -> {
                val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                holder.binding.recyclerView.setLayoutManager(linearLayoutManager)
            }
            LayoutType.LINEAR_HORIZONTAL -> {
                val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                holder.binding.recyclerView.setLayoutManager(linearLayoutManager)
            }
            LayoutType.GRID -> {
                // The grid always has 3 columns, so a group of 7 files fills 3 rows and the last
                // row holds 1 file.
                val gridLayoutManager = GridLayoutManager(activity, 3)
                holder.binding.recyclerView.setLayoutManager(gridLayoutManager)
            }
        }
        // When group.files is null, duplicateAdapter is null and setAdapter(null) leaves that
        // group's inner list with no rows.
        val duplicateAdapter = group.files?.let {
            DuplicateAdapter(
                activity,
                it,
                cbDuplicate,
                cbDuplicateOne,
                duplicateFileList,
                onGroupClickListener
            )
        }
        holder.binding.recyclerView.setAdapter(duplicateAdapter)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GroupViewHolder {
        val binding = DuplicateHeaderBinding
            .inflate(LayoutInflater.from(parent.getContext()), parent, false)
        return GroupViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    class GroupViewHolder(val binding: DuplicateHeaderBinding) :
        RecyclerView.ViewHolder(binding.root)

}
