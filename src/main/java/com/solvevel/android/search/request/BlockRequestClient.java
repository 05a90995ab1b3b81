/*
 * Fetches map blocks from the network. buildBlockUrl turns paired x and y block numbers into one
 * request string, and queryBlocks sends that string through NetManager and returns the raw bytes
 * in a ReturnResult with a status code. Bad parameters are reported before any request is made.
 */
package com.solvevel.android.search.request;

import com.solvevel.android.net.NetManager;
import com.solvevel.android.search.ReturnResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 分块请求
 *
 */
public class BlockRequestClient {
    private final String serviceId = "10050001";

    /**
     * Returns null when either array is null or their lengths differ. Otherwise it returns the
     * service id, the blk list and a fixed mintype pair. For x {3, 4} and y {7, 8}, the list is
     * 3.7 followed by ,4.8, with each piece URL-encoded as UTF-8, so the comma is sent as %2C.
     */
    private String buildBlockUrl(int[] xBlks, int[] yBlks) {
        String url = null;
        if (xBlks == null || yBlks == null || xBlks.length != yBlks.length) {
            return url;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(serviceId);
        sb.append("blk=");

        try {
            // Empty arrays of equal length pass the check above and leave the blk value empty.
            for (int i = 0, size = xBlks.length; i < size; i++) {
                if (i == 0) {
                    sb.append(URLEncoder.encode(xBlks[i] + "" + "." + yBlks[i] + "", "UTF-8"));
                } else {
                    sb.append(URLEncoder.encode("," + xBlks[i] + ""
                            + "." + yBlks[i] + "", "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java platform, so this path should not run. If it
            // does, null is returned and queryBlocks reports code 2.
            e.printStackTrace();
            return url;
        }
        sb.append("&mintype=mintype");
        return sb.toString();
    }

    /**
     * 分块查询
     *
     * @param xBlks,yBlks 分块编号, 长度需一致
     * @return code: 0 成功, 1 无返回或请求失败, 2 参数错误
     */
    public ReturnResult queryBlocks(int[] xBlks, int[] yBlks) {
        // Code 2 means the request string could not be built. Code 1 covers both a null response
        // and any exception thrown while requesting.
        ReturnResult result = new ReturnResult();
        String url = buildBlockUrl(xBlks, yBlks);
        if (url == null) {
            result.code = 2;
            return result;
        } else {
            try {
                result.data = NetManager.getInstance().requestBytes(url);
                // Only null counts as failure; an empty byte array still gives code 0.
                if (result.data == null) {
                    result.code = 1;
                } else {
                    result.code = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result.code = 1;

            }
            return result;
        }

    }
}
