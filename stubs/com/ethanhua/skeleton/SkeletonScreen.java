// Stand-in for the skeleton-loading library (com.ethanhua:skeleton, not served): a screen that shows placeholder rows.
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void show();

    void hide();
}
