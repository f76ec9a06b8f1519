/*
 * Shows magazine issues in a RecyclerView with one layout for every row. Each position gets an
 * IssueViewHolder bound to the issue at that index and to itemListener, which is lateinit and must
 * be set before the first bind. The row count is the size of issues.
 */
package app.reply

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import app.databinding.MagazineLibraryHolderBinding
import app.magazine.IssueViewHolder

class MagazineIssueAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var issues: ArrayList<MagazineIssue> = arrayListOf()

    lateinit var itemListener: IssueViewHolder.OnIssueClickListener


    override fun getItemCount(): Int {
        return issues.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is IssueViewHolder) {
            holder.bindIssue(issues[position], itemListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = MagazineLibraryHolderBinding.inflate(LayoutInflater.from(parent.context), parent,false)
        return IssueViewHolder(view)
    }
}
