/*
 * Binds one Reply into a recycled list row. bind first hides every optional section and stores the
 * reply, cast, magazine, issue and listener in fields. It then either shows a short notice for a
 * deleted or blinded reply, or fills the header (profile, badge, nickname, time, episode link) and
 * passes the rest to one binder chosen by the reply type. The binders and click handlers read
 * those fields, and replyment is lateinit, so bind must run before any of them or any click. Taps
 * go back as WriteListener calls or as MainActivity navigation, behind login checks and canReply's
 * magazine permission rules.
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
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.screen.ImageDetailFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import comment2.Reply
import app.comment.WriteListener
import app.json.Formatter
import app.util2.AppUtils
import base.BindingViewHolder
import base.ViewClickListener
import app.prefs.ConfigurationDAO
import app.prefs.MyInfoManager
import cast.api.ChannelRepository
import cast.Cast2
import app.databinding.HolderReplyItemReplymentPinBinding
import log.AppLog
import span.BadgeSpan
import org.json.JSONArray
import org.json.JSONException
import java.text.DecimalFormat

/**
 * The same layout binding is reused for many rows, so every view a bind path touches has to be set
 * again on each bind.
 */
class ReplyViewHolder(binding: HolderReplyItemReplymentPinBinding
): BindingViewHolder<HolderReplyItemReplymentPinBinding, Reply>(binding) {

    /**
     * Taken once from the layout's original background. bindPlaylistSupport builds a fresh
     * drawable from it on each bind, so one row's colour does not stay on the view when it is
     * recycled.
     */
    private val reportBackground = binding.reportLayout.background?.constantState

    /**
     * Current reply. It is lateinit, so a handler that runs before the first bind throws. The
     * comment binders may overwrite its parent nickname.
     */
    private lateinit var replyment : Reply
    private var listener : WriteListener? = null
    /**
     * Badge codes returned by getBadgeType: 0 for none, 1 for official (member number found in the
     * configured list), 2 for operator (cast admin).
     */
    private var badgeNone :Int = 0
    private val officialBadgeType :Int = 1
    private val operatorBadgeType: Int = 2
    private var cast : Cast2? = null
    private var magazine: Magazine? = null
    private var magazineIssue: MagazineIssue? = null
    /**
     * Extra indent in dp that is taken off the image area for child replies, which are replies
     * with a parent number.
     */
    private val parentIndent                = 25
    private val profileSize = 40
    /**
     * In detail mode the delete button is shown and tapping the comment text does nothing.
     */
    private var isDetail:Boolean = false

    /**
     * Shared by the like and dislike areas. canReply runs first and can show a magazine dialog
     * itself, so on a restricted magazine a logged-out user sees that dialog before any login
     * prompt.
     */
    private val replyClickListener   = View.OnClickListener{
        if(canReply()) {
            if (!MyInfoManager.getInstance().isLoggedIn) {
                DialogManager.showLoginRequired(context as Activity)
                return@OnClickListener
            }
            // menuLayout flips the liked flag and reports through onLoading. editLayout flips
            // disliked and reports through onError. The flag is flipped on the model before the
            // listener is called, so the listener gets the Reply with the flag already changed.
            // Taps from any other view do nothing.
            if (it.id == binding.menuLayout.id) {
                replyment.setLiked(!replyment.isLiked())
                listener?.onLoading(replyment)
            } else {
                if (it.id == binding.editLayout.id) {
                    replyment.setDisliked(!replyment.isDisliked())
                    listener?.onError(replyment)
                }
            }
        }

    }
    /**
     * isLast turns on the episode link, which is only offered on the last row. cast is needed
     * because getBadgeType checks admin rights against it.
     */
    fun bind(
        isDetail:Boolean,
        _replyment: Reply,
        cast : Cast2,
        magazine: Magazine?,
        magazineIssue: MagazineIssue?,
        listener: WriteListener?,
        isLast: Boolean,
    ) {
        // Every optional section is hidden first because the holder is recycled. Later branches
        // only turn on what this reply needs, so a section left out of this reset would keep the
        // previous row's state.
        binding.badgeImage.visibility = View.GONE
        binding.contentLayout.visibility = View.GONE
        binding.reportButton.visibility = View.GONE
        binding.nameText.visibility = View.GONE
        binding.actionLayout.visibility = View.GONE
        binding.badgeLayout.visibility = View.GONE
        binding.reportLayout.visibility = View.GONE
        binding.contentLayout.visibility = View.GONE
        binding.deleteLayout.visibility = View.GONE
        binding.deleteButton.visibility = View.INVISIBLE
        binding.menuLayout.visibility = View.GONE
        binding.editLayout.visibility = View.GONE
        // Kept in fields because the click handlers and type binders run later and read these
        // values rather than taking parameters.
        this.isDetail = isDetail
        replyment = _replyment
        this.cast = cast
        this.magazine = magazine
        this.magazineIssue = magazineIssue
        this.listener = listener

        // A non-empty parent number marks a child reply. Child replies draw no divider above them.
        if(!_replyment.getParentNo().isNullOrEmpty()){
            binding.divider.visibility = View.GONE
        }else{
            binding.divider.visibility = View.VISIBLE
        }

        val memberSatus = _replyment.getStatus()
        // Deleted or blinded replies show just the comment text in nameText and stop here.
        // contentLayout stays hidden and no click handlers are attached.
        if(!memberSatus.isNullOrEmpty() && (memberSatus == "DELETE" || memberSatus == "PODBBANG_DELETE" || memberSatus == "ADMIN_BLIND" || memberSatus == "PODBBANG_BLIND")){
            binding.nameText.visibility = View.VISIBLE
            binding.nameText.text = _replyment.getComment()
            // badgeImage marks a child reply here, the same meaning it has in the type binders.
            if(!replyment.getParentNo().isNullOrEmpty()) binding.badgeImage.visibility = View.VISIBLE
            else binding.badgeImage.visibility = View.GONE
            return
        }else{
            binding.nameText.visibility = View.GONE
        }

        binding.contentLayout.visibility = View.VISIBLE

        // Errors while binding the profile are swallowed, so a bad image or colour value does not
        // stop the rest of the row from binding.
        try{
            binding.profileImage.setProfileSize(profileSize)
            binding.profileImage.bindProfile( _replyment.getProfileImage(), _replyment.getNickname(), _replyment.getBgcolor())
            binding.profileImage.setProfileBorder(false)
        }
        catch (e:Exception){}

        // The operator check runs before the official check. Only when neither applies can the
        // reply type supply a pin.
        val type = getBadgeType(_replyment.getProfileNo())

        // With no badge, the auto-support reply types show the red auto-support pin. Any other
        // type, or no type, hides the pin.
        if (type == badgeNone) {
            if(! _replyment.getType().isNullOrEmpty()){
                when(_replyment.getType()){
                    "AUTO_SUPPORTER", "AUTO_SUPPORT", "CASH_AUTO_SUPPORT"->{
                        binding.pinIcon.visibility = View.VISIBLE
                        binding.pinIcon.setImageResource(R.drawable.badge_auto_support_red)
                    }
                    else->{
                        binding.pinIcon.visibility = View.GONE
                    }
                }

            }
            else binding.pinIcon.visibility = View.GONE
        } else if (type == officialBadgeType) {
            binding.pinIcon.visibility = View.VISIBLE
            binding.pinIcon.setImageResource(R.drawable.new_icon_replybadge_podbbang)
        } else if (type == operatorBadgeType) {
            binding.pinIcon.visibility = View.VISIBLE
            binding.pinIcon.setImageResource(R.drawable.new_icon_replybadge_operator)
        } else binding.pinIcon.visibility = View.GONE


        binding.menuText.text = _replyment.getNickname()
        bindTime()

        // The episode link appears only on the last row, and only for a top-level reply outside
        // any magazine context whose episode title is non-empty and whose episode number is
        // non-empty and not "0". For example, a top-level last reply with episode number "0" gets
        // no link. The title goes into timeText, apart from the date that bindTime writes to
        // contentText.
        if (isLast) {
            if (_replyment.getParentNo().isNullOrEmpty()) {
                if (!_replyment.getEpisodeTitle().isNullOrEmpty() && !_replyment.getEpisodeNo().isNullOrEmpty() && _replyment.getEpisodeNo() != "0" && this.magazine == null && this.magazineIssue == null) {
                    AppLog.logDebug("episodeTitle = ${_replyment.getEpisodeTitle()}")
                    binding.timeText.text = _replyment.getEpisodeTitle()
                    binding.deleteLayout.setOnClickListener(ViewClickListener { onEpisodeClick(listener, it) })
                    binding.deleteLayout.visibility = View.VISIBLE
                } else {
                    binding.deleteLayout.visibility = View.GONE
                }

            } else {
                binding.deleteLayout.visibility = View.GONE
            }
        } else binding.deleteLayout.visibility = View.GONE

        // At most one binder runs for each known type. AUTO_SUPPORTER gets the plain comment
        // layout, even though it may also have got the auto-support pin above. Unknown types bind
        // nothing beyond the header, so the sections hidden by the reset stay hidden.
        if(!_replyment.getType().isNullOrEmpty()){
            AppLog.logWarning("replyment.type ${_replyment.getType()}")
            when(_replyment.getType()){
                "AUTO_SUPPORTER", "COMMENT"-> bindCommentView()
                "SUPPORT","CASH_SUPPORT","CASH_AUTO_SUPPORT" -> bindCashAmount(_replyment.getEpisodeTitle())
                "AUTO_SUPPORT"-> bindAutoSupport()
                "PLAYLIST_SUPPORT"-> bindPlaylistSupport()
                "MAGAZINE_EVENT"-> bindMagazineEventComment()
            }
        }

        // Reply-count label. The bottom bar is hidden when the count is 0. Otherwise tapping it
        // opens the reply's detail screen through onCastClick.
        binding.footerText.text = "답글 ${_replyment.getReplyCount()}개"
        if(_replyment.getReplyCount() == 0){
            binding.bottomLayout.visibility = View.GONE
        }else{
            binding.bottomLayout.visibility = View.VISIBLE
        }

        binding.bottomLayout.setOnClickListener(ViewClickListener { onCastClick(it) })

    }


    private fun bindMagazineEventComment(){
        AppLog.logWarning("[PINDEBUG] setMagazineEventComment")
        binding.contentLayout.visibility = View.VISIBLE

        if (!replyment.getComment().isNullOrEmpty()) binding.dateText.visibility = View.VISIBLE else binding.dateText.visibility = View.GONE

        //comment_image_1에 이미지가 등록된 경우 이미지를 그리고 없다면 해당 영역전체를 숨긴다.
        if (replyment.getImage().isNullOrEmpty()|| replyment.getImage()=="null") {
            binding.mediaFrame.visibility = View.GONE
            binding.editIcon.visibility = View.GONE
        } else {

            binding.mediaFrame.visibility = View.VISIBLE
            binding.editIcon.visibility = View.VISIBLE
            // Widths are in pixels. With a 1080 px screen where 20 dp is 60 px, a top-level reply
            // gets maxImageWidth 1080 - 60 - 60 = 960 and a default box of 960 * 7 / 10 = 672. A
            // child reply also loses parentIndent (25 dp) before the second margin is taken off.
            val wWidth: Int = AppUtils.getInstance().getDisplaySize(context as Activity)[0]
            val margin = Formatter.getInstance().dpToPx(context.resources, 20)
            val parentAreaWidth: Int = wWidth - margin

            val originalAreaWidth =
                if (replyment.getParentNo().isNullOrEmpty()) parentAreaWidth else parentAreaWidth - Formatter.getInstance()
                    .dpToPx(context.resources, parentIndent)
            val maxImageWidth = originalAreaWidth - margin
            var viewW = (maxImageWidth * 7) / 10
            var viewH = 0
            // maxImageWidth is scaled by the image's height-to-width ratio and capped at the
            // default box. An 800x600 image gives 960 * 600 / 800 = 720, which is capped to 672. A
            // 1000x500 image gives 480. A width that is not a number, or is zero, throws inside
            // the try, which leaves viewH at 0 and the default box in use.
            if (!replyment.getImageHeight().isNullOrEmpty() && !replyment.getImageWidth().isNullOrEmpty()) {
                try {
                    val parentH: Int =
                        (maxImageWidth * replyment.getImageHeight().toInt()) / replyment.getImageWidth().toInt()
                    viewH = if (parentH != 0) {
                        if (parentH > viewW) {
                            // 한화면 비율을 넘어서면 넘지 않도록
                            viewW
                        } else {
                            parentH
                        }
                    } else viewW
                } catch (ex: Exception) {
                }
            }
            // Only the image view's height is set from this value. Its width is left to the
            // layout.
            if (viewH != 0) {
                viewW = viewH
            }
            val lp = binding.editIcon.getLayoutParams()
            lp.height = viewW
            binding.editIcon.setLayoutParams(lp)
            Glide.with(itemView)
                .load(replyment.getImage())
                .placeholder(R.drawable.default_img_square)
                .into(binding.editIcon)

            // Tapping the image opens it full size through openImageDetail.
            binding.editIcon.setOnClickListener(ViewClickListener { openImageDetail(it) })

        }
        // Child replies show the child marker and have no like or dislike areas. Only top-level
        // replies get the formatted counts and the shared replyClickListener.
        if (!replyment.getParentNo().isNullOrEmpty()) {
            AppLog.logDebug("[replyment] parentNo.isNullOrEmpty() not")
            binding.badgeImage.visibility = View.VISIBLE
            binding.menuLayout.visibility = View.GONE
            binding.editLayout.visibility = View.GONE
        } else {
            AppLog.logDebug("[replyment] parentNo.isNullOrEmpty()")
            binding.badgeImage.visibility = View.GONE
            binding.menuLayout.visibility = View.VISIBLE
            binding.editLayout.visibility = View.VISIBLE
            binding.mediaText.text = formatCount(replyment.getLikeCount().toString())
            binding.deleteText.text = formatCount(replyment.getDislikeCount().toString())
            binding.menuLayout.setOnClickListener(ViewClickListener(replyClickListener))
            binding.editLayout.setOnClickListener(ViewClickListener(replyClickListener))

        }
        AppLog.logDebug("[replyment] mmagazine $magazine magazineIssue $magazineIssue")

        // A magazine with no issue hides the report button. canReply refuses the same case with a
        // dialog.
        if (magazine != null && magazineIssue == null) {
            binding.reportButton.visibility = View.GONE
        } else {
            binding.reportButton.visibility = View.VISIBLE
            binding.reportButton.setOnClickListener(ViewClickListener { onReportClick(it) })
        }

        AppLog.logDebug("[replyment] isDetail $isDetail")
        if (isDetail) {
            binding.deleteButton.visibility = View.VISIBLE
            binding.deleteButton.setOnClickListener(ViewClickListener { onDeleteClick(it) })
            binding.dateText.setOnClickListener(null)
        } else {
            binding.dateText.setOnClickListener(null)
        }

        if (!replyment.getComment().isNullOrEmpty()) {
            binding.dateText.visibility = View.VISIBLE
            // Each two-character backslash-n sequence in the stored comment is turned into a real
            // line break before display.
            val html: String = replyment.getComment().replace("\\n", "\n")
            if (!replyment.getParentNo().isNullOrEmpty()) {
                //대댓글
                if (replyment.getParentNickname().isNullOrEmpty()){
                    binding.dateText.text = html
                }else{
                    // A parent nickname of "*" is widened to "*****" and written back into the
                    // Reply, so later binds of the same object already see the widened value.
                    if (replyment.getParentNickname() == "*") {
                        replyment.setParentNickname("*****")
                    }
                    var addHtml = "@${replyment.getParentNickname()}"
                    val html1 = "$addHtml $html"
                    val boldSpanHtml = SpannableString(html1)
                    // Only the "@nickname" prefix is coloured, and the span stops before the
                    // space. For nickname "abc" the prefix "@abc" covers indexes 0 to 4 (end
                    // exclusive).
                    boldSpanHtml.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                context,
                                R.color.color1FA1EB_100
                            )
                        ), 0, addHtml.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    binding.dateText.text = boldSpanHtml
                }
            } else {
                //원글
                if (replyment.isBest()) {
                    // The two placeholder characters are covered by spans. Index 0 draws the best
                    // badge and index 1 a transparent spacer, so the comment itself starts at
                    // index 2.
                    var prefix =".."
                    val htmlSpan = "$prefix$html"
                    val contentSpan = SpannableString(htmlSpan)
                    val bestBadge= BadgeSpan(context, R.drawable.badge_best);
                    bestBadge.setLevel(_level = 14, _shownext = true)
                    val transParent = BadgeSpan(context, R.drawable.transparent_rect,5,14);

                    contentSpan.setSpan(bestBadge, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentSpan.setSpan(transParent, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    binding.dateText.text = contentSpan
                }else{
                    binding.dateText.text = html
                }
            }
            // LinkMovementMethod lets link spans in the text respond to taps.
            binding.dateText.movementMethod = LinkMovementMethod.getInstance()
            binding.dateText.setLinksClickable(true)
            binding.dateText.isFocusable = false
            binding.dateText.isFocusableInTouchMode = false

        } else {
            binding.dateText.visibility = View.GONE
        }
    }

    /**
     * Shows the comment as the badge text, or an empty string when the comment is null, so a
     * recycled row never keeps an earlier badge text.
     */
    private fun bindAutoSupport(){
        binding.badgeLayout.visibility = View.VISIBLE
        replyment.getComment()?.let{
            binding.badgeText.text = replyment.getComment()
        } ?: run{
            binding.badgeText.text = ""
        }
    }

    /**
     * Returns false in two cases, after showing a dialog or prompt: a magazine with no issue, or
     * an issue whose permissions deny comment actions. With no issue, or an issue without a
     * permissions object, it returns true.
     */
    private fun canReply(): Boolean{
        if (magazine != null && magazineIssue == null) {
            DialogManager.showConfirmDialog(
                context as Activity ,
                context.getString(R.string.magazine_total_reply_disable_alert_title),
                context.getString(R.string.magazine_total_reply_disable_alert_description))

            return false
        }

        magazineIssue?.let {issue ->
            val permission = magazineIssue?.permissions
            permission?.let {
                if (!permission.commentAction) {
                    // The subscribe-or-purchase prompt is only shown when the context is
                    // MainActivity, but the action is refused either way.
                    val mainContext = context as? MainActivity ?: null
                    mainContext?.let {
                        val magazine = magazine!!
                        val magazineIssue = magazineIssue!!
                        val subscribeMessage = context.getString(R.string.magazine_available_after_subscribe)
                        val purchaseMessage = context.getString(R.string.magazine_available_after_purchase)
                        it.promptSubscribeOrPurchase(magazine = magazine, issue = magazineIssue,subscribeDescription = subscribeMessage, purchaseDescription = purchaseMessage)
                    }
                    return false
                }
            }
        }
        return true
    }

    /**
     * Splits the comment at the first occurrence of the R.string.support text. Everything up to
     * and including that text becomes the score line, with R.string.did_support_cash_reply added
     * after it. The trimmed remainder becomes the message. If the text is absent, the whole
     * comment is the score and the message stays empty. A null comment leaves the score at "0".
     */
    private fun bindPlaylistSupport(){
        binding.reportLayout.visibility = View.VISIBLE
        var html = ""
        var score = "0"

        replyment.getComment()?.let{ htmlOffset ->
            try {
                val htmlSize = htmlOffset.length
                val count = context.getString(R.string.support)
                val countstart = htmlOffset.indexOf(count)
                // indexOf returns -1 when the text is absent. Throwing here sends control to the
                // outer catch, which uses the whole comment as the score.
                if (countstart < 0) throw StringIndexOutOfBoundsException(countstart)
                val countEnd = countstart + count.length
                score = htmlOffset.substring(0, countEnd)
                try {
                    val comment = replyment.getComment()!!.substring(
                        countstart + count.length,
                        htmlSize
                    )
                    // Trims in two phases, treating any character at or below the space code as
                    // blank. start moves past leading blanks; once a visible character is found,
                    // end moves back past trailing ones. For "  hi " start stops at 2 and end at
                    // 3, giving "hi". An empty or all-blank remainder leaves start past end, so
                    // the result is empty.
                    var start = 0
                    var end = comment.length - 1
                    var checkFlag = false
                    // trim leading and trailing characters up to ' '
                    while (start <= end) {
                        val char =
                            if (!checkFlag) comment[start] else comment[end]
                        val isSpace = char <= ' '
                        if (!checkFlag) {
                            if (!isSpace) {
                                checkFlag = true
                            } else start++
                        } else {
                            if (!isSpace) {
                                break
                            }
                            end--
                        }
                    }

                    html = comment.subSequence(start, end + 1).toString()

                    // The suffix is only added when the remainder was parsed without error. On
                    // failure the score keeps just the prefix.
                    score += context.getString(R.string.did_support_cash_reply)
                } catch (exception: Throwable) {
                }
            }
            catch (exception: Throwable) {
                score = htmlOffset
            }
        }

        binding.reportText.text = score
        binding.shareText.text = html

        // A new drawable is made from the saved constant state and then mutated, so setColor
        // changes only this row's background and not other drawables that share that state.
        binding.reportLayout.background = reportBackground?.newDrawable()
        if(!TextUtils.isEmpty(replyment.getBackgroundColor())){
            val playlistBGROnabled : GradientDrawable = binding.reportLayout.background.mutate() as GradientDrawable
            playlistBGROnabled.setColor(Color.parseColor(replyment.getBackgroundColor()))
        }

    }

    /**
     * Counts up to and including 10000 go through the currency formatter. Larger counts are
     * divided by 10000, formatted with at most one decimal, and given the 만 unit. So 12345 becomes
     * "1.2만" and 20000 becomes "2만".
     */
    private fun formatCount(count: String): String {
        val value: Float = count.toLong().toFloat()
        if(value <= (10000.0).toFloat()) return Formatter.getInstance().convertStringToCurrency(count)

        val countformat = DecimalFormat(".#")
        return countformat.format((value / 10000.0f).toDouble(), ) + "만"
    }

    /**
     * get badge type
     * @param memberNo member number
     */
    private fun getBadgeType(memberNo:String?): Int{
        // The cast admin check comes first, so a member who is both an admin and on the configured
        // list gets the operator badge.
        if (ChannelRepository.getInstance().castAdminInfo(memberNo,cast)) {
            return operatorBadgeType
        } else {
            return when {
                isInJsonList(memberNo) -> {
                    officialBadgeType
                }
                else -> {
                    badgeNone
                }
            }
        }
    }

    /**
     * memberNo를 비교
     */
    private fun isInJsonList(regNO: String?): Boolean{
        // The configuration is read and parsed as a JSON array on every call. A parse failure
        // prints the stack trace and counts as not listed. Entries are compared with equals, so
        // only string entries equal to the given number match.
        var memberNoList = ConfigurationDAO.getInstance().loadConfiguration()
        try {
            val tempJson = JSONArray(memberNoList)
            if (tempJson.length() > 0) {
                for (i in 0 until tempJson.length()) {
                    if (tempJson[i] == regNO) {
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
     * bind comment view
     */
    private fun bindCommentView(){
        // Fills the standard comment layout: text with an @parent prefix or best badge, an
        // optional sized image, like and dislike for top-level replies, and report and delete
        // controls. Outside detail mode, tapping the comment text opens the reply's detail screen.
        binding.contentLayout.visibility = View.VISIBLE
        if (!replyment.getComment().isNullOrEmpty()) {

            binding.dateText.visibility = View.VISIBLE
            val html: String = replyment.getComment().replace("\\n", "\n")
            if (!replyment.getParentNo().isNullOrEmpty()) {
                if(replyment.getParentNickname().isNullOrEmpty()){
                    binding.dateText.text = html
                }else{
                    //대댓글
                    if (replyment.getParentNickname() == "*") {
                        replyment.setParentNickname("*****")
                    }
                    var addHtml = "@${replyment.getParentNickname()}"
                    val html1 = "$addHtml $html"
                    val boldSpanHtml = SpannableString(html1)
                    boldSpanHtml.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                context,
                                R.color.color1FA1EB_100
                            )
                        ), 0, addHtml.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    binding.dateText.text = boldSpanHtml
                }
            } else {
                //원글
                if (replyment.isBest()) {
                    var prefix =".."
                    val htmlSpan = "$prefix$html"
                    val contentSpan = SpannableString(htmlSpan)
                    val bestBadge= BadgeSpan(context, R.drawable.badge_best);
                    bestBadge.setLevel(_level = 14, _shownext = true)
                    val transParent = BadgeSpan(context, R.drawable.transparent_rect,5,14);

                    contentSpan.setSpan(bestBadge, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentSpan.setSpan(transParent, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    binding.dateText.text = contentSpan
                }else{
                    binding.dateText.text = html
                }
            }
            binding.dateText.movementMethod = LinkMovementMethod.getInstance()
            binding.dateText.setLinksClickable(true)
            binding.dateText.isFocusable = false
            binding.dateText.isFocusableInTouchMode = false
        } else {
            binding.dateText.visibility = View.GONE
        }

        if (replyment.getImage().isNullOrEmpty()|| replyment.getImage()=="null") {
            binding.mediaFrame.visibility = View.GONE
            binding.editIcon.visibility = View.GONE
        } else {
            // Same pixel sizing as in bindMagazineEventComment: the default box is 70% of
            // maxImageWidth and is capped by the image's own ratio.
            val wWidth: Int = AppUtils.getInstance().getDisplaySize(context as Activity)[0]
            val margin = Formatter.getInstance().dpToPx(context.resources, 20)
            val parentAreaWidth: Int = wWidth - margin

            val originalAreaWidth =
                if (replyment.getParentNo().isNullOrEmpty()) parentAreaWidth else parentAreaWidth - Formatter.getInstance()
                    .dpToPx(context.resources, parentIndent)
            val maxImageWidth = originalAreaWidth - margin
            var viewW = (maxImageWidth * 7) / 10
            var viewH = 0
            if (!replyment.getImageHeight().isNullOrEmpty() && !replyment.getImageWidth().isNullOrEmpty()) {
                try {
                    val parentH: Int =
                        (maxImageWidth * replyment.getImageHeight().toInt()) / replyment.getImageWidth().toInt()
                    viewH = if (parentH != 0) {
                        if (parentH > viewW) {
                            // 한화면 비율을 넘어서면 넘지 않도록
                            viewW
                        } else {
                            parentH
                        }
                    } else viewW
                } catch (ex: Exception) {
                }
            }
            if (viewH != 0) {
                viewW = viewH
            }

            binding.mediaFrame.visibility = View.VISIBLE
            binding.editIcon.visibility = View.VISIBLE
            val lp = binding.editIcon.layoutParams
            lp.height = viewW
            binding.editIcon.layoutParams = lp
            Glide.with(itemView)
                .load(replyment.getImage())
                .placeholder(R.drawable.default_img_square)
                .into(binding.editIcon)

            binding.editIcon.setOnClickListener(ViewClickListener { openImageDetail(it) })

        }
        if (!replyment.getParentNo().isNullOrEmpty()) {
            AppLog.logDebug("[replyment] parentNo.isNullOrEmpty() not")
            binding.badgeImage.visibility = View.VISIBLE
            binding.menuLayout.visibility = View.GONE
            binding.editLayout.visibility = View.GONE
        } else {
            AppLog.logDebug("[replyment] parentNo.isNullOrEmpty()")
            binding.badgeImage.visibility = View.GONE
            binding.menuLayout.visibility = View.VISIBLE
            binding.editLayout.visibility = View.VISIBLE
            binding.mediaText.text = formatCount(replyment.getLikeCount().toString())
            binding.deleteText.text = formatCount(replyment.getDislikeCount().toString())
            binding.menuLayout.setOnClickListener(ViewClickListener(replyClickListener))
            binding.editLayout.setOnClickListener(ViewClickListener(replyClickListener))

        }
        AppLog.logDebug("[replyment] mmagazine $magazine magazineIssue $magazineIssue")

        if (magazine != null && magazineIssue == null) {
            binding.reportButton.visibility = View.GONE
        } else {
            binding.reportButton.visibility = View.VISIBLE
            binding.reportButton.setOnClickListener(ViewClickListener { onReportClick(it) })
        }

        AppLog.logDebug("[replyment] isDetail $isDetail")
        if (isDetail) {
            binding.deleteButton.visibility = View.VISIBLE
            binding.deleteButton.setOnClickListener(ViewClickListener { onDeleteClick(it) })
            binding.dateText.setOnClickListener(null)
        }else{
            // Outside detail mode the delete button is hidden but keeps its space, and tapping the
            // text goes to openCastDetail.
            binding.deleteButton.visibility = View.INVISIBLE
            binding.dateText.setOnClickListener(ViewClickListener { openCastDetail(it) })
        }
    }

    /**
     * bind cash amount
     */
    private fun bindCashAmount(amount : String?){
        // amount is the episode title that bind passes in, shown as "-" when missing. The comment
        // is cut before the first R.string.cash text. If that text is absent, indexOf gives -1,
        // substring throws, and the whole comment is used. A null comment leaves "0".
        binding.actionLayout.visibility = View.VISIBLE
        var amount = amount
        if (amount.isNullOrEmpty()) {
            amount = "-"
        }
        var offset = "0"
        replyment.getComment()?.let{ htmlOffset ->
            try {
                val count = context.getString(R.string.cash)
                offset = htmlOffset.substring(0, htmlOffset.indexOf(count))
            } catch (e: Throwable) {
                offset = htmlOffset
            }
        }


        binding.replyCountText.text = "$amount "
        binding.likeCountText.text = " $offset"+ context.getString(R.string.cash)

    }

    /**
     * bind time
     */
    private fun bindTime(){
        // A regDate of 0 clears the time text. Otherwise the formatted time is cut to its first
        // two colon-separated parts, so "14:05:30" shows as "14:05". It gets the today label in
        // front when the post is from today, and the dash-separated date otherwise.
        val regDate = replyment.getRegDate()
        if(regDate==0L){
            binding.contentText.text = ""
            return
        }
        val isToday = Formatter.getInstance().isToday(regDate.toString())
        val date = Formatter.getInstance().formatDate(regDate,"-")
        val timeText = Formatter.getInstance().formatTime(regDate,":")
        val time = Regex(":")
            .split(timeText!!, 0)
            .toTypedArray()[0] + ":" + Regex(":").split(
                timeText!!,
                0
            )
                .toTypedArray()[1]
        if (isToday) {
            binding.contentText.text = "${context.getString(R.string.today)} $time"
        } else {
            binding.contentText.text = "$date $time"
        }
    }

    /**
     * Does nothing without a listener. Otherwise passes the episode number and title to onResult.
     */
    private fun onEpisodeClick(listener: WriteListener?, view: View?){
        if (null != listener) {
            val episodeNo = replyment.getEpisodeNo()
            val episodeToken = replyment.getEpisodeTitle()

            listener.onResult(episodeNo, episodeToken)
        }
    }

    /**
     * Needs both the unique key and the cast number. Navigation only happens when the host is
     * MainActivity, and it passes along the current magazine and issue.
     */
    private fun onCastClick(view: View?){

        val pkey = replyment.getUniqueKey()
        val cno = replyment.getCastNo()
        if( pkey.isNullOrEmpty() || cno.isNullOrEmpty()) return

        val mainContext = context as? MainActivity ?: null
        mainContext?.openReplyTargetDetailFragment( replyment.getUniqueKey(), replyment.getCastNo(), replyment.getEpisodeNo(), magazine,  magazineIssue, true)
    }

    /**
     * Same checks and target as onCastClick. It is attached to the comment text in bindCommentView
     * when not in detail mode.
     */
    private fun openCastDetail(view: View?){
        val pkey = replyment.getUniqueKey()
        val cno = replyment.getCastNo()
        if( pkey.isNullOrEmpty() || cno.isNullOrEmpty()) return

        val mainContext = context as? MainActivity ?: null
        mainContext?.openReplyTargetDetailFragment( replyment.getUniqueKey(), replyment.getCastNo(), replyment.getEpisodeNo(), magazine,  magazineIssue, true)

    }
    /**
     * Reporting needs a login. The listener's onComplete receives the reply.
     */
    private fun onReportClick(view: View?){
        if(MyInfoManager.getInstance().isLoggedIn){
            listener?.onComplete(replyment)
        }else{
            DialogManager.showLoginRequired(context as Activity)
        }
    }

    /**
     * Delete needs a login and must also pass canReply, which may show its own dialog, before
     * onNext gets the reply.
     */
    private fun onDeleteClick(view: View?){
        if(MyInfoManager.getInstance().isLoggedIn){
            if(canReply()) listener?.onNext(replyment)
        }else{
            DialogManager.showLoginRequired(context as Activity)
        }
    }

    /**
     * Opens the full image only when the host is MainActivity. Other hosts ignore the tap.
     */
    private fun openImageDetail(view: View?){
        val mainContext = context as? MainActivity ?: null
        mainContext?.let {
            ImageDetailFragment.Factory.show(
                it,
                replyment.getImage()
            )
        }

    }
}
