/*
 * Binds one Reply to a community list row. bindReply first hides every optional section and stores
 * the reply and its context (cast, magazine, issue, listener, lock flag) in fields. It then either
 * shows a deleted or blinded placeholder and stops, or fills in the profile, badge, nickname and
 * time and chooses a body binder from supportType. Every path that is not deleted ends in
 * bindSupportState, which works out how the viewer relates to the reply and wires the time-text
 * and action clicks. The helpers and click handlers read the fields that bindReply sets, so
 * bindReply must run first; until it does, the lateinit replyment throws on access.
 */
package app.reply

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.screen.ImageDetailFragment
import com.quavalio.podbbang.screen.dialog.DialogManager

import app.databinding.MagazineCommunityItemBinding
import app.prefs.ConfigurationDAO
import app.prefs.MyInfoManager
import app.util2.AppUtils
import app.json.Formatter
import base.BindingViewHolder
import base.ViewClickListener
import comment2.Reply
import cast.api.ChannelRepository
import cast.Cast2
import log.AppLog
import span.BadgeSpan
import api.ApiUrls

import java.text.DecimalFormat

import org.json.JSONArray
import org.json.JSONException

class ReplyViewHolder(binding: MagazineCommunityItemBinding) : BindingViewHolder<MagazineCommunityItemBinding, Reply>(binding) {
    /**
     * Holds the block layout's original background state, captured once at construction.
     * bindSupportText builds a fresh drawable from it on every bind, so a colour applied for one
     * reply does not carry over when the row is recycled for another.
     */
    private val blockBackground = binding.blockLayout.background?.constantState

    /**
     * Possible values of supportState. The first three (own reply, channel owner, supporter-list
     * member) hide the time text, and stateDefault leaves it visible.
     */
    private var stateOwn : Int = 0
    private val stateMember : Int = 1
    private val stateCast : Int = 2
    private val stateDefault : Int = 3

    /**
     * profileSize goes to setProfileSize. marginDp is the extra indent subtracted from the image
     * preview width for child replies.
     */
    private val profileSize = 40
    private val marginDp = 25

    // Badge kinds shown next to the author's nickname
    private var typeUser : Int = 0
    private val typeOfficial : Int = 1
    private val typeOperator : Int = 2


    /**
     * Reset to stateDefault at the start of every bindSupportState, so no value survives from a
     * previous bind.
     */
    private var supportState : Int = stateDefault
    /**
     * When this is null, taps still pass the login and permission gates but then do nothing.
     */
    private var listener: CommentActionListener? = null

    /**
     * Assigned only in bindReply. Every helper and click handler dereferences it.
     */
    private lateinit var replyment: Reply
    private var cast : Cast2? = null
    private var magazine : Magazine? = null
    private var magazineIssue : MagazineIssue? = null
    /**
     * When true, bindComment removes the comment text's click that opens the reply target detail.
     */
    private var locked = false

    // Toggles like or dislike depending on which button was tapped
    private val replyClickListener : View.OnClickListener = View.OnClickListener {
        // canReply shows its own dialog or purchase prompt before returning false, so returning
        // here needs no extra feedback.
        if (!canReply()) return@OnClickListener

        if (!MyInfoManager.getInstance().isLoggedIn) {
            DialogManager.showLoginRequired(context as Activity)
            return@OnClickListener
        }
        // The deleteLayout and moreLayout taps share this listener and are told apart by view id.
        // The flag is flipped on the model before the listener is called, but the icons change
        // only on the next bindReply, which reads isLiked and isDisliked.
        if (it.id == binding.deleteLayout.id) {
            replyment.isLiked = !replyment.isLiked
            listener?.onLike(replyment)
        } else if (it.id == binding.moreLayout.id) {
            replyment.isDisliked = !replyment.isDisliked
            listener?.onDislike(replyment)
        }
    }

