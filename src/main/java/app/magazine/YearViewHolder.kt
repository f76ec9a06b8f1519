/*
 * Shows a year heading by inserting the year number into the append_year format string.
 */
package app.magazine

import app.databinding.MagazineLibraryYearBinding
import base.BindingViewHolder
import com.quavalio.podbbang.R

class YearViewHolder(binding: MagazineLibraryYearBinding) :
    BindingViewHolder<MagazineLibraryYearBinding, Int>(binding) {

    fun bindYear(year:Int) {
        binding.yearText.text = String.format(context.getString(R.string.append_year), year)
    }
}
