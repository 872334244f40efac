package com.j176163009.gkv.receiver

import com.igexin.sdk.PushService

/**
 * The app's Getui push service; all its work is done by PushService.
 */
class DemoPushService : PushService()