    /**
     * Classifies the viewer against this reply in order: own reply, then channel operator, then
     * supporter list. An empty own key never matches a reply's profileNo. An operator who is not
     * the cast owner keeps stateDefault, and operators are never checked against the supporter
     * list.
     */
    private fun bindSupportState() {
        supportState = stateDefault

        val ownUniqueKey = MyInfoManager.getInstance().getValue("MEMBERUNIQUENUMBER")
        if (!replyment.profileNo.isNullOrEmpty() && ownUniqueKey.isNotEmpty() && replyment.profileNo == ownUniqueKey ) {
            supportState = stateOwn
        } else if (ChannelRepository.getInstance().isOperator(ownUniqueKey, cast)) {
            if (ChannelRepository.getInstance().isCastOwner(ownUniqueKey, cast)) {
                supportState = stateCast
            }
        } else if (isInSupporterList(ownUniqueKey)) {
            supportState = stateMember
        }
        if (supportState == stateOwn || supportState == stateCast || supportState == stateMember) {
            binding.timeText.visibility = View.GONE
        } else {
            binding.timeText.visibility = View.VISIBLE
        }

        // The action layout becomes INVISIBLE rather than GONE, so it keeps its space in the row
        // when the issue denies comment actions.
        if (hasPermission()) {
            binding.actionLayout.visibility = View.VISIBLE
        } else {
            binding.actionLayout.visibility = View.INVISIBLE
        }
        // Both listeners are set again on every bind. The time-text tap opens a reply page only
        // for logged-in users and only when the context is a MainActivity.
        binding.timeText.setOnClickListener {
            val activity = binding.timeText.context as Activity
            if (isLoggedIn(activity)) {
                (activity as? MainActivity)?.let {
                    // The URL template is filled with the cast's uniqueKey and then the reply's
                    // uniqueKey, in that order.
                    val url = String.format(ApiUrls.replyUrlTemplate(), cast?.uniqueKey, replyment.uniqueKey)

                    it.openBrowser2(
                        url,
                        1,
                        true,
                        null
                    )
                }
            }
        }
        binding.actionLayout.setOnClickListener {
            listener?.onMore(replyment)
        }
    }

    /**
     * The result comes only from MyInfoManager's login state.
     */
    private fun isLoggedIn(activity: Activity) :Boolean {
        if (!MyInfoManager.getInstance().isLoggedIn) {
            return false
        }
        return true
    }

    /**
     * Blocks actions in two cases. A magazine with no issue means whole-magazine comments are
     * disabled, and a confirm dialog explains this. An issue whose permissions deny commentAction
     * triggers a subscribe-or-purchase prompt, which force-unwraps magazine, so a magazine must be
     * passed whenever an issue with permissions is. If there is no issue or the permissions are
     * null, the action is allowed.
     */
    private fun canReply() :Boolean {
        if (magazine != null && magazineIssue == null) {
            DialogManager.showConfirmDialog(context as Activity, context.getString(R.string.magazine_total_reply_disable_alert_title), context.getString(R.string.magazine_total_reply_disable_alert_description))
            return false
        }

        magazineIssue?.let {
            if (it.permissions != null) {
                if (!(magazineIssue?.permissions!!.commentAction)) {
                    (context as? MainActivity)?.promptSubscribeOrPurchase(magazine!!, magazineIssue!!, context.getString(R.string.magazine_available_after_subscribe), context.getString(R.string.magazine_available_after_purchase))
                    return false
                }
            }
        }

        return true
    }

    /**
     * Does the same permission check as canReply but without any dialog. It is true when there is
     * no issue or the issue has no permissions.
     */
    private fun hasPermission(): Boolean {
        if (magazineIssue != null && magazineIssue?.permissions != null) {
            return magazineIssue?.permissions!!.commentAction
        }
        return true
    }

    /**
     * The input must parse as a Long, or a NumberFormatException escapes. Values up to and
     * including 10000 use the currency formatter. Larger values are divided by 10000, shown with
     * at most one decimal and given the 만 suffix: 12345 gives 1.2만 and 150000 gives 15만.
     */
    private fun formatCount(countString: String): String {
        val count = countString.toLong().toFloat()
        return if (count <= 10000) {
            Formatter.getInstance().convertStringToCurrency(countString)
        } else {
            DecimalFormat(".#").format(count / 10000.0f) + "만"
        }
    }

    /**
     * Operator status outranks the supporter list, so an operator who is also listed still gets
     * the operator badge.
     */
    private fun resolveBadgeType(memberNumber: String): Int {
        if (ChannelRepository.getInstance().isOperator(memberNumber, cast)) {
            return typeOperator
        }
        if (isInSupporterList(memberNumber)) {
            return typeOfficial
        }
        return typeUser
    }

