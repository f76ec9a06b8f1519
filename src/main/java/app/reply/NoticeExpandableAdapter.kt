/*
 * Feeds an ExpandableListView with notices as groups and their child entries as rows under them.
 * The two lists run in parallel: the child list at index i belongs to the notice at index i, and
 * every getter looks up entries by these positions. Group and child views are inflated fresh on
 * each call, showing the notice title with a dot-separated date, and the child's content.
 */
package app.reply

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import com.quavalio.podbbang.components.cast.data.Notice
import com.quavalio.podbbang.components.cast.data.NoticeChild
import app.databinding.MagazineNoticeItemChildBinding
import app.databinding.NoticeListItemBinding2

class NoticeExpandableAdapter(private val context: Context) : BaseExpandableListAdapter() {

    private var parents: MutableList<Notice> = mutableListOf()
    private var children: MutableList<List<NoticeChild>> = mutableListOf()

    /**
     * Both lists are appended in step, so childList needs one entry per parent; otherwise
     * getChildrenCount for a group past the end of children throws IndexOutOfBoundsException.
     */
    fun addGroups(parents: List<Notice>, childList: List<List<NoticeChild>>) {
        this.parents.addAll(parents)
        this.children.addAll(childList)
        notifyDataSetChanged()
    }

    override fun getChild(groupPosition: Int, childPosition: Int): NoticeChild {
        return children.get(groupPosition).get(childPosition)
    }

    /**
     * Ids are just positions, which matches hasStableIds returning false.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val binding = MagazineNoticeItemChildBinding.inflate(LayoutInflater.from(context), parent, false)
        val child = getChild(groupPosition, childPosition)

        binding.noticeText.setText(child.getContent())

        return binding.root
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return children.get(groupPosition).size
    }

    override fun getGroup(groupPosition: Int): Any {
        return this.parents.get(groupPosition)
    }

    override fun getGroupCount(): Int {
        return this.parents.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val binding = NoticeListItemBinding2.inflate(LayoutInflater.from(context), parent, false)
        binding.valueText.setText(this.parents.get(groupPosition).title)
        // Each hyphen in updatedAt becomes a dot.
        binding.captionText.setText(Regex("-").replace(this.parents.get(groupPosition).updatedAt, "."))

        return binding.root
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

}
