/*
 * Binds the SNS join screen's layout to the base fragment and adds no behavior of its own.
 */
package com.quavalio.podbbang.screen.login

import app.databinding.CheckoutFormBinding
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.base.BaseFragment

class JoinSnsFragment : BaseFragment<CheckoutFormBinding>(R.layout.fragment_join_sns)
