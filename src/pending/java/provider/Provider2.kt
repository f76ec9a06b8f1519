/*
 * Defines a player provider and a registry that finds its implementations with ServiceLoader.
 * Entries that fail to load are dropped, and the rest are kept in a TreeSet ordered by sortOrder()
 * and then by priority.
 */
package provider

import android.content.Context
import java.util.ServiceLoader
import java.util.TreeSet
import player.AdPlayer
import player.MagazineIssueAdapter

interface Provider2 : Comparable<Provider2> {
  val cacheManager: MagazineIssueAdapter

  val name: String

  val priority: Int
  override fun compareTo(other: Provider2): Int = ProviderRegistry.priorityComparator.compare(this, other)
  fun create(context: Context): AdPlayer

  /**
   * Loads the providers through [ServiceLoader] and keeps them sorted by [priorityComparator].
   */
  companion object ProviderRegistry {
    private val baseComparator = Comparator<Provider2> { p0, p1 ->
      compareValues(p0.sortOrder(), p1.sortOrder())
    }

    /**
     * Priority only breaks ties. For example, with equal sortOrder() values, priorities 1 and 5
     * put the priority-1 provider first.
     */
    val priorityComparator: Comparator<Provider2> = Comparator { p0, p1 ->
      baseComparator.compare(p0, p1).takeIf { it != 0 } ?: compareValues(p0.priority, p1.priority)
    }

    /**
     * The TreeSet treats a comparison of 0 as a duplicate, so a provider with the same sortOrder()
     * and priority as one already loaded is discarded.
     */
    private val _providers: TreeSet<Provider2> = loadProviders()

    /**
     * first() throws NoSuchElementException when no provider loaded.
     */
    fun getFirstProvider(): Provider2 = _providers.first()

    fun loadProviders(): TreeSet<Provider2> {
      return SafeIterator(ServiceLoader.load(Provider2::class.java).iterator()).asSequence()
        .filterNotNull()
        .toCollection(TreeSet())
    }
  }
}