    /**
     * The stored configuration is read as a JSON array of member numbers and compared element by
     * element with equals, so a numeric element never matches the String argument. Malformed JSON
     * is caught and the result is false.
     */
    private fun isInSupporterList(memberNumber: String): Boolean {
        val configuration: String = ConfigurationDAO.getInstance().loadConfiguration()
        var exist = false

        try {
            val json = JSONArray(configuration)
            if (json.length() > 0) {
                for (i in 0 until json.length()) {
                    if (json.get(i) == memberNumber) {
                        exist = true
                        break
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return exist
    }

    /**
     * A date of 0 clears the text but leaves its visibility as it was.
     */
    private fun bindTimestamp() {
        val timestamp = replyment.date

        if (timestamp == 0L) {
            binding.commentCount.text = ""
            return
        }
        binding.commentCount.visibility = View.VISIBLE
        val isToday = Formatter.getInstance().isToday(timestamp.toString())
        val rawTimestamp = Formatter.getInstance().formatDate(timestamp, "-")
        val rawTime = Formatter.getInstance().formatTime(timestamp, ":")
        // Keeps the first two colon-separated pieces of the formatted time, so 14:05:33 becomes
        // 14:05. The formatted time must contain at least one colon, or index 1 is out of range.
        val time = Regex(":").split(rawTime, 0).toTypedArray()[0] + ":" + Regex(":").split(rawTime, 0).toTypedArray()[1]

        val stringBuilder = StringBuilder()
        // Today's replies show the localized "today" word before the time; other replies show the
        // dash-separated date.
        if (isToday) {
            stringBuilder.append(itemView.context.getString(R.string.today))
            stringBuilder.append(" ")
            stringBuilder.append(time)
        } else {
            stringBuilder.append(rawTimestamp)
            stringBuilder.append(" ")
            stringBuilder.append(time)
        }
        binding.commentCount.text = stringBuilder.toString()
    }

    /**
     * The amount argument becomes the label, or "-" when it is null or empty. The number is the
     * comment text before the first occurrence of the cash string. If that string is absent,
     * indexOf returns -1, substring throws, and the whole comment is used. If the comment cannot
     * be read at all, the number is "0".
     */
    private fun bindAmount(amount: String?) {
        binding.likeLayout.visibility = View.VISIBLE

        val title = if (amount.isNullOrEmpty()) "-" else amount

        val number = try {
            val str = replyment.comment

            try {
                str.substring(0, str.indexOf(context.getString(R.string.cash)))
            } catch (e: Throwable) {
                str
            }
        } catch (e: Throwable) {
            "0"
        }

        binding.shareText.text = "$title "
        binding.likeCount.text = " " + number + context.getString(R.string.cash)
    }

    private fun bindComment() {
        binding.commentLayout.visibility = View.VISIBLE

        if (!replyment.comment.isNullOrEmpty()) {
            binding.dateText.visibility = View.VISIBLE
            binding.dateText.let {
                // Turns literal backslash-n sequences in the stored comment into real line breaks.
                val comment = replyment.comment.replace("\\n", "\n")

                // For a child reply with a parent nickname, the text becomes "@nickname comment"
                // and the colour span covers nickname.length + 1 characters. For the nickname kim
                // that is indices 0 to 4, exactly "@kim".
                if (!replyment.parentId().isNullOrEmpty()) {
                    if (!replyment.parentNickname.isNullOrEmpty()) {
                        // A bare "*" nickname is written back to the model as five asterisks, so
                        // the span length and any later bind both use the longer form.
                        if (replyment.parentNickname == "*") {
                            replyment.parentNickname = "*****"
                        }

                        val nickname = replyment.parentNickname

                        val target = "@" + nickname + " " + comment
                        val targetNickname = SpannableString(target)
                        targetNickname.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    context,
                                    R.color.color1FA1EB_100
                                )
                            ), 0, nickname.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        it.text = targetNickname
                    } else {
                        it.text = comment
                    }
                } else {
                    if (replyment.best) {
                        // The two leading dots are placeholders. Character 0 is drawn as the best
                        // badge and character 1 as a transparent spacer, so the badge and a small
                        // gap appear before the text.
                        val comment = ".." + comment
                        val spannable = SpannableString(comment)

                        val imageSpan = BadgeSpan(context, R.drawable.badge_best)
                        imageSpan.setLevel(14, true)

                        val imageSpan2 = BadgeSpan(context, R.drawable.transparent_rect, 5, 14)

                        spannable.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannable.setSpan(imageSpan2, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        it.text = spannable
                    } else {
                        it.text = comment
                    }
                }
                // LinkMovementMethod makes link spans in the text respond to taps. Focus is turned
                // off so the text view does not take focus.
                it.movementMethod = LinkMovementMethod.getInstance()
                it.linksClickable = true
                it.isFocusable = false
                it.isFocusableInTouchMode = false
            }
        } else {
            binding.dateText.visibility = View.GONE
        }

        if (!replyment.image.isNullOrEmpty() && replyment.image != "null") {
            binding.replyLayout.visibility = View.VISIBLE
            binding.moreIcon.visibility = View.VISIBLE
            // The preview width is the display width minus 20dp on each side, minus 25dp more for
            // child replies.
            var previewWidth = AppUtils.getInstance().getDisplaySize(context as Activity)[0]
            previewWidth -= Formatter.getInstance().dpToPixels((context as Activity).resources, 20)
            if (!replyment.parentId().isNullOrEmpty()) {
                previewWidth -= Formatter.getInstance().dpToPixels((context as Activity).resources, marginDp)
            }
            previewWidth -= Formatter.getInstance().dpToPixels((context as Activity).resources, 20)

            // The height is capped at 70% of the width. With a 1000px width, an 800x600 image
            // scales to 750 and is capped to 700, while a 1000x500 image gives 500. Missing
            // dimensions, non-numeric dimensions, a zero width (the division throws and is caught)
            // or a result that rounds to 0 all fall back to the cap.
            val pullHeight = previewWidth * 7 / 10

            var previewHeight =
                if (!replyment.imageHeight.isNullOrEmpty() && !replyment.imageWidth.isNullOrEmpty()) {
                    try {
                        val height = previewWidth * replyment.imageHeight!!.toInt() / replyment.imageWidth!!.toInt()
                        if (height > pullHeight) pullHeight else height
                    } catch (e: Exception) {
                        0
                    }
                } else 0

            if (previewHeight == 0) {
                previewHeight = pullHeight
            }

            val layoutParams = binding.moreIcon.layoutParams
            layoutParams.height = previewHeight
            binding.moreIcon.layoutParams = layoutParams

            Glide.with(itemView)
                .load(replyment.image)
                .placeholder(R.drawable.default_img_square)
                .into(binding.moreIcon)

            // The full-size image viewer opens only when the context is a MainActivity.
            binding.moreIcon.setOnClickListener(ViewClickListener(View.OnClickListener {
                (context as? MainActivity)?.let {
                    ImageDetailFragment.Factory.show(it, replyment.image)
                }
            }))
        } else {
            binding.replyLayout.visibility = View.GONE
            binding.moreIcon.visibility = View.GONE
        }

        // Top-level replies show the like and dislike buttons with formatted counts and share
        // replyClickListener. Child replies show the badge icon instead and hide both buttons.
        if (replyment.parentId().isNullOrEmpty()) {
            binding.badgeIcon.visibility = View.GONE
            binding.deleteLayout.visibility = View.VISIBLE
            binding.moreLayout.visibility = View.VISIBLE

            binding.replyText.text = formatCount(replyment.replyCount.toString())
            binding.likeText.text = formatCount(replyment.likeCount.toString())

            binding.deleteLayout.setOnClickListener(ViewClickListener(replyClickListener))
            binding.moreLayout.setOnClickListener(ViewClickListener(replyClickListener))
        } else {
            binding.badgeIcon.visibility = View.VISIBLE
            binding.deleteLayout.visibility = View.GONE
            binding.moreLayout.visibility = View.GONE
        }

        binding.reportLayout.visibility = View.VISIBLE
        // Requires login before passing the reply to onReply.
        binding.reportLayout.setOnClickListener(ViewClickListener(View.OnClickListener {
            if (!MyInfoManager.getInstance().isLoggedIn) {
                DialogManager.showLoginRequired(context as Activity)
                return@OnClickListener
            }

            listener?.onReply(replyment)
        }))

        // When locked is false, tapping the comment text opens the reply target detail, but only
        // if the reply has both uniqueKey and castNo.
        if (locked) {
            binding.dateText.setOnClickListener(null)
        } else {
            binding.dateText.setOnClickListener(ViewClickListener(View.OnClickListener {
                if (replyment.uniqueKey.isNullOrEmpty() || replyment.castNo.isNullOrEmpty()) return@OnClickListener

                (context as? MainActivity)?.let {
                    it.openReplyTargetDetailFragment(replyment.uniqueKey, replyment.castNo, replyment.episodeId, magazine, magazineIssue, true)
                }
            }))
        }
    }

    /**
     * Splits the comment at the first occurrence of the support string. The title is everything up
     * to and including that string, followed by the "did support" suffix, and the report is the
     * trimmed remainder. For "A" + support + "  hi ", the title is "A" + support + suffix and the
     * report is "hi". If the support string is absent, require throws and the whole comment
     * becomes the title with an empty report.
     */
    private fun bindSupportText() {
        binding.blockLayout.visibility = View.VISIBLE

        val comment: String? = try {
            replyment.comment
        } catch (e: Throwable) {
            null
        }

        var title = "0"
        var report = ""
        if (comment != null) {
            try {
                val length = comment.length
                val support = context.getString(R.string.support)
                val startIndex = comment.indexOf(support)
                require(startIndex >= 0)
                title = comment.substring(0, startIndex + support.length)

                try {
                    val raw = comment.substring(startIndex + support.length, length)
                    // Trim leading and trailing whitespace and control characters
                    var start = 0
                    var end = raw.length - 1
                    var lock = false
                    while (start <= end) {
                        val endChar = if (lock) raw[end] else raw[start]
                        if (!lock) {
                            if (endChar.code <= ' '.code) {
                                start++
                            } else {
                                lock = true
                            }
                        } else {
                            if (endChar.code <= ' '.code) {
                                end--
                            } else {
                                break
                            }
                        }
                    }
                    report = raw.subSequence(start, end + 1).toString()
                    title += context.getString(R.string.did_support_cash_reply)
                } catch (e: Throwable) {
                }
            } catch (e: Throwable) {
                title = comment
            }
        }
        binding.blockText.text = title
        binding.reportText.text = report

        // Replaced with a new drawable before recolouring, so mutate affects only this row. The
        // layout's background must be a GradientDrawable, and backgroundColor must be in a form
        // Color.parseColor accepts, such as #RRGGBB.
        binding.blockLayout.background = blockBackground?.newDrawable()
        if (!TextUtils.isEmpty(replyment.backgroundColor)) {
            (binding.blockLayout.background.mutate() as GradientDrawable).setColor(Color.parseColor(replyment.backgroundColor))
        }
    }

    /**
     * Shows the comment as-is in the footer. A null or empty comment gives empty text.
     */
    private fun bindPlainText() {
        binding.footerLayout.visibility = View.VISIBLE
        if (!replyment.comment.isNullOrEmpty()) {
            binding.badgeText.text = replyment.comment
        } else {
            binding.badgeText.text = ""
        }
    }

    fun bindReply(locked: Boolean, _replyment: Reply, cast : Cast2, magazine: Magazine?, magazineIssue: MagazineIssue?, listener: CommentActionListener?, isMagazineAdmin: Boolean, isTop: Boolean) {
        // The holder is recycled, so every optional section is hidden first. Only the branches
        // below turn on what this reply needs.
        binding.badgeIcon.visibility = View.GONE
        binding.badgeLayout.visibility = View.GONE
        binding.reportLayout.visibility = View.GONE
        binding.titleText.visibility = View.GONE
        binding.likeLayout.visibility = View.GONE
        binding.footerLayout.visibility = View.GONE
        binding.blockLayout.visibility = View.GONE
        binding.commentLayout.visibility = View.GONE
        binding.actionLayout.visibility = View.VISIBLE

        this.locked = locked
        this.replyment = _replyment
        this.cast = cast
        this.magazine = magazine
        this.magazineIssue = magazineIssue
        this.listener = listener
        if (isTop) {
            binding.rootLayout.visibility = View.GONE
        } else {
            binding.rootLayout.visibility = View.GONE
        }

        // The like and dislike icons come only from the model flags, so a toggle from
        // replyClickListener appears after the next bind.
        if (replyment.isLiked) {
            binding.replyIcon.setBackgroundResource(R.drawable.like_on_image)
        } else {
            binding.replyIcon.setBackgroundResource(R.drawable.like_off_image)
        }

        if (replyment.isDisliked) {
            binding.likeIcon.setBackgroundResource(R.drawable.hate_on_image)
        } else {
            binding.likeIcon.setBackgroundResource(R.drawable.hate_off_image)
        }

        if (replyment.parentId().isNullOrEmpty()) {
            val index = absoluteAdapterPosition
        }

        // Deleted or blinded replies show only their comment as a placeholder, with the profile
        // hidden. Child replies keep the badge icon. The early return skips badges, the time, the
        // body binders and bindSupportState.
        if (!replyment.state.isNullOrEmpty() && (replyment.state == "DELETE" || replyment.state == "PODBBANG_DELETE" || replyment.state == "ADMIN_BLIND" || replyment.state == "PODBBANG_BLIND")) {
            binding.profileImage.visibility = View.GONE
            binding.titleText.visibility = View.VISIBLE
            binding.titleText.text = replyment.comment

            if (replyment.parentId().isNullOrEmpty()) {
                binding.badgeIcon.visibility = View.GONE
            } else {
                binding.badgeIcon.visibility = View.VISIBLE
            }
            return
        }
        binding.titleText.visibility = View.GONE

        binding.badgeLayout.visibility = View.VISIBLE
        binding.profileImage.visibility = View.VISIBLE

        // Any exception from profile binding is swallowed, so a bad profile does not stop the rest
        // of the row from binding.
        try {
            binding.profileImage.setProfileSize(profileSize)
            binding.profileImage.bindProfile(replyment.profileImage, replyment.nickname, replyment.bgcolor)
            binding.profileImage.setProfileBorder(false)
        } catch (e: Exception) {
        }

        // Regular users get the auto-support badge for three supportType values and no badge for
        // COMMENT, null or any other value. Supporter-list members and operators get their own
        // badges whatever the supportType.
        val badgeType = resolveBadgeType(replyment.profileNo)
        if (badgeType == typeUser) {
            if (replyment.supportType.isNullOrEmpty()) {
                binding.avatarIcon.visibility = View.GONE
            } else {
                when (replyment.supportType) {
                    "COMMENT" -> binding.avatarIcon.visibility = View.GONE
                    "CASH_AUTO_SUPPORT" -> {
                        binding.avatarIcon.visibility = View.VISIBLE
                        binding.avatarIcon.setImageResource(R.drawable.badge_auto_support_red)
                    }
                    "AUTO_SUPPORTER" -> {
                        binding.avatarIcon.visibility = View.VISIBLE
                        binding.avatarIcon.setImageResource(R.drawable.badge_auto_support_red)
                    }
                    "AUTO_SUPPORT" -> {
                        binding.avatarIcon.visibility = View.VISIBLE
                        binding.avatarIcon.setImageResource(R.drawable.badge_auto_support_red)
                    }
                    else -> binding.avatarIcon.visibility = View.GONE
                }
            }
        } else if (badgeType == typeOfficial) {
            binding.avatarIcon.visibility = View.VISIBLE
            binding.avatarIcon.setImageResource(R.drawable.new_icon_replybadge_podbbang)
        } else if (badgeType == typeOperator) {
            binding.avatarIcon.visibility = View.VISIBLE
            binding.avatarIcon.setImageResource(R.drawable.new_icon_replybadge_operator)
        } else {
            binding.avatarIcon.visibility = View.GONE
        }
        binding.deleteText.text = replyment.nickname

        bindTimestamp()

        // This only writes a debug log; the row is not changed.
        if (isMagazineAdmin && replyment.parentId().isNullOrEmpty() && !replyment.episodeTitle.isNullOrEmpty() && !replyment.episodeId.isNullOrEmpty() && replyment.episodeId != "0" && magazine == null && magazineIssue == null) {
            AppLog.logDebug("episodeTitle = " + replyment.episodeTitle)
        }

        // Without a supportType, no body section is bound, so the comment, amount, block and
        // footer sections stay hidden.
        if (replyment.supportType.isNullOrEmpty()) {
            bindSupportState()
            return
        }

        // Each supportType maps to one body section. An unrecognised type binds no body, but
        // bindSupportState still runs after it.
        when (replyment.supportType) {
            "COMMENT" -> bindComment()
            "CASH_SUPPORT" -> bindAmount(replyment.episodeTitle)
            "CASH_AUTO_SUPPORT" -> bindAmount(replyment.episodeTitle)
            "SUPPORT" -> bindAmount(replyment.episodeTitle)
            "AUTO_SUPPORTER" -> bindComment()
            "PLAYLIST_SUPPORT" -> bindSupportText()
            "AUTO_SUPPORT" -> bindPlainText()
        }
        bindSupportState()
    }
}
