/*
 * Copies a collection into a list and maps it through a Converter. Order is kept, null results are
 * dropped, and any element whose conversion throws is logged and skipped.
 */
package app.ads;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MappableList<E,T>
{
	public static final String LOG_TAG = "com.naver.gfpsdk.internal.l0";
	public ArrayList<E> items = new ArrayList();

	public MappableList(Collection<E> source)
	{
		items.addAll(source);
	}

	public List<T> map(Converter<E, T> converter)
	{
		ArrayList<T> mappedItems = new ArrayList();
		// Example: mapping [a, b, c], where b converts to null and c throws, yields only a's
		// result.
		for (E item : items) {
			try
			{
				T mappedItem = converter.convert(item);
				if (mappedItem != null) {
					mappedItems.add(mappedItem);
				}
			}
			catch (Exception e)
			{
				Log.v(LOG_TAG, e.getMessage());
			}
		}
		return mappedItems;
	}
}
