/*
 * Shows cleaning tools as cards that unlock in a fixed order: the duplicate images card is always
 * open, and the videos, audios, documents and other-files cards open when their preference flag
 * reads 1. Binding chooses each card's locked or unlocked look. Tapping a locked card sets the
 * shared duplicateStage from the flags that are already set, resets lastStage and rebinds every
 * row, so the furthest card already opened in that order blinks. Tapping the action area of an
 * unlocked card passes its item to the listener registered through setClickItemListener.
 */
package app.duplicate.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FunctionSuggestBinding
import app.update.PrefKeys
import app.update.PrefKeys.DeepCleanItem
import app.update.PrefsHelper
import com.ralmerex.video.photo.recovery.R

/**
 * lastStage is 0 until a card has blinked in the current binding pass and 1 after that;
 * handleToolClick sets it back to 0 so the next rebind can blink again.
 */
class ToolsAdapter(
    private var activity: Activity,
    var lastStage: Int = 0,
    private val othersTools: Array<DeepCleanItem>
) :
    RecyclerView.Adapter<ToolsAdapter.ToolViewHolder>() {

    /**
     * These members are shared by every ToolsAdapter instance and last for the whole process, so a
     * stage set through one adapter is seen by all of them.
     */
    companion object {
        private var clickListener: OnItemClickListener? = null
        /**
         * 0 means no blink has been requested; 1 to 4 choose which card blinks on the next bind:
         * images, videos, audios or documents, in that order.
         */
        var duplicateStage : Int = 0

        /**
         * The first branch whose title and flag pattern match wins. The stage it sets is one plus
         * the number of leading flags already at 1, counted in the order videos, audios,
         * documents. For example, with videos=1, audios=1 and documents=0, a tap on the locked
         * other-files card gives stage 3. Taps on the images card match no branch and change
         * nothing.
         */
        fun handleToolClick(
            activity: Activity,
            tool: DeepCleanItem,
            holder: ToolViewHolder,
            adapter: ToolsAdapter,
            view: View
        ) {
            if (activity.getString(tool.title) == activity.getResources().getString(R.string.duplicate_videos)
                && PrefsHelper.getInt(PrefKeys.DUPLICATE_VIDEOS, 0) == 0){
                // Only a card drawn as locked reacts; an unlocked card with the same title passes
                // through without any change.
                if (holder.binding.lock.visibility == View.VISIBLE) {
                    // notifyDataSetChanged only schedules the rebind for the next layout pass, so
                    // the stage and lastStage written just after it are already set when the cards
                    // are bound again.
                    adapter.notifyDataSetChanged()
                    duplicateStage = 1
                    adapter.lastStage = 0
                }
            }else if (activity.getString(tool.title) == activity.getResources().getString(R.string.duplicate_audios)
                && PrefsHelper.getInt(PrefKeys.DUPLICATE_VIDEOS, 0) == 0
                && PrefsHelper.getInt(PrefKeys.DUPLICATE_AUDIOS, 0) == 0){
                if (holder.binding.lock.visibility == View.VISIBLE) {
                    adapter.notifyDataSetChanged()
                    duplicateStage = 1
                    adapter.lastStage = 0
                }

            }else if (activity.getString(tool.title) == activity.getResources().getString(R.string.duplicate_documents)
                &&PrefsHelper.getInt(PrefKeys.DUPLICATE_VIDEOS, 0) == 0
                && PrefsHelper.getInt(PrefKeys.DUPLICATE_AUDIOS, 0) == 0
                &&PrefsHelper.getInt(PrefKeys.DUPLICATE_DOCUMENTS, 0) == 0){
                if (holder.binding.lock.visibility == View.VISIBLE) {
                    adapter.notifyDataSetChanged()
                    duplicateStage = 1
                    adapter.lastStage = 0
                }

            }else if (activity.getString(tool.title) == activity.getResources().getString(R.string.all_other_files)
                &&PrefsHelper.getInt(PrefKeys.DUPLICATE_VIDEOS, 0) == 0
                && PrefsHelper.getInt(PrefKeys.DUPLICATE_AUDIOS, 0) == 0
                &&PrefsHelper.getInt(PrefKeys.DUPLICATE_DOCUMENTS, 0) == 0
                && PrefsHelper.getInt(PrefKeys.ALL_OTHER_FILES, 0) == 0){
                if (holder.binding.lock.visibility == View.VISIBLE) {
                    adapter.notifyDataSetChanged()
                    duplicateStage = 1
                    adapter.lastStage = 0
                }
            }else  if (activity.getString(tool.title) == activity.getResources().getString(R.string.duplicate_audios)
                && PrefsHelper.getInt(PrefKeys.DUPLICATE_VIDEOS, 0) == 1
                && PrefsHelper.getInt(PrefKeys.DUPLICATE_AUDIOS, 0) == 0){
                // Videos is open but audios is not: stage 2 points at the videos card, whichever
                // later locked card was tapped.
                if (holder.binding.lock.visibility == View.VISIBLE) {
                    adapter.notifyDataSetChanged()
                    duplicateStage = 2
                    adapter.lastStage = 0
                }

            } else if (activity.getString(tool.title) == activity.getResources().getString(R.string.duplicate_documents)
                &&PrefsHelper.getInt(PrefKeys.DUPLICATE_VIDEOS, 0) == 1
                && PrefsHelper.getInt(PrefKeys.DUPLICATE_AUDIOS, 0) == 0
                &&PrefsHelper.getInt(PrefKeys.DUPLICATE_DOCUMENTS, 0) == 0){
                if (holder.binding.lock.visibility == View.VISIBLE) {
                    adapter.notifyDataSetChanged()
                    duplicateStage = 2
                    adapter.lastStage = 0
                }

            } else if (activity.getString(tool.title) == activity.getResources().getString(R.string.all_other_files)
                &&PrefsHelper.getInt(PrefKeys.DUPLICATE_VIDEOS, 0) == 1
                && PrefsHelper.getInt(PrefKeys.DUPLICATE_AUDIOS, 0) == 0
                &&PrefsHelper.getInt(PrefKeys.DUPLICATE_DOCUMENTS, 0) == 0
                && PrefsHelper.getInt(PrefKeys.ALL_OTHER_FILES, 0) == 0){
                if (holder.binding.lock.visibility == View.VISIBLE) {
                    adapter.notifyDataSetChanged()
                    duplicateStage = 2
                    adapter.lastStage = 0
                }
            }else if (activity.getString(tool.title) == activity.getResources().getString(R.string.duplicate_documents)
                && PrefsHelper.getInt(PrefKeys.DUPLICATE_VIDEOS, 0) == 1
                && PrefsHelper.getInt(PrefKeys.DUPLICATE_AUDIOS, 0) == 1
                && PrefsHelper.getInt(PrefKeys.DUPLICATE_DOCUMENTS, 0) == 0){
                // Videos and audios are open but documents is not: stage 3 points at the audios
                // card.
                if (holder.binding.lock.visibility == View.VISIBLE) {
                    adapter.notifyDataSetChanged()
                    duplicateStage = 3
                    adapter.lastStage = 0
                }
            }else  if (activity.getString(tool.title) == activity.getResources().getString(R.string.all_other_files)
                &&PrefsHelper.getInt(PrefKeys.DUPLICATE_VIDEOS, 0) == 1
                && PrefsHelper.getInt(PrefKeys.DUPLICATE_AUDIOS, 0) == 1
                &&PrefsHelper.getInt(PrefKeys.DUPLICATE_DOCUMENTS, 0) == 0
                && PrefsHelper.getInt(PrefKeys.ALL_OTHER_FILES, 0) == 0){
                if (holder.binding.lock.visibility == View.VISIBLE) {
                    adapter.notifyDataSetChanged()
                    duplicateStage = 3
                    adapter.lastStage = 0
                }
            } else if (activity.getString(tool.title) == activity.getResources().getString(R.string.all_other_files)
                && PrefsHelper.getInt(PrefKeys.DUPLICATE_VIDEOS, 0) == 1
                && PrefsHelper.getInt(PrefKeys.DUPLICATE_AUDIOS, 0) == 1
                &&PrefsHelper.getInt(PrefKeys.DUPLICATE_DOCUMENTS, 0) == 1
                && PrefsHelper.getInt(PrefKeys.ALL_OTHER_FILES, 0) == 0){
                // Reached only when videos, audios and documents are open and other files is still
                // locked; stage 4 points at the documents card.
                if (holder.binding.lock.visibility == View.VISIBLE) {
                    adapter.notifyDataSetChanged()
                    duplicateStage = 4
                    adapter.lastStage = 0
                }
            }
        }

        /**
         * Forwards an action-area tap to dispatchClick, using the listener captured when the row
         * was bound.
         */
        private fun onActionClick(
            adapter: ToolsAdapter,
            tool: DeepCleanItem?,
            clickListener: OnItemClickListener?,
            view: View?
        ) {
            adapter.dispatchClick(tool, clickListener)
        }
    }

    /**
     * Chooses locked or unlocked styling from the title and its preference flag, starts the blink
     * on the card that matches duplicateStage, and attaches the tap handler that can change the
     * stage.
     */
    fun bindToolView(
        activity: Activity,
        holder: ToolViewHolder,
        tool: DeepCleanItem?
    ) {

        // Fades from transparent to opaque over 500 ms after a 20 ms offset; with repeatCount 2
        // and REVERSE it plays three times (in, out, in), about 1.5 s in all.
        val blink: Animation = AlphaAnimation(0.0f, 1.0f)
        blink.duration = 500  // animation duration in milliseconds
        blink.startOffset = 20 // animation start offset in milliseconds
        blink.repeatMode = Animation.REVERSE
        blink.repeatCount = 2
        // tool comes from the non-null othersTools array in onBindViewHolder; the images card has
        // no flag check, so it is always unlocked.
        if (activity.getString(tool!!.title) == activity.getResources().getString(R.string.duplicate_images)) {
            holder.binding.actionLayout.visibility = View.VISIBLE
            holder.binding.lock.visibility = View.GONE
            holder.binding.logo.setImageResource(tool.selectedImageRes)
            holder.binding.cardView.setBackgroundResource(tool.selectedBackgroundRes)
            // Blinks only if no card has blinked since lastStage was reset, so a later rebind
            // leaves the card still.
            if (lastStage != 1 && duplicateStage == 1) {
                lastStage = 1
                holder.binding.cardView.startAnimation(blink)
            }
        } else if (activity.getString(tool.title) == activity.getResources().getString(R.string.duplicate_videos)
            && PrefsHelper.getInt(PrefKeys.DUPLICATE_VIDEOS, 0) == 1){
            // The videos card opens once DUPLICATE_VIDEOS reads 1 and blinks for stage 2.
            holder.binding.actionLayout.visibility = View.VISIBLE
            holder.binding.lock.visibility = View.GONE
            holder.binding.logo.setImageResource(tool.selectedImageRes)
            holder.binding.cardView.setBackgroundResource(tool.selectedBackgroundRes)
            if (lastStage != 1 && duplicateStage == 2) {
                lastStage = 1
                holder.binding.cardView.startAnimation(blink)
            }

        }else if (activity.getString(tool.title) == activity.getResources().getString(R.string.duplicate_audios)
            && PrefsHelper.getInt(PrefKeys.DUPLICATE_AUDIOS, 0) == 1){
            holder.binding.actionLayout.visibility = View.VISIBLE
            holder.binding.lock.visibility = View.GONE
            holder.binding.logo.setImageResource(tool.selectedImageRes)
            holder.binding.cardView.setBackgroundResource(tool.selectedBackgroundRes)
            // Audios blinks for stage 3, and documents below blinks for stage 4.
            if (lastStage != 1 && duplicateStage == 3) {
                lastStage = 1
                holder.binding.cardView.startAnimation(blink)
            }

        }else if (activity.getString(tool.title) == activity.getResources().getString(R.string.duplicate_documents)
            && PrefsHelper.getInt(PrefKeys.DUPLICATE_DOCUMENTS, 0) == 1){
            holder.binding.actionLayout.visibility = View.VISIBLE
            holder.binding.lock.visibility = View.GONE
            holder.binding.logo.setImageResource(tool.selectedImageRes)
            holder.binding.cardView.setBackgroundResource(tool.selectedBackgroundRes)
            if (lastStage != 1 && duplicateStage == 4) {
                lastStage = 1
                holder.binding.cardView.startAnimation(blink)
            }

        }else if (activity.getString(tool.title) == activity.getResources().getString(R.string.all_other_files)
            &&PrefsHelper.getInt(PrefKeys.ALL_OTHER_FILES, 0) == 1){
            holder.binding.actionLayout.visibility = View.VISIBLE
            holder.binding.lock.visibility = View.GONE
            holder.binding.logo.setImageResource(tool.selectedImageRes)
            holder.binding.cardView.setBackgroundResource(tool.selectedBackgroundRes)
            // Other files never blinks, but setting lastStage here stops any card bound after this
            // row in the same pass from blinking.
            if (lastStage != 1) {
                lastStage = 1
            }

        } else {
            // Locked look: the action area is gone so it cannot be tapped, the lock icon shows,
            // and the default image and background are used.
            holder.binding.actionLayout.visibility = View.GONE
            holder.binding.lock.visibility = View.VISIBLE
            holder.binding.logo.setImageResource(tool.imageRes)
            holder.binding.cardView.setBackgroundResource(tool.backgroundRes)
        }

        // The whole card leads to handleToolClick, which reads the lock visibility set just above
        // to decide whether anything happens.
        holder.itemView.setOnClickListener { view ->
            handleToolClick(activity, tool, holder, this, view)
        }
    }

    /**
     * Fills the title and description text and wires the action area to the listener passed in;
     * that listener stays fixed for this row until it is bound again.
     */
    private fun bindHeader(
        activity: Activity,
        holder: ToolViewHolder,
        tool: DeepCleanItem?,
        clickListener: OnItemClickListener?
    ) {

            // A null item leaves the previous text in place on a recycled holder.
            if (tool != null) {
                holder.binding.nameText.setText(activity.getString(tool.title))
                holder.binding.descriptionText.setText(activity.getString(tool.description))
            }

        holder.binding.actionLayout
            .setOnClickListener { view ->
                onActionClick(
                    this,
                    tool,
                    clickListener,
                    view
                )
            }
    }

    /**
     * Binds the header first, then the tool view; both use the same item at this position.
     */
    override fun onBindViewHolder(holder: ToolViewHolder, position: Int) {
        bindHeader(activity, holder, othersTools[position], clickListener)
        bindToolView(activity, holder, othersTools[position])
    }

    override fun getItemCount(): Int {
        return othersTools.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolViewHolder {
        val binding = FunctionSuggestBinding
            .inflate(LayoutInflater.from(parent.getContext()), parent, false)
        return ToolViewHolder(binding)
    }


    /**
     * Writes to the shared companion field, so it replaces the listener for every instance; rows
     * already bound keep their captured listener until they are rebound.
     */
    fun setClickItemListener(listener: OnItemClickListener) {
        Companion.clickListener = listener
    }

    /**
     * A null listener makes the tap do nothing.
     */
    private fun dispatchClick(tool: DeepCleanItem?, clickItemListener: OnItemClickListener?) {
        clickItemListener?.onItemClick(tool)
    }

    interface OnItemClickListener {
        fun onItemClick(tool: DeepCleanItem?)
    }

    class ToolViewHolder(val binding: FunctionSuggestBinding) :
        RecyclerView.ViewHolder(binding.root)

}
