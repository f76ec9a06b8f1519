/*
 * Builds CircleImageProfileView in code under the app theme and checks the letter badge that
 * bindProfile falls back to when there is no image. The nickname is cut to its first two
 * characters, and an absent nickname hides the letters view.
 */
package com.quavalio.podbbang.module.ui.image;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.quavalio.podbbang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The profile badge: no image shows up to two nickname letters; nothing at all shows no letters. */
@RunWith(RobolectricTestRunner.class)
public class CircleImageProfileViewTest {

    @Test
    public void nicknameWithoutImageShowsItsFirstTwoLetters() {
        // Wrapped in AppTheme so the layout inflates with the app's theme; null passes no XML
        // attributes.
        CircleImageProfileView view = new CircleImageProfileView(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme), null);
        TextView letters = view.findViewById(R.id.id_circle_user_profile_first_name);

        // Null image, a three-letter nickname and a colour string: the badge shows only the first
        // two letters.
        view.bindProfile(null, "홍길동", "#FF3366");
        assertEquals(View.VISIBLE, letters.getVisibility());
        assertEquals("홍길", letters.getText().toString());

        // With all three null there are no letters, so the view is GONE rather than visible and
        // empty.
        view.bindProfile(null, null, null);
        assertEquals(View.GONE, letters.getVisibility());
    }
}
