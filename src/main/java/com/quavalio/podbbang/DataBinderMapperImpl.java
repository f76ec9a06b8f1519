/*
 * Turns Android layout resource ids and root-view tags into generated ViewDataBinding objects for
 * the androidx data binding runtime. A static SparseIntArray maps each R.layout id to a local
 * index from 1 to 176. getDataBinder splits that index into groups of fifty, and the chosen
 * private factory switches on it, checks the root tag against one expected "layout/<name>_0"
 * string and constructs the paired binding class. getLayoutId works the other way, through a
 * lazily loaded map from tag to R.layout id, and convertBrIdToString reads a second lazy table
 * that holds only BR._all. All three tables share one key set and must change together.
 */
package com.quavalio.podbbang;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.databinding.AdDialogBinding;
import app.databinding.BadgeItemBinding;
import app.databinding.BookDetailBinding;
import app.databinding.BookInfoBinding;
import app.databinding.BottomSheetDescriptionBinding;
import app.databinding.BottomSheetTabsBinding;
import app.databinding.ButtonPanelBinding;
import app.databinding.CalendarScreenBindingImpl;
import app.databinding.CashChargeBinding;
import app.databinding.CastInfoFragmentBindingImpl;
import app.databinding.CastListBinding;
import app.databinding.CategoryAdBinding;
import app.databinding.CategoryBinding;
import app.databinding.CategoryImagesBinding;
import app.databinding.CategoryListBinding;
import app.databinding.CastItemBinding;
import app.databinding.CategoryRankBinding;
import app.databinding.CertifyBindingImpl;
import app.databinding.CertifyFormBinding;
import app.databinding.ChannelHeaderBinding;
import app.databinding.ChannelInfoBinding;
import app.databinding.ChannelMainBinding;
import app.databinding.CoachMarkBinding2;
import app.databinding.CommentItemBinding;
import app.databinding.CommentItemBinding2;
import app.databinding.CommentItemBinding3;
import app.databinding.CommentItemBinding4;
import app.databinding.CommentItemBinding5;
import app.databinding.CommentItemBindingImpl;
import app.databinding.CommentListLayoutBinding;
import app.databinding.CommentWriteBinding;
import app.databinding.ComingSoonBadgeBinding;
import app.databinding.CfpWebBinding;
import app.databinding.ConfirmDialogBinding;
import app.databinding.ConfirmDialogBinding2;
import app.databinding.ContentLayoutBindingImpl;
import app.databinding.CountListBinding;
import app.databinding.CountdownBinding;
import app.databinding.CurationBinding;
import app.databinding.DeleteAccountBinding;
import app.databinding.DownloadItemBinding;
import app.databinding.DownloadNetworkBinding;
import app.databinding.DownloadProgressBindingImpl;
import app.databinding.EditorSelectionBindingImpl;
import app.databinding.EmptyLinearBinding;
import app.databinding.EpisodeCommentBinding;
import app.databinding.EpisodeCountBinding;
import app.databinding.EpisodeInfoBinding;
import app.databinding.EpisodeItemBinding;
import app.databinding.EpisodeItemBinding2;
import app.databinding.EpisodeItemBinding3;
import app.databinding.EpisodeItemBinding4;
import app.databinding.EpisodeItemBinding5;
import app.databinding.EpisodeSortBinding;
import app.databinding.EpisodeTitleBinding;
import app.databinding.ExoControlsBinding;
import app.databinding.FileItemBinding;
import app.databinding.ProgressSpaceBinding;
import app.databinding.FragmentMagazineEpisodeBinding;
import app.databinding.FreeBadgeItemBinding;
import app.databinding.HolderCommentPreviewBindingImpl;
import app.databinding.ImageGridBinding;
import app.databinding.ImageTextBinding;
import app.databinding.ImageViewerBinding;
import app.databinding.ImageViewerBindingImpl;
import app.databinding.IssueDetailBindingImpl;
import app.databinding.IssueItemBinding;
import app.databinding.KeyValueItemBinding;
import app.databinding.LastItemBinding;
import app.databinding.LastItemBinding2;
import app.databinding.LatestEpisodeBinding;
import app.databinding.LibraryFragmentBinding;
import app.databinding.LibraryListBinding;
import app.databinding.ListDialogBinding;
import app.databinding.ListProgressBinding;
import app.databinding.ListStateBinding;
import app.databinding.LiveChannelItemBindingImpl;
import app.databinding.LoginFormBindingImpl;
import app.databinding.LoginOptionsBinding;
import app.databinding.MagazineCategoryBinding;
import app.databinding.MagazineCategoryBindingImpl;
import app.databinding.MagazineDetailBinding;
import app.databinding.MagazineFragmentBinding;
import app.databinding.MagazineNoticeBinding;
import app.databinding.MagazineNoticeCommentBindingImpl;
import app.databinding.MainActivityBinding2;
import app.databinding.MainPlayerAdBinding;
import app.databinding.MainTabBinding;
import app.databinding.MiniPlayerBinding;
import app.databinding.MiniPlayerBinding2;
import app.databinding.MiniPlayerPrerollBinding;
import app.databinding.MoreItemBinding;
import app.databinding.MyListEditBinding;
import app.databinding.MyListLayoutBinding;
import app.databinding.MyPageBinding;
import app.databinding.MyPageBinding2;
import app.databinding.MyPageBindingImpl;
import app.databinding.MyReplyListBinding;
import app.databinding.NativeAdItemBinding;
import app.databinding.NoticeDetailBinding;
import app.databinding.NoticeListBinding;
import app.databinding.NotificationPlaymodeBinding;
import app.databinding.NotificationPlayModeBindingImpl;
import app.databinding.NotificationSettingsBinding;
import app.databinding.NotificationToggleBinding;
import app.databinding.NotPaidItemBinding;
import app.databinding.PeriodCheckBinding;
import app.databinding.PlayProgressBinding;
import app.databinding.PlayerBinding;
import app.databinding.PlayerBinding2;
import app.databinding.PlayerControlBinding2;
import app.databinding.PlayerControlsBindingImpl;
import app.databinding.PlayerSeekBarBinding;
import app.databinding.PlaylistBinding;
import app.databinding.PlaylistBinding2;
import app.databinding.PodcastItemBinding;
import app.databinding.ProfileModifyBinding;
import app.databinding.ProgressBinding;
import app.databinding.ProgressBinding2;
import app.databinding.ProgressFooterBinding;
import app.databinding.PurchaseDialogBinding;
import app.databinding.PurchaseOptionBinding;
import app.databinding.PurchaseSheetBinding;
import app.databinding.RankBinding;
import app.databinding.RankingAdItemBinding;
import app.databinding.RankingCastBinding;
import app.databinding.RealNameDescBinding;
import app.databinding.RecommendPodCastItemBinding;
import app.databinding.ReplyBottomInputBinding;
import app.databinding.ReplyEditorBinding2;
import app.databinding.ReplyImageListBinding2;
import app.databinding.ReplyImagesBindingImpl;
import app.databinding.ReplyListBinding;
import app.databinding.ReplyOptionBinding;
import app.databinding.ReplyOptionBinding2;
import app.databinding.RetryBindingImpl;
import app.databinding.ReviewEditorBinding;
import app.databinding.ReviewItemBinding2;
import app.databinding.SeparatorBinding;
import app.databinding.SettingBinding;
import app.databinding.SettingBinding2;
import app.databinding.SettingSubscribeAlertBinding;
import app.databinding.ShareDialogBinding;
import app.databinding.ShareLinkBinding;
import app.databinding.ShareMenuBinding;
import app.databinding.SingleTextBinding2;
import app.databinding.SnsConfirmBinding;
import app.databinding.SortBarBinding;
import app.databinding.SortableListBinding;
import app.databinding.StarRatingBinding;
import app.databinding.SubscribeAlertBinding;
import app.databinding.SubscribeSheetBinding;
import app.databinding.SupportBinding;
import app.databinding.SupportCheerBottomSheetBinding;
import app.databinding.SupportDialogBinding;
import app.databinding.TabPagerLayoutBinding;
import app.databinding.TermsAgreementBinding;
import app.databinding.ThemeSettingBindingImpl;
import app.databinding.ThumbnailBinding;
import app.databinding.TicketBinding;
import app.databinding.TimerSettingBinding;
import app.databinding.TitleDateBinding;
import app.databinding.TitleDateBinding2;
import app.databinding.TitleDescriptionBinding;
import app.databinding.TitleDescriptionBindingImpl;
import app.databinding.TitleImageBinding;
import app.databinding.VideoPlayerBinding2;
import app.databinding.WebViewBinding;
import app.databinding.WebViewBinding3;
import app.databinding.WebViewBinding4;
import app.databinding.WebViewErrorBinding;
import app.databinding.WillPlayedBinding;
import app.databinding.YearBinding;
import app.databinding.YesNoBinding;
import app.databinding.ItemRootBinding;

