/*
 * Renders one Reply into a recycled list row and routes the row's taps to a ReplyActionListener.
 * The public bind call first hides the optional sections and stores the reply and its context in
 * fields. Then, unless the reply's status marks it deleted or blinded, it fills the profile,
 * badge, name and date. It then picks one content layout from the reply's supportType and sets up
 * the owner and action buttons last. The private helpers read the stored reply, cast and magazine
 * fields, so bind must run before any of them or any click handler.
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
import api.ApiUrls
import base.BindingViewHolder
import base.ViewClickListener
import comment2.Reply
import com.bumptech.glide.Glide
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.screen.ImageDetailFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import app.databinding.MagazineNoticeCommunityItemBinding
import app.json.Formatter
import app.prefs.ConfigurationDAO
import app.prefs.MyInfoManager
import cast.api.ChannelRepository
import util.DisplayUtils
import log.AppLog
import cast.Cast2
import span.BadgeSpan
import org.json.JSONArray
import org.json.JSONException
import java.text.DecimalFormat

/**
 * View holder for a single comment or support row. The state it holds is replaced on every bind,
 * so it carries nothing from one reply to the next.
 */
class ReplyViewHolder3(
    binding: MagazineNoticeCommunityItemBinding
) : BindingViewHolder<MagazineNoticeCommunityItemBinding, Reply>(binding) {

    // region Constants
    private val metaBackground = binding.metaLayout.background?.constantState

    /**
     * Values for the state field. bindActions starts from stateDefault and may lower it to
     * stateSupported or stateSupporter; nothing shown here sets stateNone.
     */
    private val stateNone = 0
    private val stateSupporter = 1
    private val stateSupported = 2
    private val stateDefault = 3
    /**
     * Passed to the profile image's setProfileSize on every bind.
     */
    private val profileSize = 40
    /**
     * Extra indent, in dp, taken off the image width for child replies in bindContent.
     */
    private val dateWidthDp = 25
    /**
     * Badge categories returned by resolveBadgeType and matched in bindBadge.
     */
    private val typeOther = 0
    private val typePodbbang = 1
    private val typeOperator = 2
    // endregion

    interface ReplyActionListener {
        fun onReplyClick(reply: Reply)
        fun onLikeClick(reply: Reply)
        fun onDislikeClick(reply: Reply)
        fun onCommentClick(reply: Reply)
        fun onDeleteClick(reply: Reply)
        fun onEditSave(reply: Reply)
        fun onEditCancel(reply: Reply)
    }

    // region State
    private lateinit var reply: Reply
    private var cast: Cast2? = null
    private var magazine: Magazine? = null
    private var magazineIssue: MagazineIssue? = null
    private var actionListener: ReplyActionListener? = null
    /**
     * Reset to stateDefault at the start of bindActions. It decides whether submitView is shown.
     */
    private var state = stateDefault
    /**
     * When true, bindContent removes the comment text's click listener instead of installing one.
     */
    private var readOnly = false
    // endregion

    // region Click handling
    private val clickListener = View.OnClickListener { v -> handleClick(binding, v) }

    /**
     * Shared handler for the like and dislike areas. The flag on the stored reply is flipped
     * before the listener is told, so the listener always receives the new value. This method does
     * not call bindLikeState, so the icons only change when the row is bound again.
     */
    private fun handleClick(
        binding: MagazineNoticeCommunityItemBinding,
        view: View
    ) {
        // canInteract always returns true, so execution always reaches the login check.
        if (!canInteract()) return
        if (!MyInfoManager.getInstance().isLoggedIn()) {
            // The context cast assumes the holder's view was inflated from an Activity and throws
            // otherwise.
            DialogManager.showLoginRequired(context as Activity)
            return
        }
        when (view.id) {
            binding.overlayLayout.id -> {
                reply.isLiked = !reply.isLiked
                actionListener?.onLikeClick(reply)
            }
            binding.imageLayout.id -> {
                reply.isDisliked = !reply.isDisliked
                actionListener?.onDislikeClick(reply)
            }
        }
    }

    /**
     * Gate for like and dislike taps. It currently returns true unconditionally.
     */
    private fun canInteract(): Boolean {
        return true
    }

    private fun onReplyAction(holder: ReplyViewHolder3, view: View) {
        holder.actionListener?.onReplyClick(holder.reply)
    }

    private fun onDeleteAction(holder: ReplyViewHolder3, view: View) {
        holder.actionListener?.onDeleteClick(holder.reply)
    }

    /**
     * Two-state toggle keyed on likeView's current text. bind resets that text to the first label
     * on every bind, so each bind starts from the same state. If the text is the second label, it
     * goes back to the first and onEditSave is called. Otherwise it switches to the second label
     * and onEditCancel is called.
     */
    private fun onEditToggle(holder: ReplyViewHolder3, view: View) {
        val label = holder.binding.likeView.text
        if (label == "수정취소") {
            holder.binding.likeView.text = "수정"
            holder.actionListener?.onEditSave(holder.reply)
        } else {
            holder.binding.likeView.text = "수정취소"
            holder.actionListener?.onEditCancel(holder.reply)
        }
    }

    /**
     * Unlike the like and dislike path, this checks only login before notifying the listener.
     */
    private fun onCommentClick(holder: ReplyViewHolder3, view: View) {
        if (MyInfoManager.getInstance().isLoggedIn()) {
            holder.actionListener?.onCommentClick(holder.reply)
        } else {
            DialogManager.showLoginRequired(holder.context as Activity)
        }
    }
    // endregion

    // region Binding helpers
    private fun bindProfile() {
        // Any exception from the profile view is swallowed, so a bad image value leaves the avatar
        // partly bound instead of failing the whole row.
        try {
            binding.profileImage.setProfileSize(profileSize)
            binding.profileImage.bindProfile(
                reply.profileImage,
                reply.nickname,
                reply.bgcolor
            )
            binding.profileImage.setProfileBorder(false)
        } catch (e: Exception) {
        }
    }

    /**
     * Fills the text, optional image and like/dislike counters for plain comments. Top-level
     * comments show the like/dislike controls, and child replies show the reply indent icon
     * instead.
     */
    private fun bindContent() {
        binding.actionLayout.visibility = View.VISIBLE
        val replyText = reply.comment
        if (!replyText.isNullOrEmpty()) {
            binding.countView.visibility = View.VISIBLE
            val comment: String = reply.comment
            // Turns literal backslash-n sequences stored in the text into real line breaks.
            val content = comment.replace("\\n", "\n")
            val parentId = reply.parentId()
            if (parentId.isNullOrEmpty()) {
                if (reply.isBest) {
                    // Each of the two placeholder characters is replaced by a span: index 0 by the
                    // best badge and index 1 by a 5x14 transparent spacer. The comment text
                    // therefore starts at index 2.
                    val prefix = ".."
                    val line = prefix + content
                    val spannable = SpannableString(line)
                    val best = BadgeSpan(context, R.drawable.badge_best)
                    best.setLevel(14, true)
                    val transparent = BadgeSpan(context, R.drawable.transparent_rect, 5, 14)
                    spannable.setSpan(best, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannable.setSpan(transparent, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    binding.countView.text = spannable
                } else {
                    binding.countView.text = content
                }
            } else {
                if (!reply.nickname.isNullOrEmpty()) {
                    // A nickname of exactly "*" is widened on the shared Reply object itself, so
                    // later reads of reply.nickname, such as nameView in bind, see the widened
                    // value.
                    if (reply.nickname == "*") {
                        reply.nickname = "*****"
                    }
                    val nickname = reply.nickname
                    val line = "@$nickname $content"
                    val spannable = SpannableString(line)
                    // The colour covers the '@' plus the nickname. For nickname "kim" that is
                    // indices 0 to 4 of "@kim text", leaving the space and content uncoloured.
                    spannable.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(context, R.color.color1FA1EB_100)
                        ),
                        0,
                        nickname.length + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    binding.countView.text = spannable
                } else {
                    binding.countView.text = content
                }
            }
            // LinkMovementMethod makes link spans in the text tappable. Making the view
            // non-focusable keeps it from taking focus away from the row.
            binding.countView.movementMethod = LinkMovementMethod.getInstance()
            binding.countView.linksClickable = true
            binding.countView.isFocusable = false
            binding.countView.isFocusableInTouchMode = false
        } else {
            binding.countView.visibility = View.GONE
        }

        val image = reply.image
        // The literal string "null" is treated like a missing image.
        if (!image.isNullOrEmpty() && reply.image != "null") {
            binding.thumbnailFrame.visibility = View.VISIBLE
            binding.playIcon.visibility = View.VISIBLE
            val activity = context as Activity
            val screenWidth = DisplayUtils.getInstance().getScreenSize(activity)[0]
            val margin = Formatter.getInstance().dpToPx(activity.resources, 20)
            // Example with dpToPx(20) giving 60 and a screen width of 1080: contentWidth is 1020.
            // A top-level comment gets 1020 - 60 = 960 and maxHeight 672. A child reply with
            // dpToPx(25) giving 75 gets 1020 - 75 - 60 = 885.
            val contentWidth = screenWidth - margin
            // replies are indented, so their image gets less room
            val availableWidth = (if (!reply.parentId().isNullOrEmpty()) {
                contentWidth - Formatter.getInstance().dpToPx(activity.resources, dateWidthDp)
            } else {
                contentWidth
            }) - margin
            val maxHeight = availableWidth * 7 / 10
            var height = 0
            // The height keeps the image's aspect ratio at the available width and is capped at
            // maxHeight. With a width of 960 and an image of 1000x500, 960*500/1000 = 480.
            // Non-numeric or zero dimensions throw inside the try and give 0, which falls back to
            // maxHeight below.
            if (!reply.imageHeight.isNullOrEmpty() && !reply.imageWidth.isNullOrEmpty()) {
                height = try {
                    val heightText: String = reply.imageHeight
                    val scaled = availableWidth * heightText.toInt()
                    val widthText: String = reply.imageWidth
                    val value = scaled / widthText.toInt()
                    if (value > maxHeight) maxHeight else value
                } catch (e: Exception) {
                    0
                }
            }
            val finalHeight = if (height != 0) height else maxHeight
            val layoutParams = binding.playIcon.layoutParams
            layoutParams.height = finalHeight
            binding.playIcon.layoutParams = layoutParams
            Glide.with(itemView)
                .load(reply.image)
                .placeholder(R.drawable.default_img_square)
                .into(binding.playIcon)
            // The image tap opens the full image viewer only when the context is a MainActivity.
            binding.playIcon.setOnClickListener(ViewClickListener { v -> onImageClick(this, v) })
        } else {
            binding.thumbnailFrame.visibility = View.GONE
            binding.playIcon.visibility = View.GONE
        }

        if (!reply.parentId().isNullOrEmpty()) {
            binding.extraIcon.visibility = View.VISIBLE
            binding.overlayLayout.visibility = View.GONE
            binding.imageLayout.visibility = View.GONE
        } else {
            binding.extraIcon.visibility = View.GONE
            binding.overlayLayout.visibility = View.VISIBLE
            binding.imageLayout.visibility = View.VISIBLE
            // Counts go through formatCount, so values above 10000 are shortened.
            binding.durationView.text = formatCount(reply.likeCount.toString())
            binding.moreView.text = formatCount(reply.dislikeCount.toString())
            binding.overlayLayout.setOnClickListener(ViewClickListener(clickListener))
            binding.imageLayout.setOnClickListener(ViewClickListener(clickListener))
        }

        binding.bottomLayout.visibility = View.VISIBLE
        binding.bottomLayout.setOnClickListener(ViewClickListener { v -> onCommentClick(this, v) })
        // The no-op listener still makes the comment text consume taps. In read-only mode the
        // listener is cleared instead.
        if (readOnly) {
            binding.countView.setOnClickListener(null)
        } else {
            binding.countView.setOnClickListener(ViewClickListener { v -> onBlankClick(v) })
        }
    }

    /**
     * Shows owner controls and the share button based on the logged-in member. The branches are
     * tried in order: own reply, channel supporter, supporter list, anyone else. Only the
     * own-reply branch shows profileLayout.
     */
    private fun bindActions() {
        state = stateDefault
        val uniqueNumber: String = MyInfoManager.getInstance().getValue("MEMBERUNIQUENUMBER")
        val memberId = reply.profileNo
        if (!memberId.isNullOrEmpty() && uniqueNumber.isNotEmpty() && reply.profileNo == uniqueNumber) {
            binding.profileLayout.visibility = View.VISIBLE
        } else if (ChannelRepository.getInstance().isSupporter(uniqueNumber, cast)) {
            if (ChannelRepository.getInstance().isSupported(uniqueNumber, cast)) {
                state = stateSupported
            }
            binding.profileLayout.visibility = View.GONE
        } else if (isInSupporterList(uniqueNumber)) {
            state = stateSupporter
            binding.profileLayout.visibility = View.GONE
        } else {
            binding.profileLayout.visibility = View.GONE
        }
        // Because state is only ever 3, 2 or 1 here, submitView is visible exactly when state
        // stayed stateDefault. That happens for the owner, a channel supporter who is not yet
        // supported, and ordinary members.
        if (state != stateNone && state != stateSupported && state != stateSupporter) {
            binding.submitView.visibility = View.VISIBLE
        } else {
            binding.submitView.visibility = View.GONE
        }
        if (isSupportable()) {
            binding.rightLayout.visibility = View.VISIBLE
        } else {
            binding.rightLayout.visibility = View.INVISIBLE
        }
        // Listeners are set on every bind, replacing those from the previous reply held by this
        // recycled holder.
        binding.submitView.setOnClickListener { v -> shareReply(this, v) }
        binding.rightLayout.setOnClickListener { v -> onReplyAction(this, v) }
        binding.shareView.setOnClickListener { v -> onDeleteAction(this, v) }
        binding.likeView.setOnClickListener { v -> onEditToggle(this, v) }
    }

    private fun shareReply(holder: ReplyViewHolder3, view: View) {
        val context = holder.binding.submitView.context as Activity
        // The share link is opened only for a logged-in user whose context is a MainActivity. The
        // reply share URL template is filled with the cast key and then the reply key.
        if (holder.isLoggedIn(context)) {
            val mainActivity = context as? MainActivity
            if (mainActivity != null) {
                val url = String.format(
                    ApiUrls.instance.getReplyShareUrl(),
                    holder.cast?.uniqueKey,
                    holder.reply.uniqueKey
                )
                mainActivity.openBrowser2(url, 1, true, null)
            }
        }
    }

    /**
     * The argument is the reply's episodeTitle (see bindSupportType) and is shown as the label, or
     * "-" when empty. The amount is the comment text before the cash string. For "500 cash
     * thanks", where the cash string is " cash", that gives "500". If the cash string is absent,
     * indexOf returns -1, substring throws, and the whole comment becomes the amount.
     */
    private fun bindSupportAmount(supportAmount: String?) {
        binding.footerLayout.visibility = View.VISIBLE
        val label = if (supportAmount.isNullOrEmpty()) "-" else supportAmount
        var amount = "0"
        // The outer catch covers a null comment being read into a non-null String, which leaves
        // amount at "0".
        try {
            val comment: String = reply.comment
            try {
                val cash = context.getString(R.string.cash)
                amount = comment.substring(0, comment.indexOf(cash))
            } catch (e: Throwable) {
                amount = comment
            }
        } catch (e: Throwable) {
        }
        binding.titleView.text = "$label "
        binding.subtitleView.text = " " + amount + context.getString(R.string.cash)
    }

    private fun bindPlaylistSupport() {
        binding.metaLayout.visibility = View.VISIBLE
        var meta = "0"
        var info = ""
        try {
            val content: String = reply.comment
            try {
                val support = context.getString(R.string.support)
                val index = content.indexOf(support)
                // require throws IllegalArgumentException when the support string is absent. The
                // catch below then keeps the whole comment as meta.
                require(index >= 0)
                // When the support string is found, meta runs through the end of it and info is
                // the rest. If it is absent or any substring throws, meta keeps the whole comment
                // and info stays empty.
                meta = content.substring(0, index + support.length)
                try {
                    val suffix = reply.comment.substring(index + support.length, content.length)
                    // Trims every character up to and including space, which removes control
                    // characters as well as blanks.
                    info = suffix.trim { it <= ' ' }
                    meta += context.getString(R.string.did_support_cash_reply)
                } catch (e: Throwable) {
                }
            } catch (e: Throwable) {
                meta = content
            }
        } catch (e: Throwable) {
        }
        binding.metaView.text = meta
        binding.infoView.text = info
        binding.metaLayout.background = metaBackground?.newDrawable()
        if (!TextUtils.isEmpty(reply.backgroundColor)) {
            // The cast assumes the layout's background is a GradientDrawable. Color.parseColor
            // throws for an unparsable value, and that exception is not caught here.
            val drawable = binding.metaLayout.background.mutate() as GradientDrawable
            drawable.setColor(Color.parseColor(reply.backgroundColor))
        }
    }

    private fun bindAutoSupport() {
        binding.leftLayout.visibility = View.VISIBLE
        val comment = reply.comment
        if (comment.isNullOrEmpty()) {
            binding.extraView.text = ""
        } else {
            binding.extraView.text = reply.comment
        }
    }

    /**
     * A date of 0 means there is none. The text is cleared but visibility is left unchanged.
     */
    private fun bindDate() {
        val timestamp = reply.date
        if (timestamp == 0L) {
            binding.replyView.text = ""
            return
        }
        binding.replyView.visibility = View.VISIBLE
        val isToday = Formatter.getInstance().isToday(timestamp.toString())
        val date = Formatter.getInstance().formatDate(timestamp, "-")
        val time: String = Formatter.getInstance().formatTime(timestamp, ":")
        // Keeps only the first two colon-separated parts of the formatted time, so "14:05:33"
        // becomes "14:05". A time without a colon makes index 1 throw.
        val hour = Regex(":").split(time, 0).toTypedArray()[0]
        val minute = Regex(":").split(time, 0).toTypedArray()[1]
        val timeText = "$hour:$minute"
        val builder = StringBuilder()
        if (isToday) {
            builder.append(itemView.context.getString(R.string.today))
            builder.append(" ")
            builder.append(timeText)
        } else {
            builder.append(date)
            builder.append(" ")
            builder.append(timeText)
        }
        binding.replyView.text = builder.toString()
    }

    /**
     * Only writes a debug log entry. It runs for a top-level reply with a non-"0" episode id and
     * title, and only outside any magazine or issue.
     */
    private fun bindMeta(logEpisode: Boolean) {
        if (!logEpisode) return
        val parentId = reply.parentId()
        val episodeTitleValue = reply.episodeTitle
        val episodeId = reply.episodeId
        if (parentId.isNullOrEmpty() && !episodeTitleValue.isNullOrEmpty() && !episodeId.isNullOrEmpty()) {
            if (reply.episodeId != "0" && magazine == null && magazineIssue == null) {
                AppLog.instance.logDebug("episodeTitle = " + reply.episodeTitle)
            }
        }
    }

    /**
     * Picks exactly one content layout per supportType. Any other value, including null, binds no
     * content section, so all of them stay hidden from bind's reset.
     */
    private fun bindSupportType(supportType: String?, episodeTitle: String?) {
        when (supportType) {
            "SUPPORT", "CASH_SUPPORT", "CASH_AUTO_SUPPORT" -> bindSupportAmount(episodeTitle)
            "AUTO_SUPPORT" -> bindAutoSupport()
            "AUTO_SUPPORTER", "COMMENT" -> bindContent()
            "PLAYLIST_SUPPORT" -> bindPlaylistSupport()
        }
    }

    /** Returns true when the reply is deleted or blinded and nothing else is bound. */
    private fun bindState(): Boolean {
        // For the four removal statuses, the comment text goes into timeView in place of the
        // profile. True is returned so bind skips the rest, and extraLayout keeps the hidden state
        // set at the start of bind.
        val status = reply.status
        if (!status.isNullOrEmpty()) {
            if (status == "DELETE" || status == "PODBBANG_DELETE" || status == "ADMIN_BLIND" || status == "PODBBANG_BLIND") {
                binding.profileImage.visibility = View.GONE
                binding.timeView.visibility = View.VISIBLE
                binding.timeView.text = reply.comment
                val parentId = reply.parentId()
                if (parentId.isNullOrEmpty()) {
                    binding.extraIcon.visibility = View.GONE
                } else {
                    binding.extraIcon.visibility = View.VISIBLE
                }
                return true
            }
        }
        // Undoes the removed-reply layout, since a recycled holder may have shown one before.
        binding.profileImage.visibility = View.VISIBLE
        binding.timeView.visibility = View.GONE
        binding.extraLayout.visibility = View.VISIBLE
        return false
    }

    private fun bindBadge() {
        // Operator and supporter-list badges take priority. Only for other members does the
        // support type decide whether the auto-support badge appears.
        val badgeType = resolveBadgeType(reply.profileNo)
        when (badgeType) {
            typeOther -> {
                val supportType = reply.supportType
                if (supportType.isNullOrEmpty()) {
                    binding.avatarImage.visibility = View.GONE
                } else if (supportType == "AUTO_SUPPORTER" || supportType == "AUTO_SUPPORT" || supportType == "CASH_AUTO_SUPPORT") {
                    binding.avatarImage.visibility = View.VISIBLE
                    binding.avatarImage.setImageResource(R.drawable.badge_auto_support_red)
                } else {
                    binding.avatarImage.visibility = View.GONE
                }
            }
            typePodbbang -> {
                binding.avatarImage.visibility = View.VISIBLE
                binding.avatarImage.setImageResource(R.drawable.new_icon_replybadge_podbbang)
            }
            typeOperator -> {
                binding.avatarImage.visibility = View.VISIBLE
                binding.avatarImage.setImageResource(R.drawable.new_icon_replybadge_operator)
            }
            else -> binding.avatarImage.visibility = View.GONE
        }
    }

    private fun bindFlags() {
        // A null isSecret is handled like false.
        if (reply.isSecret != null) {
            if (reply.isSecret!!) {
                binding.clearIcon.visibility = View.VISIBLE
            } else {
                binding.clearIcon.visibility = View.GONE
            }
        } else {
            binding.clearIcon.visibility = View.GONE
        }
    }

    private fun bindLikeState() {
        // Called on every bind so the icons always match the reply's current flags.
        if (reply.isLiked) {
            binding.thumbnailIcon.setBackgroundResource(R.drawable.like_on_image)
        } else {
            binding.thumbnailIcon.setBackgroundResource(R.drawable.like_off_image)
        }
        if (reply.isDisliked) {
            binding.moreIcon.setBackgroundResource(R.drawable.hate_on_image)
        } else {
            binding.moreIcon.setBackgroundResource(R.drawable.hate_off_image)
        }
    }
    // endregion

    // region Utilities
    private fun isLoggedIn(activity: Activity): Boolean {
        return MyInfoManager.getInstance().isLoggedIn()
    }

    private fun isSupportable(): Boolean {
        return true
    }

    /**
     * Values up to 10000 go through the currency formatter. Above that, the number is divided by
     * 10000 and formatted with ".#" plus the suffix, so 12345 becomes "1.2" and 20000 becomes "2".
     * A non-numeric value makes toLong throw.
     */
    private fun formatCount(value: String): String {
        val number = value.toLong()
        if (number.toFloat() <= 10000f) {
            return Formatter.getInstance().convertStringToCurrency(value)
        }
        val formatter = DecimalFormat(".#")
        return formatter.format((number / 10000f).toDouble()) + "만"
    }

    /**
     * A channel supporter of the cast maps to typeOperator, and a member in the configured list
     * maps to typePodbbang. A member who is both gets typeOperator because it is checked first.
     */
    private fun resolveBadgeType(memberId: String?): Int {
        return when {
            ChannelRepository.getInstance().isSupporter(memberId, cast) -> typeOperator
            isInSupporterList(memberId) -> typePodbbang
            else -> typeOther
        }
    }

    /**
     * The stored configuration is parsed as a JSON array of member ids. Each element is compared
     * with equals, so only string elements can match. A numeric entry or a null memberId never
     * matches. Parse errors are printed and give false.
     */
    private fun isInSupporterList(memberId: String?): Boolean {
        val config = ConfigurationDAO.getInstance().loadConfiguration()
        try {
            val array = JSONArray(config)
            if (array.length() > 0) {
                var index = 0
                val count = array.length()
                while (index < count) {
                    if (array.get(index) == memberId) return true
                    index++
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Does nothing unless the holder's context is a MainActivity.
     */
    private fun onImageClick(holder: ReplyViewHolder3, @Suppress("UNUSED_PARAMETER") view: View) {
        val mainActivity = holder.context as? MainActivity
        if (mainActivity != null) {
            val image: String = holder.reply.image
            ImageDetailFragment.Factory.show(
                mainActivity,
                image
            )
        }
    }

    private fun onBlankClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // no-op
    }
    // endregion

    fun bind(
        readOnly: Boolean,
        reply: Reply,
        cast: Cast2,
        magazine: Magazine?,
        magazineIssue: MagazineIssue?,
        actionListener: ReplyActionListener?,
        logEpisode: Boolean,
        bindContent: Boolean
    ) {
        // Every optional section is hidden first because the holder is recycled. The later bind
        // steps switch back on only the sections the current reply needs.
        binding.extraIcon.visibility = View.GONE
        binding.extraLayout.visibility = View.GONE
        binding.bottomLayout.visibility = View.GONE
        binding.timeView.visibility = View.GONE
        binding.footerLayout.visibility = View.GONE
        binding.leftLayout.visibility = View.GONE
        binding.metaLayout.visibility = View.GONE
        binding.actionLayout.visibility = View.GONE
        binding.rightLayout.visibility = View.VISIBLE

        // The fields must be assigned before any helper runs. reply is lateinit, and the helpers
        // and click handlers all read these fields.
        this.readOnly = readOnly
        this.reply = reply
        this.cast = cast
        this.magazine = magazine
        this.magazineIssue = magazineIssue
        this.actionListener = actionListener

        // Both branches hide contentLayout, so bindContent has no visible effect here.
        if (bindContent) {
            binding.contentLayout.visibility = View.GONE
        } else {
            binding.contentLayout.visibility = View.GONE
        }

        bindFlags()
        bindLikeState()

        if (this.reply.parentId().isNullOrEmpty()) {
            // value is read but not used
            absoluteAdapterPosition
        }

        // Resets the edit toggle to its first label so onEditToggle starts in the same state for
        // every reply.
        binding.likeView.text = "수정"

        // Removed or blinded replies stop here, so they get no profile, badge, date, content or
        // action buttons.
        if (bindState()) return
        bindProfile()
        bindBadge()

        val labelName = binding.nameView
        labelName.text = this.reply.nickname
        bindDate()

        bindMeta(logEpisode)

        bindSupportType(this.reply.supportType, this.reply.episodeTitle)
        // Runs last because it resets state and sets the listeners that the content sections rely
        // on being current.
        bindActions()
    }
}
