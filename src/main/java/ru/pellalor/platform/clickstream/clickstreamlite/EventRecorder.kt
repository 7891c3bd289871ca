/*
 * Builds a ClickstreamEvent from the caller's event data, adds device context to it, and queues it
 * for sending. Each step (battery, last known location, connection type, IP address, operator
 * name) produces a string in which empty means unavailable. A field is set only when its string is
 * non-empty. Providers are read from the shared data store on every call. The queue is the store's
 * component queue, guarded by its lock.
 */
package ru.pellalor.platform.clickstream.clickstreamlite

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import java.net.NetworkInterface
import java.net.SocketException
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.ClickstreamData
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.ProvidersFactory
import ru.pellalor.platform.clickstream.clickstreamlite.internal.models.ClickstreamEvent
import ru.pellalor.platform.clickstream.clickstreamlite.internal.models.EventParam
import ru.pellalor.platform.clickstream.clickstreamlite.internal.utils.PermissionUtils

/**
 * Keeps no state beyond dataStore; every record call reaches providers and the event queue through
 * it.
 */
class EventRecorder(val dataStore: ClickstreamData, providersFactory: ProvidersFactory) {
    
    /**
     * Runs on the caller's thread and checks permissions on every call, so a permission that is
     * granted or revoked takes effect with the next event.
     */
    fun record(event: ClickstreamEventData) {
        val providers = dataStore.builder.providers

        // 1) Создаем базовый объект события
        val eventData = ClickstreamEvent(
            event.type,
            event.id,
            event.category,
            event.name,
            event.params.map { EventParam(it.key, it.value) }
        )

        // 2) Enrich: battery
        val batteryIntent = providers.battery.batteryIntent
        // Level becomes a percentage of scale as a float string. For example, level 50 with scale
        // 200 gives 5000 / 200 = "25.0". A missing intent gives an empty string.
        val battery = if (batteryIntent != null) {
            ((batteryIntent.getIntExtra("level", -1) * 100).toFloat() / batteryIntent.getIntExtra("scale", -1)).toString()
        } else {
            ""
        }
        if (battery.isNotEmpty()) {
            eventData.batteryLevel = battery
        }

        // 3) Enrich: geo (последняя известная)
        var geo: String? = null
        // Any exception here, from a permission check or getLastKnownLocation, leaves geo null and
        // then empty, so the event is still recorded without coordinates.
        try {
            val ctx = providers.context
            if (PermissionUtils.hasPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) ||
                PermissionUtils.hasPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                val lm = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
                var loc: Location? = null
                if (lm != null) {
                    // Providers are tried in the order GPS, network, passive; a later one is asked
                    // only when the earlier ones gave no location.
                    if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    }
                    if (loc == null && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                    }
                    if (loc == null && lm.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                        loc = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
                    }
                }
                if (loc != null) {
                    val lat = loc.latitude.toString()
                    val lon = loc.longitude.toString()
                    // Coordinates are joined with a space and split again below. Double.toString
                    // contains no spaces, so "55.75 37.61" splits into exactly two parts.
                    geo = "$lat $lon"
                }
            }
        } catch (e: Exception) {
            geo = null
        }
        if (geo == null) geo = ""
        if (!geo.isEmpty()) {
            val parts = geo!!.split(" ")
            eventData.latitude = parts[0]
            eventData.longitude = parts[1]
        }

        // 4) Enrich: network
        val network = providers.network.getConnectionType()
        if (network.isNotEmpty()) {
            eventData.networkType = network
        }

        // 5) Enrich: ipaddr
        var ipaddr: String? = null
        val net = providers.network
        // The connection type is queried a second time here. Only the exact values WIFI and
        // CELLULAR produce an address; any other value leaves it empty.
        val type = net.getConnectionType()
        if (type == "WIFI") {
            val wifi = net.context.getSystemService(Context.WIFI_SERVICE) as WifiManager?
            var info: WifiInfo? = null
            if (wifi != null) {
                var hasPermission = false
                try {
                    hasPermission = PermissionUtils.hasPermission(net.context, Manifest.permission.ACCESS_WIFI_STATE)
                } catch (e: Exception) {
                    // a failed permission check is treated as no permission
                }
                if (hasPermission) {
                    try {
                        // A SecurityException from connectionInfo is handled the same way as a
                        // missing permission.
                        info = wifi.connectionInfo
                    } catch (e: SecurityException) {
                        info = null
                    }
                }
            }
            if (info != null) {
                // WifiInfo keeps the IPv4 address with its first octet in the lowest byte
                val addr = info.ipAddress
                ipaddr = (addr and 0xFF).toString() + "." + ((addr shr 8) and 0xFF) + "." +
                        ((addr shr 16) and 0xFF) + "." + ((addr shr 24) and 0xFF)
            }
        } else if (type == "CELLULAR") {
            try {
                val interfaces = NetworkInterface.getNetworkInterfaces()
                if (interfaces != null) {
                    while (interfaces.hasMoreElements()) {
                        val nif = interfaces.nextElement()
                        val addresses = nif.inetAddresses
                        while (addresses.hasMoreElements()) {
                            val inet = addresses.nextElement()
                            // Takes the first non-loopback address in enumeration order. This
                            // break ends only the address loop; the null check after it ends the
                            // interface loop.
                            if (!inet.isLoopbackAddress) {
                                ipaddr = inet.hostAddress
                                break
                            }
                        }
                        if (ipaddr != null) break
                    }
                }
            } catch (e: SocketException) {
                ipaddr = null
            }
        }
        if (ipaddr == null) ipaddr = ""
        if (!ipaddr.isEmpty()) {
            eventData.ipAddress = ipaddr
        }

        // 6) Enrich: operator
        var op: String? = ""
        val ph = providers.network
        // Without READ_PHONE_STATE the operator stays empty. With it, a null name from
        // TelephonyManager is also turned into an empty string.
        if (!PermissionUtils.hasPermission(ph.context, Manifest.permission.READ_PHONE_STATE)) {
            op = ""
        } else {
            val tm = ph.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            if (tm != null) {
                op = tm.getNetworkOperatorName()
            }
            if (op == null) op = ""
        }
        if (!op.isNullOrEmpty()) {
            eventData.operatorName = op
        }

        // 7) Queue; a sensitive event or a full batch is flushed at once
        val eventQueue = dataStore.component.eventQueue
        // Adding and flushing both happen under the queue's lock, so another record call cannot
        // add an event during a flush; it waits until flush returns.
        synchronized(eventQueue.lock) {
            eventQueue.events.add(eventData)
            if (eventData.type == "sensitive") {
                eventQueue.flush()
            } else if (eventQueue.events.size >= 10) {
                eventQueue.flush()
            }
        }
    }
}
