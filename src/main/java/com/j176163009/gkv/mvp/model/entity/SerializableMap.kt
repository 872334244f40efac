/*
 * Wraps a string-keyed map as one Serializable value; every stored value must be serializable too.
 */
package com.j176163009.gkv.mvp.model.entity

import java.io.Serializable

data class SerializableMap(var map: MutableMap<String, Any>) : Serializable
