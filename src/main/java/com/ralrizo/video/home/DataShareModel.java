/*
 * Serializable holder that pairs a DetailPageVideoActivity with a DataSharer through plain getters
 * and setters; either reference stays null until it is set.
 */
package com.ralrizo.video.home;

import com.ralrizo.video.home.ui.DataSharer;
import com.ralrizo.video.video.ui.DetailPageVideoActivity;

import java.io.Serializable;

public class DataShareModel implements Serializable {
    DetailPageVideoActivity targetActivity;
    DataSharer dataSharer;

    public void setTargetActivity(DetailPageVideoActivity targetActivity) {
        this.targetActivity = targetActivity;
    }

    public DetailPageVideoActivity getTargetActivity() {
        return targetActivity;
    }

    public DataSharer getDataSharer() {
        return dataSharer;
    }

    public void setDataSharer(DataSharer dataSharer) {
        this.dataSharer = dataSharer;
    }
}