/**
 * Has no instance fields. Every answer comes from static tables that are filled once, when this
 * class or one of its nested holders is initialized, so any number of instances return the same
 * results for the same arguments.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps an R.layout id to a local index. A resource id missing from the table reads back as 0
     * from SparseIntArray.get, and getDataBinder treats that as a layout this mapper does not
     * know. The 175 passed in is only a starting capacity; the array grows as the 176 entries
     * below are put.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(175);

    static {
        // Indices follow the alphabetical order of the layout names and start at 1. getDataBinder
        // rejects anything not above 0, and 0 is what SparseIntArray.get returns for a miss.
        // Example: activity_main gets 1, and (1 - 1) / 50 = 0 sends it to createBindingsFor1To50,
        // whose case 1 requires the tag "layout/activity_main_0".
        layoutIds.put(R.layout.activity_main, 1);
        layoutIds.put(R.layout.activity_splash, 2);
        layoutIds.put(R.layout.activity_test_download, 3);
        layoutIds.put(R.layout.activity_test_play, 4);
        layoutIds.put(R.layout.activity_webviewonlyfull, 5);
        layoutIds.put(R.layout.audiobook_header_view, 6);
        layoutIds.put(R.layout.bottom_mini_player_ad_layout, 7);
        layoutIds.put(R.layout.bottom_mini_player_episode_layout, 8);
        layoutIds.put(R.layout.bottom_mini_player_live_layout, 9);
        layoutIds.put(R.layout.bottom_sheet_email_login, 10);
        layoutIds.put(R.layout.bottom_sheet_magazine_more, 11);
        layoutIds.put(R.layout.bottom_sheet_mainplayer_bookmark, 12);
        layoutIds.put(R.layout.bottom_sheet_mainplayer_bookmark_more, 13);
        layoutIds.put(R.layout.bottom_sheet_mainplayer_write_bookmark, 14);
        layoutIds.put(R.layout.bottom_sheet_popup_banner, 15);
        layoutIds.put(R.layout.bottom_sheet_share, 16);
        layoutIds.put(R.layout.bottom_sheet_single_text, 17);
        layoutIds.put(R.layout.castinfo_header_view, 18);
        layoutIds.put(R.layout.custom_exoplayer_seekbar, 19);
        layoutIds.put(R.layout.dialog_already_subscribed, 20);
        layoutIds.put(R.layout.dialog_app_finish_banner, 21);
        layoutIds.put(R.layout.dialog_auth_adult, 22);
        layoutIds.put(R.layout.dialog_certify, 23);
        layoutIds.put(R.layout.dialog_channel_support, 24);
        // Index 25 pairs with case 25 of createBindingsFor1To50, and this number is the only link
        // between the resource and that case. If it became 26, case 26 would compare the
        // dialog_confirm_data_network tag against the view's dialog_confirm tag and throw.
        layoutIds.put(R.layout.dialog_confirm, 25);
        layoutIds.put(R.layout.dialog_confirm_data_network, 26);
        layoutIds.put(R.layout.dialog_magazine_subscribe_or_purchase, 27);
        layoutIds.put(R.layout.dialog_multi_button, 28);
        layoutIds.put(R.layout.dialog_new_one_button, 29);
        layoutIds.put(R.layout.dialog_new_two_button, 30);
        layoutIds.put(R.layout.dialog_two_button, 31);
        layoutIds.put(R.layout.dialog_use_or_charge_cash, 32);
        layoutIds.put(R.layout.dilo_audio_ad_seekbar, 33);
        layoutIds.put(R.layout.filedownload, 34);
        layoutIds.put(R.layout.fragment_adpopcorn, 35);
        layoutIds.put(R.layout.fragment_audiobook_channel, 36);
        layoutIds.put(R.layout.fragment_audiobook_info, 37);
        layoutIds.put(R.layout.fragment_audiobook_list, 38);
        layoutIds.put(R.layout.fragment_audiobook_reply_option, 39);
        layoutIds.put(R.layout.fragment_audiobook_write_review, 40);
        layoutIds.put(R.layout.fragment_bottomtoolbar_mini_player, 41);
        layoutIds.put(R.layout.fragment_bottomtoolbar_radio_mini_player, 42);
        layoutIds.put(R.layout.fragment_cast_channel, 43);
        layoutIds.put(R.layout.fragment_cast_episodelist_tab, 44);
        layoutIds.put(R.layout.fragment_cast_playlist_in_episodelist, 45);
        layoutIds.put(R.layout.fragment_cast_playlist_tab, 46);
        layoutIds.put(R.layout.fragment_category, 47);
        layoutIds.put(R.layout.fragment_category_list, 48);
        layoutIds.put(R.layout.fragment_certify, 49);
        // Index 50 closes the first group: (50 - 1) / 50 = 0 keeps it in createBindingsFor1To50.
        layoutIds.put(R.layout.fragment_certify_guardian, 50);
        // Index 51 opens the second group: (51 - 1) / 50 = 1 routes it to
        // createBindingsFor51To100. Renumbering to keep the list alphabetical after an insertion
        // moves later entries across these boundaries. Each moved case must then move to the
        // factory that its new index selects.
        layoutIds.put(R.layout.fragment_channel_episode_list_item_more, 51);
        layoutIds.put(R.layout.fragment_channel_information, 52);
        layoutIds.put(R.layout.fragment_charge_cash, 53);
        layoutIds.put(R.layout.fragment_coach_mark, 54);
        layoutIds.put(R.layout.fragment_delete_account, 55);
        layoutIds.put(R.layout.fragment_image_detail, 56);
        layoutIds.put(R.layout.fragment_join_sns, 57);
        layoutIds.put(R.layout.fragment_latest_episode, 58);
        layoutIds.put(R.layout.fragment_link_share, 59);
        layoutIds.put(R.layout.fragment_login, 60);
        layoutIds.put(R.layout.fragment_magazine, 61);
        layoutIds.put(R.layout.fragment_magazine_bottom_tab_category, 62);
        layoutIds.put(R.layout.fragment_magazine_bottom_tab_category_list_item, 63);
        layoutIds.put(R.layout.fragment_magazine_bottom_tab_community_list_item, 64);
        layoutIds.put(R.layout.fragment_magazine_bottom_tab_community_pin_list_item, 65);
        layoutIds.put(R.layout.fragment_magazine_bottom_tab_episode_list_item, 66);
        layoutIds.put(R.layout.fragment_magazine_bottom_tab_notice, 67);
        layoutIds.put(R.layout.fragment_magazine_bottom_tab_notice_list_item_child, 68);
        layoutIds.put(R.layout.fragment_magazine_bottom_tab_notice_list_item_parent, 69);
        layoutIds.put(R.layout.fragment_magazine_category, 70);
        layoutIds.put(R.layout.fragment_magazine_category_list_item, 71);
        layoutIds.put(R.layout.fragment_magazine_episode, 72);
        layoutIds.put(R.layout.fragment_magazine_footer, 73);
        layoutIds.put(R.layout.fragment_magazine_footer_new, 74);
        layoutIds.put(R.layout.fragment_magazine_issue, 75);
        layoutIds.put(R.layout.fragment_magazine_library, 76);
        layoutIds.put(R.layout.fragment_magazine_my_library, 77);
        layoutIds.put(R.layout.fragment_magazine_notice_community_list_item, 78);
        layoutIds.put(R.layout.fragment_magazine_notice_list, 79);
        layoutIds.put(R.layout.fragment_magazine_notice_tab, 80);
        layoutIds.put(R.layout.fragment_magazine_purchase, 81);
        layoutIds.put(R.layout.fragment_magazine_subscribe, 82);
        layoutIds.put(R.layout.fragment_magazine_support, 83);
        layoutIds.put(R.layout.fragment_main, 84);
        layoutIds.put(R.layout.fragment_mainplayer, 85);
        layoutIds.put(R.layout.fragment_mainplayer_episode_description, 86);
        layoutIds.put(R.layout.fragment_mainplayer_episode_list, 87);
        layoutIds.put(R.layout.fragment_mainplayer_player, 88);
        layoutIds.put(R.layout.fragment_mainplayer_setting, 89);
        layoutIds.put(R.layout.fragment_my_page, 90);
        layoutIds.put(R.layout.fragment_mylist, 91);
        layoutIds.put(R.layout.fragment_mylist_download, 92);
        layoutIds.put(R.layout.fragment_mylist_history, 93);
        layoutIds.put(R.layout.fragment_notification, 94);
        layoutIds.put(R.layout.fragment_offline, 95);
        layoutIds.put(R.layout.fragment_player_timer, 96);
        layoutIds.put(R.layout.fragment_profile_modify, 97);
        layoutIds.put(R.layout.fragment_rank_list, 98);
        layoutIds.put(R.layout.fragment_rank_main, 99);
        // Index 100 is the last that divides to 1: (100 - 1) / 50 = 1, so it stays in
        // createBindingsFor51To100.
        layoutIds.put(R.layout.fragment_recommend, 100);
        // Index 101 opens the third group: (101 - 1) / 50 = 2 selects createBindingsFor101To150.
        layoutIds.put(R.layout.fragment_reply_image_detail, 101);
        // fragment_reply_image_list (102) and fragment_reply_imge_list (103) are separate
        // resources with separate indices, tags and binding classes. The names differ in one
        // letter, and that letter must be kept when either tag string is copied or edited.
        layoutIds.put(R.layout.fragment_reply_image_list, 102);
        layoutIds.put(R.layout.fragment_reply_imge_list, 103);
        layoutIds.put(R.layout.fragment_reply_input_bottom, 104);
        layoutIds.put(R.layout.fragment_reply_main, 105);
        layoutIds.put(R.layout.fragment_reply_option, 106);
        layoutIds.put(R.layout.fragment_reply_target_detail, 107);
        layoutIds.put(R.layout.fragment_reply_write, 108);
        layoutIds.put(R.layout.fragment_setting, 109);
        layoutIds.put(R.layout.fragment_setting_subscribe_alert, 110);
        layoutIds.put(R.layout.fragment_setting_subscribe_channel_notification, 111);
        layoutIds.put(R.layout.fragment_side_menu, 112);
        layoutIds.put(R.layout.fragment_theme, 113);
        layoutIds.put(R.layout.fragment_webview, 114);
        layoutIds.put(R.layout.fragment_webview_error_page, 115);
        layoutIds.put(R.layout.fragment_webview_in_viewpager, 116);
        layoutIds.put(R.layout.holder_audio_book_tool_bar_item, 117);
        layoutIds.put(R.layout.holder_audiobook_review_item, 118);
        layoutIds.put(R.layout.holder_audiobook_star_item, 119);
        layoutIds.put(R.layout.holder_audiobook_ticket, 120);
        layoutIds.put(R.layout.holder_bookmark_item, 121);
        layoutIds.put(R.layout.holder_category_ad_item, 122);
        layoutIds.put(R.layout.holder_category_item, 123);
        layoutIds.put(R.layout.holder_category_list_item, 124);
        layoutIds.put(R.layout.holder_channel_episode_tool_bar_item, 125);
        layoutIds.put(R.layout.holder_channel_live_item, 126);
        layoutIds.put(R.layout.holder_channel_playlist_item, 127);
        layoutIds.put(R.layout.holder_comment_preview, 128);
        layoutIds.put(R.layout.holder_common_text, 129);
        layoutIds.put(R.layout.holder_episode_last_item, 130);
        layoutIds.put(R.layout.holder_episode_list_item, 131);
        layoutIds.put(R.layout.holder_footer_with_top, 132);
        layoutIds.put(R.layout.holder_last_footer, 133);
        layoutIds.put(R.layout.holder_latest_item, 134);
        layoutIds.put(R.layout.holder_line_separator, 135);
        layoutIds.put(R.layout.holder_magazine_curation, 136);
        layoutIds.put(R.layout.holder_magazine_curation_episode, 137);
        layoutIds.put(R.layout.holder_magazine_detail_viewpager_item, 138);
        layoutIds.put(R.layout.holder_magazine_info, 139);
        layoutIds.put(R.layout.holder_magazine_issue_episode, 140);
        layoutIds.put(R.layout.holder_magazine_library, 141);
        layoutIds.put(R.layout.holder_magazine_library_year, 142);
        layoutIds.put(R.layout.holder_magazine_my_library, 143);
        layoutIds.put(R.layout.holder_magazine_subscription_product, 144);
        layoutIds.put(R.layout.holder_magazine_video, 145);
        layoutIds.put(R.layout.holder_mylist_download_item, 146);
        layoutIds.put(R.layout.holder_mylist_history_item, 147);
        layoutIds.put(R.layout.holder_notification, 148);
        layoutIds.put(R.layout.holder_paging_footer, 149);
        // Index 150 is the last of the third group: (150 - 1) / 50 = 2.
        layoutIds.put(R.layout.holder_progress_footer, 150);
        // Index 151 opens the last group: (151 - 1) / 50 = 3 selects createBindingsFor151To175.
        layoutIds.put(R.layout.holder_push_subscription, 151);
        // holder_rank_ad_item and holder_rank_ad_item2 get 152 and 153. The trailing 2 is part of
        // both the resource name and the tag, so "layout/holder_rank_ad_item2_0" is a key of its
        // own and is not a variant of the tag for index 152.
        layoutIds.put(R.layout.holder_rank_ad_item, 152);
        layoutIds.put(R.layout.holder_rank_ad_item2, 153);
        layoutIds.put(R.layout.holder_rank_category_list_item, 154);
        layoutIds.put(R.layout.holder_rank_list_item, 155);
        layoutIds.put(R.layout.holder_recommend_item, 156);
        layoutIds.put(R.layout.holder_reply_image_detail_item, 157);
        layoutIds.put(R.layout.holder_reply_image_hori_list, 158);
        layoutIds.put(R.layout.holder_reply_image_hori_list_item, 159);
        layoutIds.put(R.layout.holder_reply_image_list_item, 160);
        layoutIds.put(R.layout.holder_reply_item_replyment, 161);
        layoutIds.put(R.layout.holder_reply_item_replyment_pin, 162);
        layoutIds.put(R.layout.layout_mylist_topbar_default, 163);
        layoutIds.put(R.layout.layout_mylist_topbar_editor, 164);
        layoutIds.put(R.layout.magazine_common_notice_detail, 165);
        layoutIds.put(R.layout.magazine_event_notice_detail, 166);
        layoutIds.put(R.layout.magazine_event_notice_registration, 167);
        layoutIds.put(R.layout.new_fragment_my_reply, 168);
        layoutIds.put(R.layout.new_notice_list_item, 169);
        layoutIds.put(R.layout.new_panel_my_reply_item, 170);
        layoutIds.put(R.layout.new_panel_reply_item_no_reply, 171);
        layoutIds.put(R.layout.notice_list_item, 172);
        layoutIds.put(R.layout.notification_play_big_layout, 173);
        layoutIds.put(R.layout.notification_play_layout, 174);
        layoutIds.put(R.layout.pin_reply_text, 175);
        // Index 176 is the highest. (176 - 1) / 50 = 3, so createBindingsFor151To175 handles it as
        // well. An index of 201 or more would divide to 4, the dispatch switch has no branch for
        // 4, and getDataBinder would return null for that layout.
        layoutIds.put(R.layout.video_test, 176);
    }

    /**
     * Returns the mapper of the androidx data binding base adapters library as the only
     * dependency, so that library's layouts and bindable ids can be resolved alongside this
     * module's. The list is sized for that one element, and both the list and the mapper are
     * created anew on each call.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The fully qualified name is needed because the library's mapper class has the same
        // simple name as this class.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for a layout with a single root view. The incoming R.layout id is first
     * turned into the local index. An id that is not in layoutIds gives 0, and the method returns
     * null to show that this mapper does not know the layout. Example: R.layout.fragment_recommend
     * gives 100, and (100 - 1) / 50 = 1 hands it to createBindingsFor51To100.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        // Only a positive index counts as a hit. 0 is SparseIntArray's miss value, and none of the
        // stored indices is negative.
        if(localizedLayoutId > 0) {
            // The tag is read once here and passed down, so the factory compares against the same
            // object that was checked for null. The factories never call getTag themselves.
            final Object tag = view.getTag();
            // A known layout whose root view carries no tag fails at once with RuntimeException,
            // before any factory runs. An unknown layout never reaches this check.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Layouts are dispatched in groups of 50 per factory method.
            switch((localizedLayoutId - 1) / 50) {
                // Quotient 0 covers indices 1 to 50; for example index 50 gives 49 / 50 = 0.
                case 0: {
                    return createBindingsFor1To50(bindingComponent, view, localizedLayoutId, tag);
                }
                // Quotient 1 covers indices 51 to 100: index 51 gives 50 / 50 = 1 and index 100
                // gives 99 / 50 = 1.
                case 1: {
                    return createBindingsFor51To100(bindingComponent, view, localizedLayoutId, tag);
                }
                // Quotient 2 covers indices 101 to 150: index 101 gives 100 / 50 = 2 and index 150
                // gives 149 / 50 = 2.
                case 2: {
                    return createBindingsFor101To150(bindingComponent, view, localizedLayoutId, tag);
                }
                // Quotient 3 covers indices 151 through 176 in the current table. Index 176 gives
                // 175 / 50 = 3.
                case 3: {
                    return createBindingsFor151To175(bindingComponent, view, localizedLayoutId, tag);
                }
            }
        }
        // Reached for layout ids that are not in layoutIds. It would also be reached for a
        // quotient outside 0 to 3, which the current indices 1 to 176 never produce. A known
        // layout with a wrong tag never gets here, because its factory throws instead.
        return null;
    }

    /**
     * Overload that receives several root views for one layout. A null or empty array returns null
     * at once. For a layout this mapper knows, the first view's tag must be non-null, otherwise
     * RuntimeException is thrown. No binding is constructed on any path.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Checked before the table lookup so that views[0] below never indexes an empty array.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is read; the other views in the array are not examined.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Every path that does not throw ends here, for known and unknown layouts alike.
        return null;
    }

    /**
     * Handles local indices 1 through 50. Each case accepts exactly one tag, made of "layout/",
     * the layout name and "_0", and on a match builds the binding class paired with that index
     * from the given component and root view. Any other tag throws IllegalArgumentException. The
     * tag is already known to be non-null because getDataBinder checked it before the call.
     */
    private final ViewDataBinding createBindingsFor1To50(DataBindingComponent bindingComponent,
                                                         View view, int localizedLayoutId, Object tag) {
        switch(localizedLayoutId) {
            // Index 1. Calling equals on the string literal rather than on tag lets a tag of any
            // runtime type be compared without a cast. A non-String tag compares unequal and
            // reaches the throw below.
            case 1: {
                if("layout/activity_main_0".equals(tag)) {
                    return new MainActivityBinding2(bindingComponent, view);
                }
                // Throwing here keeps a wrong tag apart from an unknown layout, which
                // getDataBinder answers with null. The string concatenation calls the tag's
                // toString, so the message shows what the view actually carried, for example the
                // "layout/..._0" string of some other layout.
                throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
            }
            // Index 2 follows the same pattern as every case in the four factories: match,
            // construct, or else throw. From case to case only the literal tag, the binding class
            // and the message text change.
            case 2: {
                if("layout/activity_splash_0".equals(tag)) {
                    return new CfpWebBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
            }
            case 3: {
                if("layout/activity_test_download_0".equals(tag)) {
                    return new DownloadProgressBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_test_download is invalid. Received: " + tag);
            }
            case 4: {
                if("layout/activity_test_play_0".equals(tag)) {
                    return new PlayProgressBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_test_play is invalid. Received: " + tag);
            }
            case 5: {
                if("layout/activity_webviewonlyfull_0".equals(tag)) {
                    return new WebViewBinding4(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_webviewonlyfull is invalid. Received: " + tag);
            }
            case 6: {
                if("layout/audiobook_header_view_0".equals(tag)) {
                    return new BookDetailBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for audiobook_header_view is invalid. Received: " + tag);
            }
            case 7: {
                if("layout/bottom_mini_player_ad_layout_0".equals(tag)) {
                    return new MainPlayerAdBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for bottom_mini_player_ad_layout is invalid. Received: " + tag);
            }
            case 8: {
                if("layout/bottom_mini_player_episode_layout_0".equals(tag)) {
                    return new PlayerBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for bottom_mini_player_episode_layout is invalid. Received: " + tag);
            }
            // Index 9 builds MiniPlayerBinding2. MiniPlayerBinding is built at index 41 and
            // MiniPlayerPrerollBinding at index 42, both in this same factory, and each class is
            // tied to one tag.
            case 9: {
                if("layout/bottom_mini_player_live_layout_0".equals(tag)) {
                    return new MiniPlayerBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for bottom_mini_player_live_layout is invalid. Received: " + tag);
            }
            case 10: {
                if("layout/bottom_sheet_email_login_0".equals(tag)) {
                    return new LoginFormBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for bottom_sheet_email_login is invalid. Received: " + tag);
            }
            // Index 11 builds MyPageBindingImpl, index 90 builds MyPageBinding and index 112
            // builds MyPageBinding2. These are three separate classes, each paired with its own
            // layout. Exchanging two of them would construct a class other than the one paired
            // with that layout.
            case 11: {
                if("layout/bottom_sheet_magazine_more_0".equals(tag)) {
                    return new MyPageBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for bottom_sheet_magazine_more is invalid. Received: " + tag);
            }
            case 12: {
                if("layout/bottom_sheet_mainplayer_bookmark_0".equals(tag)) {
                    return new CountListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for bottom_sheet_mainplayer_bookmark is invalid. Received: " + tag);
            }
            case 13: {
                if("layout/bottom_sheet_mainplayer_bookmark_more_0".equals(tag)) {
                    return new ShareMenuBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for bottom_sheet_mainplayer_bookmark_more is invalid. Received: " + tag);
            }
            case 14: {
                if("layout/bottom_sheet_mainplayer_write_bookmark_0".equals(tag)) {
                    return new CommentWriteBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for bottom_sheet_mainplayer_write_bookmark is invalid. Received: " + tag);
            }
            case 15: {
                if("layout/bottom_sheet_popup_banner_0".equals(tag)) {
                    return new PeriodCheckBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for bottom_sheet_popup_banner is invalid. Received: " + tag);
            }
            case 16: {
                if("layout/bottom_sheet_share_0".equals(tag)) {
                    return new ShareDialogBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for bottom_sheet_share is invalid. Received: " + tag);
            }
            case 17: {
                if("layout/bottom_sheet_single_text_0".equals(tag)) {
                    return new ListDialogBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for bottom_sheet_single_text is invalid. Received: " + tag);
            }
            case 18: {
                if("layout/castinfo_header_view_0".equals(tag)) {
                    return new ChannelHeaderBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for castinfo_header_view is invalid. Received: " + tag);
            }
            case 19: {
                if("layout/custom_exoplayer_seekbar_0".equals(tag)) {
                    return new ExoControlsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for custom_exoplayer_seekbar is invalid. Received: " + tag);
            }
            case 20: {
                if("layout/dialog_already_subscribed_0".equals(tag)) {
                    return new SnsConfirmBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_already_subscribed is invalid. Received: " + tag);
            }
            case 21: {
                if("layout/dialog_app_finish_banner_0".equals(tag)) {
                    return new AdDialogBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_app_finish_banner is invalid. Received: " + tag);
            }
            case 22: {
                if("layout/dialog_auth_adult_0".equals(tag)) {
                    return new RealNameDescBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_auth_adult is invalid. Received: " + tag);
            }
            case 23: {
                if("layout/dialog_certify_0".equals(tag)) {
                    return new SubscribeAlertBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_certify is invalid. Received: " + tag);
            }
            case 24: {
                if("layout/dialog_channel_support_0".equals(tag)) {
                    return new SupportDialogBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_channel_support is invalid. Received: " + tag);
            }
            // Index 25 builds ConfirmDialogBinding2 and index 29 builds ConfirmDialogBinding, so
            // the numeric suffixes do not follow index order. Match classes to layouts by case
            // number, not by name.
            case 25: {
                if("layout/dialog_confirm_0".equals(tag)) {
                    return new ConfirmDialogBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_confirm is invalid. Received: " + tag);
            }
            case 26: {
                if("layout/dialog_confirm_data_network_0".equals(tag)) {
                    return new YesNoBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_confirm_data_network is invalid. Received: " + tag);
            }
            case 27: {
                if("layout/dialog_magazine_subscribe_or_purchase_0".equals(tag)) {
                    return new PurchaseDialogBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_magazine_subscribe_or_purchase is invalid. Received: " + tag);
            }
            case 28: {
                if("layout/dialog_multi_button_0".equals(tag)) {
                    return new ButtonPanelBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_multi_button is invalid. Received: " + tag);
            }
            case 29: {
                if("layout/dialog_new_one_button_0".equals(tag)) {
                    return new ConfirmDialogBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_new_one_button is invalid. Received: " + tag);
            }
            // Indices 30 and 31 build TitleDescriptionBinding and TitleDescriptionBindingImpl, two
            // distinct classes for two distinct layouts. Only the Impl suffix tells them apart in
            // this switch.
            case 30: {
                if("layout/dialog_new_two_button_0".equals(tag)) {
                    return new TitleDescriptionBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_new_two_button is invalid. Received: " + tag);
            }
            case 31: {
                if("layout/dialog_two_button_0".equals(tag)) {
                    return new TitleDescriptionBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_two_button is invalid. Received: " + tag);
            }
            case 32: {
                if("layout/dialog_use_or_charge_cash_0".equals(tag)) {
                    return new CashChargeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_use_or_charge_cash is invalid. Received: " + tag);
            }
            case 33: {
                if("layout/dilo_audio_ad_seekbar_0".equals(tag)) {
                    return new PlayerSeekBarBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dilo_audio_ad_seekbar is invalid. Received: " + tag);
            }
            case 34: {
                if("layout/filedownload_0".equals(tag)) {
                    return new FileItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for filedownload is invalid. Received: " + tag);
            }
            case 35: {
                if("layout/fragment_adpopcorn_0".equals(tag)) {
                    return new ProgressBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_adpopcorn is invalid. Received: " + tag);
            }
            case 36: {
                if("layout/fragment_audiobook_channel_0".equals(tag)) {
                    return new ChannelMainBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_audiobook_channel is invalid. Received: " + tag);
            }
            case 37: {
                if("layout/fragment_audiobook_info_0".equals(tag)) {
                    return new BookInfoBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_audiobook_info is invalid. Received: " + tag);
            }
            case 38: {
                if("layout/fragment_audiobook_list_0".equals(tag)) {
                    return new ListProgressBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_audiobook_list is invalid. Received: " + tag);
            }
            case 39: {
                if("layout/fragment_audiobook_reply_option_0".equals(tag)) {
                    return new ReplyOptionBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_audiobook_reply_option is invalid. Received: " + tag);
            }
            case 40: {
                if("layout/fragment_audiobook_write_review_0".equals(tag)) {
                    return new ReviewEditorBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_audiobook_write_review is invalid. Received: " + tag);
            }
            case 41: {
                if("layout/fragment_bottomtoolbar_mini_player_0".equals(tag)) {
                    return new MiniPlayerBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_bottomtoolbar_mini_player is invalid. Received: " + tag);
            }
            case 42: {
                if("layout/fragment_bottomtoolbar_radio_mini_player_0".equals(tag)) {
                    return new MiniPlayerPrerollBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_bottomtoolbar_radio_mini_player is invalid. Received: " + tag);
            }
            case 43: {
                if("layout/fragment_cast_channel_0".equals(tag)) {
                    return new CastInfoFragmentBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_cast_channel is invalid. Received: " + tag);
            }
            case 44: {
                if("layout/fragment_cast_episodelist_tab_0".equals(tag)) {
                    return new ListStateBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_cast_episodelist_tab is invalid. Received: " + tag);
            }
            case 45: {
                if("layout/fragment_cast_playlist_in_episodelist_0".equals(tag)) {
                    return new PlaylistBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_cast_playlist_in_episodelist is invalid. Received: " + tag);
            }
            // Index 46 builds PlaylistBinding2, and the case just above, index 45, builds
            // PlaylistBinding. Swapping these two adjacent cases would give each of the two
            // layouts the other's class.
            case 46: {
                if("layout/fragment_cast_playlist_tab_0".equals(tag)) {
                    return new PlaylistBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_cast_playlist_tab is invalid. Received: " + tag);
            }
            case 47: {
                if("layout/fragment_category_0".equals(tag)) {
                    return new CategoryListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_category is invalid. Received: " + tag);
            }
            case 48: {
                if("layout/fragment_category_list_0".equals(tag)) {
                    return new SortableListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_category_list is invalid. Received: " + tag);
            }
            case 49: {
                if("layout/fragment_certify_0".equals(tag)) {
                    return new CertifyBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_certify is invalid. Received: " + tag);
            }
            // The last case of this factory: 50 is the largest index for which (index - 1) / 50 =
            // 0. A case 51 added to this switch would never run, because getDataBinder sends 51 to
            // createBindingsFor51To100.
            case 50: {
                if("layout/fragment_certify_guardian_0".equals(tag)) {
                    return new CertifyFormBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_certify_guardian is invalid. Received: " + tag);
            }
        }
        // Every index from 1 to 50 has a case that returns or throws, so this null is only the
        // fall-through result for an index outside the group, and getDataBinder never passes one.
        return null;
    }

    /**
     * Handles local indices 51 through 100, chosen by getDataBinder when (index - 1) / 50 equals
     * 1. Each case accepts one tag and builds a new binding on a match. A mismatch throws
     * IllegalArgumentException naming the layout. Null comes back only when no case matches the
     * index.
     */
    private final ViewDataBinding createBindingsFor51To100(DataBindingComponent bindingComponent,
                                                           View view, int localizedLayoutId, Object tag) {
        switch(localizedLayoutId) {
            // Index 51, the first of this group: (51 - 1) / 50 = 1. Its tag must name
            // fragment_channel_episode_list_item_more exactly. A fragment_channel_information tag,
            // which belongs to index 52, would throw here.
            case 51: {
                if("layout/fragment_channel_episode_list_item_more_0".equals(tag)) {
                    return new EpisodeItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_channel_episode_list_item_more is invalid. Received: " + tag);
            }
            case 52: {
                if("layout/fragment_channel_information_0".equals(tag)) {
                    return new ChannelInfoBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_channel_information is invalid. Received: " + tag);
            }
            case 53: {
                if("layout/fragment_charge_cash_0".equals(tag)) {
                    return new EmptyLinearBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_charge_cash is invalid. Received: " + tag);
            }
            case 54: {
                if("layout/fragment_coach_mark_0".equals(tag)) {
                    return new CoachMarkBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_coach_mark is invalid. Received: " + tag);
            }
            case 55: {
                if("layout/fragment_delete_account_0".equals(tag)) {
                    return new DeleteAccountBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_delete_account is invalid. Received: " + tag);
            }
            // Index 56 builds ImageViewerBindingImpl, while index 101 in the next factory builds
            // ImageViewerBinding. Each class is paired only with its own index.
            case 56: {
                if("layout/fragment_image_detail_0".equals(tag)) {
                    return new ImageViewerBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_image_detail is invalid. Received: " + tag);
            }
            case 57: {
                if("layout/fragment_join_sns_0".equals(tag)) {
                    return new TermsAgreementBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_join_sns is invalid. Received: " + tag);
            }
            case 58: {
                if("layout/fragment_latest_episode_0".equals(tag)) {
                    return new LatestEpisodeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_latest_episode is invalid. Received: " + tag);
            }
            case 59: {
                if("layout/fragment_link_share_0".equals(tag)) {
                    return new ShareLinkBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_link_share is invalid. Received: " + tag);
            }
            case 60: {
                if("layout/fragment_login_0".equals(tag)) {
                    return new LoginOptionsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
            }
            case 61: {
                if("layout/fragment_magazine_0".equals(tag)) {
                    return new MagazineFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_magazine is invalid. Received: " + tag);
            }
            // Index 62 builds MagazineCategoryBindingImpl and index 70 builds
            // MagazineCategoryBinding. Both classes appear in this factory, each bound to a
            // different tag.
            case 62: {
                if("layout/fragment_magazine_bottom_tab_category_0".equals(tag)) {
                    return new MagazineCategoryBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_magazine_bottom_tab_category is invalid. Received: " + tag);
            }
            case 63: {
                if("layout/fragment_magazine_bottom_tab_category_list_item_0".equals(tag)) {
                    return new CategoryImagesBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_magazine_bottom_tab_category_list_item is invalid. Received: " + tag);
            }
            // Indices 64 and 65 build CommentItemBindingImpl and CommentItemBinding. The variants
            // CommentItemBinding2 to CommentItemBinding5 belong to indices 78, 157, 161 and 162,
            // so six comment-item classes are spread over this factory and
            // createBindingsFor151To175.
            case 64: {
                if("layout/fragment_magazine_bottom_tab_community_list_item_0".equals(tag)) {
                    return new CommentItemBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_magazine_bottom_tab_community_list_item is invalid. Received: " + tag);
            }
            case 65: {
                if("layout/fragment_magazine_bottom_tab_community_pin_list_item_0".equals(tag)) {
                    return new CommentItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_magazine_bottom_tab_community_pin_list_item is invalid. Received: " + tag);
            }
            case 66: {
                if("layout/fragment_magazine_bottom_tab_episode_list_item_0".equals(tag)) {
                    return new EpisodeInfoBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_magazine_bottom_tab_episode_list_item is invalid. Received: " + tag);
            }
            case 67: {
                if("layout/fragment_magazine_bottom_tab_notice_0".equals(tag)) {
                    return new MagazineNoticeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_magazine_bottom_tab_notice is invalid. Received: " + tag);
            }
            case 68: {
                if("layout/fragment_magazine_bottom_tab_notice_list_item_child_0".equals(tag)) {
                    return new ContentLayoutBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_magazine_bottom_tab_notice_list_item_child is invalid. Received: " + tag);
            }
            case 69: {
                if("layout/fragment_magazine_bottom_tab_notice_list_item_parent_0".equals(tag)) {
                    return new TitleDateBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_magazine_bottom_tab_notice_list_item_parent is invalid. Received: " + tag);
            }
            case 70: {
                if("layout/fragment_magazine_category_0".equals(tag)) {
                    return new MagazineCategoryBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_magazine_category is invalid. Received: " + tag);
            }
            // Index 71 builds EpisodeItemBinding4. The other episode-item classes are
            // EpisodeItemBinding at 51, EpisodeItemBinding2 at 131, EpisodeItemBinding3 at 146 and
            // EpisodeItemBinding5 at 147, so their suffixes do not follow index order.
            case 71: {
                if("layout/fragment_magazine_category_list_item_0".equals(tag)) {
                    return new EpisodeItemBinding4(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_magazine_category_list_item is invalid. Received: " + tag);
            }
            case 72: {
                if("layout/fragment_magazine_episode_0".equals(tag)) {
                    return new FragmentMagazineEpisodeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_magazine_episode is invalid. Received: " + tag);
            }
            case 73: {
                if("layout/fragment_magazine_footer_0".equals(tag)) {
                    return new IssueDetailBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_magazine_footer is invalid. Received: " + tag);
            }
            case 74: {
                if("layout/fragment_magazine_footer_new_0".equals(tag)) {
                    return new SupportBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_magazine_footer_new is invalid. Received: " + tag);
            }
            case 75: {
                if("layout/fragment_magazine_issue_0".equals(tag)) {
                    return new MagazineDetailBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_magazine_issue is invalid. Received: " + tag);
            }
            case 76: {
                if("layout/fragment_magazine_library_0".equals(tag)) {
                    return new LibraryListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_magazine_library is invalid. Received: " + tag);
            }
            case 77: {
                if("layout/fragment_magazine_my_library_0".equals(tag)) {
                    return new LibraryFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_magazine_my_library is invalid. Received: " + tag);
            }
            case 78: {
                if("layout/fragment_magazine_notice_community_list_item_0".equals(tag)) {
                    return new CommentItemBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_magazine_notice_community_list_item is invalid. Received: " + tag);
            }
            case 79: {
                if("layout/fragment_magazine_notice_list_0".equals(tag)) {
                    return new NoticeListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_magazine_notice_list is invalid. Received: " + tag);
            }
            case 80: {
                if("layout/fragment_magazine_notice_tab_0".equals(tag)) {
                    return new TabPagerLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_magazine_notice_tab is invalid. Received: " + tag);
            }
            case 81: {
                if("layout/fragment_magazine_purchase_0".equals(tag)) {
                    return new PurchaseSheetBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_magazine_purchase is invalid. Received: " + tag);
            }
            case 82: {
                if("layout/fragment_magazine_subscribe_0".equals(tag)) {
                    return new SubscribeSheetBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_magazine_subscribe is invalid. Received: " + tag);
            }
            case 83: {
                if("layout/fragment_magazine_support_0".equals(tag)) {
                    return new SupportCheerBottomSheetBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_magazine_support is invalid. Received: " + tag);
            }
            case 84: {
                if("layout/fragment_main_0".equals(tag)) {
                    return new MainTabBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
            }
            // Index 85 builds PlayerBinding2; PlayerBinding belongs to index 8 in the first
            // factory. Index 88 builds PlayerControlsBindingImpl and index 89 builds
            // PlayerControlBinding2, names that differ by one letter as well as by their suffix.
            case 85: {
                if("layout/fragment_mainplayer_0".equals(tag)) {
                    return new PlayerBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_mainplayer is invalid. Received: " + tag);
            }
            case 86: {
                if("layout/fragment_mainplayer_episode_description_0".equals(tag)) {
                    return new BottomSheetDescriptionBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_mainplayer_episode_description is invalid. Received: " + tag);
            }
            case 87: {
                if("layout/fragment_mainplayer_episode_list_0".equals(tag)) {
                    return new CastListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_mainplayer_episode_list is invalid. Received: " + tag);
            }
            case 88: {
                if("layout/fragment_mainplayer_player_0".equals(tag)) {
                    return new PlayerControlsBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_mainplayer_player is invalid. Received: " + tag);
            }
            case 89: {
                if("layout/fragment_mainplayer_setting_0".equals(tag)) {
                    return new PlayerControlBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_mainplayer_setting is invalid. Received: " + tag);
            }
            case 90: {
                if("layout/fragment_my_page_0".equals(tag)) {
                    return new MyPageBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_my_page is invalid. Received: " + tag);
            }
            case 91: {
                if("layout/fragment_mylist_0".equals(tag)) {
                    return new BottomSheetTabsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_mylist is invalid. Received: " + tag);
            }
            case 92: {
                if("layout/fragment_mylist_download_0".equals(tag)) {
                    return new MyListLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_mylist_download is invalid. Received: " + tag);
            }
            case 93: {
                if("layout/fragment_mylist_history_0".equals(tag)) {
                    return new MyListEditBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_mylist_history is invalid. Received: " + tag);
            }
            // Index 94 builds SettingBinding, and SettingBinding2 is built at index 109 in the
            // next factory. Each is accepted only with its own tag.
            case 94: {
                if("layout/fragment_notification_0".equals(tag)) {
                    return new SettingBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
            }
            case 95: {
                if("layout/fragment_offline_0".equals(tag)) {
                    return new DownloadNetworkBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_offline is invalid. Received: " + tag);
            }
            case 96: {
                if("layout/fragment_player_timer_0".equals(tag)) {
                    return new TimerSettingBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_player_timer is invalid. Received: " + tag);
            }
            case 97: {
                if("layout/fragment_profile_modify_0".equals(tag)) {
                    return new ProfileModifyBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_profile_modify is invalid. Received: " + tag);
            }
            case 98: {
                if("layout/fragment_rank_list_0".equals(tag)) {
                    return new CategoryRankBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_rank_list is invalid. Received: " + tag);
            }
            case 99: {
                if("layout/fragment_rank_main_0".equals(tag)) {
                    return new RankBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_rank_main is invalid. Received: " + tag);
            }
            // Index 100, the last of this group: (100 - 1) / 50 = 1. Index 101 divides to 2 and is
            // handled by createBindingsFor101To150.
            case 100: {
                if("layout/fragment_recommend_0".equals(tag)) {
                    return new CalendarScreenBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_recommend is invalid. Received: " + tag);
            }
        }
        // Each index from 51 to 100 has a case above, so this is only the fall-through result for
        // any other index.
        return null;
    }

    /**
     * Handles local indices 101 through 150, selected when (index - 1) / 50 equals 2. Each case
     * accepts one tag and builds the paired class on a match; any other tag throws
     * IllegalArgumentException.
     */
    private final ViewDataBinding createBindingsFor101To150(DataBindingComponent bindingComponent,
                                                            View view, int localizedLayoutId, Object tag) {
        switch(localizedLayoutId) {
            // Index 101: (101 - 1) / 50 = 2. It builds ImageViewerBinding, not the
            // ImageViewerBindingImpl of index 56.
            case 101: {
                if("layout/fragment_reply_image_detail_0".equals(tag)) {
                    return new ImageViewerBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_reply_image_detail is invalid. Received: " + tag);
            }
            case 102: {
                if("layout/fragment_reply_image_list_0".equals(tag)) {
                    return new ReplyImagesBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_reply_image_list is invalid. Received: " + tag);
            }
            // Index 103 checks "layout/fragment_reply_imge_list_0", which differs in one letter
            // from the tag of index 102 above. Each tag is accepted only by its own case, so a tag
            // that reaches the other case throws.
            case 103: {
                if("layout/fragment_reply_imge_list_0".equals(tag)) {
                    return new ImageGridBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_reply_imge_list is invalid. Received: " + tag);
            }
            case 104: {
                if("layout/fragment_reply_input_bottom_0".equals(tag)) {
                    return new ReplyBottomInputBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_reply_input_bottom is invalid. Received: " + tag);
            }
            case 105: {
                if("layout/fragment_reply_main_0".equals(tag)) {
                    return new CommentListLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_reply_main is invalid. Received: " + tag);
            }
            // Index 106 builds ReplyOptionBinding2, while ReplyOptionBinding is built at index 39
            // in the first factory. The two reply-option layouts have different names and tags.
            case 106: {
                if("layout/fragment_reply_option_0".equals(tag)) {
                    return new ReplyOptionBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_reply_option is invalid. Received: " + tag);
            }
            case 107: {
                if("layout/fragment_reply_target_detail_0".equals(tag)) {
                    return new ReplyListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_reply_target_detail is invalid. Received: " + tag);
            }
            case 108: {
                if("layout/fragment_reply_write_0".equals(tag)) {
                    return new ReplyEditorBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_reply_write is invalid. Received: " + tag);
            }
            case 109: {
                if("layout/fragment_setting_0".equals(tag)) {
                    return new SettingBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_setting is invalid. Received: " + tag);
            }
            case 110: {
                if("layout/fragment_setting_subscribe_alert_0".equals(tag)) {
                    return new SettingSubscribeAlertBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_setting_subscribe_alert is invalid. Received: " + tag);
            }
            case 111: {
                if("layout/fragment_setting_subscribe_channel_notification_0".equals(tag)) {
                    return new NotificationSettingsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_setting_subscribe_channel_notification is invalid. Received: " + tag);
            }
            // Index 112 builds MyPageBinding2, the third MyPage class after those at index 11 and
            // index 90.
            case 112: {
                if("layout/fragment_side_menu_0".equals(tag)) {
                    return new MyPageBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_side_menu is invalid. Received: " + tag);
            }
            case 113: {
                if("layout/fragment_theme_0".equals(tag)) {
                    return new ThemeSettingBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_theme is invalid. Received: " + tag);
            }
            // Index 114 builds WebViewBinding. WebViewBinding3 and WebViewBinding4 are paired with
            // indices 167 and 5, so each of these web-view classes is used by exactly one layout.
            case 114: {
                if("layout/fragment_webview_0".equals(tag)) {
                    return new WebViewBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_webview is invalid. Received: " + tag);
            }
            case 115: {
                if("layout/fragment_webview_error_page_0".equals(tag)) {
                    return new RetryBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_webview_error_page is invalid. Received: " + tag);
            }
            case 116: {
                if("layout/fragment_webview_in_viewpager_0".equals(tag)) {
                    return new WebViewErrorBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_webview_in_viewpager is invalid. Received: " + tag);
            }
            case 117: {
                if("layout/holder_audio_book_tool_bar_item_0".equals(tag)) {
                    return new EpisodeCountBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_audio_book_tool_bar_item is invalid. Received: " + tag);
            }
            case 118: {
                if("layout/holder_audiobook_review_item_0".equals(tag)) {
                    return new ReviewItemBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_audiobook_review_item is invalid. Received: " + tag);
            }
            case 119: {
                if("layout/holder_audiobook_star_item_0".equals(tag)) {
                    return new StarRatingBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_audiobook_star_item is invalid. Received: " + tag);
            }
            case 120: {
                if("layout/holder_audiobook_ticket_0".equals(tag)) {
                    return new TicketBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_audiobook_ticket is invalid. Received: " + tag);
            }
            case 121: {
                if("layout/holder_bookmark_item_0".equals(tag)) {
                    return new CountdownBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_bookmark_item is invalid. Received: " + tag);
            }
            case 122: {
                if("layout/holder_category_ad_item_0".equals(tag)) {
                    return new CategoryAdBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_category_ad_item is invalid. Received: " + tag);
            }
            case 123: {
                if("layout/holder_category_item_0".equals(tag)) {
                    return new ImageTextBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_category_item is invalid. Received: " + tag);
            }
            case 124: {
                if("layout/holder_category_list_item_0".equals(tag)) {
                    return new CastItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_category_list_item is invalid. Received: " + tag);
            }
            case 125: {
                if("layout/holder_channel_episode_tool_bar_item_0".equals(tag)) {
                    return new EpisodeSortBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_channel_episode_tool_bar_item is invalid. Received: " + tag);
            }
            case 126: {
                if("layout/holder_channel_live_item_0".equals(tag)) {
                    return new LiveChannelItemBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_channel_live_item is invalid. Received: " + tag);
            }
            case 127: {
                if("layout/holder_channel_playlist_item_0".equals(tag)) {
                    return new EpisodeTitleBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_channel_playlist_item is invalid. Received: " + tag);
            }
            case 128: {
                if("layout/holder_comment_preview_0".equals(tag)) {
                    return new HolderCommentPreviewBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_comment_preview is invalid. Received: " + tag);
            }
            case 129: {
                if("layout/holder_common_text_0".equals(tag)) {
                    return new SingleTextBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_common_text is invalid. Received: " + tag);
            }
            // Index 130 builds LastItemBinding and index 133 builds LastItemBinding2. Both sit in
            // this factory, three cases apart.
            case 130: {
                if("layout/holder_episode_last_item_0".equals(tag)) {
                    return new LastItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_episode_last_item is invalid. Received: " + tag);
            }
            case 131: {
                if("layout/holder_episode_list_item_0".equals(tag)) {
                    return new EpisodeItemBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_episode_list_item is invalid. Received: " + tag);
            }
            case 132: {
                if("layout/holder_footer_with_top_0".equals(tag)) {
                    return new ProgressSpaceBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_footer_with_top is invalid. Received: " + tag);
            }
            case 133: {
                if("layout/holder_last_footer_0".equals(tag)) {
                    return new LastItemBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_last_footer is invalid. Received: " + tag);
            }
            case 134: {
                if("layout/holder_latest_item_0".equals(tag)) {
                    return new DownloadItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_latest_item is invalid. Received: " + tag);
            }
            case 135: {
                if("layout/holder_line_separator_0".equals(tag)) {
                    return new SeparatorBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_line_separator is invalid. Received: " + tag);
            }
            case 136: {
                if("layout/holder_magazine_curation_0".equals(tag)) {
                    return new CurationBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_magazine_curation is invalid. Received: " + tag);
            }
            case 137: {
                if("layout/holder_magazine_curation_episode_0".equals(tag)) {
                    return new IssueItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_magazine_curation_episode is invalid. Received: " + tag);
            }
            case 138: {
                if("layout/holder_magazine_detail_viewpager_item_0".equals(tag)) {
                    return new TitleImageBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_magazine_detail_viewpager_item is invalid. Received: " + tag);
            }
            case 139: {
                if("layout/holder_magazine_info_0".equals(tag)) {
                    return new KeyValueItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_magazine_info is invalid. Received: " + tag);
            }
            case 140: {
                if("layout/holder_magazine_issue_episode_0".equals(tag)) {
                    return new FreeBadgeItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_magazine_issue_episode is invalid. Received: " + tag);
            }
            case 141: {
                if("layout/holder_magazine_library_0".equals(tag)) {
                    return new ComingSoonBadgeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_magazine_library is invalid. Received: " + tag);
            }
            case 142: {
                if("layout/holder_magazine_library_year_0".equals(tag)) {
                    return new YearBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_magazine_library_year is invalid. Received: " + tag);
            }
            case 143: {
                if("layout/holder_magazine_my_library_0".equals(tag)) {
                    return new NotPaidItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_magazine_my_library is invalid. Received: " + tag);
            }
            case 144: {
                if("layout/holder_magazine_subscription_product_0".equals(tag)) {
                    return new PurchaseOptionBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_magazine_subscription_product is invalid. Received: " + tag);
            }
            case 145: {
                if("layout/holder_magazine_video_0".equals(tag)) {
                    return new VideoPlayerBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_magazine_video is invalid. Received: " + tag);
            }
            case 146: {
                if("layout/holder_mylist_download_item_0".equals(tag)) {
                    return new EpisodeItemBinding3(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_mylist_download_item is invalid. Received: " + tag);
            }
            case 147: {
                if("layout/holder_mylist_history_item_0".equals(tag)) {
                    return new EpisodeItemBinding5(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_mylist_history_item is invalid. Received: " + tag);
            }
            case 148: {
                if("layout/holder_notification_0".equals(tag)) {
                    return new PodcastItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_notification is invalid. Received: " + tag);
            }
            // Index 149 builds ProgressBinding2, while ProgressBinding is built at index 35 and
            // ProgressFooterBinding at index 150. Only the tag decides which of them a footer view
            // receives.
            case 149: {
                if("layout/holder_paging_footer_0".equals(tag)) {
                    return new ProgressBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_paging_footer is invalid. Received: " + tag);
            }
            // Index 150, the last of this group: (150 - 1) / 50 = 2. Index 151 divides to 3 and
            // moves to createBindingsFor151To175.
            case 150: {
                if("layout/holder_progress_footer_0".equals(tag)) {
                    return new ProgressFooterBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_progress_footer is invalid. Received: " + tag);
            }
        }
        // Each index from 101 to 150 has a case above, so this is only the fall-through result for
        // any other index.
        return null;
    }

    /**
     * Handles local indices 151 through 176, selected when (index - 1) / 50 equals 3. Index 176
     * gives 175 / 50 = 3 and so lands here too. The dispatch has no branch for a quotient of 4, so
     * an index from 201 on would need a new factory and a new dispatch case.
     */
    private final ViewDataBinding createBindingsFor151To175(DataBindingComponent bindingComponent,
                                                            View view, int localizedLayoutId, Object tag) {
        switch(localizedLayoutId) {
            // Index 151: (151 - 1) / 50 = 3, the first case of this group.
            case 151: {
                if("layout/holder_push_subscription_0".equals(tag)) {
                    return new NotificationToggleBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_push_subscription is invalid. Received: " + tag);
            }
            case 152: {
                if("layout/holder_rank_ad_item_0".equals(tag)) {
                    return new RankingAdItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_rank_ad_item is invalid. Received: " + tag);
            }
            // Index 153 requires the tag that ends in "item2_0". The tag
            // "layout/holder_rank_ad_item_0" belongs to index 152 just above and would throw here.
            case 153: {
                if("layout/holder_rank_ad_item2_0".equals(tag)) {
                    return new NativeAdItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_rank_ad_item2 is invalid. Received: " + tag);
            }
            case 154: {
                if("layout/holder_rank_category_list_item_0".equals(tag)) {
                    return new CategoryBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_rank_category_list_item is invalid. Received: " + tag);
            }
            case 155: {
                if("layout/holder_rank_list_item_0".equals(tag)) {
                    return new RankingCastBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_rank_list_item is invalid. Received: " + tag);
            }
            case 156: {
                if("layout/holder_recommend_item_0".equals(tag)) {
                    return new RecommendPodCastItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_recommend_item is invalid. Received: " + tag);
            }
            // Indices 157, 161 and 162 build CommentItemBinding3, CommentItemBinding4 and
            // CommentItemBinding5. They continue the comment-item variants that begin in
            // createBindingsFor51To100.
            case 157: {
                if("layout/holder_reply_image_detail_item_0".equals(tag)) {
                    return new CommentItemBinding3(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_reply_image_detail_item is invalid. Received: " + tag);
            }
            case 158: {
                if("layout/holder_reply_image_hori_list_0".equals(tag)) {
                    return new ReplyImageListBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_reply_image_hori_list is invalid. Received: " + tag);
            }
            case 159: {
                if("layout/holder_reply_image_hori_list_item_0".equals(tag)) {
                    return new MoreItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_reply_image_hori_list_item is invalid. Received: " + tag);
            }
            case 160: {
                if("layout/holder_reply_image_list_item_0".equals(tag)) {
                    return new ThumbnailBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_reply_image_list_item is invalid. Received: " + tag);
            }
            case 161: {
                if("layout/holder_reply_item_replyment_0".equals(tag)) {
                    return new CommentItemBinding4(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_reply_item_replyment is invalid. Received: " + tag);
            }
            case 162: {
                if("layout/holder_reply_item_replyment_pin_0".equals(tag)) {
                    return new CommentItemBinding5(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for holder_reply_item_replyment_pin is invalid. Received: " + tag);
            }
            case 163: {
                if("layout/layout_mylist_topbar_default_0".equals(tag)) {
                    return new SortBarBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_mylist_topbar_default is invalid. Received: " + tag);
            }
            case 164: {
                if("layout/layout_mylist_topbar_editor_0".equals(tag)) {
                    return new EditorSelectionBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_mylist_topbar_editor is invalid. Received: " + tag);
            }
            case 165: {
                if("layout/magazine_common_notice_detail_0".equals(tag)) {
                    return new NoticeDetailBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for magazine_common_notice_detail is invalid. Received: " + tag);
            }
            case 166: {
                if("layout/magazine_event_notice_detail_0".equals(tag)) {
                    return new MagazineNoticeCommentBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for magazine_event_notice_detail is invalid. Received: " + tag);
            }
            case 167: {
                if("layout/magazine_event_notice_registration_0".equals(tag)) {
                    return new WebViewBinding3(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for magazine_event_notice_registration is invalid. Received: " + tag);
            }
            case 168: {
                if("layout/new_fragment_my_reply_0".equals(tag)) {
                    return new MyReplyListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for new_fragment_my_reply is invalid. Received: " + tag);
            }
            case 169: {
                if("layout/new_notice_list_item_0".equals(tag)) {
                    return new BadgeItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for new_notice_list_item is invalid. Received: " + tag);
            }
            case 170: {
                if("layout/new_panel_my_reply_item_0".equals(tag)) {
                    return new EpisodeCommentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for new_panel_my_reply_item is invalid. Received: " + tag);
            }
            case 171: {
                if("layout/new_panel_reply_item_no_reply_0".equals(tag)) {
                    return new ItemRootBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for new_panel_reply_item_no_reply is invalid. Received: " + tag);
            }
            // Index 172 builds TitleDateBinding2, and TitleDateBinding is built at index 69 in
            // createBindingsFor51To100. Each is paired with a different notice-list layout.
            case 172: {
                if("layout/notice_list_item_0".equals(tag)) {
                    return new TitleDateBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for notice_list_item is invalid. Received: " + tag);
            }
            // Indices 173 and 174 build NotificationPlaymodeBinding and
            // NotificationPlayModeBindingImpl. Besides the suffix, the names differ in the case of
            // one letter, and Java treats them as distinct identifiers.
            case 173: {
                if("layout/notification_play_big_layout_0".equals(tag)) {
                    return new NotificationPlaymodeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for notification_play_big_layout is invalid. Received: " + tag);
            }
            case 174: {
                if("layout/notification_play_layout_0".equals(tag)) {
                    return new NotificationPlayModeBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for notification_play_layout is invalid. Received: " + tag);
            }
            case 175: {
                if("layout/pin_reply_text_0".equals(tag)) {
                    return new WillPlayedBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for pin_reply_text is invalid. Received: " + tag);
            }
            // Index 176, the highest in layoutIds. Unlike the other cases it constructs a class
            // from the presenter package, written fully qualified because it is not imported. That
            // class must still be a ViewDataBinding for this method to compile.
            case 176: {
                if("layout/video_test_0".equals(tag)) {
                    return new presenter.ActivityPresenter(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for video_test is invalid. Received: " + tag);
            }
        }
        // Each index from 151 to 176 has a case above, so this is only the fall-through result for
        // any other index.
        return null;
    }

    /**
     * Maps a bindable property id to its name through InnerBrLookup. The only id registered is
     * BR._all, so SparseArray.get returns null for any other id. The first call here is what
     * initializes InnerBrLookup.
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * The reverse of the factory dispatch: turns a root tag such as "layout/fragment_login_0" back
     * into R.layout.fragment_login, which layoutIds maps to 60 and createBindingsFor51To100 builds
     * as case 60. A null tag and an unknown tag both give 0.
     */
    @Override
    public int getLayoutId(String tag) {
        // Returning before InnerLayoutIdLookup is touched means a null tag never forces that class
        // to load.
        if (tag == null) {
            return 0;
        }
        // The first lookup here initializes InnerLayoutIdLookup and fills its map.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // Unboxing a null Integer would throw NullPointerException, so a miss becomes 0 before the
        // value is unboxed.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Holder for the names of bindable ids. As a nested static class it is initialized on first
     * use by convertBrIdToString, not when DataBinderMapperImpl itself loads.
     */
    private static class InnerBrLookup {
        /**
         * Sized for its single entry.
         */
        static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(1);

        static {
            // BR._all is the id the data binding runtime uses to stand for every property. It is
            // the only name this mapper can report.
            sKeys.put(BR._all, "_all");
        }
    }

    /**
     * Tag-to-layout table read only by getLayoutId and loaded on first access. Its keys must be
     * the exact strings the factory cases compare against, and its values the R.layout ids that
     * key layoutIds. The two tables then invert each other: the layoutIds index of
     * getLayoutId(tag) is the case that accepts that tag.
     */
    private static class InnerLayoutIdLookup {
        /**
         * The constructor rounds 175 up to 256 buckets. At the default load factor of 0.75 the
         * resize threshold is 192, which holds all 176 entries below without a resize.
         */
        static final java.util.HashMap<String, Integer> sKeys = new java.util.HashMap<String, Integer>(175);

        static {
            // Example of the pairing: "layout/activity_main_0" gives R.layout.activity_main,
            // layoutIds maps that to 1, and case 1 accepts this same string.
            sKeys.put("layout/activity_main_0", R.layout.activity_main);
            sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
            sKeys.put("layout/activity_test_download_0", R.layout.activity_test_download);
            sKeys.put("layout/activity_test_play_0", R.layout.activity_test_play);
            sKeys.put("layout/activity_webviewonlyfull_0", R.layout.activity_webviewonlyfull);
            sKeys.put("layout/audiobook_header_view_0", R.layout.audiobook_header_view);
            sKeys.put("layout/bottom_mini_player_ad_layout_0", R.layout.bottom_mini_player_ad_layout);
            sKeys.put("layout/bottom_mini_player_episode_layout_0", R.layout.bottom_mini_player_episode_layout);
            sKeys.put("layout/bottom_mini_player_live_layout_0", R.layout.bottom_mini_player_live_layout);
            sKeys.put("layout/bottom_sheet_email_login_0", R.layout.bottom_sheet_email_login);
            sKeys.put("layout/bottom_sheet_magazine_more_0", R.layout.bottom_sheet_magazine_more);
            sKeys.put("layout/bottom_sheet_mainplayer_bookmark_0", R.layout.bottom_sheet_mainplayer_bookmark);
            sKeys.put("layout/bottom_sheet_mainplayer_bookmark_more_0", R.layout.bottom_sheet_mainplayer_bookmark_more);
            sKeys.put("layout/bottom_sheet_mainplayer_write_bookmark_0", R.layout.bottom_sheet_mainplayer_write_bookmark);
            sKeys.put("layout/bottom_sheet_popup_banner_0", R.layout.bottom_sheet_popup_banner);
            sKeys.put("layout/bottom_sheet_share_0", R.layout.bottom_sheet_share);
            sKeys.put("layout/bottom_sheet_single_text_0", R.layout.bottom_sheet_single_text);
            sKeys.put("layout/castinfo_header_view_0", R.layout.castinfo_header_view);
            sKeys.put("layout/custom_exoplayer_seekbar_0", R.layout.custom_exoplayer_seekbar);
            sKeys.put("layout/dialog_already_subscribed_0", R.layout.dialog_already_subscribed);
            sKeys.put("layout/dialog_app_finish_banner_0", R.layout.dialog_app_finish_banner);
            sKeys.put("layout/dialog_auth_adult_0", R.layout.dialog_auth_adult);
            sKeys.put("layout/dialog_certify_0", R.layout.dialog_certify);
            sKeys.put("layout/dialog_channel_support_0", R.layout.dialog_channel_support);
            sKeys.put("layout/dialog_confirm_0", R.layout.dialog_confirm);
            sKeys.put("layout/dialog_confirm_data_network_0", R.layout.dialog_confirm_data_network);
            sKeys.put("layout/dialog_magazine_subscribe_or_purchase_0", R.layout.dialog_magazine_subscribe_or_purchase);
            sKeys.put("layout/dialog_multi_button_0", R.layout.dialog_multi_button);
            sKeys.put("layout/dialog_new_one_button_0", R.layout.dialog_new_one_button);
            sKeys.put("layout/dialog_new_two_button_0", R.layout.dialog_new_two_button);
            sKeys.put("layout/dialog_two_button_0", R.layout.dialog_two_button);
            sKeys.put("layout/dialog_use_or_charge_cash_0", R.layout.dialog_use_or_charge_cash);
            sKeys.put("layout/dilo_audio_ad_seekbar_0", R.layout.dilo_audio_ad_seekbar);
            sKeys.put("layout/filedownload_0", R.layout.filedownload);
            sKeys.put("layout/fragment_adpopcorn_0", R.layout.fragment_adpopcorn);
            sKeys.put("layout/fragment_audiobook_channel_0", R.layout.fragment_audiobook_channel);
            sKeys.put("layout/fragment_audiobook_info_0", R.layout.fragment_audiobook_info);
            sKeys.put("layout/fragment_audiobook_list_0", R.layout.fragment_audiobook_list);
            sKeys.put("layout/fragment_audiobook_reply_option_0", R.layout.fragment_audiobook_reply_option);
            sKeys.put("layout/fragment_audiobook_write_review_0", R.layout.fragment_audiobook_write_review);
            sKeys.put("layout/fragment_bottomtoolbar_mini_player_0", R.layout.fragment_bottomtoolbar_mini_player);
            sKeys.put("layout/fragment_bottomtoolbar_radio_mini_player_0", R.layout.fragment_bottomtoolbar_radio_mini_player);
            sKeys.put("layout/fragment_cast_channel_0", R.layout.fragment_cast_channel);
            sKeys.put("layout/fragment_cast_episodelist_tab_0", R.layout.fragment_cast_episodelist_tab);
            sKeys.put("layout/fragment_cast_playlist_in_episodelist_0", R.layout.fragment_cast_playlist_in_episodelist);
            sKeys.put("layout/fragment_cast_playlist_tab_0", R.layout.fragment_cast_playlist_tab);
            sKeys.put("layout/fragment_category_0", R.layout.fragment_category);
            sKeys.put("layout/fragment_category_list_0", R.layout.fragment_category_list);
            sKeys.put("layout/fragment_certify_0", R.layout.fragment_certify);
            // Entries follow the same order as layoutIds. This fiftieth entry,
            // fragment_certify_guardian, is index 50 there, and keeping the orders aligned makes a
            // missing or extra entry easy to spot.
            sKeys.put("layout/fragment_certify_guardian_0", R.layout.fragment_certify_guardian);
            // First tag of the second factory group: it gives
            // R.layout.fragment_channel_episode_list_item_more, which is index 51 in layoutIds.
            sKeys.put("layout/fragment_channel_episode_list_item_more_0", R.layout.fragment_channel_episode_list_item_more);
            sKeys.put("layout/fragment_channel_information_0", R.layout.fragment_channel_information);
            sKeys.put("layout/fragment_charge_cash_0", R.layout.fragment_charge_cash);
            sKeys.put("layout/fragment_coach_mark_0", R.layout.fragment_coach_mark);
            sKeys.put("layout/fragment_delete_account_0", R.layout.fragment_delete_account);
            sKeys.put("layout/fragment_image_detail_0", R.layout.fragment_image_detail);
            sKeys.put("layout/fragment_join_sns_0", R.layout.fragment_join_sns);
            sKeys.put("layout/fragment_latest_episode_0", R.layout.fragment_latest_episode);
            sKeys.put("layout/fragment_link_share_0", R.layout.fragment_link_share);
            sKeys.put("layout/fragment_login_0", R.layout.fragment_login);
            sKeys.put("layout/fragment_magazine_0", R.layout.fragment_magazine);
            sKeys.put("layout/fragment_magazine_bottom_tab_category_0", R.layout.fragment_magazine_bottom_tab_category);
            sKeys.put("layout/fragment_magazine_bottom_tab_category_list_item_0", R.layout.fragment_magazine_bottom_tab_category_list_item);
            sKeys.put("layout/fragment_magazine_bottom_tab_community_list_item_0", R.layout.fragment_magazine_bottom_tab_community_list_item);
            sKeys.put("layout/fragment_magazine_bottom_tab_community_pin_list_item_0", R.layout.fragment_magazine_bottom_tab_community_pin_list_item);
            sKeys.put("layout/fragment_magazine_bottom_tab_episode_list_item_0", R.layout.fragment_magazine_bottom_tab_episode_list_item);
            sKeys.put("layout/fragment_magazine_bottom_tab_notice_0", R.layout.fragment_magazine_bottom_tab_notice);
            sKeys.put("layout/fragment_magazine_bottom_tab_notice_list_item_child_0", R.layout.fragment_magazine_bottom_tab_notice_list_item_child);
            sKeys.put("layout/fragment_magazine_bottom_tab_notice_list_item_parent_0", R.layout.fragment_magazine_bottom_tab_notice_list_item_parent);
            sKeys.put("layout/fragment_magazine_category_0", R.layout.fragment_magazine_category);
            sKeys.put("layout/fragment_magazine_category_list_item_0", R.layout.fragment_magazine_category_list_item);
            sKeys.put("layout/fragment_magazine_episode_0", R.layout.fragment_magazine_episode);
            sKeys.put("layout/fragment_magazine_footer_0", R.layout.fragment_magazine_footer);
            sKeys.put("layout/fragment_magazine_footer_new_0", R.layout.fragment_magazine_footer_new);
            sKeys.put("layout/fragment_magazine_issue_0", R.layout.fragment_magazine_issue);
            sKeys.put("layout/fragment_magazine_library_0", R.layout.fragment_magazine_library);
            sKeys.put("layout/fragment_magazine_my_library_0", R.layout.fragment_magazine_my_library);
            sKeys.put("layout/fragment_magazine_notice_community_list_item_0", R.layout.fragment_magazine_notice_community_list_item);
            sKeys.put("layout/fragment_magazine_notice_list_0", R.layout.fragment_magazine_notice_list);
            sKeys.put("layout/fragment_magazine_notice_tab_0", R.layout.fragment_magazine_notice_tab);
            sKeys.put("layout/fragment_magazine_purchase_0", R.layout.fragment_magazine_purchase);
            sKeys.put("layout/fragment_magazine_subscribe_0", R.layout.fragment_magazine_subscribe);
            sKeys.put("layout/fragment_magazine_support_0", R.layout.fragment_magazine_support);
            sKeys.put("layout/fragment_main_0", R.layout.fragment_main);
            sKeys.put("layout/fragment_mainplayer_0", R.layout.fragment_mainplayer);
            sKeys.put("layout/fragment_mainplayer_episode_description_0", R.layout.fragment_mainplayer_episode_description);
            sKeys.put("layout/fragment_mainplayer_episode_list_0", R.layout.fragment_mainplayer_episode_list);
            sKeys.put("layout/fragment_mainplayer_player_0", R.layout.fragment_mainplayer_player);
            sKeys.put("layout/fragment_mainplayer_setting_0", R.layout.fragment_mainplayer_setting);
            sKeys.put("layout/fragment_my_page_0", R.layout.fragment_my_page);
            sKeys.put("layout/fragment_mylist_0", R.layout.fragment_mylist);
            sKeys.put("layout/fragment_mylist_download_0", R.layout.fragment_mylist_download);
            sKeys.put("layout/fragment_mylist_history_0", R.layout.fragment_mylist_history);
            sKeys.put("layout/fragment_notification_0", R.layout.fragment_notification);
            sKeys.put("layout/fragment_offline_0", R.layout.fragment_offline);
            sKeys.put("layout/fragment_player_timer_0", R.layout.fragment_player_timer);
            sKeys.put("layout/fragment_profile_modify_0", R.layout.fragment_profile_modify);
            sKeys.put("layout/fragment_rank_list_0", R.layout.fragment_rank_list);
            sKeys.put("layout/fragment_rank_main_0", R.layout.fragment_rank_main);
            // Entry 100, fragment_recommend, matching index 100 and the last case of
            // createBindingsFor51To100.
            sKeys.put("layout/fragment_recommend_0", R.layout.fragment_recommend);
            // Entry 101 opens the third group: fragment_reply_image_detail is index 101, and (101
            // - 1) / 50 = 2.
            sKeys.put("layout/fragment_reply_image_detail_0", R.layout.fragment_reply_image_detail);
            sKeys.put("layout/fragment_reply_image_list_0", R.layout.fragment_reply_image_list);
            // This key differs from the one on the line above in one letter. The two keys map to
            // two different resources, 102 and 103 in layoutIds.
            sKeys.put("layout/fragment_reply_imge_list_0", R.layout.fragment_reply_imge_list);
            sKeys.put("layout/fragment_reply_input_bottom_0", R.layout.fragment_reply_input_bottom);
            sKeys.put("layout/fragment_reply_main_0", R.layout.fragment_reply_main);
            sKeys.put("layout/fragment_reply_option_0", R.layout.fragment_reply_option);
            sKeys.put("layout/fragment_reply_target_detail_0", R.layout.fragment_reply_target_detail);
            sKeys.put("layout/fragment_reply_write_0", R.layout.fragment_reply_write);
            sKeys.put("layout/fragment_setting_0", R.layout.fragment_setting);
            sKeys.put("layout/fragment_setting_subscribe_alert_0", R.layout.fragment_setting_subscribe_alert);
            sKeys.put("layout/fragment_setting_subscribe_channel_notification_0", R.layout.fragment_setting_subscribe_channel_notification);
            sKeys.put("layout/fragment_side_menu_0", R.layout.fragment_side_menu);
            sKeys.put("layout/fragment_theme_0", R.layout.fragment_theme);
            sKeys.put("layout/fragment_webview_0", R.layout.fragment_webview);
            sKeys.put("layout/fragment_webview_error_page_0", R.layout.fragment_webview_error_page);
            sKeys.put("layout/fragment_webview_in_viewpager_0", R.layout.fragment_webview_in_viewpager);
            sKeys.put("layout/holder_audio_book_tool_bar_item_0", R.layout.holder_audio_book_tool_bar_item);
            sKeys.put("layout/holder_audiobook_review_item_0", R.layout.holder_audiobook_review_item);
            sKeys.put("layout/holder_audiobook_star_item_0", R.layout.holder_audiobook_star_item);
            sKeys.put("layout/holder_audiobook_ticket_0", R.layout.holder_audiobook_ticket);
            sKeys.put("layout/holder_bookmark_item_0", R.layout.holder_bookmark_item);
            sKeys.put("layout/holder_category_ad_item_0", R.layout.holder_category_ad_item);
            sKeys.put("layout/holder_category_item_0", R.layout.holder_category_item);
            sKeys.put("layout/holder_category_list_item_0", R.layout.holder_category_list_item);
            sKeys.put("layout/holder_channel_episode_tool_bar_item_0", R.layout.holder_channel_episode_tool_bar_item);
            sKeys.put("layout/holder_channel_live_item_0", R.layout.holder_channel_live_item);
            sKeys.put("layout/holder_channel_playlist_item_0", R.layout.holder_channel_playlist_item);
            sKeys.put("layout/holder_comment_preview_0", R.layout.holder_comment_preview);
            sKeys.put("layout/holder_common_text_0", R.layout.holder_common_text);
            sKeys.put("layout/holder_episode_last_item_0", R.layout.holder_episode_last_item);
            sKeys.put("layout/holder_episode_list_item_0", R.layout.holder_episode_list_item);
            sKeys.put("layout/holder_footer_with_top_0", R.layout.holder_footer_with_top);
            sKeys.put("layout/holder_last_footer_0", R.layout.holder_last_footer);
            sKeys.put("layout/holder_latest_item_0", R.layout.holder_latest_item);
            sKeys.put("layout/holder_line_separator_0", R.layout.holder_line_separator);
            sKeys.put("layout/holder_magazine_curation_0", R.layout.holder_magazine_curation);
            sKeys.put("layout/holder_magazine_curation_episode_0", R.layout.holder_magazine_curation_episode);
            sKeys.put("layout/holder_magazine_detail_viewpager_item_0", R.layout.holder_magazine_detail_viewpager_item);
            sKeys.put("layout/holder_magazine_info_0", R.layout.holder_magazine_info);
            sKeys.put("layout/holder_magazine_issue_episode_0", R.layout.holder_magazine_issue_episode);
            sKeys.put("layout/holder_magazine_library_0", R.layout.holder_magazine_library);
            sKeys.put("layout/holder_magazine_library_year_0", R.layout.holder_magazine_library_year);
            sKeys.put("layout/holder_magazine_my_library_0", R.layout.holder_magazine_my_library);
            sKeys.put("layout/holder_magazine_subscription_product_0", R.layout.holder_magazine_subscription_product);
            sKeys.put("layout/holder_magazine_video_0", R.layout.holder_magazine_video);
            sKeys.put("layout/holder_mylist_download_item_0", R.layout.holder_mylist_download_item);
            sKeys.put("layout/holder_mylist_history_item_0", R.layout.holder_mylist_history_item);
            sKeys.put("layout/holder_notification_0", R.layout.holder_notification);
            sKeys.put("layout/holder_paging_footer_0", R.layout.holder_paging_footer);
            // Entry 150, holder_progress_footer, matching the last case of
            // createBindingsFor101To150.
            sKeys.put("layout/holder_progress_footer_0", R.layout.holder_progress_footer);
            // Entry 151 opens the last group: holder_push_subscription is index 151, and (151 - 1)
            // / 50 = 3.
            sKeys.put("layout/holder_push_subscription_0", R.layout.holder_push_subscription);
            sKeys.put("layout/holder_rank_ad_item_0", R.layout.holder_rank_ad_item);
            // A separate key from holder_rank_ad_item above. It maps to the resource that
            // layoutIds numbers 153.
            sKeys.put("layout/holder_rank_ad_item2_0", R.layout.holder_rank_ad_item2);
            sKeys.put("layout/holder_rank_category_list_item_0", R.layout.holder_rank_category_list_item);
            sKeys.put("layout/holder_rank_list_item_0", R.layout.holder_rank_list_item);
            sKeys.put("layout/holder_recommend_item_0", R.layout.holder_recommend_item);
            sKeys.put("layout/holder_reply_image_detail_item_0", R.layout.holder_reply_image_detail_item);
            sKeys.put("layout/holder_reply_image_hori_list_0", R.layout.holder_reply_image_hori_list);
            sKeys.put("layout/holder_reply_image_hori_list_item_0", R.layout.holder_reply_image_hori_list_item);
            sKeys.put("layout/holder_reply_image_list_item_0", R.layout.holder_reply_image_list_item);
            sKeys.put("layout/holder_reply_item_replyment_0", R.layout.holder_reply_item_replyment);
            sKeys.put("layout/holder_reply_item_replyment_pin_0", R.layout.holder_reply_item_replyment_pin);
            sKeys.put("layout/layout_mylist_topbar_default_0", R.layout.layout_mylist_topbar_default);
            sKeys.put("layout/layout_mylist_topbar_editor_0", R.layout.layout_mylist_topbar_editor);
            sKeys.put("layout/magazine_common_notice_detail_0", R.layout.magazine_common_notice_detail);
            sKeys.put("layout/magazine_event_notice_detail_0", R.layout.magazine_event_notice_detail);
            sKeys.put("layout/magazine_event_notice_registration_0", R.layout.magazine_event_notice_registration);
            sKeys.put("layout/new_fragment_my_reply_0", R.layout.new_fragment_my_reply);
            sKeys.put("layout/new_notice_list_item_0", R.layout.new_notice_list_item);
            sKeys.put("layout/new_panel_my_reply_item_0", R.layout.new_panel_my_reply_item);
            sKeys.put("layout/new_panel_reply_item_no_reply_0", R.layout.new_panel_reply_item_no_reply);
            sKeys.put("layout/notice_list_item_0", R.layout.notice_list_item);
            sKeys.put("layout/notification_play_big_layout_0", R.layout.notification_play_big_layout);
            sKeys.put("layout/notification_play_layout_0", R.layout.notification_play_layout);
            sKeys.put("layout/pin_reply_text_0", R.layout.pin_reply_text);
            // The last of 176 entries. HashMap.put replaces the value when a key is put twice, so
            // a duplicated tag line would keep only the later R.layout id and raise no error.
            sKeys.put("layout/video_test_0", R.layout.video_test);
        }
    }
}
