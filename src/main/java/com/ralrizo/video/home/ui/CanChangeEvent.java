/*
 * EventBus message that carries whether the home pager may be swiped.
 */
package com.ralrizo.video.home.ui;

import java.io.Serializable;

public class CanChangeEvent implements Serializable {

    private boolean canChange;

    public CanChangeEvent(boolean canChange) {
        this.canChange = canChange;
    }

    public boolean isCanChange() {
        return canChange;
    }
}
