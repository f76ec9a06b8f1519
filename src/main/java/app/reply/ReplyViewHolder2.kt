/*
 * Binds one comment row of a list to a PinListItemBinding. bind stores the reply, the cast, the
 * optional magazine context and the action listener, then resets every section's visibility
 * because rows are recycled. After that it either shows a deleted or blinded placeholder and
 * stops, or fills in the avatar, badge, nickname and date plus a body section chosen by the
 * reply's supportType. Each body helper reveals its own layout. bindSupportState runs last and
 * uses the current member's unique number to decide whether the support entry is shown and whether
 * the more button is usable. Taps on like, dislike, reply and detail are gated by login and by
 * magazine issue permissions before they reach the CommentActionListener or MainActivity.
 */
package app.reply

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import app.databinding.PinListItemBinding
import app.json.Formatter
import app.prefs.ConfigurationDAO
import app.prefs.MyInfoManager
import app.util2.AppUtils
import base.BindingViewHolder
import base.ViewClickListener
import cast.api.ChannelRepository
import com.bumptech.glide.Glide
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.screen.ImageDetailFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import comment2.Reply
import log.AppLog
import cast.Cast2
import org.json.JSONArray
import org.json.JSONException
import span.BadgeSpan
import java.text.DecimalFormat
import api.ApiUrls

/**
 * Holder for a single reply row. Every field other than the constants below is overwritten on each
 * bind call, so no state should be assumed to carry over between rows.
 */
