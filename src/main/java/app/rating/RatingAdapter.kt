/*
 * Shows a fixed row of five star images for a rating, each one empty, full or half depending on
 * how its position compares with the rating. setRating stores the value and rebinds every star.
 * When starWidth is positive, it is converted from dp to pixels and applied to each star's width
 * at bind time, so it must be set before binding to take effect.
 */
package app.rating

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AudiobookStarItemBinding
import app.util2.AppUtils
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R

class RatingAdapter : RecyclerView.Adapter<RatingAdapter.RatingViewHolder>() {
    private var rating: Float = 0f
    private val itemCount = 5
    var starWidth: Int = 0

    inner class RatingViewHolder(private val binding: AudiobookStarItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Example with a rating of 3.5: positions 0 to 2 are below 3.0 and show full, position 3
         * is neither at least 3.5 nor below 3.0 and shows half, and position 4 is at least 3.5 and
         * shows empty.
         */
        fun bindRating(rating: Float, position: Int) {

            if (starWidth > 0) {
                // Converts using the application context, so the width does not depend on the
                // parent view's context.
                val width = AppUtils.getInstance()
                    .dpToPx(starWidth.toFloat(), PbApplication.context)
                binding.starImage.layoutParams = binding.starImage.layoutParams.apply {
                    this.width = width
                }
            }


            // Stars past the rating stay empty, stars well below it are full, the boundary star is half
            if (position >= rating) {
                binding.starImage.setImageResource(R.drawable.ic_star_empty)
            } else if (position < rating - 0.5f) {
                binding.starImage.setImageResource(R.drawable.ic_star_fill)
            } else {
                if (position == (rating - 0.5f).toInt()) {
                    binding.starImage.setImageResource(R.drawable.ic_star_half)
                } else {
                    binding.starImage.setImageResource(R.drawable.ic_star_half)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RatingViewHolder {
        val binding = AudiobookStarItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return RatingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RatingViewHolder, position: Int) {
        holder.bindRating(rating, position)
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    fun setRating(rating: Float) {
        this.rating = rating
        // Rebinds all five stars, because any of them may change with a new rating.
        notifyDataSetChanged()
    }
}
