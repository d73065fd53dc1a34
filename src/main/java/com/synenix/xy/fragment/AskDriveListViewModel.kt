/*
 * Specialises the shared list view model for MallSendList items, adding nothing.
 */
package com.synenix.xy.fragment

import com.synenix.xy.bean.MallSendList
import com.synenix.xy.viewModel.BaseListViewViewModel

class AskDriveListViewModel : BaseListViewViewModel<MallSendList>()
