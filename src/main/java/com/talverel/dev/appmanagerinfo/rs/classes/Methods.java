/*
 * Answers the network screen's questions: whether the device is online, which kind of connection
 * it uses, its IP address and an interface's hardware address. Connection checks go through
 * EUGeneralClass and Connectivity, while the hardware address is read directly from the JDK's
 * NetworkInterface list.
 */
package com.talverel.dev.appmanagerinfo.rs.classes;

import android.content.Context;

import com.talverel.dev.appmanagerinfo.rs.EUGeneralClass;
import com.talverel.dev.appmanagerinfo.rs.R;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network helpers for the network info screen.
 */
public class Methods {

    /**
     * Delegates to EUGeneralClass.isOnline; isWifiConnected uses it as its first check.
     */
    public static boolean isNetworkConnected(Context context) {
        return EUGeneralClass.isOnline(context);
    }

    /**
     * Passes the choice of address family straight through to Connectivity.
     */
    public static String getIPAddress(boolean useIPv4) {
        return Connectivity.getIPAddress(useIPv4);
    }

    /**
     * The lbl_wifi string on Wi-Fi, the lbl_network string on any other connected network and the
     * lbl_unavailable string when offline. The strings come from the context's resources, so the
     * caller may compare them with its own getString result.
     */
    public static String isWifiConnected(Context context) {
        // Checked first, so the Wi-Fi test runs only while some network is up.
        if (!isNetworkConnected(context)) {
            return context.getResources().getString(R.string.lbl_unavailable);
        }
        if (Connectivity.isConnectedWifi(context)) {
            return context.getResources().getString(R.string.lbl_wifi);
        }
        return context.getResources().getString(R.string.lbl_network);
    }

    /**
     * Hardware address of the named interface as "AA:BB:CC:DD:EE:FF", or "N/A" when the interface
     * does not exist or hides its address.
     */
    public static String getMACAddress(String interfaceName) {
        try {
            for (NetworkInterface network_interface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Case is ignored, so "WLAN0" finds wlan0; the first matching interface decides
                // the result.
                if (!network_interface.getName().equalsIgnoreCase(interfaceName)) {
                    continue;
                }
                byte[] mac = network_interface.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    return "N/A";
                }
                StringBuilder builder = new StringBuilder();
                for (byte part : mac) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // %02X on a byte prints its unsigned value as two hex digits; for example the
                    // bytes 0x02 and -1 give "02:FF".
                    builder.append(String.format("%02X", part));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            // Any failure while listing interfaces, such as a SocketException, ends in the "N/A"
            // below.
            e.printStackTrace();
        }
        return "N/A";
    }
}
