package app.helpers

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Wraps one registered ActivityResultLauncher so the result callback can be swapped at each launch
 * instead of being fixed at registration.
 */
class ResultLauncher<Input, Result> private constructor(
    caller: ActivityResultCaller,
    contract: ActivityResultContract<Input, Result>,
    private var callback: ResultCallback<Result>?
) {
    /**
     * Registration happens during construction, so an instance must be created before the caller
     * reaches STARTED, for example as a field or in onCreate; AndroidX throws otherwise.
     */
    private val launcher: ActivityResultLauncher<Input> =
        caller.registerForActivityResult(contract) { result -> onActivityResult(result) }

    fun interface ResultCallback<O> {
        fun onResult(result: O)
    }

    private fun onActivityResult(result: Result) {
        // With no callback set, the result is dropped.
        callback?.onResult(result)
    }

    fun launch(input: Input, callback: ResultCallback<Result>?) {
        // A null argument keeps the previous callback rather than clearing it; a non-null one
        // stays in place for every later result too.
        if (callback != null) {
            this.callback = callback
        }
        launcher.launch(input)
    }

    companion object Factory {

        /**
         * Creates a launcher that starts an activity for result
         *
         * @param caller The activity result caller
         * @return A new instance of ResultLauncher
         */
        fun createForIntent(caller: ActivityResultCaller): ResultLauncher<Intent, ActivityResult> {
            return create(caller, ActivityResultContracts.StartActivityForResult())
        }

        /**
         * Creates a launcher for the given activity result contract
         *
         * @param caller The activity result caller
         * @param contract The activity result contract
         * @return A new instance of ResultLauncher with the provided parameters.
         */
        fun <Input, Result> create(
            caller: ActivityResultCaller,
            contract: ActivityResultContract<Input, Result>
        ): ResultLauncher<Input, Result> {
            return createWithCallback(
                caller,
                contract,
                null
            )
        }

        /**
         * Creates a launcher for the given activity result contract and callback
         *
         * @param caller The activity result caller
         * @param contract The activity result contract
         * @param callback The callback that receives the results, may be null
         * @return A new instance of ResultLauncher with the provided parameters.
         */
        fun <Input, Result> createWithCallback(
            caller: ActivityResultCaller,
            contract: ActivityResultContract<Input, Result>,
            callback: ResultCallback<Result>?
        ): ResultLauncher<Input, Result> {
            return ResultLauncher(
                caller,
                contract,
                callback
            )
        }
    }
}
