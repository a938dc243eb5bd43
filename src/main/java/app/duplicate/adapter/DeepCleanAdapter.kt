/*
 * Shows a list of step cards for a sequential clean-up flow, unlocking each card once the
 * preference flag of the step before it is set to 1, and showing a card as finished when its own
 * flag is 1. The flags are read through PrefsHelper under the keys PrefKeys.STEP_1 to STEP_5. The
 * first card, the one titled with the duplicate images string, is always unlocked. Tapping a
 * locked card makes bindItemClick store the index of the first unfinished step in the shared
 * selectionState, reset animationState and refresh the list. On the rebind, that step's card
 * blinks once. Taps on unlocked cards go to the ItemClickListener.
 */
package app.duplicate.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemDeepCleanBinding
import app.update.PrefKeys
import app.update.PrefsHelper
import com.ralmerex.video.photo.recovery.R

/**
 * animationState is 1 once a blink has played, and any other value lets the card matching
 * selectionState blink on its next bind. The adapter keeps its own copy, while the parent only
 * sets its starting value.
 */
class DeepCleanAdapter(
    var activity: Activity,
    var deepCleanList: Array<PrefKeys.DeepCleanItem>,
    var animationState: Int,
    var listener: ItemClickListener
) : RecyclerView.Adapter<DeepCleanAdapter.DeepCleanViewHolder>() {

    companion object{
        /**
         * Index of the card to blink: 1 is images, 2 videos, 3 audios and 4 documents, with 0
         * meaning none. Because it sits in the companion object, every instance of the adapter
         * shares it, and it keeps its value after a new adapter is built.
         */
        var selectionState = 0
    }
    interface ItemClickListener {
        /**
         * The step argument is the card's title resolved to a string, not a key or an index, so a
         * receiver that compares it must use the same localized text.
         */
        fun onItemClicked(item: PrefKeys.DeepCleanItem?, position: Int,step: String?)
    }

    class DeepCleanViewHolder(val binding: ItemDeepCleanBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Each card is identified by comparing its resolved title with string resources, so the branch
     * order decides the state. For example, with STEP_1=1 and STEP_2=0, the images card shows as
     * finished, the videos card shows its start button, and the audios card falls to the locked
     * branch.
     */
    override fun onBindViewHolder(holder: DeepCleanViewHolder, position: Int) {
        /**
         * A new animation is built on every bind, even when it is not started, so blinks never
         * share timing state between holders.
         */
        val animation = AlphaAnimation(0.0f, 1.0f)
        animation.duration = 500


        animation.startOffset = 20
        /**
         * REVERSE with repeatCount 2 gives three passes of 500 ms each: 0 to 1, then 1 to 0, then
         * 0 to 1. The card therefore ends fully visible.
         */
        animation.repeatMode = Animation.REVERSE


        animation.repeatCount = 2
        /**
         * The images card has no unlock condition, so it always takes the unlocked look. The
         * titles here are matched ignoring case.
         */
        if (activity.getString(deepCleanList[position].title).equals(
                activity.getResources().getString(R.string.duplicate_images),
                ignoreCase = true
            )
        ) {


            // The card blinks only if selectionState is 1 and no blink has played yet. Setting
            // animationState to 1 right away stops later rebinds from repeating the blink until
            // bindItemClick resets it to 0.
            if (animationState != 1 && selectionState ==1) {
                animationState = 1
                holder.binding.cardFrame.startAnimation(animation)
            }
            // This uses the unlocked look, with the selected image and background and the prompt
            // hidden. The start button is shown here, and the step-flag check below may hide it
            // again.
            holder.binding.image.setImageResource(deepCleanList[position].selectedImageRes)
            holder.binding.title.text = activity.getString(deepCleanList[position].title)
            holder.binding.description.text = activity.getString(deepCleanList[position].description)
            holder.binding.cardFrame.setBackgroundResource(deepCleanList[position].selectedBackgroundRes)
            holder.binding.selectPrompt.visibility = View.GONE
            holder.binding.selectedIcon.visibility = View.GONE
            holder.binding.startButton.visibility = View.VISIBLE

            // If STEP_1 is 1, this step is finished. The looping animationView is stopped and the
            // check icon replaces the start button, which also changes how the click is wired
            // further down.
            if (PrefsHelper.getInt(PrefKeys.STEP_1, 0) == 1) {
                holder.binding.animationView.clearAnimation()
                holder.binding.animationView.pauseAnimation()
                holder.binding.selectedIcon.visibility = View.VISIBLE
                holder.binding.startButton.visibility = View.GONE

            } else {
                // For an unfinished step, the animation plays and the start button stays visible.
                holder.binding.animationView.playAnimation()
                holder.binding.selectedIcon.visibility = View.GONE
                holder.binding.startButton.visibility = View.VISIBLE
            }
        } else if (activity.getString(deepCleanList[position].title).equals(
                activity.getResources().getString(R.string.duplicate_videos),
                ignoreCase = true
            ) && PrefsHelper.getInt(PrefKeys.STEP_1, 0) == 1
        ) {

            // The videos card is unlocked only once STEP_1 is 1. If STEP_1 is 0, the title check
            // still matches, but the whole condition fails, so the card falls through to the
            // locked branch.
            if (animationState != 1 && selectionState==2) {
                animationState = 1
                holder.binding.cardFrame.startAnimation(animation)
            }
            holder.binding.image.setImageResource(deepCleanList[position].selectedImageRes)
            holder.binding.title.text = activity.getString(deepCleanList[position].title)
            holder.binding.description.text = activity.getString(deepCleanList[position].description)
            holder.binding.cardFrame.setBackgroundResource(deepCleanList[position].selectedBackgroundRes)
            holder.binding.selectPrompt.visibility = View.GONE
            holder.binding.selectedIcon.visibility = View.GONE
            holder.binding.startButton.visibility = View.VISIBLE
            // STEP_2 marks the videos step as finished.
            if (PrefsHelper.getInt(PrefKeys.STEP_2, 0) == 1) {


                holder.binding.animationView.clearAnimation()
                holder.binding.animationView.pauseAnimation()
                holder.binding.selectedIcon.visibility = View.VISIBLE
                holder.binding.startButton.visibility = View.GONE

            } else {
                holder.binding.animationView.playAnimation()
                holder.binding.selectedIcon.visibility = View.GONE
                holder.binding.startButton.visibility = View.VISIBLE
            }
        } else if (activity.getString(deepCleanList[position].title).equals(
                activity.getResources().getString(R.string.duplicate_audios),
                ignoreCase = true
            ) && PrefsHelper.getInt(PrefKeys.STEP_2, 0) == 1
        ) {

            // The audios card needs STEP_2 to be 1 to unlock, and it blinks when selectionState is
            // 3.
            if (animationState != 1 && selectionState==3) {
                animationState = 1
                holder.binding.cardFrame.startAnimation(animation)
            }

            holder.binding.image.setImageResource(deepCleanList[position].selectedImageRes)
            holder.binding.title.text = activity.getString(deepCleanList[position].title)
            holder.binding.description.text = activity.getString(deepCleanList[position].description)
            holder.binding.cardFrame.setBackgroundResource(deepCleanList[position].selectedBackgroundRes)
            holder.binding.selectPrompt.visibility = View.GONE
            holder.binding.selectedIcon.visibility = View.GONE
            holder.binding.startButton.visibility = View.VISIBLE
            // STEP_3 marks the audios step as finished.
            if (PrefsHelper.getInt(PrefKeys.STEP_3, 0) == 1) {

                holder.binding.animationView.clearAnimation()
                holder.binding.animationView.pauseAnimation()
                holder.binding.selectedIcon.visibility = View.VISIBLE
                holder.binding.startButton.visibility = View.GONE

            } else {
                holder.binding.animationView.playAnimation()
                holder.binding.selectedIcon.visibility = View.GONE
                holder.binding.startButton.visibility = View.VISIBLE
            }
        } else if (activity.getString(deepCleanList[position].title).equals(
                activity.getResources().getString(R.string.duplicate_documents),
                ignoreCase = true
            ) && PrefsHelper.getInt(PrefKeys.STEP_3, 0) == 1
        ) {


            // The documents card needs STEP_3 to be 1 to unlock, and it blinks when selectionState
            // is 4.
            if (animationState != 1 && selectionState==4) {
                animationState = 1
                holder.binding.cardFrame.startAnimation(animation)
            }

            holder.binding.image.setImageResource(deepCleanList[position].selectedImageRes)
            holder.binding.title.text = activity.getString(deepCleanList[position].title)
            holder.binding.description.text = activity.getString(deepCleanList[position].description)
            holder.binding.cardFrame.setBackgroundResource(deepCleanList[position].selectedBackgroundRes)
            holder.binding.selectPrompt.visibility = View.GONE
            holder.binding.selectedIcon.visibility = View.GONE
            holder.binding.startButton.visibility = View.VISIBLE
            // STEP_4 marks the documents step as finished.
            if (PrefsHelper.getInt(PrefKeys.STEP_4, 0) == 1) {
                holder.binding.animationView.clearAnimation()
                holder.binding.animationView.pauseAnimation()
                holder.binding.selectedIcon.visibility = View.VISIBLE
                holder.binding.startButton.visibility = View.GONE
            } else {
                holder.binding.animationView.playAnimation()
                holder.binding.selectedIcon.visibility = View.GONE
                holder.binding.startButton.visibility = View.VISIBLE
            }

        } else if (activity.getString(deepCleanList[position].title).equals(
                activity.getResources().getString(R.string.all_other_files),
                ignoreCase = true
            ) && PrefsHelper.getInt(PrefKeys.STEP_4, 0) == 1
        ) {


            // The last card is unlocked by STEP_4. No value of selectionState starts a blink on
            // it, so it only marks animationState as used.
            if (animationState != 1) {
                animationState = 1
            }

            holder.binding.image.setImageResource(deepCleanList[position].selectedImageRes)
            holder.binding.title.text = activity.getString(deepCleanList[position].title)
            holder.binding.description.text = activity.getString(deepCleanList[position].description)
            holder.binding.cardFrame.setBackgroundResource(deepCleanList[position].selectedBackgroundRes)
            holder.binding.selectPrompt.visibility = View.GONE
            holder.binding.selectedIcon.visibility = View.GONE
            holder.binding.startButton.visibility = View.VISIBLE
            // STEP_5 marks the last step as finished.
            if (PrefsHelper.getInt(PrefKeys.STEP_5, 0) == 1) {

                holder.binding.animationView.clearAnimation()
                holder.binding.animationView.pauseAnimation()
                holder.binding.selectedIcon.visibility = View.VISIBLE
                holder.binding.startButton.visibility = View.GONE

            } else {
                holder.binding.animationView.playAnimation()
                holder.binding.selectedIcon.visibility = View.GONE
                holder.binding.startButton.visibility = View.VISIBLE
            }
        } else {

            // Locked look: the plain image and background, with the prompt visible, the start
            // button hidden and no check icon. The visible prompt is what sends this card to
            // bindItemClick below.
            holder.binding.image.setImageResource(deepCleanList[position].imageRes)
            holder.binding.title.text = activity.getString(deepCleanList[position].title)
            holder.binding.description.text = activity.getString(deepCleanList[position].description)
            holder.binding.cardFrame.setBackgroundResource(deepCleanList[position].backgroundRes)
            holder.binding.selectPrompt.visibility = View.VISIBLE
            holder.binding.selectedIcon.visibility = View.GONE
            holder.binding.startButton.visibility = View.GONE

        }




        /**
         * Holders are recycled, so a listener left from a finished card must be removed. Clearing
         * the listener alone leaves the frame clickable, so clickable is reset to false after it.
         */
        holder.binding.cardFrame.setOnClickListener(null)
        holder.binding.cardFrame.isClickable = false
        /**
         * The visibility values set above choose the click target. A prompt means the card is
         * locked, a hidden start button means the step is finished, and anything else is an active
         * step.
         */
        if (holder.binding.selectPrompt.visibility == View.VISIBLE) {

            bindItemClick(
                activity,
                holder,
                deepCleanList,
                position
            )
        } else if (holder.binding.startButton.visibility == View.GONE) {

            // For a finished card, the whole frame reports the tap. The listener reads the
            // position captured at bind time.
            holder.binding.cardFrame.setOnClickListener { view ->
                listener.onItemClicked(
                    deepCleanList[position],
                    position,activity.getString(deepCleanList[position].title)
                )
            }
        } else {
            // For an active step, only the start button reports the tap, not the card frame.
            holder.binding.startButton.setOnClickListener { view ->
                listener.onItemClicked(
                    deepCleanList[position],
                    position,activity.getString(deepCleanList[position].title)
                )
            }
        }

    }

    // Picks which step card should blink next, based on the tapped card and the finished steps
    private fun bindItemClick(
        activity: Activity,
        holder: DeepCleanViewHolder,
        items: Array<PrefKeys.DeepCleanItem>,
        position: Int
    ) {
        // The listener goes on itemView rather than cardFrame, so it is not removed when the card
        // rebinds as unlocked. Each branch below re-checks the prompt's visibility at tap time, so
        // a tap on a card that no longer shows the prompt changes nothing. Titles are compared
        // case-sensitively here, unlike in onBindViewHolder.
        holder.itemView.setOnClickListener { view ->

            if (activity.getString(items[position].title) == activity.getResources().getString(R.string.duplicate_videos) &&
                PrefsHelper.getInt(PrefKeys.STEP_1, 0) == 0
            ) {
                // When STEP_1 is still 0, a tap on the locked videos card points back to step 1,
                // the images card.
                if (holder.binding.selectPrompt.visibility == View.VISIBLE) {
                    // notifyDataSetChanged only schedules the rebind for a later layout pass. The
                    // values assigned after it, in this same tap handler, are therefore the ones
                    // the rebind reads.
                    notifyDataSetChanged()
                    selectionState = 1
                    // Resetting animationState to 0 re-arms the single blink for the card chosen
                    // by selectionState.
                    animationState = 0


                }
            } else if (activity.getString(items[position].title) == activity.getResources().getString(R.string.duplicate_audios) &&
                PrefsHelper.getInt(PrefKeys.STEP_1, 0) == 0 &&
                PrefsHelper.getInt(PrefKeys.STEP_2, 0) == 0
            ) {
                if (holder.binding.selectPrompt.visibility == View.VISIBLE) {
                    notifyDataSetChanged()
                    // When neither of the first two steps is done, a tap on audios still points at
                    // step 1.
                    selectionState = 1
                    animationState = 0
                }
            } else if (activity.getString(items[position].title) == activity.getResources().getString(R.string.duplicate_documents) &&
                PrefsHelper.getInt(PrefKeys.STEP_1, 0) == 0 &&
                PrefsHelper.getInt(PrefKeys.STEP_2, 0) == 0 &&
                PrefsHelper.getInt(PrefKeys.STEP_3, 0) == 0
            ) {
                if (holder.binding.selectPrompt.visibility == View.VISIBLE) {
                    notifyDataSetChanged()
                    // When none of the first three steps is done, a tap on documents points at
                    // step 1.
                    selectionState = 1
                    animationState = 0
                }
            } else if (activity.getString(items[position].title) == activity.getResources().getString(R.string.all_other_files) &&
                PrefsHelper.getInt(PrefKeys.STEP_1, 0) == 0 &&
                PrefsHelper.getInt(PrefKeys.STEP_2, 0) == 0 &&
                PrefsHelper.getInt(PrefKeys.STEP_3, 0) == 0 &&
                PrefsHelper.getInt(PrefKeys.STEP_4, 0) == 0
            ) {
                if (holder.binding.selectPrompt.visibility == View.VISIBLE) {
                    notifyDataSetChanged()
                    // When no step before the last card is done, a tap on it points at step 1.
                    selectionState = 1
                    animationState = 0
                }
            } else if (activity.getString(items[position].title) == activity.getResources().getString(R.string.duplicate_audios) &&
                PrefsHelper.getInt(PrefKeys.STEP_1, 0) == 1 &&
                PrefsHelper.getInt(PrefKeys.STEP_2, 0) == 0
            ) {
                if (holder.binding.selectPrompt.visibility == View.VISIBLE) {
                    notifyDataSetChanged()
                    // For example, with STEP_1=1 and STEP_2=0, a tap on the locked audios card
                    // sets selectionState to 2, and the videos card blinks on the rebind.
                    selectionState = 2
                    animationState = 0
                }
            } else if (activity.getString(items[position].title) == activity.getResources().getString(R.string.duplicate_documents) &&
                PrefsHelper.getInt(PrefKeys.STEP_1, 0) == 1 &&
                PrefsHelper.getInt(PrefKeys.STEP_2, 0) == 0 &&
                PrefsHelper.getInt(PrefKeys.STEP_3, 0) == 0
            ) {
                if (holder.binding.selectPrompt.visibility == View.VISIBLE) {
                    notifyDataSetChanged()
                    // With only step 1 done, a tap on documents also points at the videos step.
                    selectionState = 2
                    animationState = 0
                }
            } else if (activity.getString(items[position].title) == activity.getResources().getString(R.string.all_other_files) &&
                PrefsHelper.getInt(PrefKeys.STEP_1, 0) == 1 &&
                PrefsHelper.getInt(PrefKeys.STEP_2, 0) == 0 &&
                PrefsHelper.getInt(PrefKeys.STEP_3, 0) == 0 &&
                PrefsHelper.getInt(PrefKeys.STEP_4, 0) == 0
            ) {
                if (holder.binding.selectPrompt.visibility == View.VISIBLE) {
                    notifyDataSetChanged()
                    // With only step 1 done, a tap on the last card points at videos as well.
                    selectionState = 2
                    animationState = 0
                }
            } else if (activity.getString(items[position].title) == activity.getResources().getString(R.string.duplicate_documents) &&
                PrefsHelper.getInt(PrefKeys.STEP_1, 0) == 1 &&
                PrefsHelper.getInt(PrefKeys.STEP_2, 0) == 1 &&
                PrefsHelper.getInt(PrefKeys.STEP_3, 0) == 0
            ) {
                if (holder.binding.selectPrompt.visibility == View.VISIBLE) {
                    notifyDataSetChanged()
                    // With steps 1 and 2 done, a tap on documents points at step 3, the audios
                    // card.
                    selectionState = 3
                    animationState = 0
                }
            } else if (activity.getString(items[position].title) == activity.getResources().getString(R.string.all_other_files) &&
                PrefsHelper.getInt(PrefKeys.STEP_1, 0) == 1 &&
                PrefsHelper.getInt(PrefKeys.STEP_2, 0) == 1 &&
                PrefsHelper.getInt(PrefKeys.STEP_3, 0) == 0 &&
                PrefsHelper.getInt(PrefKeys.STEP_4, 0) == 0
            ) {
                if (holder.binding.selectPrompt.visibility == View.VISIBLE) {
                    notifyDataSetChanged()
                    // With steps 1 and 2 done, a tap on the last card also points at audios.
                    selectionState = 3
                    animationState = 0
                }
            } else if (activity.getString(items[position].title) == activity.getResources().getString(R.string.all_other_files) &&
                PrefsHelper.getInt(PrefKeys.STEP_1, 0) == 1 &&
                PrefsHelper.getInt(PrefKeys.STEP_2, 0) == 1 &&
                PrefsHelper.getInt(PrefKeys.STEP_3, 0) == 1 &&
                PrefsHelper.getInt(PrefKeys.STEP_4, 0) == 0
            ) {
                if (holder.binding.selectPrompt.visibility == View.VISIBLE) {
                    notifyDataSetChanged()
                    // With steps 1 to 3 done, a tap on the last card sets selectionState to 4, so
                    // the documents card blinks.
                    selectionState = 4
                    animationState = 0
                }
            }



        }
    }

    /**
     * The count is the size of the array given to the constructor. Replacing deepCleanList
     * requires a notify call before the new size is shown.
     */
    override fun getItemCount(): Int = deepCleanList.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeepCleanViewHolder {
        // Passing false for attachToRoot leaves adding the view to the parent to the RecyclerView,
        // while the parent is still used for the layout params.
        val binding = ItemDeepCleanBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DeepCleanViewHolder(binding)
    }


}
