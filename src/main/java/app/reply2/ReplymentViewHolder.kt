/*
 * Renders one reply row whose layout depends on the reply's status and supportType. bind hides
 * every optional row, stores the reply and the two texts in fields, and returns early for the four
 * delete and blind statuses. Otherwise it fills the header with the cast title, a support badge
 * and the date, and sets up the cash row. It then hands the body to one of four private renderers
 * chosen by supportType. The renderers and both click handlers read the stored replyment, so bind
 * must run before any of them. rowLayout4's background is rebuilt on each support-detail bind from
 * a copy taken at construction.
 */
package app.reply2

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.databinding.MyReplyItemBinding
import app.json.Formatter
import app.util2.AppUtils
import base.BindingViewHolder
import base.ViewClickListener
import comment2.Reply
import com.bumptech.glide.Glide
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.ImageDetailFragment
import log.AppLog
import span.BadgeSpan

class ReplymentViewHolder(binding: MyReplyItemBinding
) : BindingViewHolder<MyReplyItemBinding, Reply>(binding) {

    /**
     * This is captured once from the inflated layout, so bindSupportDetail can start each bind
     * from an untinted copy instead of a drawable tinted by an earlier reply.
     */
    private val rowBackground = binding.rowLayout4.background?.constantState

    /**
     * Set by bind and read by every renderer and click handler; calling any of them before bind
     * would throw.
     */
    private lateinit var replyment: Reply

    private var castTitle: String? = null
    private var cashText: String? = null

    /**
     * A reply to another comment (non-empty parentKey) always gets the grey re_comment badge,
     * whatever its supportType. Otherwise the supportType picks a red badge, a blue badge or no
     * badge.
     */
    private fun updateSupportBadge() {
        if (!replyment.parentKey.isNullOrEmpty()) {
            binding.rootLayout.visibility = View.VISIBLE
            binding.rootLayout.setBackgroundResource(R.drawable.round_border_999)
            binding.titleText.text = context.getString(R.string.re_comment)
            binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.color999999))
            return
        }
        if (replyment.supportType.isNullOrEmpty()) {
            binding.rootLayout.visibility = View.GONE
            return
        }
        when (replyment.supportType) {
            "AUTO_SUPPORT", "AUTO_SUPPORTER" -> {
                binding.rootLayout.visibility = View.VISIBLE
                binding.rootLayout.setBackgroundResource(R.drawable.round_border_red)
                binding.titleText.text = context.getString(R.string.regular_support)
                binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.colorE84A68))
            }
            "SUPPORT", "CASH_SUPPORT", "CASH_AUTO_SUPPORT", "PLAYLIST_SUPPORT" -> {
                binding.rootLayout.visibility = View.VISIBLE
                binding.rootLayout.setBackgroundResource(R.drawable.round_border_1fa1eb)
                binding.titleText.text = context.getString(R.string.support)
                binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.color1FA1EB_100))
            }
            else -> binding.rootLayout.visibility = View.GONE
        }
    }

    private fun bindCashSupport() {
        binding.rowLayout2.visibility = View.VISIBLE
        // A null or empty cashText shows as "-".
        val titleText = cashText.takeUnless { it.isNullOrEmpty() } ?: "-"
        val sequence = try {
            val summaryComment = replyment.comment
            // indexOf gives -1 when the cash string is absent, so substring(0, -1) throws and the
            // whole comment is shown instead. Example: if the comment is "1,500" followed by the
            // cash string, fourthText gets " 1,500" plus the cash string.
            try {
                summaryComment.substring(0, summaryComment.indexOf(context.getString(R.string.cash)))
            } catch (e: Throwable) {
                summaryComment
            }
        } catch (e: Throwable) {
            "0"
        }
        binding.fifthText.text = "${titleText} "
        binding.fourthText.text = " " + sequence + context.getString(R.string.cash)
    }

    private fun bindCommentBody() {
        binding.rowLayout.visibility = View.VISIBLE
        // Turns literal backslash-n pairs in the text into real line breaks.
        val comment = replyment.comment.replace("\\n", "\n")
        if (!replyment.parentKey.isNullOrEmpty()) {
            if (!replyment.nickname.isNullOrEmpty()) {
                // The nickname is changed on the model itself, so it stays "*****" on later binds
                // of the same Reply.
                if (replyment.nickname == "*") {
                    replyment.nickname = "*****"
                }
                val nickname = replyment.nickname
                val spannedComment = SpannableString("@" + nickname + " " + comment)
                spannedComment.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(context, R.color.color1FA1EB_100)
                    ),
                    0,
                    nickname.length + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.secondText.text = spannedComment
            } else {
                binding.secondText.text = comment
            }
        } else {
            if (replyment.isBest) {
                // The two leading dots are placeholders: index 0 is drawn as the best badge and
                // index 1 as a transparent spacer.
                val spannedComment = SpannableString(".." + comment)
                val targetSpanA = BadgeSpan(context, R.drawable.badge_best)
                targetSpanA.setLevel(14, true)
                val targetSpanB = BadgeSpan(context, R.drawable.transparent_rect, 5, 14)
                spannedComment.setSpan(targetSpanA, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannedComment.setSpan(targetSpanB, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.secondText.text = spannedComment
            } else {
                binding.secondText.text = comment
            }
        }
        // LinkMovementMethod lets link spans inside the text respond to taps, while the view's own
        // click listener goes to onCastClick.
        binding.secondText.movementMethod = LinkMovementMethod.getInstance()
        binding.secondText.setLinksClickable(true)
        binding.secondText.isFocusable = false
        binding.secondText.isFocusableInTouchMode = false
        binding.secondText.setOnClickListener(ViewClickListener(::onCastClick))
        // The literal text "null" is treated like a missing image.
        if (replyment.image.isNullOrEmpty() || replyment.image == "null") {
            binding.frameHolder.visibility = View.GONE
            binding.imageView.visibility = View.GONE
        } else {
            binding.frameHolder.visibility = View.VISIBLE
            binding.imageView.visibility = View.VISIBLE
            // The image is the display width minus 20dp. context must be an Activity, or the cast
            // throws.
            val targetWidth = AppUtils.getInstance().getDisplaySize(context as Activity)[0] - Formatter.getInstance().dpToPx(context.getResources(), 20)
            var targetHeight = 0
            try {
                // This keeps the image's aspect ratio: a 1000px target width with an 800x600 image
                // gives 1000 * 600 / 800 = 750. An unparsable or zero imageWidth throws, which is
                // caught and leaves 0.
                targetHeight = targetWidth * replyment.imageHeight.toInt() / replyment.imageWidth.toInt()
            } catch (e: Throwable) {
                targetHeight = 0
            }
            // A height of 0 falls back to a square.
            if (targetHeight == 0) {
                targetHeight = targetWidth
            }
            // Heights of at least 80% of the width are cut to 70%. With a width of 1000, maxHeight
            // is 100, so 750 stays but 900 becomes 700.
            val maxHeight = targetWidth / 10
            if (targetHeight >= maxHeight * 8) {
                targetHeight = maxHeight * 7
            }
            // The parent of imageView must be a FrameLayout for this cast.
            val targetImageParams = binding.imageView.getLayoutParams() as FrameLayout.LayoutParams
            targetImageParams.width = targetWidth
            targetImageParams.height = targetHeight
            binding.imageView.setLayoutParams(targetImageParams)
            binding.frameHolder.setOnClickListener(ViewClickListener(::onImageClick))
            Glide.with(itemView)
                .load(replyment.image)
                .placeholder(R.drawable.default_img_square)
                .into(binding.imageView)
        }
    }

    private fun bindSupportDetail() {
        binding.rowLayout4.visibility = View.VISIBLE
        // Stays empty unless the text after the support string is found, so badgeText is blank on
        // every fallback.
        var w_noti_start_txt: String? = ""
        // The text is split just after the first R.string.support. The prefix, with
        // did_support_cash_reply appended, goes to dateText; the trimmed rest goes to badgeText. If a
        // substring throws or the support string is absent, the whole comment or "0" is shown instead.
        val sequence = try {
            val summaryComment = replyment.comment
            try {
                val end = summaryComment.length
                val targetText = context.getString(R.string.support)
                val targetTextStartWord = summaryComment.indexOf(targetText).takeIf { it >= 0 } ?: throw StringIndexOutOfBoundsException()
                val targetTextLength = targetText.length
                val summary = summaryComment.substring(0, targetTextStartWord + targetTextLength)
                try {
                    w_noti_start_txt = replyment.comment.substring(
                        targetTextStartWord + targetTextLength,
                        end
                    ).trim { it <= ' ' }
                    "${summary}${context.getString(R.string.did_support_cash_reply)}"
                } catch (e: Throwable) {
                    summary
                }
            } catch (e: Throwable) {
                summaryComment
            }
        } catch (e: Throwable) {
            "0"
        }
        binding.dateText.text = sequence
        binding.badgeText.text = w_noti_start_txt
        // backgroundColor must suit Color.parseColor, and rowLayout4's background must be a
        // GradientDrawable.
        binding.rowLayout4.background = rowBackground?.newDrawable()
        // Only a non-empty backgroundColor tints the row; otherwise the fresh copy keeps the
        // layout's original color.
        if (!TextUtils.isEmpty(replyment.backgroundColor)) {
            // mutate keeps the tint from spreading to other drawables made from the same constant
            // state.
            val targetButtonDrawable = binding.rowLayout4.background.mutate()
            val targetGradientDrawable = targetButtonDrawable as GradientDrawable
            targetGradientDrawable.setColor(Color.parseColor(replyment.backgroundColor))
        }
        // This replaces the cash text that bind may have put in sixthText.
        binding.rowLayout3.visibility = View.VISIBLE
        binding.sixthText.text = replyment.supportName
    }

    private fun bindPlainComment() {
        binding.rowLayout5.visibility = View.VISIBLE
        // A null comment shows as empty text.
        if (replyment.comment.isNullOrEmpty()) {
            binding.countText.text = ""
        } else {
            binding.countText.text = replyment.comment
        }
    }

    fun bind(replyment: Reply, castTitle: String?, cashText: String?) {
        // Every optional row starts hidden and only the rows chosen below become visible, so rows
        // from a previously bound reply do not stay on screen.
        binding.rowLayout6.visibility = View.GONE
        binding.rowLayout5.visibility = View.GONE
        binding.rowLayout4.visibility = View.GONE
        binding.bodyText.visibility = View.GONE
        binding.rowLayout.visibility = View.GONE
        binding.rowLayout2.visibility = View.GONE
        this.castTitle = castTitle
        this.cashText = cashText
        this.replyment = replyment
        // These four statuses show just the comment in bodyText; the header rowLayout6 stays hidden.
        if (!replyment.status.isNullOrEmpty() && (replyment.status == "DELETE" || replyment.status == "PODBBANG_DELETE" || replyment.status == "ADMIN_BLIND" || replyment.status == "PODBBANG_BLIND")) {
            binding.bodyText.visibility = View.VISIBLE
            binding.bodyText.text = replyment.comment
            return
        }
        binding.bodyText.visibility = View.GONE
        // The cast title shows only when both castNo and castTitle are non-empty; otherwise "-" is
        // shown.
        if (replyment.castNo.isNullOrEmpty() || castTitle.isNullOrEmpty()) {
            binding.firstText.text = "-"
        } else {
            binding.firstText.text = castTitle
            AppLog.logDebug("castTitle: $castTitle")
        }
        updateSupportBadge()
        // A date of 0 is treated as missing and clears the date text.
        if (replyment.date == 0L) {
            AppLog.logDebug("replyment.getDate() == 0 ")
            binding.thirdText.text = ""
        } else {
            AppLog.logDebug("replyment.getDate() = ${replyment.date}")
            val isToday = Formatter.getInstance().isToday(replyment.date.toString())
            AppLog.logDebug("isToday $isToday")
            var day = Formatter.getInstance().formatDay(replyment.date, "-")
            var time = Formatter.getInstance().formatTime(replyment.date, ":")
            // Keeps the first two colon-separated fields, so "14:05:33" becomes "14:05".
            // formatTime must return non-null text containing at least one colon, or this line
            // throws.
            time = Regex(":").split(time!!, 0).toTypedArray()[0] + ":" + Regex(":").split(time!!, 0).toTypedArray()[1]
            AppLog.logDebug("day $day")
            AppLog.logDebug("time $time")
            // Today's replies show the today string with the time only; older ones show the day
            // and the time.
            if (isToday) {
                binding.thirdText.text = "${context.getString(R.string.today)} $time"
            } else {
                binding.thirdText.text = "$day $time"
            }
        }
        binding.rowLayout6.visibility = View.VISIBLE
        // The cash row needs a non-empty cashText and an episodeId that is neither empty nor "0".
        // For PLAYLIST_SUPPORT, bindSupportDetail shows this row again with supportName.
        if (cashText.isNullOrEmpty() || replyment.episodeId.isNullOrEmpty() || replyment.episodeId == "0") {
            binding.rowLayout3.visibility = View.GONE
        } else {
            binding.rowLayout3.visibility = View.VISIBLE
            binding.sixthText.text = cashText
        }
        // Any other supportType, or none, leaves all body rows hidden, so only the header shows.
        if (!replyment.supportType.isNullOrEmpty()) {
            when (replyment.supportType) {
                "SUPPORT", "CASH_SUPPORT", "CASH_AUTO_SUPPORT" -> bindCashSupport()
                "AUTO_SUPPORTER", "COMMENT" -> bindCommentBody()
                "AUTO_SUPPORT" -> bindPlainComment()
                "PLAYLIST_SUPPORT" -> bindSupportDetail()
            }
        }
    }

    private fun onImageClick(view: View) {
        // context must be an Activity.
        ImageDetailFragment.Factory.show(context as Activity, replyment.image)
    }

    private fun onCastClick(view: View) {
        // Opens the reply target only when uniqueKey and castNo are both set and the context is a
        // MainActivity. Otherwise a tap does nothing.
        if (!replyment.uniqueKey.isNullOrEmpty() && !replyment.castNo.isNullOrEmpty()) {
            if (context is MainActivity) {
                (context as MainActivity).openReplyTargetDetailFragment(replyment.uniqueKey, replyment.castNo, replyment.episodeId, null, null, false)
            }
        }
    }
}
