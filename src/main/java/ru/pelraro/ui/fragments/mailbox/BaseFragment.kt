package ru.pelraro.ui.fragments.mailbox

import androidx.fragment.app.Fragment

/**
 * Base of the mailbox's plain (support) fragments, such as the reply menus.
 */
abstract class BaseFragment : Fragment()
