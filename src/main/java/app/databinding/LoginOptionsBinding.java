/*
 * Binds the login screen's views: a title, a loading overlay, email, nickname and password rows,
 * and rows and icons for the sign-in choices. The public constructor walks the view tree once into
 * a 26-slot array and passes slots 1 to 25 to the parent in a fixed order. The layout declares no
 * variables, so the rebinding methods only track a dirty flag under this object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

/**
 * The generated binding for fragment_login.
 */
public class LoginOptionsBinding extends LoginLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Each id maps to the slot the constructor reads. For example, id_icon_email goes to slot 25,
     * the last one, so the array needs 26 entries with the root in slot 0. Adding a view means a
     * new slot here, a larger count in the constructor and a new argument in the parent call.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.id_root_layout, 1);
        viewsWithIds.put(R.id.id_title_text, 2);
        viewsWithIds.put(R.id.id_loading_layout, 3);
        viewsWithIds.put(R.id.id_email_text, 4);
        viewsWithIds.put(R.id.id_name_text, 5);
        viewsWithIds.put(R.id.id_email_layout, 6);
        viewsWithIds.put(R.id.id_nickname_layout, 7);
        viewsWithIds.put(R.id.id_password_layout, 8);
        viewsWithIds.put(R.id.id_facebook_button, 9);
        viewsWithIds.put(R.id.id_kakao_layout, 10);
        viewsWithIds.put(R.id.id_progress_layout, 11);
        viewsWithIds.put(R.id.id_naver_layout, 12);
        viewsWithIds.put(R.id.id_google_layout, 13);
        viewsWithIds.put(R.id.id_twitter_layout, 14);
        viewsWithIds.put(R.id.id_icon_facebook, 15);
        viewsWithIds.put(R.id.id_icon_kakao, 16);
        viewsWithIds.put(R.id.id_icon_naver, 17);
        viewsWithIds.put(R.id.id_icon_google, 18);
        viewsWithIds.put(R.id.id_icon_twitter, 19);
        viewsWithIds.put(R.id.id_icon_apple, 20);
        viewsWithIds.put(R.id.id_icon_extra, 21);
        viewsWithIds.put(R.id.id_icon_sns, 22);
        viewsWithIds.put(R.id.id_naver_badge, 23);
        viewsWithIds.put(R.id.id_google_badge, 24);
        viewsWithIds.put(R.id.id_icon_email, 25);
    }

    private final android.view.ViewGroup mboundView0;
    private long mDirtyFlags = -1L;

    public LoginOptionsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, includes, viewsWithIds));
    }

    private LoginOptionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must match the parent constructor's parameter order. Each cast must match
        // the view's class in the layout, or it throws ClassCastException. The 0 means there are
        // no observed fields.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (com.facebook.login.widget.LoginButton) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[25]
        );
        this.mboundView0 = (android.view.ViewGroup) bindings[0];
        // Clears the root's tag after mapping. setRootTag then stores this binding on the root, so
        // it can be looked up from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules a rebind, so the first frame runs executeBindings
        // once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist here. The value is not kept, and true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }
}
