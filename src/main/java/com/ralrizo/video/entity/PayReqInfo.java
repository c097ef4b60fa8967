/*
 * Serializable holder for payment request parameters read with Gson; its toString prints every
 * field, including sign and extData, in one line.
 */
package com.ralrizo.video.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayReqInfo implements Serializable {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    /**
     * The JSON key is the Java keyword package, so SerializedName maps it onto the packagestr
     * field.
     */
    @SerializedName("package")
    public String packagestr;
    public String sign;
    public String extData;

    @Override
    public String toString() {
        return "PayReqInfo{" +
                "appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", packagestr='" + packagestr + '\'' +
                ", sign='" + sign + '\'' +
                ", extData='" + extData + '\'' +
                '}';
    }
}
