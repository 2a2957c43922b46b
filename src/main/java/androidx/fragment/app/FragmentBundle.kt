package androidx.fragment.app

import android.os.Bundle

/**
 * One fragment's saved state as an activity's saved bundle holds it: the fragment's class name and
 * the bundle the fragment saved.
 */
class FragmentBundle(val readableName: String, val bundle: Bundle)

/**
 * The saved states of the fragments in an activity's saved bundle (FragmentActivity's fragments
 * entry); none when the bundle holds no fragment state.
 */
fun Bundle.getFragmentsStateList(): List<FragmentBundle> {
    classLoader = FragmentManagerState::class.java.classLoader
    val state = getParcelable<FragmentManagerState>(FragmentActivity.FRAGMENTS_TAG) ?: return emptyList()
    return state.mActive.orEmpty().mapNotNull { fragment ->
        fragment?.mSavedFragmentState?.let { FragmentBundle(fragment.mClassName, it) }
    }
}
