/*
 * Converts between payment objects and their text form. Each payment serializes as type.detail,
 * and a list joins these with '|'. creators splits the list and hands each piece to creator, which
 * reads the leading type number and calls the matching fromOtherSer. toSers does the reverse join.
 */
package com.privito.acerp4fengxinBusiness.model.order.pay;

import java.util.ArrayList;
import java.util.Collection;

public class PayInfoCreator {
    public static PayInfo creator(String src) {
        PayInfo info = null;
        if ((src == null) || (src.trim().length() == 0)) {
            return null;
        } else {
            // Parses the text before the first dot, so "1.12.5^A1^p" gives 1. A non-numeric prefix
            // throws NumberFormatException.
            int payType = Integer.valueOf(src.split("\\.")[0]);//得到付款类型
            if (payType == 0) {//现金
                // substring(2) drops the type digit and its dot, which holds only for single-digit
                // type codes. For example, "1.12.5^A1^p" leaves "12.5^A1^p".
                info = CashPayInfo.fromOtherSer(src.substring(2));
            } else if (payType == 1) {//卡
                info = CardPayInfo.fromOtherSer(src.substring(2));
            }  else if (payType == 3) {//消费券
                info = TicketPayInfo.fromOtherSer(src.substring(2));
            }
        }
        // A type code other than 0, 1 or 3 leaves info null.
        return info;
    }

    public static Collection<PayInfo> creators(String srcs) {
        Collection<PayInfo> result = new ArrayList<>();
        if ((srcs == null) || (srcs.trim().length() == 0)) {
            return result;
        } else {
            String[] arrs = srcs.split("\\|");
            for (String src : arrs) {
                PayInfo payInfo = creator(src);
                // Empty pieces such as the middle of "a||b", and unknown types, give null. These
                // are skipped so that the rest of the list still loads.
                if (payInfo != null) {
                    result.add(payInfo);
                }
            }
            return result;
        }
    }

    public static String toSer(PayInfo payInfo) {
        return payInfo != null ? payInfo.toSer() : "";
    }

    public static String toSers(Collection<PayInfo> payInfos) {
        if ((payInfos == null) || (payInfos.size() <= 0)) {
            return "";
        } else {
            StringBuffer sb = new StringBuffer("");
            int i = 0;
            for (PayInfo payInfo : payInfos) {
                sb.append(payInfo.toSer());
                // Adds a separator after every element except the last. Cash payments of 5.0 and
                // 3.0 give "0.5.0|0.3.0".
                if ((i + 1) < payInfos.size()) {
                    sb.append("|");
                }
                i++;
            }
            return sb.toString();
        }
    }
}
