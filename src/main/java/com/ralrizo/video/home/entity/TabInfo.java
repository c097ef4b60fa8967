/*
 * Holds the home screen's tab list as the data payload of a BaseEntityData, together with tab
 * style constants and a helper that finds the selected tab. Each TabInfoItem carries a name, id,
 * style and select flag, and getSelectPosition scans those flags. DEFAULT_INFO_JSON is a built-in
 * list of four tabs that callers can parse when the server gives none; only the first is selected,
 * with styles normal, vdo, pic and txt.
 */
package com.ralrizo.video.home.entity;

import com.ralrizo.video.base.BaseEntityData;
import com.ralrizo.video.base.utils.collection.ListUtils;

import java.io.Serializable;
import java.util.List;

public class TabInfo extends BaseEntityData<List<TabInfo.TabInfoItem>> implements Serializable {

    private static final long serialVersionUID = 7301744492894242570L;
    public static final String TAG_ID_5_0_0 = "5_0_0";
    // 全部标签的key
    public static final String TAB_INFO_KEY = "tab_info";
    // 默认tab风格
    public static final String NORMAL_STYLE = "normal";
    // 跟随
    public static final String FOLLOW_STYLE = "follow";
    public static final String JUD_STYLE = "jud";
    // 视频
    public static final String VDO_STYLE = "vdo";
    // 图集
    public static final String PIC_STYLE = "pic";
    // 文字
    public static final String TEXT_STYLE = "txt";


    // 获得当前选中的tab
    public static int getSelectPosition(List<TabInfoItem> tabItemList){
        // Returns the index of the first item whose select equals CURRENT_SELECT_POSITION and
        // skips null entries. A null or empty list, or one with nothing selected, gives 0.
        // Example: select flags [0, 1, 1] give 1, while [0, 0] give 0, the same result as when the
        // first tab is selected.
        int position = 0;
        if(ListUtils.isEmpty(tabItemList)){
            return position;
        }
        int size = tabItemList.size();
        for(int i=0; i<size; i++){
            TabInfoItem tabInfoItem = tabItemList.get(i);
            if(tabInfoItem != null && tabInfoItem.select == TabInfoItem.CURRENT_SELECT_POSITION){
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Fields are public and filled from JSON; select is 1 for the selected tab and 0 for the
     * others in the default data.
     */
    public static class TabInfoItem implements Serializable {
        // 选中
        public static final int CURRENT_SELECT_POSITION = 1;

        public String name;
        public String id;
        public int location;
        public int select;

        public boolean isRunning;

        // tab风格
        public String tabstyle;


        public TabInfoItem() {
        }


        /**
         * Two items are equal when select, id and name all match. Location, tabstyle and isRunning
         * are ignored, so the same tab with a different style compares equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            TabInfoItem that = (TabInfoItem) o;

            if (select != that.select) return false;
            if (!id.equals(that.id)) return false;
            return name.equals(that.name);
        }

        /**
         * Combines the same three fields as equals (id, then name, then select) with the
         * multiplier 31, so items that are equal always have the same hash.
         */
        @Override
        public int hashCode() {
            int result = id.hashCode();
            result = 31 * result + name.hashCode();
            result = 31 * result + select;
            return result;
        }

        // tab json data
        public final static String DEFAULT_INFO_JSON = "[{\"id\":\"1_0_0\",\"name\":\"推荐\",\"location\":0,\"select\":1,\"tabstyle\":\"normal\"},{\"id\":\"3_-_0_vdo\",\"name\":\"视频\",\"location\":0,\"select\":0,\"tabstyle\":\"vdo\"},{\"id\":\"3_-_0_pic\",\"name\":\"图片\",\"location\":0,\"select\":0,\"tabstyle\":\"pic\"},{\"id\":\"3_-_0_txt\",\"name\":\"文字\",\"location\":0,\"select\":0,\"tabstyle\":\"txt\"}]";

    }
}
