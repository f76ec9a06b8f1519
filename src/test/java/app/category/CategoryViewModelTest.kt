/*
 * Runs CategoryViewModel against the backend replacement. Categories arrive through a
 * subscription, while a category's channels are gathered by feeding getCastFlow's PagingData into
 * an AsyncPagingDataDiffer tied to a real activity lifecycle. idle advances the Robolectric main
 * looper in 20 ms steps until a condition holds or five seconds pass. The last test swaps the
 * repository's private bannerApi by reflection to check how an empty thumbnail answer is mapped.
 */
package app.category

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.paging.AsyncPagingDataDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import app.advertise.BannerApi
import app.advertise.BannerRepository
import app.category.ui.CategoryListItem
import com.quavalio.podbbang.components.advertise.data.ThumbNailBanners
import com.quavalio.podbbang.module.network.Backend
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The category grid lists the backend's categories, and a category's channel list is paged (no ad from the ad server). */
@RunWith(RobolectricTestRunner::class)
class CategoryViewModelTest {

    private fun idle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    private fun channels(viewModel: CategoryViewModel, categoryId: String): List<Any?> {
        // submitData with a lifecycle needs an owner; a set-up Robolectric activity supplies one.
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val differ = AsyncPagingDataDiffer(object : DiffUtil.ItemCallback<CategoryListItem>() {
            override fun areItemsTheSame(oldItem: CategoryListItem, newItem: CategoryListItem) = oldItem == newItem
            override fun areContentsTheSame(oldItem: CategoryListItem, newItem: CategoryListItem) = oldItem == newItem
        }, object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {}
            override fun onRemoved(position: Int, count: Int) {}
            override fun onMoved(fromPosition: Int, toPosition: Int) {}
            override fun onChanged(position: Int, count: Int, payload: Any?) {}
        })
        viewModel.getCastFlow(categoryId, "count_sub.desc").subscribe { differ.submitData(owner.lifecycle, it) }
        // The list is taken as complete only once the footer is its last entry.
        idle { differ.snapshot().lastOrNull() == CategoryListItem.FooterItem }
        // Items become channel numbers while the footer stays as itself, so expected lists mix
        // strings and the footer object.
        return differ.snapshot().items.map { if (it is CategoryListItem.Item) it.cast.no else it }
    }

    @Test
    fun categoriesThenAChannelList() {
        Backend.start()
        val viewModel = CategoryViewModel()
        var categories: List<String>? = null
        viewModel.categories.subscribe { list -> categories = list.map { it.title!! } }
        viewModel.loadCategories()
        idle { categories != null }
        assertEquals(listOf("News", "Comedy", "Education", "Music"), categories)

        // Category 2 yields channel 102 then the footer, after which pageCount is 1.
        assertEquals(listOf("102", CategoryListItem.FooterItem), channels(viewModel, "2"))
        assertEquals(1, viewModel.pageCount)
    }

    @Test
    fun emptyCategoryShowsOnlyTheFooter() {
        Backend.start()
        // Category 99 has no channels, leaving just the footer.
        assertEquals(listOf<Any?>(CategoryListItem.FooterItem), channels(CategoryViewModel(), "99"))
    }

    /** An ad answer with an empty banners list is no banner (Unit), not an error. */
    @Test
    fun emptyBannerAnswerIsNoBanner() {
        Backend.start()
        val repository = BannerRepository()
        // The private field is replaced by name, so this test depends on it being called
        // bannerApi.
        BannerRepository::class.java.getDeclaredField("bannerApi").apply { isAccessible = true }.set(repository, object : BannerApi {
            // Only the thumbnail call is expected; the other two throw NotImplementedError if
            // reached.
            override fun fetchImageBanners(params: HashMap<String, Any>) = TODO()
            override fun fetchMultipleBanners(params: HashMap<String, Any>) = TODO()
            override fun fetchThumbNailBanners(params: HashMap<String, Any>) = Single.just(ThumbNailBanners())
        })
        assertEquals(Unit, repository.getThumbNailBanner("CATEGORY").blockingGet())
    }
}
