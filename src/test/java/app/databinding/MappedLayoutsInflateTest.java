/*
 * Walks every field of R.layout and keeps the layouts the generated mapper resolves. Each is
 * inflated through DataBindingUtil in a themed context, and reflection then checks that the
 * binding's View and nested binding fields are all set. Faults are collected instead of thrown, so
 * one run lists every failing layout.
 */
package app.databinding;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabItem;
import com.quavalio.podbbang.DataBinderMapperImpl;
import com.quavalio.podbbang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** Every layout the app's mapper knows inflates through DataBindingUtil into its binding, with all its views. */
@RunWith(RobolectricTestRunner.class)
public class MappedLayoutsInflateTest {

    @Test
    public void everyMappedLayoutInflatesIntoItsBindingWithItsViews() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        List<String> faults = new ArrayList<>();
        int mapped = 0;
        for (Field layout : R.layout.class.getFields()) {
            int id = layout.getInt(null);
            // A layout counts as mapped only when the mapper turns its tag, layout/<name>_0, back
            // into the same id.
            if (mapper.getLayoutId("layout/" + layout.getName() + "_0") != id) continue;
            mapped++;
            try {
                // A fresh FrameLayout supplies layout params without the view being attached.
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, new FrameLayout(context), false);
                if (binding == null) {
                    faults.add(layout.getName() + ": no binding");
                    continue;
                }
                // Climbs from the concrete binding class up to, but not including,
                // ViewDataBinding, so fields declared in generated subclasses and in their base
                // binding are both checked.
                for (Class<?> k = binding.getClass(); k != ViewDataBinding.class; k = k.getSuperclass()) {
                    for (Field f : k.getDeclaredFields()) {
                        if (Modifier.isStatic(f.getModifiers())) continue;
                        if (!View.class.isAssignableFrom(f.getType()) && !ViewDataBinding.class.isAssignableFrom(f.getType())) continue;
                        // A TabLayout turns its TabItem children into tabs and keeps no TabItem view to bind.
                        if (f.getType() == TabItem.class) continue;
                        f.setAccessible(true);
                        if (f.get(binding) == null) faults.add(layout.getName() + ": " + k.getSimpleName() + "." + f.getName() + " is null");
                    }
                }
            } catch (RuntimeException e) {
                // The innermost cause is appended so the report shows the root of a wrapped
                // failure.
                Throwable r = e; while (r.getCause() != null) r = r.getCause();
                faults.add(layout.getName() + ": " + e + " <- " + r);
            }
        }
        // The count is fixed at 176, so adding or removing a mapped layout fails this check.
        assertTrue("mapped layouts: " + mapped, mapped == 176);
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }
}
