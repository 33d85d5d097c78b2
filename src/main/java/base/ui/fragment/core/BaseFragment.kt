package base.ui.fragment.core

import android.support.v4.app.Fragment

/**
 * Base of the course overview screen: a support Fragment under the project's own name.
 */
open class BaseFragment : Fragment()
