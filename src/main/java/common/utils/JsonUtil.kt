/*
 * Holds one shared Jackson mapper with Kotlin support, so boards go to and from JSON the same way
 * everywhere. fromJson gives null for null or empty text instead of failing.
 */
package common.utils

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper

/** One Jackson mapper for the boards' JSON. */
class JsonUtil private constructor() {
    private val mapper = jacksonObjectMapper()

    fun toJson(value: Any?): String = mapper.writeValueAsString(value)

    fun <T> fromJson(json: String?, type: TypeReference<T>): T? =
        if (json.isNullOrEmpty()) null else mapper.readValue(json, type)

    companion object {
        private val instance = JsonUtil()

        fun getInstance(): JsonUtil = instance
    }
}