class ReplyViewHolder2(
    binding: PinListItemBinding
) : BindingViewHolder<PinListItemBinding, Reply>(binding) {

    /**
     * The shared constant state of the layout's original background, captured once at
     * construction. bindPlaylistSupport builds a fresh drawable from it on every bind so that a
     * colour set on one row is not carried into the next row that reuses this holder.
     */
    private val statsBackground = binding.statsLayout.background?.constantState

    /**
     * Outcomes of bindSupportState. The own, supported and whitelist states all hide contentText,
     * and stateNone leaves it visible.
     */
    private var stateOwn = 0
    private val statePodbbang = 1
    private val stateSupported = 2
    private val stateNone = 3

    /**
     * Badge kinds returned by getBadgeType. The normal kind falls back to the supportType-based
     * icon in bind.
     */
    private var typeNormal = 0
    private val typePodbbang = 1
    private val typeOperator = 2

    /**
     * Passed to avatarView.setProfileSize. It is a plain number, not converted to pixels here.
     */
    private val profileSize = 40
    /**
     * Extra inset in dp, subtracted from the image width only for child replies (parentId not
     * empty).
     */
    private val sideMargin = 25

    /**
     * Recomputed from scratch at the start of every bindSupportState call.
     */
    private var supportState = stateNone
    private var callback: CommentActionListener? = null

    private lateinit var replyment: Reply
    private var magazine: Magazine? = null
    private var magazineIssue: MagazineIssue? = null
    private var cast: Cast2? = null

    private var adminMode = false

    /**
     * Counts up to and including 10000 go through the currency formatter. Larger counts are
     * divided by 10000 and printed with at most one decimal, followed by a suffix. For example,
     * "12345" gives 1.2345, which formats as "1.2" plus the suffix. The text must parse as a Long,
     * and it does here because callers pass Int.toString().
     */
    private fun formatCount(countText: String): String {
        val value: Float = countText.toLong().toFloat()
        return if (value <= 10000F) {
            Formatter.getInstance().convertStringToCurrency(countText)
        } else {
            DecimalFormat(".#").format((value / 10000F).toDouble()) + "만"
        }
    }

    /**
     * Shared by the like and dislike areas, telling them apart by view id. The local isLiked or
     * isDisliked flag is toggled before the callback, so the listener receives the new state. The
     * on/off icons are only set in bind.
     */
    private val itemClickListener = View.OnClickListener { view ->
        if (checkMagazineAccess()) {
            if (MyInfoManager.getInstance().isLoggedIn()) {
                val id = view.id
                if (id == binding.secondaryLayout.id) {
                    // Likes
                    replyment.isLiked = !replyment.isLiked
                    callback?.onLike(replyment)
                } else if (id == binding.badgeLayout.id) {
                    // Hates
                    replyment.isDisliked = !replyment.isDisliked
                    callback?.onDislike(replyment)
                }
            } else {
                DialogManager.showLoginRequired(context as Activity)
            }
        }
    }

    /**
     * Returns false, after showing UI, in two cases. The first is a magazine with no issue, which
     * shows a dialog saying comments are disabled for the whole magazine. The second is an issue
     * whose permissions deny commentAction, which prompts to subscribe or purchase, but only when
     * the context is a MainActivity. Any other combination, including no magazine at all or an
     * issue without permissions, allows the action.
     */
    private fun checkMagazineAccess(): Boolean {
        if (magazine != null && magazineIssue == null) {
            DialogManager.showConfirmDialog(
                context as Activity,
                context.getString(R.string.magazine_total_reply_disable_alert_title),
                context.getString(R.string.magazine_total_reply_disable_alert_description)
            )
            return false
        } else if (magazineIssue != null) {
            if (magazineIssue?.permissions != null && !magazineIssue?.permissions!!.commentAction) {
                val activity = context
                if (activity is MainActivity) {
                    activity.promptSubscribeOrPurchase(
                        magazine!!,
                        magazineIssue!!,
                        context.getString(R.string.magazine_available_after_subscribe),
                        context.getString(R.string.magazine_available_after_purchase)
                    )
                }
                return false
            }
        }

        return true
    }

    /**
     * The operator check runs first, so a user who is both an operator and whitelisted gets the
     * operator badge.
     */
    private fun getBadgeType(uniqueNumber: String): Int {
        return when {
            ChannelRepository.getInstance().isOperator(uniqueNumber, cast) -> typeOperator
            isInWhitelist(uniqueNumber) -> typePodbbang
            else -> typeNormal
        }
    }

    /**
     * Reads the configuration as a JSON array and looks for an element equal to the given number.
     * Because array.get returns the raw element and equality is type-sensitive, only string
     * entries can match, not numeric ones. Malformed JSON is logged and treated as not
     * whitelisted.
     */
    private fun isInWhitelist(uniqueNumber: String): Boolean {
        val data = ConfigurationDAO.getInstance().loadConfiguration()
        try {
            val array = JSONArray(data)
            if (array.length() > 0) {
                for (i in 0 until array.length()) {
                    if (array.get(i) == uniqueNumber) {
                        return true
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * True unless an issue exists with permissions that deny commentAction. Unlike
     * checkMagazineAccess, a magazine without an issue counts as permitted here and no UI is
     * shown.
     */
    private fun isPermitted(): Boolean {
        return magazineIssue == null || magazineIssue?.permissions == null || magazineIssue?.permissions!!.commentAction
    }

    private fun isLoggedIn(activity: Activity): Boolean {
        return MyInfoManager.getInstance().isLoggedIn()
    }

    /**
     * Priority order: the reply being the member's own, then an operator who is supported, then
     * whitelisted. An operator who is not supported stays stateNone and is never checked against
     * the whitelist. When either the reply's profileNo or the member number is empty, the
     * own-reply check is skipped and only the operator and whitelist checks run.
     */
    private fun bindSupportState() {
        supportState = stateNone

        val memberUniqueNumber: String = MyInfoManager.getInstance().getValue("MEMBERUNIQUENUMBER")
        if (!replyment.profileNo.isNullOrEmpty() && memberUniqueNumber.isNotEmpty()) {
            if (replyment.profileNo == memberUniqueNumber) {
                supportState = stateOwn
            } else if (ChannelRepository.getInstance().isOperator(memberUniqueNumber, cast)) {
                if (ChannelRepository.getInstance().isSupportedBy(memberUniqueNumber, cast)) {
                    supportState = stateSupported
                }
            } else if (isInWhitelist(memberUniqueNumber)) {
                supportState = statePodbbang
            }
        } else if (ChannelRepository.getInstance().isOperator(memberUniqueNumber, cast)) {
            if (ChannelRepository.getInstance().isSupportedBy(memberUniqueNumber, cast)) {
                supportState = stateSupported
            }
        } else if (isInWhitelist(memberUniqueNumber)) {
            supportState = statePodbbang
        }

        // The support entry is hidden for the member's own reply and for supported or whitelisted
        // members. Everyone else sees it.
        if (supportState == stateOwn || supportState == stateSupported || supportState == statePodbbang) {
            binding.contentText.visibility = View.GONE
        } else {
            binding.contentText.visibility = View.VISIBLE
        }

        // INVISIBLE rather than GONE keeps the more button's space in the row when comment actions
        // are not permitted. This also overrides the VISIBLE value that bind sets at the start.
        if (isPermitted()) {
            binding.contentLayout.visibility = View.VISIBLE
        } else {
            binding.contentLayout.visibility = View.INVISIBLE
        }

        // Logged-out taps do nothing. For a logged-in MainActivity, the support URL template is
        // filled with the cast key and then the reply key, in that order, and opened in the in-app
        // browser.
        binding.contentText.setOnClickListener { v: View? ->
            val activity = binding.contentText.context as Activity
            if (isLoggedIn(activity)) {
                val mainActivity = activity as? MainActivity
                if (mainActivity != null) {
                    val url =
                        String.format(ApiUrls.getSupportCashUrl(), cast?.uniqueKey, replyment.uniqueKey)
                    mainActivity.openBrowser2(url, 1, true, null)
                }
            }
        }

        binding.contentLayout.setOnClickListener { v: View? ->
            callback?.onMore(replyment)
        }
    }

    /**
     * A zero timestamp clears the text and returns early without changing the view's visibility.
     */
    private fun bindDate() {
        val timestamp = replyment.date
        if (timestamp == 0L) {
            binding.dateText.text = ""
            return
        }

        binding.dateText.visibility = View.VISIBLE

        val bToday = Formatter.getInstance().isToday("$timestamp")
        val datePart = Formatter.getInstance().formatDate(timestamp, "-")
        val timePart = Formatter.getInstance().formatTime(timestamp, ":")
        // Keeps only the first two colon-separated fields of the time. If formatTime gave
        // "14:05:33", this would yield "14:05". The string needs at least one ':' or index 1 is
        // out of range.
        val timePart1 = Regex(":").split(timePart, 0).toTypedArray()
        val timePart2 =
            timePart1[0] + ":" + Regex(":").split(timePart, 0).toTypedArray()[1]

        val builder = StringBuilder()
        if (bToday) {
            builder.append(itemView.context.getString(R.string.today))
            builder.append(" ")
            builder.append(timePart2)
        } else {
            builder.append(datePart)
            builder.append(" ")
            builder.append(timePart2)
        }

        binding.dateText.text = builder.toString()
    }

    /**
     * Shows the header and builds the title text, the optional attached image, the like and
     * dislike counters for top-level comments, and the reply and detail tap targets.
     */
    private fun bindComment() {
        binding.headerLayout.visibility = View.VISIBLE

        if (replyment.comment.isNullOrEmpty()) {
            binding.titleText.visibility = View.GONE
        } else {
            binding.titleText.visibility = View.VISIBLE
            // The comment stores line breaks as the two characters backslash and n, which are
            // turned into real newlines here.
            val text = replyment.comment.replace("\\n", "\n")
            if (!replyment.parentId().isNullOrEmpty()) {
                if (!replyment.parentNickname.isNullOrEmpty()) {
                    // A parent nickname of a single asterisk is widened to five asterisks on the
                    // Reply object itself, so later binds of the same object see the widened
                    // value.
                    if (replyment.parentNickname == "*") {
                        replyment.parentNickname = "*****"
                    }
                    val nickname = replyment.parentNickname

                    val builder = StringBuilder()
                    builder.append("@")
                    builder.append(nickname)
                    builder.append(" ")
                    builder.append(text)
                    val span = SpannableString(builder)
                    // The span covers index 0 to nickname.length + 1, which is the '@' plus the
                    // nickname and excludes the space. For "abc" that is characters 0 to 4.
                    span.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(context, R.color.color1FA1EB_100)
                        ), 0, nickname.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    binding.titleText.text = span
                } else {
                    binding.titleText.text = text
                }
            } else {
                // The two dots are placeholders. Index 0 is drawn as the best badge and index 1 as
                // a transparent spacer, so the spans must stay aligned with exactly those two
                // leading characters.
                if (replyment.isBest) {
                    val builder = StringBuilder()
                    builder.append("..")
                    builder.append(text)
                    val span = SpannableString(builder.toString())

                    val badge = BadgeSpan(context, R.drawable.badge_best)
                    badge.setLevel(14, true)

                    val transparent = BadgeSpan(context, R.drawable.transparent_rect, 5, 14)

                    span.setSpan(badge, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    span.setSpan(transparent, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    binding.titleText.text = span
                } else {
                    binding.titleText.text = text
                }
            }

            // Makes links inside the text tappable. Turning off focus keeps the text from taking
            // focus inside the list row.
            binding.titleText.movementMethod = LinkMovementMethod.getInstance()
            binding.titleText.setLinksClickable(true)
            binding.titleText.setFocusable(false)
            binding.titleText.setFocusableInTouchMode(false)
        }

        // An empty image or the literal string "null" both hide the image area.
        if (replyment.image.isNullOrEmpty()) {
            binding.overlayFrame.visibility = View.GONE
            binding.arrowImage.visibility = View.GONE
        } else if (replyment.image != "null") {
            binding.overlayFrame.visibility = View.VISIBLE
            binding.arrowImage.visibility = View.VISIBLE

            // image size calculation
            val displayWidth = AppUtils.getInstance().getDisplaySize(context as Activity)[0]
            val margin = Formatter.getInstance().toPixels((context as Activity).resources, 20)
            // Worked example on a 1080 px wide display at 3x density: margin = 60 px, tmpWidth =
            // 1020, and imageWidth = 960, so maxHeight = 672. For a child reply, 75 px more is
            // removed first, giving imageWidth = 885 and maxHeight = 619.
            var tmpWidth = displayWidth - margin
            if (!replyment.parentId().isNullOrEmpty()) {
                tmpWidth -= Formatter.getInstance().toPixels(
                    (context as Activity).resources,
                    sideMargin
                )
            }

            val imageWidth = tmpWidth - margin
            val maxHeight = imageWidth * 7 / 10
            // The height follows the stored aspect ratio and is capped at maxHeight. Multiplying
            // before dividing keeps integer precision: imageWidth 960 with a stored 400x800 image
            // gives 480. Missing values, values that cannot be parsed or a zero width give 0,
            // which falls back to maxHeight.
            val height = if (replyment.imageHeight.isNullOrEmpty() || replyment.imageWidth.isNullOrEmpty()) 0 else {
                try {
                    val newWidth =
                        imageWidth * Integer.parseInt(replyment.imageHeight) / Integer.parseInt(
                            replyment.imageWidth
                        )
                    if (newWidth > maxHeight) maxHeight else newWidth
                } catch (e: Exception) {
                    0
                }
            }
            val imageHeight = if (height == 0) maxHeight else height

            val layoutParams = binding.arrowImage.layoutParams
            layoutParams.height = imageHeight
            binding.arrowImage.layoutParams = layoutParams

            Glide.with(itemView)
                .load(replyment.image)
                .placeholder(R.drawable.default_img_square)
                .into(binding.arrowImage)

            binding.arrowImage.setOnClickListener(
                ViewClickListener {
                    val activity = context as? MainActivity
                    if (activity != null) {
                        ImageDetailFragment.Factory.show(activity, replyment.image)
                    }
                }
            )
        } else {
            binding.overlayFrame.visibility = View.GONE
            binding.arrowImage.visibility = View.GONE
        }

        // Child replies show the badge image in place of the like and dislike areas. Only
        // top-level comments get counters and the click listener.
        if (!replyment.parentId().isNullOrEmpty()) {
            binding.badgeImage.setVisibility(View.VISIBLE)
            binding.secondaryLayout.setVisibility(View.GONE)
            binding.badgeLayout.setVisibility(View.GONE)
        } else {
            binding.badgeImage.setVisibility(View.GONE)
            binding.secondaryLayout.setVisibility(View.VISIBLE)
            binding.badgeLayout.setVisibility(View.VISIBLE)
            binding.captionText.text = formatCount(replyment.likeCount.toString())
            binding.labelText.text = formatCount(replyment.dislikeCount.toString())
            binding.secondaryLayout.setOnClickListener(
                ViewClickListener(
                    itemClickListener
                )
            )
            binding.badgeLayout.setOnClickListener(ViewClickListener(itemClickListener))
        }

        binding.actionsLayout.visibility = View.VISIBLE
        binding.actionsLayout.setOnClickListener(
            ViewClickListener {
                if (MyInfoManager.getInstance().isLoggedIn()) {
                    callback?.onReply(replyment)
                } else {
                    DialogManager.showLoginRequired(context as Activity)
                }
            }
        )

        // In admin mode only the title's listener is cleared, and the endLayout listener is left
        // as it was.
        if (adminMode) {
            binding.titleText.setOnClickListener(null)
        } else {
            // The reply count row and the title open the same detail screen. Both require a
            // non-empty uniqueKey and castNo and a MainActivity context.
            binding.endLayout.setOnClickListener(
                ViewClickListener {
                    val uniqueKey = replyment.uniqueKey
                    val castNo = replyment.castNo
                    if (!uniqueKey.isNullOrEmpty() && !castNo.isNullOrEmpty()) {
                        if (context is MainActivity) {
                            (context as MainActivity).openReplyTargetDetailFragment(
                                replyment.uniqueKey,
                                replyment.castNo,
                                replyment.episodeId,
                                magazine,
                                magazineIssue,
                                true
                            )
                        }
                    }
                }
            )

            binding.titleText.setOnClickListener(
                ViewClickListener {
                    val uniqueKey = replyment.uniqueKey
                    val castNo = replyment.castNo
                    if (!uniqueKey.isNullOrEmpty() && !castNo.isNullOrEmpty()) {
                        if (context is MainActivity) {
                            (context as MainActivity).openReplyTargetDetailFragment(
                                replyment.uniqueKey,
                                replyment.castNo,
                                replyment.episodeId,
                                magazine,
                                magazineIssue,
                                true
                            )
                        }
                    }
                }
            )
        }
    }

    /**
     * Used for the cash support types. The amount is the comment text before the first occurrence
     * of the cash label. If the label is absent, indexOf returns -1, substring throws, and the
     * whole comment is used. If reading the comment itself fails, the amount stays "0". An empty
     * episode title shows as "-".
     */
    private fun bindCashAmount(episodeTitle: String?) {
        binding.footerLayout.setVisibility(View.VISIBLE)

        val tmpTitle = if (episodeTitle.isNullOrEmpty()) "-" else episodeTitle
        var amount = "0"
        try {
            val comment: String = replyment.comment
            try {
                amount = comment.substring(
                    0, comment.indexOf(context.getString(R.string.cash))
                )
            } catch (e: Throwable) {
                amount = comment
            }
        } catch (ignored: Throwable) {
        }

        binding.viewText.text = "$tmpTitle "
        binding.countText.text =
            " " + amount + context.getString(R.string.cash)
    }

    /**
     * Shows the comment verbatim in the tag section, or an empty string when there is none.
     */
    private fun bindAutoSupport() {
        // AUTO_SUPPORT
        binding.tagLayout.visibility = View.VISIBLE

        if (replyment.comment.isNullOrEmpty()) {
            binding.rankText.text = ""
        } else {
            binding.rankText.text = replyment.comment
        }
    }

    /**
     * Splits the comment at the first occurrence of the support label. supportText keeps
     * everything up to and including the label, with the completed-support text appended, and
     * shareText gets the trimmed remainder. If the label is missing, require throws and
     * supportText becomes the whole comment with shareText left empty.
     */
    private fun bindPlaylistSupport() {
        binding.statsLayout.visibility = View.VISIBLE

        var supportText = "0"
        var shareText = ""
        try {
            val comment: String = replyment.comment
            try {
                val length = comment.length
                val compareText = context.getString(R.string.support)
                val index = comment.indexOf(compareText)
                require(index >= 0)
                supportText = comment.substring(0, index + compareText.length)
                try {
                    val fullComment: String = replyment.comment
                    shareText = fullComment.substring(index + compareText.length, length).trim()
                    supportText += context.getString(R.string.did_support_cash_reply)
                } catch (ignored: Throwable) {
                }
            } catch (e: Throwable) {
                supportText = comment
            }
        } catch (ignored: Throwable) {
        }

        binding.statsText.text = supportText
        binding.shareText.text = shareText

        // A new drawable is built each time and mutated before recolouring, so the colour change
        // stays on this row's copy. The background must be a GradientDrawable, and backgroundColor
        // must be a string that Color.parseColor accepts, such as "#RRGGBB".
        binding.statsLayout.background = statsBackground?.newDrawable()
        if (!TextUtils.isEmpty(replyment.backgroundColor)) {
            (binding.statsLayout.background.mutate() as GradientDrawable).setColor(
                Color.parseColor(replyment.backgroundColor)
            )
        }
    }

    /**
     * Must be called before any click can fire, because the listeners read the lateinit reply and
     * the stored cast and magazine fields. Every section is first reset to its default visibility,
     * since the holder may still carry another reply's layout.
     */
    fun bind(
        adminMode: Boolean,
        _replyment: Reply,
        cast: Cast2,
        magazine: Magazine?,
        magazineIssue: MagazineIssue?,
        callback: CommentActionListener?,
        showDebug: Boolean,
        hideContainer: Boolean
    ) {
        binding.badgeImage.visibility = View.GONE
        binding.bannerLayout.visibility = View.GONE
        binding.actionsLayout.visibility = View.GONE
        binding.nameText.visibility = View.GONE
        binding.footerLayout.visibility = View.GONE
        binding.tagLayout.visibility = View.GONE
        binding.statsLayout.visibility = View.GONE
        binding.headerLayout.visibility = View.GONE
        binding.contentLayout.visibility = View.VISIBLE

        this.adminMode = adminMode
        this.replyment = _replyment
        this.cast = cast
        this.magazine = magazine
        this.magazineIssue = magazineIssue
        this.callback = callback

        // hideContainer only toggles the container and does not affect any other section.
        if (hideContainer) {
            binding.containerLayout.visibility = View.GONE
        } else {
            binding.containerLayout.visibility = View.VISIBLE
        }

        // The like and dislike icons reflect the reply's flags at bind time.
        if (replyment.isLiked) {
            binding.indicatorImage.setBackgroundResource(R.drawable.like_on_image)
        } else {
            binding.indicatorImage.setBackgroundResource(R.drawable.like_off_image)
        }

        if (replyment.isDisliked) {
            binding.thumbnailImage.setBackgroundResource(R.drawable.hate_on_image)
        } else {
            binding.thumbnailImage.setBackgroundResource(R.drawable.hate_off_image)
        }

        if (replyment.parentId().isNullOrEmpty()) {
            absoluteAdapterPosition
        }
        // Deleted and blinded comments show only the comment text in nameText, with the avatar
        // gone and the badge shown only for child replies. The early return skips the badge, date,
        // body and support-state binding, so those sections stay in their reset state.
        if (!replyment.status.isNullOrEmpty()) {
            if (replyment.status == "DELETE" || replyment.status == "PODBBANG_DELETE" ||
                replyment.status == "ADMIN_BLIND" || replyment.status == "PODBBANG_BLIND"
            ) {
                // 삭제, 블라인드 처리 된 댓글
                binding.avatarView.visibility = View.GONE
                binding.nameText.visibility = View.VISIBLE
                binding.nameText.text = replyment.comment
                if (replyment.parentId().isNullOrEmpty()) {
                    binding.badgeImage.visibility = View.GONE
                } else {
                    binding.badgeImage.visibility = View.VISIBLE
                }
                return
            }
        }

        binding.nameText.visibility = View.GONE
        binding.bannerLayout.visibility = View.VISIBLE

        // Exceptions thrown while binding the avatar are swallowed, so the rest of the row is
        // still bound.
        try {
            binding.avatarView.setProfileSize(profileSize)
            binding.avatarView.bindProfile(
                replyment.profileImage,
                replyment.nickname,
                replyment.bgcolor
            )
            binding.avatarView.setProfileBorder(false)
        } catch (e: Exception) {
        }

        // A normal user gets a badge only for the listed auto-support types. Whitelisted and
        // operator users get their fixed badge whatever the supportType.
        val type = getBadgeType(replyment.profileNo)
        if (type == typeNormal) {
            if (replyment.supportType.isNullOrEmpty()) {
                binding.iconImage.visibility = View.GONE
            } else if (replyment.supportType == "AUTO_SUPPORTER" ||
                replyment.supportType == "AUTO_SUPPORT"
            ) {
                binding.iconImage.visibility = View.VISIBLE
                binding.iconImage.setImageResource(R.drawable.badge_auto_support_red)
            } else if (replyment.supportType == "CASH_AUTO_SUPPORT") {
                binding.iconImage.visibility = View.VISIBLE
                binding.iconImage.setImageResource(R.drawable.badge_auto_support_red)
            } else {
                binding.iconImage.visibility = View.GONE
            }
        } else if (type == typePodbbang) {
            binding.iconImage.visibility = View.VISIBLE
            binding.iconImage.setImageResource(R.drawable.new_icon_replybadge_podbbang)
        } else if (type == typeOperator) {
            binding.iconImage.visibility = View.VISIBLE
            binding.iconImage.setImageResource(R.drawable.new_icon_replybadge_operator)
        } else {
            binding.iconImage.visibility = View.GONE
        }

        binding.timeText.text = replyment.nickname
        bindDate()

        // Debug logging only. It applies to top-level comments with an episode title and a
        // non-zero episode id outside any magazine.
        if (showDebug && replyment.parentId().isNullOrEmpty()) {
            if (!replyment.episodeTitle.isNullOrEmpty()) {
                if (!replyment.episodeId.isNullOrEmpty()) {
                    if (replyment.episodeId != "0" && this.magazine == null && this.magazineIssue == null) {
                        AppLog.logDebug("episodeTitle = ${replyment.episodeTitle}")
                    }
                }
            }
        }

        // Selects the body section. The three cash types share bindCashAmount, and both COMMENT
        // and AUTO_SUPPORTER use bindComment. An unknown or empty supportType leaves every body
        // section hidden from the reset.
        if (!replyment.supportType.isNullOrEmpty()) {
            when (replyment.supportType) {
                "SUPPORT" -> {
                    bindCashAmount(replyment.episodeTitle)
                }
                "CASH_SUPPORT" -> {
                    bindCashAmount(replyment.episodeTitle)
                }
                "CASH_AUTO_SUPPORT" -> {
                    bindCashAmount(replyment.episodeTitle)
                }
                "COMMENT" -> {
                    bindComment()
                }
                "PLAYLIST_SUPPORT" -> {
                    bindPlaylistSupport()
                }
                "AUTO_SUPPORT" -> {
                    bindAutoSupport()
                }
                "AUTO_SUPPORTER" -> {
                    bindComment()
                }
            }
        }

        binding.endText.text = "답글 ${replyment.replyCount}개"

        // With zero replies the row that opens the detail screen is hidden, although its text is
        // still set.
        if (replyment.replyCount == 0) {
            binding.endLayout.visibility = View.GONE
        } else {
            binding.endLayout.visibility = View.VISIBLE
        }

        // Runs last so that its contentLayout and contentText decisions override the defaults set
        // at the top of bind.
        bindSupportState()
    }
}
