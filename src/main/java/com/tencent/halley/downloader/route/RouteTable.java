/*
 * Keeps the candidate addresses for one download: a root entry for the CDN domain, an optional
 * fallback, and per-host nodes that group resolved addresses by route type. Callers fill nodes
 * through addEntry, setPrimary, setSecondary and markBlocked. pickNode first moves forward within
 * the last used entry's list, then walks the types given by RouteEntry.nextType until one yields
 * an entry, and returns root if none does. Every entry, root included, takes a unique id from one
 * shared counter.
 */
package com.tencent.halley.downloader.route;

import android.text.TextUtils;

import com.tencent.halley.common.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class RouteTable {
    public RouteEntry root;
    private RouteEntry fallback;
    /**
     * Maps host to node; getOrCreateNode also locks this map so two threads cannot create separate
     * nodes for one host.
     */
    private Map nodes = new ConcurrentHashMap();
    /**
     * Root takes id 0, and every entry a node creates takes the next value.
     */
    private AtomicInteger idCounter = new AtomicInteger(0);
    private boolean secure = false;

    public RouteTable(String cdnDomain, boolean secure) {
        this.secure = secure;
        // Root type is 2 when secure and 1 otherwise.
        this.root = new RouteEntry(cdnDomain, secure ? 2 : 1);
        this.root.id = this.idCounter.getAndIncrement();
    }

    public final boolean isSecure() {
        return this.secure;
    }

    /**
     * An empty host never needs a fetch and an unknown host always does. A known host needs one
     * only while it is unblocked and has no backup (type 5) addresses; its other lists are not
     * checked.
     */
    public final boolean needsFetch(String cdnHost) {
        if (TextUtils.isEmpty(cdnHost)) {
            return false;
        }
        RouteNode node = (RouteNode) this.nodes.get(cdnHost);
        if (node == null) {
            return true;
        }
        boolean allEmpty = !node.blocked && (node.backupIps == null || node.backupIps.size() <= 0);
        if (allEmpty) {
            return true;
        }
        return false;
    }

    public final RouteEntry pickNode(String cdnHost, RouteEntry lastUsedNode, boolean newSource) {
        RouteEntry next = null;
        int lastType = 0;
        int maxForces;
        // When the last entry came from a per-host list, the entry after it in the same list is
        // tried first, so after the second of three backup IPs the third is returned.
        if (lastUsedNode != null) {
            lastType = lastUsedNode.type;
            if (RouteEntry.isListType(lastUsedNode.type)) {
                RouteNode node = (RouteNode) this.nodes.get(cdnHost);
                if (node != null) {
                    next = node.findNext(lastUsedNode);
                    if (next != null) {
                        return next;
                    }
                }
            }
        }
        RouteEntry.TypeSelector.prepare();
        // Walk through up to 10 route types until one yields an entry.
        for (maxForces = 10; next == null && maxForces > 0; maxForces--) {
            // For a host type, the node's first entry of that type is taken. A host without a node
            // skips to the next type, and the for-update still decrements the remaining tries.
            // Type 7 takes the fallback, which keeps the walk going while it is null. Any other
            // type takes root and ends the loop.
            if (RouteEntry.isHostType(lastType = RouteEntry.nextType(lastType, newSource))) {
                RouteNode node = (RouteNode) this.nodes.get(cdnHost);
                if (node != null) {
                    next = node.firstOfType(lastType);
                } else {
                    continue;
                }
            } else if (lastType == 7) {
                next = this.fallback;
            } else {
                next = this.root;
            }
        }
        // If ten types yield nothing, root is returned, so callers never get null.
        if (next == null) {
            return this.root;
        }
        return next;
    }

    /**
     * Returns null for an empty host. Otherwise the check and the insert happen under one lock, so
     * each host keeps a single node.
     */
    private RouteNode getOrCreateNode(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        RouteNode node;
        synchronized (this.nodes) {
            node = (RouteNode) this.nodes.get(host);
            if (node == null) {
                node = new RouteNode(host);
                this.nodes.put(host, node);
            }
        }
        return node;
    }

    /**
     * Both host and ip must be non-empty. A node is created for the host if none exists yet.
     */
    public final void addEntry(String host, String ip, int type) {
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(ip)) {
            RouteNode node = getOrCreateNode(host);
            if (node != null) {
                node.addEntry(ip, type);
            }
        }
    }

    public final void setPrimary(String host, String ip) {
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(ip)) {
            RouteNode node = getOrCreateNode(host);
            if (node != null) {
                node.setPrimaryEntry(ip);
            }
        }
    }

    public final void setSecondary(String host, String ip) {
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(ip)) {
            RouteNode node = getOrCreateNode(host);
            if (node != null) {
                node.setSecondaryEntry(ip);
            }
        }
    }

    /**
     * Creates the node if needed, so a host marked blocked makes needsFetch return false even when
     * it has no addresses.
     */
    public final void markBlocked(String host) {
        if (!TextUtils.isEmpty(host)) {
            RouteNode node = getOrCreateNode(host);
            if (node != null) {
                node.blocked = true;
            }
        }
    }

    /**
     * Root is prefixed with "0," and the fallback with "1,", while nodes carry no prefix. Each
     * item ends with ";", and node order follows the map's iteration order, which
     * ConcurrentHashMap does not fix.
     */
    public final String serialize() {
        StringBuilder builder = new StringBuilder();
        if (this.root != null) {
            builder.append("0,").append(this.root).append(";");
        }
        if (this.fallback != null) {
            builder.append("1,").append(this.fallback).append(";");
        }
        for (String host : (Set<String>) this.nodes.keySet()) {
            RouteNode node = (RouteNode) this.nodes.get(host);
            if (node != null) {
                builder.append(node).append(";");
            }
        }
        return builder.toString();
    }

    /**
     * backupIps and blocked are package-visible because needsFetch reads them. Each list is
     * created only when its first entry is added, so null means no entries of that type.
     */
    final class RouteNode {
        List backupIps;
        private String host;
        private List dnsIps;
        private List extraIps;
        private List ipv6Ips;
        private List primaryIps;
        private RouteEntry primaryEntry;
        private RouteEntry secondaryEntry;
        private RouteTable owner;
        boolean blocked;

        public RouteNode(String host) {
            this.owner = RouteTable.this;
            this.blocked = false;
            this.host = host;
        }

        /**
         * Types 3, 5, 6, 10 and 8 map to lists, and any other type is ignored. An address already
         * in the same list, compared ignoring case, is not added again, though it may appear in
         * several lists. Ids are drawn only for new entries.
         */
        public final synchronized void addEntry(String ip, int type) {
            List list;
            if (TextUtils.isEmpty(ip)) {
                return;
            }
            if (type == 3) {
                if (this.primaryIps == null) {
                    this.primaryIps = new ArrayList();
                }
                list = this.primaryIps;
            } else if (type == 5) {
                if (this.backupIps == null) {
                    this.backupIps = new ArrayList();
                }
                list = this.backupIps;
            } else if (type == 6) {
                if (this.ipv6Ips == null) {
                    this.ipv6Ips = new ArrayList();
                }
                list = this.ipv6Ips;
            } else if (type == 10) {
                if (this.dnsIps == null) {
                    this.dnsIps = new ArrayList();
                }
                list = this.dnsIps;
            } else if (type == 8) {
                if (this.extraIps == null) {
                    this.extraIps = new ArrayList();
                }
                list = this.extraIps;
            } else {
                return;
            }
            for (RouteEntry entry : (List<RouteEntry>) list) {
                if (ip.equalsIgnoreCase(entry.address)) {
                    return;
                }
            }
            RouteEntry created = new RouteEntry(ip, type);
            created.id = this.owner.idCounter.getAndIncrement();
            list.add(created);
        }

        /**
         * A node holds a single type 4 entry. Later calls overwrite its address in place and keep
         * its id and object identity.
         */
        public final synchronized void setPrimaryEntry(String ip) {
            if (!TextUtils.isEmpty(ip)) {
                if (this.primaryEntry == null) {
                    this.primaryEntry = new RouteEntry(ip, 4);
                    this.primaryEntry.id = this.owner.idCounter.getAndIncrement();
                } else {
                    this.primaryEntry.address = ip;
                }
            }
        }

        /**
         * Same as setPrimaryEntry, for the single type 9 entry.
         */
        public final synchronized void setSecondaryEntry(String ip) {
            if (!TextUtils.isEmpty(ip)) {
                if (this.secondaryEntry == null) {
                    this.secondaryEntry = new RouteEntry(ip, 9);
                    this.secondaryEntry.id = this.owner.idCounter.getAndIncrement();
                } else {
                    this.secondaryEntry.address = ip;
                }
            }
        }

        /**
         * Uses the same type-to-list mapping as addEntry but never creates a list. It returns null
         * for unmapped types and for lists never filled.
         */
        private List listForType(int type) {
            List list = null;
            if (type == 3) {
                list = this.primaryIps;
            } else if (type == 5) {
                list = this.backupIps;
            } else if (type == 6) {
                list = this.ipv6Ips;
            } else if (type == 10) {
                list = this.dnsIps;
            } else if (type == 8) {
                list = this.extraIps;
            }
            return list;
        }

        /**
         * Finds the given entry by identity, not by address, and returns the one after it. With
         * list [a, b, c], b gives c. It returns null for the last entry, for an entry not in the
         * list, and for a type with no list.
         */
        public final synchronized RouteEntry findNext(RouteEntry node) {
            RouteEntry next = null;
            synchronized (this) {
                if (node != null) {
                    List listForType = listForType(node.type);
                    if (listForType != null) {
                        int i = 0;
                        while (i < listForType.size()) {
                            if (node == listForType.get(i)) {
                                if (i == listForType.size() - 1) {
                                    break;
                                }
                                next = (RouteEntry) listForType.get(i + 1);
                                break;
                            }
                            i++;
                        }
                    }
                }
            }
            return next;
        }

        /**
         * Types 4 and 9 return the single entries. List types return element 0, which exists
         * because a list is only created together with its first entry.
         */
        public final synchronized RouteEntry firstOfType(int type) {
            RouteEntry entry;
            if (type == 4) {
                entry = this.primaryEntry;
            } else if (type == 9) {
                entry = this.secondaryEntry;
            } else if (!RouteEntry.isListType(type)) {
                entry = null;
            } else {
                List listForType = listForType(type);
                if (listForType != null) {
                    entry = (RouteEntry) listForType.get(0);
                } else {
                    entry = null;
                }
            }
            return entry;
        }

        /**
         * Order is host, then primary, backup, ipv6 and dns lists, primary entry, extra list, and
         * secondary entry. Synchronized like addEntry, so no list changes while it is written.
         */
        public final synchronized String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(Utils.encode(this.host)).append(",");
            appendAll(builder, this.primaryIps);
            appendAll(builder, this.backupIps);
            appendAll(builder, this.ipv6Ips);
            appendAll(builder, this.dnsIps);
            if (this.primaryEntry != null) {
                builder.append(this.primaryEntry).append(",");
            }
            appendAll(builder, this.extraIps);
            if (this.secondaryEntry != null) {
                builder.append(this.secondaryEntry).append(",");
            }
            // Removes the trailing comma. When the node has no entries, this removes the comma
            // after the host, leaving just the encoded host.
            builder.deleteCharAt(builder.length() - 1);
            return builder.toString();
        }

        /**
         * Skips null lists and null elements, holding the list's own monitor while iterating.
         */
        private static void appendAll(StringBuilder builder, List entries) {
            if (entries != null) {
                synchronized (entries) {
                    if (entries != null) {
                        if (entries.size() > 0) {
                            for (RouteEntry info : (List<RouteEntry>) entries) {
                                if (info != null) {
                                    builder.append(info).append(",");
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
