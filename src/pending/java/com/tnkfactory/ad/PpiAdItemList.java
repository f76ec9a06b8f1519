/*
 * List of PpiAdItem that passes every List operation to an internal ArrayList and keeps a header
 * map beside it; only the header message is read and written. Static factories load lists through
 * AdItemListBase. refresh replaces the held items with a filtered copy and marks each remaining
 * item as rewardable or not.
 */
package com.tnkfactory.ad;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public class PpiAdItemList extends AdItemListBase implements List<PpiAdItem> {

    private Map<String, Object> headers= new HashMap<String, Object>();
    private List<PpiAdItem> items = new ArrayList<PpiAdItem>();

    /**
     * Builds a new list and swaps it in instead of removing items in place, so earlier iterators
     * and subLists keep pointing at the old list. An item is dropped if its appId is 0 or
     * excluded, if it has no positive points or no point unit, if it is installed and no-install
     * with no valid click, or if AdInstallHelper says it is not targeted. Example: an installed,
     * no-install item clicked 30 hours ago under a 24-hour window is dropped.
     */
    private void filterItems(Context context) {
        PpiAdItem item;
        List<PpiAdItem> filteredItemList = new ArrayList<PpiAdItem>();
        Set<Long> set = AdPrefs.getExcludedAppIds(context);
        Iterator<PpiAdItem> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            item = iterator.next();
            long l = item.getAppId();
            if (l == 0L) continue;
            if (set.contains(l)) continue;
            boolean valid = item.isInstalled(context);
            boolean nonInstall = "Y".equals(item.noInstall);
            // getPointAmount and getPointUnit read campaign item 0, so an item without campaign
            // items fails at this step.
            if (item.getPointAmount() <= 0L || item.getPointUnit() == null)
                continue;
                boolean hasValid = item.hasValidClick(context);
                if (valid && nonInstall && !hasValid) {
                    continue;
                }
                // Remaining items are rewardable only when installed with a click still inside its
                // window.
                item.rewardable = (valid && hasValid);

                if (!AdInstallHelper.isTargeted(context,
                        item.installUrl,
                        item.installCode,
                        item.installName,
                        item.installId,
                        item.installFlag,
                        item.installType)) {
                    continue;
                }
                filteredItemList.add(item);
        }
        this.items = filteredItemList;
    }

    public static PpiAdItemList getAdItemList(Context context) {
        return AdItemListBase.loadAdList(context, 0, 0);
    }


    public static PpiAdItemList getAdItemList(Context context, int type) {
        return AdItemListBase.loadAdList(context, type, 0);
    }

    /**
     * Only this overload initialises AdManager before loading. The shorter overloads load type 0,
     * index 0 directly.
     */
    public static PpiAdItemList getAdItemList(Context context, int type, int index) {
        AdManager.getInstance().init(context);
        return AdItemListBase.loadAdList(context, type, index);
    }

    /**
     * Sums the point amounts of the default list, casting each one to int; an empty list gives 0.
     */
    public static int getEarnPoints(Context context) {
        PpiAdItemList adItemList = getAdItemList(context);
        int n = 0;
        Iterator<PpiAdItem> it = adItemList.iterator();
        while (it.hasNext()) {
            n += (int) it.next().getPointAmount();
        }
        return n;
    }

    public static PpiAdItemList getRewardList(Context context) {
        return AdItemListBase.loadRewardList(context);
    }



    @Override
    public boolean add(PpiAdItem ppiAdItem) {
        return this.items.add(ppiAdItem);
    }

    @Override
    public void add(int n, PpiAdItem ppiAdItem) {
        this.items.add(n, ppiAdItem);
    }

    @Override
    public boolean addAll(int n, Collection<? extends PpiAdItem> collection) {
        return this.items.addAll(n, collection);
    }

    @Override
    public boolean addAll(Collection<? extends PpiAdItem> collection) {
        return this.items.addAll(collection);
    }

    /**
     * Also empties the headers, so getHeaderMessage returns null after clear.
     */
    @Override
    public void clear() {
        this.items.clear();
        this.headers.clear();
    }

    @Override
    public boolean contains(Object object) {
        return this.items.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return this.items.containsAll(collection);
    }

    @Override
    public PpiAdItem get(int n) {
        return this.items.get(n);
    }

    /**
     * Null when no header message has been set.
     */
    public String getHeaderMessage() {
        return (String)this.headers.get("hdr_msg");
    }

    @Override
    public int indexOf(Object object) {
        return this.items.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return this.items.isEmpty();
    }

    @Override
    public Iterator<PpiAdItem> iterator() {
        return this.items.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        return this.items.lastIndexOf(object);
    }

    @Override
    public ListIterator<PpiAdItem> listIterator() {
        return this.items.listIterator();
    }

    @Override
    public ListIterator<PpiAdItem> listIterator(int n) {
        return this.items.listIterator(n);
    }

    /**
     * Each call filters the current items again using the present preferences and install state,
     * so it can drop more items but never brings dropped ones back.
     */
    public void refresh(Context context) {
        this.filterItems(context);
    }

    @Override
    public PpiAdItem remove(int n) {
        return this.items.remove(n);
    }

    @Override
    public boolean remove(Object object) {
        return this.items.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return this.items.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return this.items.retainAll(collection);
    }

    @Override
    public PpiAdItem set(int n, PpiAdItem ppiAdItem) {
        return this.items.set(n, ppiAdItem);
    }

    public void setHeaderMessage(String headerMessage) {
        this.headers.put("hdr_msg", headerMessage);
    }

    @Override
    public int size() {
        return this.items.size();
    }

    /**
     * The view is over the current backing list; once refresh swaps that list, the view no longer
     * follows this object.
     */
    @Override
    public List<PpiAdItem> subList(int fromIndex, int toIndex) {
        return this.items.subList(fromIndex, toIndex);
    }

    @Override
    public Object[] toArray() {
        return this.items.toArray();
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return this.items.toArray(array);
    }

    @Override
    public String toString() {
        return this.items.toString();
    }
}
