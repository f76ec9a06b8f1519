package app.ranking

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RankListItemBinding
import app.json.Formatter
import app.util2.ImageLoader
import app.util2.Masker
import app.util2.TimeFormatter
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.ranking.data.RankEntity
import java.text.DateFormat
import java.text.SimpleDateFormat

/**
 * Recyclerview, Rank 를 관리하는 View Holder
 */
class RankViewHolder(
    private val binding: RankListItemBinding,
    private val listener: RankClickListener?,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * rankNum is the displayed rank and showRankState turns the change indicator on or off;
     * position is used only in the adult-only check below.
     */
    fun bind(rankEntity: RankEntity, position: Int, rankNum: Int, showRankState: Boolean) {

        binding.descriptionText.text = rankNum.toString()
        if (showRankState) {
            binding.iconImage.visibility = View.VISIBLE
            binding.ratingText.visibility = View.VISIBLE

            // The literal "new" is shown as text in colorFF2049 with the icon hidden.
            if(rankEntity.rankChange?.isNotEmpty() == true) {
                if (rankEntity.rankChange.equals("new")) {
                    binding.iconImage.visibility = View.GONE
                    binding.ratingText.text = rankEntity.rankChange
                    binding.ratingText.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.colorFF2049
                        )
                    )
                } else {
                    // This local shadows the rankNum parameter. A negative change means the item
                    // moved up: "-3" shows the up icon and "3" in red, while "5" shows the down
                    // icon and "5" in color1FA1EB_100. "0" or non-numeric text falls through to
                    // the dash.
                    val rankNum = rankEntity.rankChange!!.toIntOrNull()
                    if (rankNum != null && rankNum != 0) {
                        if (rankNum < 0) {
                            binding.iconImage.setImageResource(R.drawable.ic_rank_up2)
                            binding.ratingText.text = (-rankNum).toString()
                            binding.ratingText.setTextColor(
                                ContextCompat.getColor(
                                    itemView.context,
                                    R.color.red
                                )
                            )
                        } else {
                            binding.iconImage.setImageResource(R.drawable.ic_rank_down2)
                            binding.ratingText.text = rankNum.toString()
                            binding.ratingText.setTextColor(
                                ContextCompat.getColor(
                                    itemView.context,
                                    R.color.color1FA1EB_100
                                )
                            )
                        }
                    } else { // 순위 0 or null
                        showNoRankChange()
                    }
                }
            } else {
                showNoRankChange()
            }
        } else {
            binding.iconImage.visibility = View.GONE
            binding.ratingText.visibility = View.GONE
        }

        if(rankEntity.copyright?.isNotEmpty() == true) {
            binding.artistText.visibility = View.VISIBLE
            binding.artistText.text = rankEntity.copyright
        } else {
            binding.artistText.visibility = View.GONE
        }

        if(rankEntity.updatedAt?.isNotEmpty() == true) {
            binding.arrowImage.visibility = View.VISIBLE
            // An update from today shows "오늘" with the active badge. Otherwise the value is parsed
            // with the pattern yyyy-MM-dd hh:mm:ss, shown as yy.MM.dd, and given the disabled
            // badge.
            if (TimeFormatter.isToday(rankEntity.updatedAt!!)) {
                binding.dateText.text = "오늘"
                binding.arrowImage.setImageResource(R.drawable.ic_up_badge)
            } else {
                val date = SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(rankEntity.updatedAt)
                val sdf: DateFormat = SimpleDateFormat("yy.MM.dd")
                binding.dateText.text = sdf.format(date)
                binding.arrowImage.setImageResource(R.drawable.ic_up_badge_disable)
            }
        } else {
            // The date text is cleared, so a recycled row does not keep an old date.
            binding.dateText.text = ""
            binding.arrowImage.visibility = View.GONE
        }

        val stringBuilder = StringBuilder()
        // Counts of 10000 or more are scaled by 10000 with "만명", counts from 1000 to 9999 by 1000
        // with "천명", and smaller counts use formatCount plus the personcount string. For example,
        // 25000 takes the first branch, 1500 the second and 999 the third.
        if (rankEntity.subscribeCount >= 10000) {
            stringBuilder.append(
                Formatter.getInstance().formatUnit(rankEntity.subscribeCount, 10000)
            )
            stringBuilder.append("만명")
        } else if (rankEntity.subscribeCount >= 1000) {
            stringBuilder.append(
                Formatter.getInstance().formatUnit(rankEntity.subscribeCount, 1000)
            )
            stringBuilder.append("천명")
        } else {
            stringBuilder.append(Formatter.getInstance().formatCount(rankEntity.subscribeCount))
            stringBuilder.append(
                itemView.context.getString(
                    R.string.personcount
                )
            )
        }
        binding.genreText.text = stringBuilder.toString()

        // An adult-only entry is masked unless position equals this fixed constant. Masked rows
        // get a plain color444444 rounded placeholder instead of the image, and the title is
        // passed through Masker with 5.
        if (rankEntity.isAdultOnly != null && rankEntity.isAdultOnly!!
            && position != 2018061515
        ) // 19 Only
        {
            binding.titleText.visibility = View.VISIBLE
            ImageLoader.loadRoundedRectDrawable(
                itemView.context,
                R.color.color444444,
                10,
                binding.thumbnailImage
            )
            binding.countText.text = Masker.maskText(rankEntity.title, 5)
        } else // Normal
        {
            // Normal rows hide titleText and load the entity's own image.
            binding.titleText.visibility = View.GONE

            ImageLoader.loadRounded20Image(
                itemView.context,
                rankEntity.image,
                10,
                binding.thumbnailImage
            )

            binding.countText.text = rankEntity.title
        }

        // A null onAir hides the badge; true shows the active badge and false the disabled one.
        if(rankEntity.onAir != null) {
            binding.rankBadgeImage.visibility = View.VISIBLE
            if (rankEntity.onAir!!) {
                binding.rankBadgeImage.setImageResource(R.drawable.ic_rank_badge)
            } else {
                binding.rankBadgeImage.setImageResource(R.drawable.ic_rank_badge_disable)
            }
        } else {
            binding.rankBadgeImage.visibility = View.GONE
        }
        // The entity bound at this time is passed on a click; with no listener, clicks do nothing.
        itemView.setOnClickListener(ViewClickListener { v ->
            if (listener != null) {
                listener.onRankSelected(rankEntity)
            }
        })
    }

    /** No rank change, or none known: a muted "-" and no icon. */
    private fun showNoRankChange() {
        // Used for empty, null, zero or non-numeric changes. It leaves ratingText's visibility
        // alone, since bind has already made it visible in this path.
        binding.iconImage.visibility = View.GONE
        binding.ratingText.text = "-"
        binding.ratingText.setTextColor(
            ContextCompat.getColor(
                itemView.context,
                R.color.text_40
            )
        )
    }

    /**
     * Implemented by the screen that hosts the list to react to a row being tapped.
     */
    interface RankClickListener {
        fun onRankSelected(rankEntity: RankEntity)
    }
}
