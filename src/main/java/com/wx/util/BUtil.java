/*
 * Static helpers that check IPv4 and port strings, find a map key by its value, and join a map
 * into a space-separated key=value string.
 */
package com.wx.util;

import java.util.Map;

public class BUtil {

    /**
     * 点分十进制IPv4地址，每段 0..255
     */
    public static boolean isValidIp(String ip) {
        // The octet alternatives reject leading zeros such as "01" and values above 255; a null ip
        // throws.
        return ip.matches("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    }

    /**
     * 端口 1..65535
     */
    public static boolean isValidPort(String port) {
        // The digit check runs first, so parseInt never sees non-numeric text, and the limit of
        // five digits keeps the value inside int. For example, "99999" parses but fails the 65535
        // bound, and "0" fails the lower bound.
        return port.matches("\\d{1,5}") && Integer.parseInt(port) >= 1 && Integer.parseInt(port) <= 65535;
    }

    /**
     * 创建唯一ID码
     */
    public static String getID() {
        return CUtil.getID();
    }

    /**
     * 值对应的键，没有时为 null
     */
    public static Object getMapKey(Object value, Map<?, ?> map) {
        // Scans the entries in the map's iteration order and returns the first match. Map values
        // must not be null, because equals is called on each one.
        for (Map.Entry<?, ?> en : map.entrySet()) {
            if (en.getValue().equals(value)) {
                return en.getKey();
            }
        }
        return null;
    }

    /**
     * KVM客户端的命令行参数：key=value，以空格分隔
     */
    public static String mapKsVsToPStr(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> en : map.entrySet()) {
            sb.append(en.getKey()).append('=').append(en.getValue()).append(' ');
        }
        // trim removes the space after the last pair, so {a=1, b=2} gives "a=1 b=2", and an empty
        // map gives "".
        return sb.toString().trim();
    }
}
