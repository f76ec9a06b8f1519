/*
 * A Parcelable model of a magazine's category listing that can be passed between Android
 * components. The top-level object carries a numeric success value, a message, the magazine name
 * and a list of categories, and each category holds a list of episodes and a name. Writing is
 * nested: each level writes its own scalar fields, then a count, then every child's fields inline
 * in the same parcel. Each Creator reads the values back in exactly the order they were written
 * and calls the child Creator for each counted item. Any change to the write order at one level
 * must be matched in the matching createFromParcel.
 */
package com.quavalio.podbbang.screen.magazine.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class MagazineCategoryData(
        val success: Long,
        val message: String,
        val magazine_name: String,
        val category: List<Category>

) : Parcelable {
    /**
     * Order is success, message, magazine_name, category count, then each category's payload;
     * MagazineCategoryDataCreator reads in this same sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.success)
        dest.writeString(this.message)
        dest.writeString(this.magazine_name)
        this.category.let {


            // The count prefix tells the reader how many categories follow. For example, two
            // categories write 2 and then both payloads, while an empty list writes 0 and nothing
            // more.
            dest.writeInt(it.count())
            it.forEach { item ->
                item.writeToParcel(dest, flags)
            }

        }
    }

    override fun describeContents(): Int = 0


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MagazineCategoryData> = MagazineCategoryDataCreator()

    }


    class MagazineCategoryDataCreator : Parcelable.Creator<MagazineCategoryData> {
        override fun createFromParcel(parcel: Parcel): MagazineCategoryData {
            val success = parcel.readLong()
            // The !! throws if a null string comes back; the write side only writes these non-null
            // properties.
            val message = parcel.readString()!!
            val magazine_name = parcel.readString()!!
            val category_count = parcel.readInt()
            // The capacity is preallocated from the count that was written, so no resizing happens
            // while the list is filled.
            val category = ArrayList<Category>(category_count)
            repeat(category_count) {
                // Each call consumes one category's episodes and name from the current parcel
                // position, which moves the parcel on to the next category.
                category.add(Category.CREATOR.createFromParcel(parcel))
            }

            return MagazineCategoryData(success, message, magazine_name, category)
        }

        /**
         * Returns a typed array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<MagazineCategoryData?> = arrayOfNulls(size)

    }


    @Keep
    data class Category(val episode: List<Episode>,
                        val name: String) : Parcelable {
        /**
         * Episodes are written before the name, the reverse of the constructor order.
         * CategoryCreator reads them in this write order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            this.episode.let {
                dest.writeInt(it.count())
                it.forEach { item ->
                    item.writeToParcel(dest, flags)
                }
            }
            dest.writeString(this.name)
        }

        override fun describeContents(): Int = 0

        @Keep
        data class Episode(val count_like: Int,

                           val episode_duration: Int,

                           val episode_memo: String,

                           val episode_subtitle: String,

                           val episode_title: String,

                           val episode_uid: Int,

                           val category_uid: Int,

                           val image_url: String,

                           val magazine_name: String,

                           val magazine_no: Int,

                           val pubdate_dt: String) : Parcelable {
            /**
             * The eleven fields are written in constructor order. EpisodeCreator passes its reads
             * positionally, so a reordering here would misalign the int and string reads.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(this.count_like)
                dest.writeInt(this.episode_duration)
                dest.writeString(this.episode_memo)
                dest.writeString(this.episode_subtitle)
                dest.writeString(this.episode_title)
                dest.writeInt(this.episode_uid)
                dest.writeInt(this.category_uid)
                dest.writeString(this.image_url)
                dest.writeString(this.magazine_name)
                dest.writeInt(this.magazine_no)
                dest.writeString(this.pubdate_dt)
            }


            override fun describeContents(): Int = 0

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Episode> = EpisodeCreator()

            }

            class EpisodeCreator : Parcelable.Creator<Episode> {
                override fun createFromParcel(parcel: Parcel): Episode {
                    // Reads follow the write order: two ints, three strings, two ints, two
                    // strings, one int and one string.
                    return Episode(parcel.readInt(),
                            parcel.readInt(),
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readInt(),
                            parcel.readInt(),
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readInt(),
                            parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Episode?> = arrayOfNulls(size)

            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Category> = CategoryCreator()

        }

        class CategoryCreator : Parcelable.Creator<Category> {
            override fun createFromParcel(parcel: Parcel): Category {
                // This is the episode count written by Category.writeToParcel.
                val count = parcel.readInt()
                val episode_type = ArrayList<Episode>(count)
                repeat(count) {
                    episode_type.add(
                            Episode.CREATOR.createFromParcel(parcel)
                    )
                }
                // The name is read only after every episode has been consumed, which matches the
                // write order.
                val name = parcel.readString()!!
                return Category(episode_type,
                        name)
            }

            override fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)

        }
    }


}
