/*
 * Static helpers that read network state fresh on each call. The Wi-Fi and mobile checks share
 * activeNetworkHasTransport, getIPAddress walks every interface's addresses, and the traffic
 * getters format the device-wide TrafficStats totals through formatBytes.
 */
package com.talverel.dev.appmanagerinfo.rs.classes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.TrafficStats;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Connection type of the active network, the device's own IP addresses and the device-wide
 * traffic counters.
 */
public class Connectivity {

    public static boolean isConnectedWifi(Context context) {
        return activeNetworkHasTransport(context, NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static boolean isConnectedMobile(Context context) {
        return activeNetworkHasTransport(context, NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    /**
     * Looks only at the default active network, so when Wi-Fi and cellular are both up, only the
     * one in use reports true. With no active network, both checks return false.
     */
    private static boolean activeNetworkHasTransport(Context context, int transport) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(transport);
    }

    /**
     * The first address of a non-loopback interface: IPv4 when useIPv4 is true, otherwise IPv6
     * without its zone suffix. "N/A" when there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // Interfaces are visited in the order the system lists them. With several matches, the
            // first one found is returned.
            for (NetworkInterface network_interface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(network_interface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    String host = address.getHostAddress();
                    boolean is_ipv4 = address instanceof Inet4Address;
                    if (useIPv4 && is_ipv4) {
                        return host;
                    }
                    if (!useIPv4 && !is_ipv4) {
                        // Strips the zone and uppercases the rest. For example, fe80::1%wlan0
                        // becomes FE80::1.
                        int zone = host.indexOf('%');
                        return (zone < 0 ? host : host.substring(0, zone)).toUpperCase(Locale.US);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "N/A";
    }

    public static String getBytesReceived() {
        return formatBytes(TrafficStats.getTotalRxBytes());
    }

    public static String getBytesTransmitted() {
        return formatBytes(TrafficStats.getTotalTxBytes());
    }

    /**
     * 1536 gives "1.50 KB". The counters are TrafficStats.UNSUPPORTED (-1) on devices without
     * them, shown as "N/A".
     */
    private static String formatBytes(long bytes) {
        if (bytes < 0) {
            return "N/A";
        }
        if (bytes < 1024) {
            return bytes + " B";
        }
        // The unit is the whole number of 1024 powers, and it indexes KMGTPE from K at 1. For
        // example, 3,000,000 gives a log ratio of about 2.15, so unit 2, letter M, and 3000000 /
        // 1048576 gives "2.86 MB".
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.getDefault(), "%.2f %sB", bytes / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }
}
