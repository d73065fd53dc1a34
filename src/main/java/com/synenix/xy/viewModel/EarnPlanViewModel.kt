/*
 * Declares a ViewModel with no state or behaviour of its own.
 */
package com.synenix.xy.viewModel

import androidx.lifecycle.ViewModel

class EarnPlanViewModel : ViewModel()
