/*
 * Runs RankingViewModel's ranking pages for the hourly, daily and weekly charts after
 * Backend.start(), and compares what a paging differ ends up holding. The helper ranking()
 * subscribes to the view model's stream and hands each PagingData to an AsyncPagingDataDiffer tied
 * to the activity's lifecycle. It then pumps Robolectric's main looper until the footer shows up.
 * One activity, built once, serves all three calls.
 */
package viewmodel

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.paging.AsyncPagingDataDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import app.ranking2.RankingItem
import com.quavalio.podbbang.module.network.Backend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each ranking tab lists the backend's channels in its own order, after the ad slot and before the footer. */
@RunWith(RobolectricTestRunner::class)
class RankingViewModelTest {

    private fun ranking(type: String, owner: AppCompatActivity): List<Any?> {
        // Both callbacks compare items by equality, and the update callback ignores every change,
        // because only the differ's snapshot is read.
        val differ = AsyncPagingDataDiffer(object : DiffUtil.ItemCallback<RankingItem>() {
            override fun areItemsTheSame(oldItem: RankingItem, newItem: RankingItem) = oldItem == newItem
            override fun areContentsTheSame(oldItem: RankingItem, newItem: RankingItem) = oldItem == newItem
        }, object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {}
            override fun onRemoved(position: Int, count: Int) {}
            override fun onMoved(fromPosition: Int, toPosition: Int) {}
            override fun onChanged(position: Int, count: Int, payload: Any?) {}
        })
        RankingViewModel().getRankingFlow(type, null).subscribe { differ.submitData(owner.lifecycle, it) }
        val end = System.currentTimeMillis() + 5000
        // Stops once the snapshot ends with the footer, or after five seconds. Each pass advances
        // the paused main looper by 20 ms and sleeps 20 ms, so loads on other threads can post
        // back. On timeout the partial snapshot is returned and the assertions show it.
        while (differ.snapshot().lastOrNull() != RankingItem.FooterItem && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }
        return differ.snapshot().items.map { if (it is RankingItem.Item) it.cast.id else it }
    }

    @Test
    fun hourlyDailyAndWeeklyCharts() {
        Backend.start()
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        assertEquals(listOf(RankingItem.Advertise(null), "101", "103", "102", RankingItem.FooterItem), ranking("hourly", owner))
        assertEquals(listOf(RankingItem.Advertise(null), "102", "101", "103", RankingItem.FooterItem), ranking("daily", owner))
        assertEquals(listOf(RankingItem.Advertise(null), "102", "101", "103", RankingItem.FooterItem), ranking("weekly", owner))
    }
}
