/*
 * Data binding for a comment row whose root is a LinearLayout holding forty id-tagged views:
 * profile, badge, edit and delete controls, support panels, comment text and image, a reply
 * editor, a check box group and like/hate counters. The public constructor has mapBindings fill a
 * 41-slot array using viewsWithIds. The private one casts forty slots into the order
 * MagazineNoticeCommunityItemBinding expects, keeps slot 0 as rootLayout and marks the binding
 * dirty. No variables or observed fields exist, so a binding pass only clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;

import com.quavalio.podbbang.module.ui.image.CircleImageProfileView;

public class CommentItemBinding2 extends MagazineNoticeCommunityItemBinding {

    /**
     * Null because the layout has no included layouts, so every slot holds a plain view rather
     * than a nested binding.
     */
    @Nullable
    private static final IncludedLayouts includes = null;

    /**
     * Each id gets its own slot from 1 to 40, and slot 0 is kept for the root, which is why
     * mapBindings is sized 41 below. Adding a view needs a new slot here, a larger size and a cast
     * at the matching superclass position.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(com.quavalio.podbbang.R.id.id_re_comment_arrow, 1);
        viewsWithIds.put(com.quavalio.podbbang.R.id.id_profile_image, 2);
        viewsWithIds.put(com.quavalio.podbbang.R.id.id_profile_layout, 3);
        viewsWithIds.put(com.quavalio.podbbang.R.id.id_badge, 4);
        viewsWithIds.put(com.quavalio.podbbang.R.id.id_nickname, 5);
        viewsWithIds.put(com.quavalio.podbbang.R.id.id_date, 6);
        viewsWithIds.put(com.quavalio.podbbang.R.id.unlock, 7);
        viewsWithIds.put(com.quavalio.podbbang.R.id.commentEditor, 8);
        viewsWithIds.put(com.quavalio.podbbang.R.id.commentModify, 9);
        viewsWithIds.put(com.quavalio.podbbang.R.id.commentDelete, 10);
        viewsWithIds.put(com.quavalio.podbbang.R.id.id_option, 11);
        viewsWithIds.put(com.quavalio.podbbang.R.id.id_blinded, 12);
        viewsWithIds.put(com.quavalio.podbbang.R.id.id_episode_support_layout, 13);
        viewsWithIds.put(com.quavalio.podbbang.R.id.id_episode_support_episode_title, 14);
        viewsWithIds.put(com.quavalio.podbbang.R.id.id_episode_support_cash, 15);
        viewsWithIds.put(com.quavalio.podbbang.R.id.id_regular_support_layout, 16);
        viewsWithIds.put(com.quavalio.podbbang.R.id.id_regular_support_comment, 17);
        viewsWithIds.put(com.quavalio.podbbang.R.id.id_playlist_support_layout, 18);
        viewsWithIds.put(com.quavalio.podbbang.R.id.id_playlist_support_title, 19);
        viewsWithIds.put(com.quavalio.podbbang.R.id.id_playlist_support_description, 20);
        viewsWithIds.put(com.quavalio.podbbang.R.id.id_comment_layout, 21);
        viewsWithIds.put(com.quavalio.podbbang.R.id.id_comment, 22);
        viewsWithIds.put(com.quavalio.podbbang.R.id.replyEditorEdittext, 23);
        viewsWithIds.put(com.quavalio.podbbang.R.id.id_image_layout, 24);
        viewsWithIds.put(com.quavalio.podbbang.R.id.id_image, 25);
        viewsWithIds.put(com.quavalio.podbbang.R.id.writeReplyGroup, 26);
        viewsWithIds.put(com.quavalio.podbbang.R.id.writeReplyButton, 27);
        viewsWithIds.put(com.quavalio.podbbang.R.id.checkBox, 28);
        viewsWithIds.put(com.quavalio.podbbang.R.id.checkboxLabel, 29);
        viewsWithIds.put(com.quavalio.podbbang.R.id.checkboxGroup, 30);
        viewsWithIds.put(com.quavalio.podbbang.R.id.writeReply, 31);
        viewsWithIds.put(com.quavalio.podbbang.R.id.likeHateLayout, 32);
        viewsWithIds.put(com.quavalio.podbbang.R.id.id_write_recomment, 33);
        viewsWithIds.put(com.quavalio.podbbang.R.id.reportReply, 34);
        viewsWithIds.put(com.quavalio.podbbang.R.id.id_like_layout, 35);
        viewsWithIds.put(com.quavalio.podbbang.R.id.id_like_image, 36);
        viewsWithIds.put(com.quavalio.podbbang.R.id.id_like_count, 37);
        viewsWithIds.put(com.quavalio.podbbang.R.id.id_hate_layout, 38);
        viewsWithIds.put(com.quavalio.podbbang.R.id.id_hate_image, 39);
        viewsWithIds.put(com.quavalio.podbbang.R.id.id_hate_count, 40);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public CommentItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and stores each view whose id appears in
        // viewsWithIds at its mapped slot. A slot whose id is not found in the layout stays null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, includes, viewsWithIds));
    }
    private CommentItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument positions follow the superclass constructor, not slot numbers. For example, the
        // first argument is slot 28 (the check box) and the reply arrow in slot 1 is the
        // thirtieth. The leading 0 means no observable local fields, and a cast of the wrong type
        // throws ClassCastException when the row is built.
        super(bindingComponent, root, 0
            , (CheckBox) bindings[28]
            , (Group) bindings[30]
            , (TextView) bindings[29]
            , (TextView) bindings[10]
            , (LinearLayout) bindings[8]
            , (TextView) bindings[9]
            , (ImageView) bindings[4]
            , (TextView) bindings[12]
            , (TextView) bindings[22]
            , (LinearLayout) bindings[21]
            , (TextView) bindings[6]
            , (TextView) bindings[15]
            , (TextView) bindings[14]
            , (LinearLayout) bindings[13]
            , (TextView) bindings[40]
            , (ImageView) bindings[39]
            , (RelativeLayout) bindings[38]
            , (ImageView) bindings[25]
            , (FrameLayout) bindings[24]
            , (TextView) bindings[37]
            , (ImageView) bindings[36]
            , (RelativeLayout) bindings[35]
            , (TextView) bindings[5]
            , (LinearLayout) bindings[11]
            , (TextView) bindings[20]
            , (LinearLayout) bindings[18]
            , (TextView) bindings[19]
            , (CircleImageProfileView) bindings[2]
            , (LinearLayout) bindings[3]
            , (ImageView) bindings[1]
            , (TextView) bindings[17]
            , (LinearLayout) bindings[16]
            , (LinearLayout) bindings[33]
            , (ConstraintLayout) bindings[32]
            , (EditText) bindings[23]
            , (TextView) bindings[34]
            , (ImageView) bindings[7]
            , (TextView) bindings[31]
            , (ConstraintLayout) bindings[27]
            , (Group) bindings[26]
            );
        // Slot 0 is the root LinearLayout. Its plain tag, used only for mapping, is cleared, and
        // setRootTag then records this binding on the root view.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Field initializers run before this body, so this call replaces the all-ones starting
        // value of dirtyFlags with 0x1 and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // dirtyFlags is read and written only under the instance lock, so a value set here is seen
        // by hasPendingBindings and later cleared by executeBindings.
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means a pass is still owed. Once executeBindings has reset the
            // flags to 0, this returns false.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions are bound to any view, so resetting the flags is the whole pass and the
        // views are left as they are.
        synchronized(this) {
            dirtyFlags = 0X0L;
        }
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so nothing is stored and the call reports true for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever requests a rebind.
        switch (localFieldId) {
        }
        return false;
    }
}
