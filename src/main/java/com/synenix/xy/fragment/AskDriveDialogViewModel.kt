/*
 * Specialises the shared list view model for FollowUser items, adding nothing.
 */
package com.synenix.xy.fragment

import com.synenix.xy.bean.FollowUser
import com.synenix.xy.viewModel.BaseListViewViewModel

class AskDriveDialogViewModel : BaseListViewViewModel<FollowUser>()
