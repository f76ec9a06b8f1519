/*
 * Shows a podcast's channel details from a Podcast passed in through the fragment arguments.
 * onCreate reads the podcast, and onCreateView inflates the layout, looks up the views and fills
 * them. The description is rendered as HTML, and text fields fall back to the no_information
 * string when empty. The publish date is cut to its first 10 characters, and broadcast day codes
 * are joined into one localized line. Each contact icon is shown only when its value is non-empty,
 * and a tap opens a browser or an email app from the application context.
 */
package com.quavalio.podbbang.screen.channel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavalio.podbbang.PbApplication;
import com.quavalio.podbbang.R;
import com.quavalio.podbbang.components.cast.data.Podcast;
import com.quavalio.podbbang.screen.base.BaseFragment;

import html.DisplayUtil;

import databinding.ChannelInformationTabBinding;

import util.DpUtil;

import java.util.List;

import listener.SafeClickListener;

/**
 * Channel information tab, filled from the Podcast passed in its arguments under castKey.
 */
public class ChannelInformationTabFragment extends BaseFragment<ChannelInformationTabBinding> {


    /**
     * Bundle key used both by newInstance to store the podcast and by onCreate to read it back, so
     * the two must stay in step.
     */
    public static String castKey = "KEY_CAST";
    private View rootView;
    private Podcast podcast;
    TextView descriptionText;
    TextView mcText;
    TextView makerText;
    TextView categoryText;
    TextView publishDateText;
    TextView uploadDateText;

    ImageView emailIcon;
    ImageView homepageIcon;
    ImageView cafeIcon;
    ImageView blogIcon;
    ImageView twitterIcon;
    ImageView facebookIcon;
    ImageView instagramIcon;

