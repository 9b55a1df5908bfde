package com.tencent.halley.downloader.route;

import com.tencent.halley.common.Utils;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Stand-in for the downloader library's route entry (outside code, not the real library): one
 * address a download can go to, with the table's id and its type. Types as RouteTable uses them:
 * 1 / 2 the root domain (plain / secure), 3 primary IPs, 4 primary address, 5 backup IPs, 6 IPv6
 * IPs, 7 fallback, 8 extra IPs, 9 secondary address, 10 DNS IPs.
 */
public final class RouteEntry {
    /** Order in which the types after the root are tried; after the last one the walk ends on root. */
    private static final int[] ORDER = {3, 5, 6, 10, 4, 8, 9, 7};

    public int id;
    public int type;
    public String address;

    public RouteEntry(String address, int type) {
        this.address = address;
        this.type = type;
    }

    /** Types held as lists of addresses per host. */
    public static boolean isListType(int type) {
        return type == 3 || type == 5 || type == 6 || type == 8 || type == 10;
    }

    /** Types held per host: the list types and the single primary and secondary addresses. */
    public static boolean isHostType(int type) {
        return isListType(type) || type == 4 || type == 9;
    }

    /**
     * The type to try after the given one (0 = none tried yet). A new source is first tried on its
     * own domain (the root type 1); IPv6 entries are skipped when the device has no IPv6 address
     * (see TypeSelector.prepare); after the last type the root type 1 is given.
     */
    public static int nextType(int type, boolean newSource) {
        if (newSource && type == 0) {
            return 1;
        }
        int i = 0;
        while (i < ORDER.length && ORDER[i] != type) {
            i++;
        }
        // Root types and 0 are not in the order, so the walk starts at its head.
        i = i < ORDER.length ? i + 1 : 0;
        for (; i < ORDER.length; i++) {
            if (ORDER[i] != 6 || TypeSelector.ipv6) {
                return ORDER[i];
            }
        }
        return 1;
    }

    public String toString() {
        return this.id + ":" + this.type + ":" + Utils.encode(this.address);
    }

    public static final class TypeSelector {
        private static volatile boolean ipv6;

        /** Checks, before a walk, whether the device has a global IPv6 address. */
        public static void prepare() {
            boolean found = false;
            try {
                Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
                while (!found && nis != null && nis.hasMoreElements()) {
                    NetworkInterface ni = nis.nextElement();
                    if (!ni.isUp() || ni.isLoopback()) {
                        continue;
                    }
                    for (Enumeration<InetAddress> ads = ni.getInetAddresses(); ads.hasMoreElements();) {
                        InetAddress ad = ads.nextElement();
                        if (ad instanceof Inet6Address && !ad.isLinkLocalAddress() && !ad.isLoopbackAddress()) {
                            found = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                found = false;
            }
            ipv6 = found;
        }
    }
}
