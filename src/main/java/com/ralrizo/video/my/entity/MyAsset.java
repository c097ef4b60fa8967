/*
 * Holds the data behind the user's asset page and turns raw field values into what the page needs:
 * integer switches become booleans, empty money and coin strings fall back to zeros, panel strings
 * hide when empty or "0", and banners reduce to a list of image URLs.
 */
package com.ralrizo.video.my.entity;

import android.text.TextUtils;

import com.ralrizo.video.base.BaseEntityData;
import com.ralrizo.video.base.utils.collection.ListUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的资产实体类
 */

public class MyAsset extends BaseEntityData {
    // 播放提现体验金任务状态 -- 已经完成所有任务
    public static final int PLAY_WITHDRAW_CASH_TASK_OVER = 0;
    // 播放提现体验金任务状态 -- 即将到账
    public static final int PLAY_WITHDRAW_CASH_COME_SOON = 1;
    // 播放提现体验金任务状态 -- 可以提现
    public static final int PLAY_WITHDRAW_CASH_COMPLETE = 2;
    /**
     * Switch getters compare against STATUS_ON only, so any value but 1 reads as off.
     */
    private static final int STATUS_OFF = 0;
    private static final int STATUS_ON = 1;
    public int plywdrwstatus;//播放提现体验金任务状态 0 :已经完成所有任务 1: 即将到账 2: 可以提现
    public int plymoney;
    public String plytitle;

    // 播放提现-播放网页任务按钮内容
    public String btnlabel;
    // 播放提现-播放网页任务按钮跳转链接
    public String btnlink;

    public int tplycnt;
    public int plycnt;

    public String qq_qshare_url;
    public String qq_qshare_text;

    public String money;
    public int aptc_cnt;
    public int task_onoff;
    public int new_user_onff;
    public String task_txt;
    public String task_url;
    public int aptc_onoff;
    public String aptc_url;
    public String aptc_txt;
    public String coin;
    public String official_weixin;
    public String pannel_faq;
    public String pannel_income;
    public String pannel_task;
    public String wx_share_text;
    public String wx_pyqshare_text;
    public List<BannersBean> banners;
    public String new_user_url;
    public int pgc_reg_show;
    public String pgc_reg_txt;
    public String pgc_reg_url;

    // 判断播放提现体验金任务状态
    public boolean isPlayWithdrawCashTaskOver() {
        return plywdrwstatus == PLAY_WITHDRAW_CASH_TASK_OVER;
    }

    /**
     * The entry counts as on only when the switch is 1 and both its text and link are non-empty; a
     * missing link alone turns it off.
     */
    public boolean isPgcSwitchOn() {
        return pgc_reg_show == STATUS_ON &&
                !TextUtils.isEmpty(pgc_reg_txt) &&
                !TextUtils.isEmpty(pgc_reg_url);
    }

    public String getAptc_url() {
        return aptc_url;
    }

    public String getAptc_txt() {
        return aptc_txt;
    }

    // 收益为空时显示 0.00
    public String getMoney() {
        return TextUtils.isEmpty(money) ? "0.00" : money;
    }

    //提现金额保留2位小数
    public static String transformSum(String mname) {
        // Parses the string and formats it to exactly two decimals: "3" becomes "3.00" and "1.234"
        // becomes "1.23"; a null or non-numeric argument throws from Double.parseDouble.
        Double amount = Double.parseDouble(mname);
        DecimalFormat df = new DecimalFormat("0.00");//格式化到小数点后2位，不够补0
        return df.format(amount);
    }

    public String getTask_txt() {
        return task_txt;
    }

    public int getAptc_cnt() {
        return aptc_cnt;
    }

    public boolean getTask_onoff() {
        return task_onoff == STATUS_ON;
    }

    public boolean getNew_user_onff() {
        return new_user_onff == STATUS_ON;
    }

    public String getTask_url() {
        return task_url;
    }

    public boolean getAptc_onoff() {
        return aptc_onoff == STATUS_ON;
    }

    public String getCoin() {
        // An empty coin is replaced by "0" and stored back, so later reads of the field also see
        // "0".
        if (TextUtils.isEmpty(coin)) {
            coin = "0";
        }
        return coin;
    }

    public String getOfficial_weixin() {
        return official_weixin;
    }

    public boolean showPannelFaq() {
        // Shown unless the value is null, empty or exactly "0"; the income and task panel checks
        // follow the same rule.
        return !TextUtils.isEmpty(pannel_faq) && !pannel_faq.equals("0");
    }

    public boolean showPannelIncome() {
        return !TextUtils.isEmpty(pannel_income) && !pannel_income.equals("0");
    }

    public boolean showPannelTask() {
        return !TextUtils.isEmpty(pannel_task) && !pannel_task.equals("0");
    }

    public String getWx_share_text() {
        return wx_share_text;
    }

    public String getWx_pyqshare_text() {
        return wx_pyqshare_text;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public List<BannersBean> getBanners() {
        return banners;
    }

    /**
     * Returns null when there are no banners, but an empty list when banners exist and none has a
     * picture; null entries and entries without a pic are skipped, so the result can be shorter
     * than banners and its indexes need not match.
     */
    public List<String> getBannerUrls() {
        List<String> urls = null;
        if (!ListUtils.isEmpty(getBanners())) {
            urls = new ArrayList<>(getBanners().size());
            for (BannersBean data : getBanners()) {
                if (data != null && !TextUtils.isEmpty(data.getPic())) {
                    urls.add(data.getPic());
                }
            }
        }
        return urls;
    }


    /**
     * One banner entry; this class reads only pic, through getBannerUrls.
     */
    public static class BannersBean implements Serializable {
        private String url;
        private String pic;
        private String name;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
