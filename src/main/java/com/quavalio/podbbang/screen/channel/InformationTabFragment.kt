/*
 * Shows a podcast's details and contact links in a channel tab, and manages channel push settings.
 * The Podcast arrives in the fragment's arguments under "OBJECT_CAST", placed there by
 * Factory.create. onCreate stores it in cast, and onViewCreated then fills the views from it. Each
 * text field falls back to the no_information string when its value is null or empty. Contact
 * icons open a browser or a mail chooser when tapped.
 */
package com.quavalio.podbbang.screen.channel

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.cast.data.Podcast
import com.quavalio.podbbang.screen.base.BaseFragment
import app.databinding.TagListItemBinding
import app.util2.AppUtils
import app.util2.TimeFormatter

class InformationTabFragment : BaseFragment<TagListItemBinding>(R.layout.fragment_channel_information) {

    /**
     * Set only in onCreate, so the fragment must be built through create with a Podcast, or
     * bindInformation fails on first access.
     */
    private lateinit var cast: Podcast

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindInformation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onCreate runs before onViewCreated, so cast is ready by the time bindInformation reads
        // it.
        arguments?.getParcelable<Podcast>("OBJECT_CAST")?.apply {
            cast = this
        }
    }

    private fun bindInformation() {
        cast.run {
            if (!description.isNullOrEmpty()) {
                // The description is parsed as HTML, and LinkMovementMethod makes the links inside
                // it tappable.
                binding.info.text = AppUtils.getInstance().parseHtml(description)
                binding.info.movementMethod = LinkMovementMethod.getInstance()
            } else {
                binding.info.text = getString(R.string.no_information)
            }

            if (!mcName.isNullOrEmpty()) {
                binding.mime.text = mcName
            } else {
                binding.mime.text = getString(R.string.no_information)
            }

            if (!copyright.isNullOrEmpty()) {
                binding.date.text = copyright
            } else {
                binding.date.text = getString(R.string.no_information)
            }

            if (!category?.name.isNullOrEmpty()) {
                binding.count.text = category?.name
            } else {
                binding.count.text = getString(R.string.no_information)
            }

            if (!createdAt.isNullOrEmpty()) {
                binding.name.text = TimeFormatter.formatDate(createdAt)
            } else {
                binding.name.text = getString(R.string.no_information)
            }

            // For uploadDays ["MON", "WED"] this builds every_week, a space, then monday, a comma
            // and wednesday; an unrecognized code adds no day name but still gets its separating
            // comma.
            val stringBuilder = StringBuilder()
            if (!uploadDays.isNullOrEmpty()) {
                stringBuilder.append(getString(R.string.every_week)).append(" ")
                for (i in uploadDays!!.indices) {
                    when (uploadDays!![i]) {
                        "MON" -> stringBuilder.append(getString(R.string.monday))
                        "TUE" -> stringBuilder.append(getString(R.string.tuesday))
                        "WED" -> stringBuilder.append(getString(R.string.wednesday))
                        "THU" -> stringBuilder.append(getString(R.string.thursday))
                        "FRI" -> stringBuilder.append(getString(R.string.friday))
                        "SAT" -> stringBuilder.append(getString(R.string.saturday))
                        "SUN" -> stringBuilder.append(getString(R.string.sunday))
                    }
                    if (i < uploadDays!!.size - 1) {
                        stringBuilder.append(",")
                    }
                }
            } else {
                stringBuilder.append(getString(R.string.no_has_term))
            }
            binding.title.text = stringBuilder.toString()

            // tagLayout is made visible only by a contact entry that has a value, so when contacts
            // exists but every entry is empty it keeps the visibility set in the layout.
            if (contacts != null) {
                bindEmail()
                bindContactLink(binding.iv, contacts!!.homepage)
                bindContactLink(binding.hate, contacts!!.cafe)
                bindContactLink(binding.badge, contacts!!.blog)
                bindContactLink(binding.reply, contacts!!.twitter)
                bindContactLink(binding.imagePlay, contacts!!.facebook)
                bindContactLink(binding.thumbnail, contacts!!.instagram)
                bindContactLink(binding.iconImage, contacts!!.youtube)
            } else {
                binding.tagLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Hides the icon when url is null or empty; otherwise it shows both the icon and tagLayout.
     */
    private fun bindContactLink(view: ImageView, url: String?) {
        if (!url.isNullOrEmpty()) {
            binding.tagLayout.visibility = View.VISIBLE
            view.visibility = View.VISIBLE
            view.setOnClickListener(ViewClickListener { openUrl(url) })
        } else {
            view.visibility = View.GONE
        }
    }

    private fun bindEmail() {
        // This repeats the null check because bindEmail reads cast directly, and it is what makes
        // the later email!! in sendEmail reachable only with a non-empty address.
        if (cast.contacts != null && !cast.contacts!!.email.isNullOrEmpty()) {
            binding.tagLayout.visibility = View.VISIBLE
            binding.image.visibility = View.VISIBLE
            binding.image.setOnClickListener(ViewClickListener { sendEmail() })
        } else {
            binding.image.visibility = View.GONE
        }
    }

    private fun openUrl(url: String) {
        // Links without a scheme are opened as http
        val appUrl = if (url.startsWith("http://") || url.startsWith("https://")) {
            url
        } else {
            "http://$url"
        }

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // When the fragment is detached, activity is null and nothing is opened.
        activity?.startActivity(intent)
    }

    private fun sendEmail() {
        // ACTION_SENDTO with a bare "mailto:" limits the handlers to email apps, and the recipient
        // is passed in EXTRA_EMAIL.
        Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(cast.contacts!!.email!!))
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity?.startActivity(Intent.createChooser(this, null))
        }
    }

    companion object Factory {
        /**
         * This is the only place here that puts the Podcast under "OBJECT_CAST", the key onCreate
         * reads.
         */
        fun create(cast: Podcast): InformationTabFragment = InformationTabFragment().apply {
            val args = Bundle()
            args.putParcelable("OBJECT_CAST", cast)
            arguments = args
        }
    }
}