    private static void openUrl(String url, View v) {
        String openUrl;

        // The prefix test is case-sensitive, so only these exact lowercase schemes count as
        // already present.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            openUrl = url;
        } else {
            openUrl = "http://" + url;
        }

        Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
        // The activity is started from the application context rather than an Activity, and
        // Android requires FLAG_ACTIVITY_NEW_TASK for that.
        browseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no installed app can handle the intent, the tap does nothing and shows no message.
        if (browseIntent.resolveActivity(PbApplication.getInstance().getPackageManager()) != null) {
            PbApplication.getInstance().startActivity(browseIntent);
        }
    }

    /**
     * The address goes in EXTRA_EMAIL with a bare mailto: data URI. It uses the same new-task flag
     * and resolve check as openUrl.
     */
    private static void sendEmail(String email, View v) {
        // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle mail.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // only email apps should handle this
        if (emailIntent.resolveActivity(PbApplication.getInstance().getPackageManager()) != null) {
            PbApplication.getInstance().startActivity(emailIntent);
        }
    }

    /**
     * The podcast is passed as a Parcelable argument and read back in onCreate.
     */
    public static ChannelInformationTabFragment newInstance(Podcast podcast) {

        ChannelInformationTabFragment fragment = new ChannelInformationTabFragment();

        Bundle args = new Bundle();
        args.putParcelable(castKey, podcast);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Looks up each view by id under rootView. A field stays null when its id is not in the
     * layout, and the setters below skip null views.
     */
    private void bindViews() {
        descriptionText = (TextView) rootView.findViewById(R.id.id_channel_more_info_cast_description);

        mcText = (TextView) rootView.findViewById(R.id.id_channel_more_info_cast_mc);

        makerText = (TextView) rootView.findViewById(R.id.id_channel_more_info_cast_maker);

        categoryText = (TextView) rootView.findViewById(R.id.id_channel_more_info_cast_category);

        TextView publishTitleText = (TextView) rootView.findViewById(R.id.id_channel_more_info_publish_title);

        publishDateText = (TextView) rootView.findViewById(R.id.id_channel_more_info_cast_publish);
        uploadDateText = (TextView) rootView.findViewById(R.id.id_channel_more_info_cast_upload);
        emailIcon = (ImageView) rootView.findViewById(R.id.id_channel_more_contact_email_address);
        homepageIcon = (ImageView) rootView.findViewById(R.id.id_channel_more_contact_homepage_address);
        cafeIcon = (ImageView) rootView.findViewById(R.id.id_channel_more_contact_cafe_address);
        blogIcon = (ImageView) rootView.findViewById(R.id.id_channel_more_contact_blog_address);
        twitterIcon = (ImageView) rootView.findViewById(R.id.id_channel_more_contact_twitter_address);
        facebookIcon = (ImageView) rootView.findViewById(R.id.id_channel_more_contact_facebook_address);
        instagramIcon = (ImageView) rootView.findViewById(R.id.id_channel_more_contact_instagram_address);

    }


    /**
     * A null or empty link hides the icon, and otherwise a tap opens it through openUrl. A missing
     * icon view is skipped.
     */
    private void setLinkIcon(ImageView iconView, String text) {
        if (iconView == null) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setOnClickListener(new SafeClickListener(view -> openUrl(text, view)));
        }
    }

    /**
     * podcast must be non-null here, because every step reads from it.
     */
    private void bindPodcastInfo() {

        // Missing description, mc and maker fall back to the no_information string.
        DpUtil.getInstance().orDefault(podcast.getTitle(), getString(R.string.no_information));

        String description = DpUtil.getInstance().orDefault(podcast.getDescription(), getString(R.string.no_information));

        // orDefault swaps a missing mc or maker for no_information before the text is set.
        String mc = DpUtil.getInstance().orDefault(podcast.getMc(), getString(R.string.no_information));

        String maker = DpUtil.getInstance().orDefault(podcast.getMaker(), getString(R.string.no_information));

        // Category and contact views are set only when those objects exist. Otherwise the layout's
        // defaults remain.
        if (podcast.getCategory() != null) {
            String category = podcast.getCategory().getName();
            setTextOrDefault(categoryText, category);
        }

        // Runs even when the podcast has no publish date, so the label always gets either a date
        // or no_information.
        setPublishDate(podcast.getPublishDate());

        // Without a contact object, the seven icons keep the visibility given by the layout and
        // get no tap action.
        if (podcast.getContact() != null) {
            String email = podcast.getContact().getEmail();
            String homepage = podcast.getContact().getHomepage();
            String cafe = podcast.getContact().getCafe();
            String blog = podcast.getContact().getBlog();
            String twitter = podcast.getContact().getTwitter();
            String facebook = podcast.getContact().getFacebook();
            String instagram = podcast.getContact().getInstagram();
            // Email is the one contact that goes through setEmailIcon. The six others all open as
            // web links.
            setEmailIcon(emailIcon, email);
            setLinkIcon(homepageIcon, homepage);
            setLinkIcon(cafeIcon, cafe);
            setLinkIcon(blogIcon, blog);
            setLinkIcon(twitterIcon, twitter);
            setLinkIcon(facebookIcon, facebook);
            setLinkIcon(instagramIcon, instagram);
        }
        // The description is rendered as HTML, and LinkMovementMethod makes its links tappable.
        descriptionText.setText(DisplayUtil.getInstance().fromHtml(description));
        descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
        setTextOrDefault(mcText, mc);
        setTextOrDefault(makerText, maker);
        // Writes the joined broadcast days into uploadDateText.
        setBroadcastDays(podcast.getBroadcastDays());
    }

    /**
     * Works like setLinkIcon, but a tap calls sendEmail with the address instead of opening a
     * link.
     */
    private void setEmailIcon(ImageView iconView, String text) {

        if (iconView == null) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setOnClickListener(new SafeClickListener(view -> sendEmail(text, view)));
        }
    }

    /**
     * A null or empty date shows no_information. Otherwise only the first 10 characters of the
     * string are shown.
     */
    private void setPublishDate(String textDate) {
        if (publishDateText == null) {
            return;
        }

        if (textDate == null || TextUtils.isEmpty(textDate)) {
            publishDateText.setText(getString(R.string.no_information));
        } else {
            // A non-empty value must be at least 10 characters long, or substring throws. For a
            // 20-character string, characters 0 to 9 are shown.
            publishDateText.setText(textDate.substring(0, 10));
        }
    }

    /**
     * Any null or empty text shows no_information, and a null view is skipped.
     */
    private void setTextOrDefault(TextView control, String text) {
        if (control == null) {
            return;
        }

        if (text != null && !TextUtils.isEmpty(text)) {
            control.setText(text);
        } else {
            control.setText(getString(R.string.no_information));
        }
    }

    /**
     * Joins the day codes into one line. For example, ["MON","FRI"] gives every_week + " " +
     * monday + "," + friday. Unknown codes add no name but still get a separator. A null or empty
     * list shows no_has_term.
     */
    private void setBroadcastDays(List<String> days) {
        // Collects the header, the day names and the separators before one setText call.
        StringBuilder broadcastDaysText = new StringBuilder();
        if (days != null && !days.isEmpty()) {
            broadcastDaysText.append(getString(R.string.every_week));
            broadcastDaysText.append(" ");
            // Each code is compared against the seven fixed uppercase codes, and the comparison is
            // case-sensitive, so "mon" adds no name.
            for (int i = 0; i < days.size(); i++) {
                if (days.get(i).equals("MON")) {
                    broadcastDaysText.append(getString(R.string.monday));
                } else if (days.get(i).equals("TUE")) {
                    broadcastDaysText.append(getString(R.string.tuesday));
                } else if (days.get(i).equals("WED")) {
                    broadcastDaysText.append(getString(R.string.wednesday));
                } else if (days.get(i).equals("THU")) {
                    broadcastDaysText.append(getString(R.string.thursday));
                } else if (days.get(i).equals("FRI")) {
                    broadcastDaysText.append(getString(R.string.friday));
                } else if (days.get(i).equals("SAT")) {
                    broadcastDaysText.append(getString(R.string.saturday));
                } else if (days.get(i).equals("SUN")) {
                    broadcastDaysText.append(getString(R.string.sunday));
                }
                // A comma follows every entry except the last, whether the code matched or not.
                // For ["MON","XYZ","FRI"] the result is every_week + " " + monday + ",," + friday.
                if (i < days.size() - 1) {
                    broadcastDaysText.append(",");
                }
            }
        } else {
            broadcastDaysText.append(getString(R.string.no_has_term));
        }
        // The text is built even when the view is missing, but it is only set when the view
        // exists.
        if (uploadDateText != null) {
            uploadDateText.setText(broadcastDaysText);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // podcast stays null when the arguments lack it.
        if (getArguments() != null && getArguments().getParcelable(castKey) != null) {
            podcast = getArguments().getParcelable(castKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated without attaching it to the container, because the fragment manager
        // adds the returned view itself.
        binding = ChannelInformationTabBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        // bindViews must run before bindPodcastInfo, which writes into the bound views.
        bindViews();
        bindPodcastInfo();
        return rootView;
    }
}
