/*
 * Implements the click callback that issue view holders in MagazineIssueAdapter call with the
 * clicked MagazineIssue.
 */
package com.quavalio.podbbang.screen.magazine

import app.reply.MagazineIssueAdapter
import com.quavalio.podbbang.components.magazine.data.MagazineIssue

class IssueItemListener: MagazineIssueAdapter.IssueViewHolder.OnIssueClickListener {

    override fun onIssueClick(item: MagazineIssue) {

    }

}
