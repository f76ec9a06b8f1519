/*
 * Shows a bottom sheet of actions for one magazine, optionally tied to one issue and an episode
 * key. newInstance packs these into the arguments bundle, onCreate reads them back into the three
 * fields, and onViewCreated then wires the rows through setupButtons followed by bindContent. Each
 * row's handler first dismisses the sheet and then hands the magazine or issue to the host
 * MainActivity, or opens a web page through it. If the host is not a MainActivity, a tap only
 * closes the sheet.
 */
package com.quavalio.podbbang.screen.magazine.bottomsheet

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import api.ApiUrls
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.module.share.Share
import com.quavalio.podbbang.screen.base.BaseBottomSheetDialogFragment
import com.quavalio.podbbang.screen.share.ShareBottomSheet
import app.databinding.ListLayoutBaseBinding
import base.ViewClickListener as ClickListenerWrapper
import log.AppLog

// 매거진상세 더보기(설정)
class MagazineMoreFragment : BaseBottomSheetDialogFragment<ListLayoutBaseBinding>(R.layout.bottom_sheet_magazine_more) {

    companion object {

        fun newInstance(
            magazine: Magazine,
            issue: MagazineIssue?,
            episodeKey: String?
        ) = MagazineMoreFragment().apply {
            // The keys written here must match the ones read in onCreate. A null issue or
            // episodeKey is stored as null and read back as null.
            val args = Bundle()
            args.putParcelable("OBJECT_MAGAZINE", magazine)
            args.putParcelable("OBJECT_ISSUE", issue)
            args.putString("KEY_EPISODE", episodeKey)
            arguments = args
        }
    }

    private lateinit var magazine: Magazine
    private var issue: MagazineIssue? = null
    private var episodeKey: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle has to run before the dialog is created, which is why it sits in onCreate
        // rather than in onViewCreated.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.SheetDialogRoundTop)
        // The magazine is required: if the bundle lacks it, the `!!` throws here. Every later step
        // uses the lateinit field without checking it.
        arguments?.let { magazine = it.getParcelable("OBJECT_MAGAZINE")!! }
        arguments?.let { issue = it.getParcelable("OBJECT_ISSUE") }
        arguments?.let { episodeKey = it.getString("KEY_EPISODE") }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    /**
     * 초기화
     */
    private fun initViews() {
        // setupButtons runs first. bindContent then sets the gift box row's listener again, so
        // that second listener (onGiftboxClick) is the one that stays.
        setupButtons()
        bindContent()
    }

    /**
     * 컨텐츠 바인딩
     */
    private fun bindContent() {
        // Hides the first and reply rows and shows the issue-list row. The other rows are made
        // visible one by one below.
        binding.firstLayout.visibility = View.GONE
        binding.replyLayout.visibility = View.GONE
        binding.writeLayout.visibility = View.VISIBLE

        //매거진 이름
        binding.titleText.text = magazine.title
        
        // 저작자 및 등급 {저작자} | {등급}
        val authorRankBuilder = StringBuilder()
        magazine.copyright?.ifEmpty { 
            null
        }?.let {
            authorRankBuilder.append(it)
        }
        magazine.rating?.ifEmpty { 
            null
        }?.let {
            if (authorRankBuilder.isNotEmpty()) {
                authorRankBuilder.append(" | ")
            }
            authorRankBuilder.append(it)
        } 
        
        // When both values are absent or empty, countText keeps whatever text the layout already
        // had.
        if (authorRankBuilder.isNotEmpty()) {
            binding.countText.text = authorRankBuilder.toString()
        }
        
        //매거진 홈
        binding.footerLayout.visibility = View.VISIBLE
        binding.footerLayout.setOnClickListener(ClickListenerWrapper {
            onHomeClick(it)
        })

        //매거진 상세
        binding.pinLayout.visibility = View.VISIBLE
        binding.pinLayout.setOnClickListener(ClickListenerWrapper {
            onMagazineDetailClick(it)
        })

        //페이지 전체검색
        binding.extraLayout.visibility = View.VISIBLE
        binding.extraLayout.setOnClickListener(ClickListenerWrapper {
            onPagesClick(it)
        })
        
        //공지사항
        binding.likeLayout.visibility = View.VISIBLE
        binding.likeLayout.setOnClickListener(ClickListenerWrapper {
            onNoticeClick(it)
        })
        
        //선물함
        if (issue != null && magazine.hasGiftProducts) {
            // The gift box row stays visible only for a specific issue whose magazine has gift
            // products. Otherwise it is hidden.
            binding.headerLayout.setOnClickListener(ClickListenerWrapper {
                onGiftboxClick(it)
            })
        } else {
            binding.headerLayout.visibility = View.GONE
        }

        //이슈 리스트
        binding.writeLayout.setOnClickListener {
            onIssueListClick(it!!)
        }
    }

