/*
 * Single callback reporting that the children lock was reset.
 */
package com.selnolia.poster.mvp.view;

public interface ChildrenLockFragmentView {

    void onChildrenLockReset();
}