    /**
     * 버튼 설정
     */
    private fun setupButtons() {

        // 닫아주기
        binding.firstText.setOnClickListener(ClickListenerWrapper { onCloseClick(it) })
        
        //댓글 전체 보기 : 임시발행 시에는 댓글 비활성화
        if (magazine.canComment) {
            // Comments are hidden for an issue that is not yet published. With no issue at all,
            // the magazine-wide comments row is shown.
            if (issue != null && !issue!!.isPublished) {
                binding.hateLayout.visibility = View.GONE
            } else {
                binding.secondText.text = if (issue == null) "전체 댓글보기" else "전체 댓글보기"
                binding.hateLayout.setOnClickListener(ClickListenerWrapper { onCommentsClick(it) })
                binding.hateLayout.visibility = View.VISIBLE
            }
        } else {
            binding.hateLayout.visibility = View.GONE
        }


        //상품권 등록
        binding.moreLayout.setOnClickListener(ClickListenerWrapper { onRegisterGiftClick(it) })

        //선물함
        if (issue != null && magazine.hasGiftProducts) {
            binding.headerLayout.setOnClickListener(ClickListenerWrapper { onGiftboxMoreClick(it) })
        } else {
            binding.headerLayout.visibility = View.GONE
        }

        //공유하기
        binding.supportLayout.setOnClickListener(ClickListenerWrapper { onShareClick(it) })
    }

    /**
     * 공유
     */
    private fun onShareClick(view: View) {
        // The sheet is dismissed before the share sheet is built. The share sheet is shown through
        // the activity's fragment manager, not this fragment's.
        dismiss()

        // 이슈가 있으면 이슈의 제목, 이미지, 아이디로 공유
        var content: String? = magazine.description
        var imageUrl: String? = magazine.image
        var issueId: String? = null
        // When an issue is present, its title, image and id replace the magazine's description and
        // image. Without an issue, magazineIssueId stays null.
        issue?.let {
            content = it.title
            imageUrl = it.image
            issueId = it.id
        }

        // Null title and image fall back to empty strings, while description may stay null.
        val share = Share(
            isShareCast = true,
            castId = magazine.id,
            castType = "J",
            title = magazine.title ?: "",
            description = content,
            image = imageUrl ?: "",
            magazineIssueId = issueId,
        )
        val instance = ShareBottomSheet.newInstance(share)
        // If the fragment is no longer attached to an activity, the share sheet is not shown.
        activity?.supportFragmentManager?.let { instance.show(it, instance.tag) }
    }

    /**
     * 닫아주기
     */
    private fun onCloseClick(view: View) = dismiss()

    /**
     * 홈
     */
    private fun onHomeClick(view: View) {
        dismiss()

        (activity as? MainActivity)?.openWebPage(ApiUrls.getHomeUrl())
    }

    /**
     * 매거진 상세
     */
    private fun onMagazineDetailClick(view: View) {
        dismiss()

        (activity as? MainActivity)?.sendMagazineToHome(magazine)
    }

    /**
     *  페이지 전체검색
     */
    private fun onPagesClick(view: View) {
        dismiss()
        (activity as? MainActivity)?.openWebview(ApiUrls.getBaseUrl() + "/pages/${magazine.id}/search-magazine", 1)
    }

    /**
     * 공지사항
     */
    private fun onNoticeClick(view: View) {
        AppLog.logWarning("FRAGMENT result : setFragmentResult")
        dismiss()
        (activity as? MainActivity)?.forwardMagazineIssue(magazine, issue, "notice")
    }

    /**
     * 선물함
     */
    private fun onGiftboxClick(view: View) {
        dismiss()
        (activity as? MainActivity)?.let {
            // Fills the magazine id into the gift box URL template from ApiUrls.
            // onGiftboxMoreClick builds the same URL.
            val giftBoxUrl = String.format(ApiUrls.giftboxUrl, magazine.id)
            it.openWebviewAndStack(giftBoxUrl,1,false)
        }
    }

    /**
     * 목록으로
     */
    private fun onIssueListClick(view: View) {
        AppLog.logWarning("issueList setOnClickListener")
        dismiss()

        (activity as? MainActivity)?.showMagazineDetail(magazine.id, null, magazine)
    }

    /**
     * 전체 댓글보기
     */
    private fun onCommentsClick(view: View) {
        dismiss()

        (activity as? MainActivity)?.fetchSubscribedState(magazine, issue, episodeKey)
    }

    /**
     * 상품권 등록
     */
    private fun onRegisterGiftClick(view: View) {
        AppLog.logWithTag("registerGiftCode", "registerGiftCode")
        dismiss()

        (activity as? MainActivity)?.let {
            // Fills the magazine id into the gift-code registration URL template and opens it in a
            // stacked web view with the same flags as the gift box.
            val codeUrl = String.format(ApiUrls.registerGiftUrl, magazine.id)
            it.openWebviewAndStack(codeUrl, 1, false)
        }
    }

    /**
     *  선물함 이동
     */
    private fun onGiftboxMoreClick(view: View) {
        AppLog.logWithTag("idGiftboxMore", "idGiftboxMore")
        dismiss()

        (activity as? MainActivity)?.let {
            val codeUrl = String.format(ApiUrls.giftboxUrl, magazine.id)
            it.openWebviewAndStack(codeUrl, 1, false)
        }
    }
}
